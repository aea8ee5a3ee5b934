/*
 * Fills and clears the view fields of a BoxBaseViewItemHolder. The constructor looks up each field
 * by id in the source view and casts it, and the ButterKnife lookup throws when a view is missing
 * or has the wrong type, naming the field in its message. unbind sets every field back to null and
 * forgets the holder, so a second call throws. Subclass bindings call this constructor first and
 * this unbind last.
 */
package co.il.cybevel.group.consumers.adapters.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class BoxBaseViewItemHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it serves as the guard against unbinding twice.
   */
  private BoxBaseViewItemHolder target;

  @UiThread
  public BoxBaseViewItemHolder_ViewBinding(BoxBaseViewItemHolder target, View source) {
    this.target = target;

    target.mainImage = Utils.findRequiredViewAsType(source, R.id.mainImage, "field 'mainImage'", ImageView.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.iconImage, "field 'iconImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.defaultPoints = Utils.findRequiredViewAsType(source, R.id.defaultPoints, "field 'defaultPoints'", TextView.class);
    target.overlayBox = Utils.findRequiredViewAsType(source, R.id.overlayBox, "field 'overlayBox'", ViewGroup.class);
    // overlayBackground is declared as a plain View, so no type cast is requested.
    target.overlayBackground = Utils.findRequiredView(source, R.id.overlayBackground, "field 'overlayBackground'");
    target.overlayTitle = Utils.findRequiredViewAsType(source, R.id.overlayTitle, "field 'overlayTitle'", TextView.class);
    target.overlaySubTitle = Utils.findRequiredViewAsType(source, R.id.overlaySubTitle, "field 'overlaySubTitle'", TextView.class);
    target.disclaimer = Utils.findRequiredViewAsType(source, R.id.disclaimer, "field 'disclaimer'", TextView.class);
    target.overlayButton = Utils.findRequiredViewAsType(source, R.id.overlayButton, "field 'overlayButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxBaseViewItemHolder target = this.target;
    // The target is cleared right after this check, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainImage = null;
    target.iconImage = null;
    target.title = null;
    target.subTitle = null;
    target.points = null;
    target.defaultPoints = null;
    target.overlayBox = null;
    target.overlayBackground = null;
    target.overlayTitle = null;
    target.overlaySubTitle = null;
    target.disclaimer = null;
    target.overlayButton = null;
  }
}
