/*
 * Fills the @BindView fields of ReceiptHistoryRedesignLobbyAdapter.BoxViewHolder from a row view,
 * and clears them again on unbind. Each lookup goes through ButterKnife's Utils, which throws
 * IllegalStateException naming the field if the id is missing or the view has the wrong type. So
 * every layout used for this holder must contain all nine ids. unbind may run only once per
 * binding.
 */
package co.il.cybevel.group.consumers.adapters.receipt;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class ReceiptHistoryRedesignLobbyAdapter$BoxViewHolder_ViewBinding implements Unbinder {
  private ReceiptHistoryRedesignLobbyAdapter.BoxViewHolder holder;

  /**
   * Binds in the constructor, so the holder's fields are set as soon as this object exists.
   */
  @UiThread
  public ReceiptHistoryRedesignLobbyAdapter$BoxViewHolder_ViewBinding(ReceiptHistoryRedesignLobbyAdapter.BoxViewHolder target,
      View source) {
    this.holder = target;

    target.monthText = Utils.findRequiredViewAsType(source, R.id.monthText, "field 'monthText'", TextView.class);
    target.calculatedPointsEx = Utils.findRequiredViewAsType(source, R.id.calculatedPointsEx, "field 'calculatedPointsEx'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", Button.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.okButton, "field 'okButton'", Button.class);
    target.retailerName = Utils.findRequiredViewAsType(source, R.id.retailerName, "field 'retailerName'", TextView.class);
    target.totalPoints = Utils.findRequiredViewAsType(source, R.id.totalPoints, "field 'totalPoints'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", TextView.class);
    // rootView is bound as a plain View, so no type check is done for it.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptHistoryRedesignLobbyAdapter.BoxViewHolder target = this.holder;
    // A second unbind finds the holder already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before the fields are cleared, so the binding cannot be
    // reused.
    this.holder = null;

    target.monthText = null;
    target.calculatedPointsEx = null;
    target.cancelButton = null;
    target.okButton = null;
    target.retailerName = null;
    target.totalPoints = null;
    target.dateText = null;
    target.timeText = null;
    target.rootView = null;
  }
}
