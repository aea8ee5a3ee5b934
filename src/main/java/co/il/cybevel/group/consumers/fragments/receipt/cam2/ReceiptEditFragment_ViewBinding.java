/*
 * Binds ReceiptEditFragment's view fields to the views of the inflated root by id, and clears them
 * again on unbind. The constructor finds each of the eleven ids with ButterKnife's
 * findRequiredViewAsType, which throws when a view is missing or has another type. unbind nulls
 * the same fields and throws IllegalStateException on a second call.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;
import co.il.cybevel.group.consumers.view.PolygonView;

public class ReceiptEditFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ReceiptEditFragment target;

  @UiThread
  public ReceiptEditFragment_ViewBinding(ReceiptEditFragment target, View source) {
    // The base binding goes first, so the fields of BaseFragment are bound before this fragment's.
    super(target, source);

    // The target is kept so that unbind can clear it and can detect a repeated call.
    this.target = target;

    // The quoted field description appears in the exception message when the lookup fails.
    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageView.class);
    target.mainHeaderTitle = Utils.findRequiredViewAsType(source, R.id.mainHeaderTitle, "field 'mainHeaderTitle'", TextView.class);
    target.fullSourceFrame = Utils.findRequiredViewAsType(source, R.id.fullSourceFrame, "field 'fullSourceFrame'", FrameLayout.class);
    target.sourceFrame = Utils.findRequiredViewAsType(source, R.id.sourceFrame, "field 'sourceFrame'", FrameLayout.class);
    target.sourceImageView = Utils.findRequiredViewAsType(source, R.id.sourceImageView, "field 'sourceImageView'", ImageView.class);
    target.polygonView = Utils.findRequiredViewAsType(source, R.id.polygonView, "field 'polygonView'", PolygonView.class);
    target.cropImageMagnifierContainer = Utils.findRequiredViewAsType(source, R.id.cropImageMagnifierContainer, "field 'cropImageMagnifierContainer'", ViewGroup.class);
    target.cropImageMagnifier = Utils.findRequiredViewAsType(source, R.id.cropImageMagnifier, "field 'cropImageMagnifier'", ImageView.class);
    target.numberText = Utils.findRequiredViewAsType(source, R.id.numberText, "field 'numberText'", TextView.class);
    target.closeText = Utils.findRequiredViewAsType(source, R.id.closeText, "field 'closeText'", TextView.class);
    target.doneText = Utils.findRequiredViewAsType(source, R.id.doneText, "field 'doneText'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceiptEditFragment target = this.target;
    // The reference is cleared before the fields are, so any second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageButton = null;
    target.mainHeaderTitle = null;
    target.fullSourceFrame = null;
    target.sourceFrame = null;
    target.sourceImageView = null;
    target.polygonView = null;
    target.cropImageMagnifierContainer = null;
    target.cropImageMagnifier = null;
    target.numberText = null;
    target.closeText = null;
    target.doneText = null;

    // The base binding is released last, in the reverse order of the constructor.
    super.unbind();
  }
}
