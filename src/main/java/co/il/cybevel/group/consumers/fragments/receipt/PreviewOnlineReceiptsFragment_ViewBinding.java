/*
 * Fills PreviewOnlineReceiptsFragment's back button and pager from the inflated view after the
 * base binding runs, and clears both on unbind before handing over to the base class.
 * Utils.findRequiredViewAsType fails when a view with the given id is missing or has another type,
 * so the layout must provide both.
 */
package co.il.cybevel.group.consumers.fragments.receipt;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class PreviewOnlineReceiptsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PreviewOnlineReceiptsFragment target;

  @UiThread
  public PreviewOnlineReceiptsFragment_ViewBinding(PreviewOnlineReceiptsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PreviewOnlineReceiptsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageButton = null;
    target.pager = null;

    super.unbind();
  }
}
