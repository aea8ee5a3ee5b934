/*
 * Binds the preview's address, hours and status text views and its continue button from the
 * inflated layout, checking each view's type. unbind nulls them before the parent binding clears
 * the base fragment's views.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class GiftSelfPickupPreview_ViewBinding extends BaseFragment_ViewBinding {
  private GiftSelfPickupPreview target;

  @UiThread
  public GiftSelfPickupPreview_ViewBinding(GiftSelfPickupPreview target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not the expected class, so the layout
    // must provide all four views with matching types.
    target.addressText = Utils.findRequiredViewAsType(source, R.id.addressText, "field 'addressText'", TextView.class);
    target.openHours = Utils.findRequiredViewAsType(source, R.id.openHours, "field 'openHours'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'statusText'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    GiftSelfPickupPreview target = this.target;
    // Unbinding a second time throws, since the first call drops the target before clearing its
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressText = null;
    target.openHours = null;
    target.statusText = null;
    target.btnContinue = null;

    super.unbind();
  }
}
