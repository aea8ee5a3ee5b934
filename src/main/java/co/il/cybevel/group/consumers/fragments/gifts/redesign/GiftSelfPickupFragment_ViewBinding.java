/*
 * Resolves the pickup search step's autocomplete field, loading spinner and continue button from
 * the inflated layout by id and expected type. unbind clears all three, after which the parent
 * binding releases the base fragment's views.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class GiftSelfPickupFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GiftSelfPickupFragment target;

  @UiThread
  public GiftSelfPickupFragment_ViewBinding(GiftSelfPickupFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so a layout mismatch
    // fails at bind time rather than on first use.
    target.autoCompleteCities = Utils.findRequiredViewAsType(source, R.id.autoCompleteCities, "field 'autoCompleteCities'", AutoCompleteTextView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    GiftSelfPickupFragment target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoCompleteCities = null;
    target.loadingProgress = null;
    target.btnContinue = null;

    super.unbind();
  }
}
