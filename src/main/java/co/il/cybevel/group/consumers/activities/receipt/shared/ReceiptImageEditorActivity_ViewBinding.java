/*
 * ButterKnife-style binder that fills the activity's @BindView fields from a view tree and clears
 * them again. The constructor looks up each field by id in the source view, and unbind sets every
 * field to null before the base class unbinds its own fields.
 */
package co.il.cybevel.group.consumers.activities.receipt.shared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity_ViewBinding;
import co.il.cybevel.group.consumers.view.BrushDrawingView;

public class ReceiptImageEditorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReceiptImageEditorActivity target;

  @UiThread
  public ReceiptImageEditorActivity_ViewBinding(ReceiptImageEditorActivity target) {
    // When no source view is given, the window's decor view is used, so every id must exist in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiptImageEditorActivity_ViewBinding(ReceiptImageEditorActivity target, View source) {
    // The base class binds its fields first, and only then are this class's fields filled in.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // with the field name in the message, so a layout mismatch fails here at bind time.
    target.captureClickContainer = Utils.findRequiredViewAsType(source, R.id.captureClickContainer, "field 'captureClickContainer'", ViewGroup.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", ViewGroup.class);
    target.imagesScrollView = Utils.findRequiredViewAsType(source, R.id.imagesScrollView, "field 'imagesScrollView'", ScrollView.class);
    target.thumbAnchor = Utils.findRequiredViewAsType(source, R.id.thumbAnchor, "field 'thumbAnchor'", ImageView.class);
    target.frameLayoutSeekBar = Utils.findRequiredViewAsType(source, R.id.frameLayoutSeekBar, "field 'frameLayoutSeekBar'", FrameLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.markButton = Utils.findRequiredViewAsType(source, R.id.markButton, "field 'markButton'", androidx.appcompat.widget.AppCompatButton.class);
    target.undoButton = Utils.findRequiredViewAsType(source, R.id.undoButton, "field 'undoButton'", androidx.appcompat.widget.AppCompatButton.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.llImages, "field 'llImages'", LinearLayout.class);
    target.brushDrawingView = Utils.findRequiredViewAsType(source, R.id.drawingView, "field 'brushDrawingView'", BrushDrawingView.class);
  }

  @Override
  public void unbind() {
    ReceiptImageEditorActivity target = this.target;
    // target doubles as the bound flag: it is set to null right away, so a second unbind call
    // throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.captureClickContainer = null;
    target.progressContainer = null;
    target.imagesScrollView = null;
    target.thumbAnchor = null;
    target.frameLayoutSeekBar = null;
    target.seekBar = null;
    target.markButton = null;
    target.undoButton = null;
    target.llImages = null;
    target.brushDrawingView = null;

    // The base class unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
