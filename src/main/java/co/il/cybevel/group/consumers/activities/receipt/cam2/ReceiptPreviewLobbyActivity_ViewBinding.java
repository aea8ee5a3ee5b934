/*
 * Binds each view field of the lobby activity from a source view and clears those fields again on
 * unbind. The one-argument constructor uses the activity window's decor view as the source. Each
 * lookup goes through findRequiredViewAsType, so a missing id or a view of the wrong type stops
 * binding.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity_ViewBinding;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;

public class ReceiptPreviewLobbyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ReceiptPreviewLobbyActivity target;

    @UiThread
    public ReceiptPreviewLobbyActivity_ViewBinding(ReceiptPreviewLobbyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceiptPreviewLobbyActivity_ViewBinding(ReceiptPreviewLobbyActivity target, View source) {
        // The base binding handles the BaseActivity part before this class sets its own fields.
        super(target, source);

        this.target = target;

        target.filesViewpager = Utils.findRequiredViewAsType(source, R.id.filesViewpager, "field 'filesViewpager'", LockableViewPager.class);
        target.filesRecycleView = Utils.findRequiredViewAsType(source, R.id.filesRecycleView, "field 'filesRecycleView'", RecyclerView.class);
        target.counterText = Utils.findRequiredViewAsType(source, R.id.counterText, "field 'counterText'", TextView.class);
        target.wideReCaptureText = Utils.findRequiredViewAsType(source, R.id.wideReCaptureText, "field 'wideReCaptureText'", TextView.class);
        target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", Button.class);
        target.scanPopupError = Utils.findRequiredViewAsType(source, R.id.scan_flow_popup_id, "field 'scanPopupError'", ScanFlowErrorPopup.class);
        target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttonsContainer, "field 'buttonsContainer'", ViewGroup.class);
        target.progressScan = Utils.findRequiredViewAsType(source, R.id.progressScan, "field 'progressScan'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ReceiptPreviewLobbyActivity target = this.target;
        // Unbind works once; target is nulled below, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.filesViewpager = null;
        target.filesRecycleView = null;
        target.counterText = null;
        target.wideReCaptureText = null;
        target.doneButton = null;
        target.scanPopupError = null;
        target.buttonsContainer = null;
        target.progressScan = null;

        // The base binding clears its fields after this class has cleared its own.
        super.unbind();
    }
}
