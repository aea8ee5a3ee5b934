/*
 * Binds the two flippers of a SmallBoxViewItemHolder after the base bindings. Its target field is
 * separate from the base class's, so each unbind step keeps its own guard. This unbind clears the
 * flippers and then calls the base unbind, which clears the shared views.
 */
package co.il.cybevel.group.consumers.adapters.homepage;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.view.CustomViewFlipper;

public class SmallBoxViewItemHolder_ViewBinding extends BoxBaseViewItemHolder_ViewBinding {
  private SmallBoxViewItemHolder target;

  @UiThread
  public SmallBoxViewItemHolder_ViewBinding(SmallBoxViewItemHolder target, View source) {
    super(target, source);

    this.target = target;

    target.view_flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'view_flipper'", ViewFlipper.class);
    target.boxViewFlipper = Utils.findRequiredViewAsType(source, R.id.boxViewFlipper, "field 'boxViewFlipper'", CustomViewFlipper.class);
  }

  @Override
  public void unbind() {
    SmallBoxViewItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_flipper = null;
    target.boxViewFlipper = null;

    super.unbind();
  }
}
