/*
 * Connects a ReceiptCapturePreviewFragment to its inflated layout. The constructor finds eight
 * views by id and stores each on the fragment as its expected type, and unbind sets them all back
 * to null before the base binding unbinds.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class ReceiptCapturePreviewFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ReceiptCapturePreviewFragment target;

  @UiThread
  public ReceiptCapturePreviewFragment_ViewBinding(ReceiptCapturePreviewFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing from the source or the view has another type, so the
    // layout must contain all eight views.
    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageView.class);
    target.mainHeaderTitle = Utils.findRequiredViewAsType(source, R.id.mainHeaderTitle, "field 'mainHeaderTitle'", TextView.class);
    target.fullSourceFrame = Utils.findRequiredViewAsType(source, R.id.fullSourceFrame, "field 'fullSourceFrame'", FrameLayout.class);
    // The laid-out width and height of sourceFrame are the size the fragment stretches its bitmap
    // to.
    target.sourceFrame = Utils.findRequiredViewAsType(source, R.id.sourceFrame, "field 'sourceFrame'", FrameLayout.class);
    target.sourceImageView = Utils.findRequiredViewAsType(source, R.id.sourceImageView, "field 'sourceImageView'", ImageView.class);
    target.numberText = Utils.findRequiredViewAsType(source, R.id.numberText, "field 'numberText'", TextView.class);
    target.closeText = Utils.findRequiredViewAsType(source, R.id.closeText, "field 'closeText'", TextView.class);
    target.recpautreText = Utils.findRequiredViewAsType(source, R.id.recpautreText, "field 'recpautreText'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceiptCapturePreviewFragment target = this.target;
    // A second unbind call fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageButton = null;
    target.mainHeaderTitle = null;
    target.fullSourceFrame = null;
    target.sourceFrame = null;
    target.sourceImageView = null;
    target.numberText = null;
    target.closeText = null;
    target.recpautreText = null;

    // The base binding unbinds last, after this level's fields are cleared.
    super.unbind();
  }
}
