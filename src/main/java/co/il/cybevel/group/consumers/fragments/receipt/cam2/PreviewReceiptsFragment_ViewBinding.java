/*
 * Connects a PreviewReceiptsFragment to its inflated layout, finding the image container, the
 * scroll view and the progress bar by id, and clears them again in unbind.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class PreviewReceiptsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PreviewReceiptsFragment target;

  @UiThread
  public PreviewReceiptsFragment_ViewBinding(PreviewReceiptsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; populateImages and the
    // zoom setup use all three fields once they are set.
    target.imagesContainer = Utils.findRequiredViewAsType(source, R.id.imagesContainer, "field 'imagesContainer'", LinearLayout.class);
    target.scrollRootView = Utils.findRequiredViewAsType(source, R.id.scrollRootView, "field 'scrollRootView'", ScrollView.class);
    target.progressScan = Utils.findRequiredViewAsType(source, R.id.progressScan, "field 'progressScan'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PreviewReceiptsFragment target = this.target;
    // Fails on a second call, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagesContainer = null;
    target.scrollRootView = null;
    target.progressScan = null;

    super.unbind();
  }
}
