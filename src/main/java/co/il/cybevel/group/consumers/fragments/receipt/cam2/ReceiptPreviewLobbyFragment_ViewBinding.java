/*
 * Binds nine ReceiptPreviewLobbyFragment view fields by id from the inflated root, and nulls them
 * again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws when the id
 * is missing or the view has another type. The order matches ReceiptEditFragment's binding: the
 * base class is bound first and released last, and the target reference allows only one unbind.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;
import co.il.cybevel.group.consumers.view.PolygonView;

public class ReceiptPreviewLobbyFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ReceiptPreviewLobbyFragment target;

  @UiThread
  public ReceiptPreviewLobbyFragment_ViewBinding(ReceiptPreviewLobbyFragment target, View source) {
    super(target, source);

    // The kept target is what unbind clears, and it lets unbind detect a repeated call.
    this.target = target;

    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageView.class);
    target.fullSourceFrame = Utils.findRequiredViewAsType(source, R.id.fullSourceFrame, "field 'fullSourceFrame'", FrameLayout.class);
    target.sourceFrame = Utils.findRequiredViewAsType(source, R.id.sourceFrame, "field 'sourceFrame'", FrameLayout.class);
    target.sourceImageView = Utils.findRequiredViewAsType(source, R.id.sourceImageView, "field 'sourceImageView'", ImageView.class);
    // doManualCrop is bound as an ImageView.
    target.doManualCrop = Utils.findRequiredViewAsType(source, R.id.doManualCrop, "field 'doManualCrop'", ImageView.class);
    target.polygonView = Utils.findRequiredViewAsType(source, R.id.polygonView, "field 'polygonView'", PolygonView.class);
    target.cropImageMagnifierContainer = Utils.findRequiredViewAsType(source, R.id.cropImageMagnifierContainer, "field 'cropImageMagnifierContainer'", ViewGroup.class);
    target.cropImageMagnifier = Utils.findRequiredViewAsType(source, R.id.cropImageMagnifier, "field 'cropImageMagnifier'", ImageView.class);
    // progressScanContainer is bound as a plain ViewGroup, so any container type in the layout
    // fits.
    target.progressScanContainer = Utils.findRequiredViewAsType(source, R.id.progressScanContainer, "field 'progressScanContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ReceiptPreviewLobbyFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageButton = null;
    target.fullSourceFrame = null;
    target.sourceFrame = null;
    target.sourceImageView = null;
    target.doManualCrop = null;
    target.polygonView = null;
    target.cropImageMagnifierContainer = null;
    target.cropImageMagnifier = null;
    target.progressScanContainer = null;

    // The base fields are cleared after this class's own fields.
    super.unbind();
  }
}
