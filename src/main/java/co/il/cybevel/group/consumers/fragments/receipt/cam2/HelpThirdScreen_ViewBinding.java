/*
 * Connects a HelpThirdScreen to its inflated layout, storing the scroll area and both separators
 * on the fragment, and clears them again in unbind.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;
import co.il.cybevel.group.consumers.view.LockableScrollView;

public class HelpThirdScreen_ViewBinding extends BaseFragment_ViewBinding {
  private HelpThirdScreen target;

  @UiThread
  public HelpThirdScreen_ViewBinding(HelpThirdScreen target, View source) {
    super(target, source);

    this.target = target;

    target.scrollArea = Utils.findRequiredViewAsType(source, R.id.scrollArea, "field 'scrollArea'", LockableScrollView.class);
    // The separators are bound as plain views; the fragment and its animation listeners only
    // scroll to them, fade them and change their visibility.
    target.sep1 = Utils.findRequiredView(source, R.id.sep1, "field 'sep1'");
    target.sep2 = Utils.findRequiredView(source, R.id.sep2, "field 'sep2'");
  }

  @Override
  public void unbind() {
    HelpThirdScreen target = this.target;
    // A second unbind call fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollArea = null;
    target.sep1 = null;
    target.sep2 = null;

    super.unbind();
  }
}
