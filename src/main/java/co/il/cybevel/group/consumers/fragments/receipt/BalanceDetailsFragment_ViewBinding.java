/*
 * Binds BalanceDetailsFragment's footer spinner container from the inflated view after the base
 * class binds its own views, and clears it again on unbind.
 */
package co.il.cybevel.group.consumers.fragments.receipt;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseListFragment_ViewBinding;

public class BalanceDetailsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private BalanceDetailsFragment target;

  @UiThread
  public BalanceDetailsFragment_ViewBinding(BalanceDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mLoadMoreProgressContainer = Utils.findRequiredViewAsType(source, R.id.loadMoreProgressContainer, "field 'mLoadMoreProgressContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BalanceDetailsFragment target = this.target;
    // Clearing target before the field means a second unbind throws here rather than touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadMoreProgressContainer = null;

    super.unbind();
  }
}
