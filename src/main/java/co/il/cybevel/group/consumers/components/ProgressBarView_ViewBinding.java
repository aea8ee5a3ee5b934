/*
 * Binder that, when constructed, looks up each annotated child view of a ProgressBarView by id
 * under the source view and assigns it to the matching field. On unbind it clears its target
 * reference and all four fields. The one-argument constructor uses the view itself as the source.
 */
package co.il.cybevel.group.consumers.components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class ProgressBarView_ViewBinding implements Unbinder {
  private ProgressBarView target;

  @UiThread
  public ProgressBarView_ViewBinding(ProgressBarView target) {
    this(target, target);
  }

  @UiThread
  public ProgressBarView_ViewBinding(ProgressBarView target, View source) {
    this.target = target;

    // Each lookup fails if no view with that id exists under source or the view has another type;
    // the quoted text names the field in that error.
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", ViewGroup.class);
    target.loadingTitle = Utils.findRequiredViewAsType(source, R.id.loadingTitle, "field 'loadingTitle'", TextView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
    target.loaderGif = Utils.findRequiredViewAsType(source, R.id.loaderGif, "field 'loaderGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressBarView target = this.target;
    // Because target is cleared on the first call, a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContainer = null;
    target.loadingTitle = null;
    target.loadingProgress = null;
    target.loaderGif = null;
  }
}
