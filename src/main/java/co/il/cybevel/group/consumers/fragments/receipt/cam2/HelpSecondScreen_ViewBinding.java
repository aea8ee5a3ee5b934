/*
 * Connects a HelpSecondScreen to its inflated layout: the constructor finds the crumpled image and
 * the scroll area by id and stores them on the fragment, and unbind clears them again.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;
import co.il.cybevel.group.consumers.view.LockableScrollView;

public class HelpSecondScreen_ViewBinding extends BaseFragment_ViewBinding {
  private HelpSecondScreen target;

  @UiThread
  public HelpSecondScreen_ViewBinding(HelpSecondScreen target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has another type,
    // so the layout must hold both views.
    target.imgCrumpled = Utils.findRequiredViewAsType(source, R.id.imgCrumpled, "field 'imgCrumpled'", ImageView.class);
    target.scrollArea = Utils.findRequiredViewAsType(source, R.id.scrollArea, "field 'scrollArea'", LockableScrollView.class);
  }

  @Override
  public void unbind() {
    HelpSecondScreen target = this.target;
    // A second unbind call fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCrumpled = null;
    target.scrollArea = null;

    super.unbind();
  }
}
