/*
 * Binds the upload screen's views from a source view into fields of ReceiptUpLoadingActivity:
 * confetti and tip areas, progress texts, the success panel, the thanks and play/pause buttons,
 * the error popup and a list of eight progress lines. The one-argument constructor uses the
 * window's decor view as the source. Every lookup is required, so a layout without one of these
 * ids stops binding. unbind nulls the same fields in the same order and can run only once.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity_ViewBinding;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;

public class ReceiptUpLoadingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ReceiptUpLoadingActivity target;

    @UiThread
    public ReceiptUpLoadingActivity_ViewBinding(ReceiptUpLoadingActivity target) {
        // The decor view holds the whole window, so every id below is searched in the full
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceiptUpLoadingActivity_ViewBinding(ReceiptUpLoadingActivity target, View source) {
        // The base binding handles the BaseActivity part before the fields below are set.
        super(target, source);

        this.target = target;

        target.confettiContainer = Utils.findRequiredViewAsType(source, R.id.confettiContainer, "field 'confettiContainer'", ViewGroup.class);
        target.tipSmiley = Utils.findRequiredViewAsType(source, R.id.tipSmiley, "field 'tipSmiley'", ImageView.class);
        target.blueSmiley = Utils.findRequiredViewAsType(source, R.id.blueSmiley, "field 'blueSmiley'", ImageView.class);
        target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
        target.uploadingText = Utils.findRequiredViewAsType(source, R.id.uploadingText, "field 'uploadingText'", TextView.class);
        target.uploadingSubText = Utils.findRequiredViewAsType(source, R.id.uploadingSubText, "field 'uploadingSubText'", TextView.class);
        target.tipContainer = Utils.findRequiredViewAsType(source, R.id.tipContainer, "field 'tipContainer'", ViewGroup.class);
        target.tipQ = Utils.findRequiredViewAsType(source, R.id.tipQ, "field 'tipQ'", TextView.class);
        target.tipAnswer = Utils.findRequiredViewAsType(source, R.id.tipAnswer, "field 'tipAnswer'", TextView.class);
        target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", ViewGroup.class);
        // Looked up without a type check, so the layout can use any view class for this id.
        target.upload_success = Utils.findRequiredView(source, R.id.upload_success, "field 'upload_success'");
        target.reciptNumberSuccessText = Utils.findRequiredViewAsType(source, R.id.reciptNumberSuccessText, "field 'reciptNumberSuccessText'", TextView.class);
        target.successDescription24hr = Utils.findRequiredViewAsType(source, R.id.successDescription24hr, "field 'successDescription24hr'", TextView.class);
        target.successOuterContainer = Utils.findRequiredViewAsType(source, R.id.successOuterContainer, "field 'successOuterContainer'", ViewGroup.class);
        target.thanksButton = Utils.findRequiredViewAsType(source, R.id.thanksButton, "field 'thanksButton'", Button.class);
        target.scanPopupError = Utils.findRequiredViewAsType(source, R.id.scan_flow_popup_id, "field 'scanPopupError'", ScanFlowErrorPopup.class);
        target.play_pause_button = Utils.findRequiredViewAsType(source, R.id.play_pause_button, "field 'play_pause_button'", ImageButton.class);
        // The eight progress lines go into one list in id order 1 to 8; since each lookup is
        // required and fails instead of returning null, listFilteringNull has no null to drop and
        // the list always holds eight views.
        target.progressLineViews = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.progressLine1, "field 'progressLineViews'"),
                Utils.findRequiredView(source, R.id.progressLine2, "field 'progressLineViews'"),
                Utils.findRequiredView(source, R.id.progressLine3, "field 'progressLineViews'"),
                Utils.findRequiredView(source, R.id.progressLine4, "field 'progressLineViews'"),
                Utils.findRequiredView(source, R.id.progressLine5, "field 'progressLineViews'"),
                Utils.findRequiredView(source, R.id.progressLine6, "field 'progressLineViews'"),
                Utils.findRequiredView(source, R.id.progressLine7, "field 'progressLineViews'"),
                Utils.findRequiredView(source, R.id.progressLine8, "field 'progressLineViews'")
        );
    }

    @Override
    public void unbind() {
        ReceiptUpLoadingActivity target = this.target;
        // A second unbind throws, because target is set to null right after this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.confettiContainer = null;
        target.tipSmiley = null;
        target.blueSmiley = null;
        target.progressText = null;
        target.uploadingText = null;
        target.uploadingSubText = null;
        target.tipContainer = null;
        target.tipQ = null;
        target.tipAnswer = null;
        target.progressContainer = null;
        target.upload_success = null;
        target.reciptNumberSuccessText = null;
        target.successDescription24hr = null;
        target.successOuterContainer = null;
        target.thanksButton = null;
        target.scanPopupError = null;
        target.play_pause_button = null;
        // The whole progress line list is dropped as one field.
        target.progressLineViews = null;

        // The base binding clears its own fields last.
        super.unbind();
    }
}
