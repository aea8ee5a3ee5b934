/*
 * Assigns TutorialLoginPane's header title, phone button and Facebook button from the inflated
 * view by id. findRequiredViewAsType is asked for each view as a required field of a given type.
 * unbind sets the same fields back to null and can run only once.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class TutorialLoginPane_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, and that null marks the binding as cleared.
   */
  private TutorialLoginPane target;

  @UiThread
  public TutorialLoginPane_ViewBinding(TutorialLoginPane target, View source) {
    super(target, source);

    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.phoneButton = Utils.findRequiredViewAsType(source, R.id.phoneButton, "field 'phoneButton'", Button.class);
    target.facebookButton = Utils.findRequiredViewAsType(source, R.id.facebookButton, "field 'facebookButton'", Button.class);
  }

  @Override
  public void unbind() {
    TutorialLoginPane target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.phoneButton = null;
    target.facebookButton = null;

    // The superclass clears its own bindings after this class has cleared its fields.
    super.unbind();
  }
}
