/*
 * Binds the single scrollArea view of a HelpFiveScreen and nulls it on unbind. A missing or
 * wrongly typed scrollArea fails in the constructor, and unbinding twice throws because target is
 * already null.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;
import co.il.cybevel.group.consumers.view.LockableScrollView;

public class HelpFiveScreen_ViewBinding extends BaseFragment_ViewBinding {
  private HelpFiveScreen target;

  @UiThread
  public HelpFiveScreen_ViewBinding(HelpFiveScreen target, View source) {
    super(target, source);

    this.target = target;

    target.scrollArea = Utils.findRequiredViewAsType(source, R.id.scrollArea, "field 'scrollArea'", LockableScrollView.class);
  }

  @Override
  public void unbind() {
    HelpFiveScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollArea = null;

    super.unbind();
  }
}
