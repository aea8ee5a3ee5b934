/*
 * Looks up the fragment's empty placeholder and scan button in an inflated view and assigns them
 * to its fields, then clears those fields on unbind. The parent binding handles the base list
 * fragment's own views.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseListFragment_ViewBinding;

public class GiftMyOrdersFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private GiftMyOrdersFragment target;

  @UiThread
  public GiftMyOrdersFragment_ViewBinding(GiftMyOrdersFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if the id is absent, so the layout must contain both views.
    target.emptyContainer = Utils.findRequiredView(source, R.id.emptyContainer, "field 'emptyContainer'");
    target.btnScan = Utils.findRequiredViewAsType(source, R.id.btnScan, "field 'btnScan'", Button.class);
  }

  @Override
  public void unbind() {
    GiftMyOrdersFragment target = this.target;
    // A second unbind throws instead of running again, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyContainer = null;
    target.btnScan = null;

    super.unbind();
  }
}
