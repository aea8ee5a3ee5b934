/*
 * Connects a Camera2BasicFragment to the views of its inflated layout and later disconnects it.
 * The constructor runs the base binding first and keeps the fragment in target. It then looks up
 * twenty-four views by resource id and writes each one into a field of the fragment. unbind
 * reverses this: it clears target, nulls the same fields, then runs the base unbind. Each lookup
 * throws at construction time when its id is absent from source, so the layout must contain every
 * id listed here.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.receipt.cam2.AutoFitTextureView;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopupFullScreen;
import co.il.cybevel.group.consumers.components.ScanFlowPopupToast;
import co.il.cybevel.group.consumers.components.ScanFlowToast;
import co.il.cybevel.group.consumers.components.SegmentFile;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class Camera2BasicFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment whose fields this binding fills. It becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private Camera2BasicFragment target;

  @UiThread
  public Camera2BasicFragment_ViewBinding(Camera2BasicFragment target, View source) {
    // The base binding runs before any field here is set, and unbind mirrors this by calling
    // super.unbind last.
    super(target, source);

    this.target = target;

    // Each findRequiredViewAsType call looks the id up in source and casts the view to the given
    // class. A missing view or a view of another type throws, and the quoted field text names the
    // field in that error.
    target.helpIcon = Utils.findRequiredViewAsType(source, R.id.helpIcon, "field 'helpIcon'", ImageView.class);
    target.leftIndicator = Utils.findRequiredViewAsType(source, R.id.leftIndicator, "field 'leftIndicator'", ImageView.class);
    target.rightIndicator = Utils.findRequiredViewAsType(source, R.id.rightIndicator, "field 'rightIndicator'", ImageView.class);
    // findRequiredView skips the cast, so boundingBoxArea and the two transparetn separators are
    // taken as plain View.
    target.boundingBoxArea = Utils.findRequiredView(source, R.id.boundingBoxArea, "field 'boundingBoxArea'");
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageView.class);
    // Resource ids do not always match field names. texture feeds mTextureView,
    // text_recognition_image_view and text_recognition_image_view2 feed imageView and imageView2,
    // and scan_flow_popup_id feeds scanPopupError.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture, "field 'mTextureView'", AutoFitTextureView.class);
    target.scanOverlay = Utils.findRequiredViewAsType(source, R.id.scanOverlay, "field 'scanOverlay'", ViewGroup.class);
    target.sourceFrame = Utils.findRequiredViewAsType(source, R.id.sourceFrame, "field 'sourceFrame'", FrameLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.text_recognition_image_view, "field 'imageView'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.text_recognition_image_view2, "field 'imageView2'", ImageView.class);
    target.pictureButton = Utils.findRequiredViewAsType(source, R.id.pictureButton, "field 'pictureButton'", Button.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continueButton, "field 'continueButton'", Button.class);
    target.segmentFile = Utils.findRequiredViewAsType(source, R.id.segmentFile, "field 'segmentFile'", SegmentFile.class);
    target.progressScan = Utils.findRequiredViewAsType(source, R.id.progressScan, "field 'progressScan'", ProgressBar.class);
    target.scanToast = Utils.findRequiredViewAsType(source, R.id.scanToast, "field 'scanToast'", ScanFlowToast.class);
    target.scanPopupToast = Utils.findRequiredViewAsType(source, R.id.scanPopupToast, "field 'scanPopupToast'", ScanFlowPopupToast.class);
    target.scanPopupError = Utils.findRequiredViewAsType(source, R.id.scan_flow_popup_id, "field 'scanPopupError'", ScanFlowErrorPopup.class);
    target.scanFlowErrorPopupFullScreen = Utils.findRequiredViewAsType(source, R.id.scanFlowErrorPopupFullScreen, "field 'scanFlowErrorPopupFullScreen'", ScanFlowErrorPopupFullScreen.class);
    target.previewHeaderImage = Utils.findRequiredViewAsType(source, R.id.previewHeaderImage, "field 'previewHeaderImage'", ImageView.class);
    target.previewBottomImage = Utils.findRequiredViewAsType(source, R.id.previewBottomImage, "field 'previewBottomImage'", ImageView.class);
    target.transparetnLeftSep = Utils.findRequiredView(source, R.id.transparetnLeftSep, "field 'transparetnLeftSep'");
    target.transparetnRightSep = Utils.findRequiredView(source, R.id.transparetnRightSep, "field 'transparetnRightSep'");
    target.imgCameraButtonContainer = Utils.findRequiredViewAsType(source, R.id.imgCameraButtonContainer, "field 'imgCameraButtonContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    Camera2BasicFragment target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding stops holding the fragment even if a
    // later step throws.
    this.target = null;

    // Nulls exactly the fields the constructor set, so the fragment drops its references to these
    // views. Code in the fragment must not use them until a new binding is made.
    target.helpIcon = null;
    target.leftIndicator = null;
    target.rightIndicator = null;
    target.boundingBoxArea = null;
    target.rootView = null;
    target.backImageButton = null;
    target.mTextureView = null;
    target.scanOverlay = null;
    target.sourceFrame = null;
    target.imageView = null;
    target.imageView2 = null;
    target.pictureButton = null;
    target.continueButton = null;
    target.segmentFile = null;
    target.progressScan = null;
    target.scanToast = null;
    target.scanPopupToast = null;
    target.scanPopupError = null;
    target.scanFlowErrorPopupFullScreen = null;
    target.previewHeaderImage = null;
    target.previewBottomImage = null;
    target.transparetnLeftSep = null;
    target.transparetnRightSep = null;
    target.imgCameraButtonContainer = null;

    // The base class unbinds last, the reverse of the constructor order.
    super.unbind();
  }
}
