/*
 * Fills the two @BindView fields of ReceiptSegmentAdapter.SegmentFileHolder from its row view,
 * throwing IllegalStateException through ButterKnife's Utils if either id is missing or has the
 * wrong type. unbind clears both fields and drops the holder, and it may be called only once.
 */
package co.il.cybevel.group.consumers.adapters.receipt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class ReceiptSegmentAdapter$SegmentFileHolder_ViewBinding implements Unbinder {
  private ReceiptSegmentAdapter.SegmentFileHolder holder;

  @UiThread
  public ReceiptSegmentAdapter$SegmentFileHolder_ViewBinding(ReceiptSegmentAdapter.SegmentFileHolder target,
      View source) {
    this.holder = target;

    target.numberText = Utils.findRequiredViewAsType(source, R.id.numberText, "field 'numberText'", TextView.class);
    target.warningImage = Utils.findRequiredViewAsType(source, R.id.warningImage, "field 'warningImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptSegmentAdapter.SegmentFileHolder target = this.holder;
    // Guards against a second unbind after the holder reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.numberText = null;
    target.warningImage = null;
  }
}
