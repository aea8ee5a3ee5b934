/*
 * Assigns the organization step's description text view and continue button from an inflated view,
 * checking each one's type. unbind clears them again, and the base fragment binding then releases
 * its own views.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class GiftOrganizationRedesignFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GiftOrganizationRedesignFragment target;

  @UiThread
  public GiftOrganizationRedesignFragment_ViewBinding(GiftOrganizationRedesignFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected class, TextView
    // here and Button below.
    target.orgText = Utils.findRequiredViewAsType(source, R.id.orgText, "field 'orgText'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    GiftOrganizationRedesignFragment target = this.target;
    // Guards against unbinding twice. The target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgText = null;
    target.btnContinue = null;

    super.unbind();
  }
}
