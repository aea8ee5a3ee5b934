/*
 * Binds the four views HelpForthScreen animates: scrollArea, reciptContainer, headerReciptImage
 * and bottomReciptImage. Each is looked up by id with a type check, so a layout missing any of
 * them fails in the constructor. unbind clears target first, which makes a repeated call throw. It
 * then nulls the four fields and runs the base unbind last.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;
import co.il.cybevel.group.consumers.view.LockableScrollView;

public class HelpForthScreen_ViewBinding extends BaseFragment_ViewBinding {
  private HelpForthScreen target;

  @UiThread
  public HelpForthScreen_ViewBinding(HelpForthScreen target, View source) {
    super(target, source);

    this.target = target;

    target.scrollArea = Utils.findRequiredViewAsType(source, R.id.scrollArea, "field 'scrollArea'", LockableScrollView.class);
    // reciptContainer is bound as a plain ViewGroup. HelpForthScreen casts its params to
    // RelativeLayout.LayoutParams, so its parent in the layout must be a RelativeLayout.
    target.reciptContainer = Utils.findRequiredViewAsType(source, R.id.reciptContainer, "field 'reciptContainer'", ViewGroup.class);
    target.headerReciptImage = Utils.findRequiredViewAsType(source, R.id.headerReciptImage, "field 'headerReciptImage'", ImageView.class);
    target.bottomReciptImage = Utils.findRequiredViewAsType(source, R.id.bottomReciptImage, "field 'bottomReciptImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    HelpForthScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollArea = null;
    target.reciptContainer = null;
    target.headerReciptImage = null;
    target.bottomReciptImage = null;

    super.unbind();
  }
}
