/*
 * Fills PreviewReceiptsFragment's back button, image container and scroll view from the inflated
 * view once the base binding has run. On unbind it sets them back to null before the base class
 * unbinds its own views. Each lookup is required, so the layout must hold all three ids with
 * matching view types.
 */
package co.il.cybevel.group.consumers.fragments.receipt;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
    target.imagesContainer = Utils.findRequiredViewAsType(source, R.id.imagesContainer, "field 'imagesContainer'", LinearLayout.class);
    target.scrollRootView = Utils.findRequiredViewAsType(source, R.id.scrollRootView, "field 'scrollRootView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    PreviewReceiptsFragment target = this.target;
    // Clearing target before the fields means a second unbind throws here rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageButton = null;
    target.imagesContainer = null;
    target.scrollRootView = null;

    super.unbind();
  }
}
