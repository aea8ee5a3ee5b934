/*
 * Binder that, on construction, finds the six annotated child views of a ReceiptContactUsRow by id
 * under the source view and stores them in the row's fields. On unbind it drops its target
 * reference and nulls those fields. The one-argument constructor binds against the row itself.
 */
package co.il.cybevel.group.consumers.components;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

import com.google.android.material.textfield.TextInputEditText;

public class ReceiptContactUsRow_ViewBinding implements Unbinder {
  private ReceiptContactUsRow target;

  @UiThread
  public ReceiptContactUsRow_ViewBinding(ReceiptContactUsRow target) {
    this(target, target);
  }

  @UiThread
  public ReceiptContactUsRow_ViewBinding(ReceiptContactUsRow target, View source) {
    this.target = target;

    // Each lookup fails if the id is not found under source or the view has another type, with the
    // quoted field name in the message.
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.closeIcon, "field 'closeIcon'", ImageButton.class);
    target.stepNumber = Utils.findRequiredViewAsType(source, R.id.stepNumber, "field 'stepNumber'", TextView.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.productTitle, "field 'productTitle'", TextView.class);
    target.productDescInput = Utils.findRequiredViewAsType(source, R.id.productDescInput, "field 'productDescInput'", TextInputEditText.class);
    target.fillProductQuantityInput = Utils.findRequiredViewAsType(source, R.id.fillProductQuantityInput, "field 'fillProductQuantityInput'", TextInputEditText.class);
    target.missingPointsInput = Utils.findRequiredViewAsType(source, R.id.missingPointsInput, "field 'missingPointsInput'", TextInputEditText.class);
  }

  /**
   * Subclasses overriding unbind must call this so the row's fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReceiptContactUsRow target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIcon = null;
    target.stepNumber = null;
    target.productTitle = null;
    target.productDescInput = null;
    target.fillProductQuantityInput = null;
    target.missingPointsInput = null;
  }
}
