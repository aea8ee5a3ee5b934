/*
 * Connects the activity's annotated view fields to views in its layout and disconnects them again.
 * The one-argument constructor searches the window's decor view. Each field is filled from a
 * required lookup by id and type, and `unbind` nulls the same fields and then lets the parent
 * binding clear its own. Calling `unbind` a second time throws.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity_ViewBinding;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;

public class ReceiptPreConfirmationActivity_ViewBinding extends BaseActivity_ViewBinding {
	private ReceiptPreConfirmationActivity target;

	@UiThread
	public ReceiptPreConfirmationActivity_ViewBinding(ReceiptPreConfirmationActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@Override
	public void unbind() {
		ReceiptPreConfirmationActivity target = this.target;
		// A null target means `unbind` has already run.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.backImageButton = null;
		target.reCaptureText = null;
		target.doneButton = null;
		target.previewFrameHosting = null;
		target.scanPopupError = null;

		super.unbind();
	}

	@UiThread
	public ReceiptPreConfirmationActivity_ViewBinding(ReceiptPreConfirmationActivity target, View source) {
		super(target, source);

		this.target = target;

		// Each required lookup fails with an error naming the field if the id is missing or the
		// view has a different type.
		target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageView.class);
		target.reCaptureText = Utils.findRequiredViewAsType(source, R.id.reCaptureText, "field 'reCaptureText'", TextView.class);
		target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", Button.class);
		target.previewFrameHosting = Utils.findRequiredViewAsType(source, R.id.previewFrameHosting, "field 'previewFrameHosting'", FrameLayout.class);
		target.scanPopupError = Utils.findRequiredViewAsType(source, R.id.scan_flow_popup_id, "field 'scanPopupError'", ScanFlowErrorPopup.class);
	}
}
