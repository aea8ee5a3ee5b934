/*
 * Binds the two extra views of a LargeBoxViewItemHolder on top of the base bindings. The super
 * constructor runs first so the shared fields are filled. unbind clears this class's fields and
 * its own guard before handing over to the base unbind, which has a separate guard.
 */
package co.il.cybevel.group.consumers.adapters.homepage;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class LargeBoxViewItemHolder_ViewBinding extends BoxBaseViewItemHolder_ViewBinding {
  private LargeBoxViewItemHolder target;

  @UiThread
  public LargeBoxViewItemHolder_ViewBinding(LargeBoxViewItemHolder target, View source) {
    super(target, source);

    this.target = target;

    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandableLayout, "field 'expandableLayout'", ViewGroup.class);
    target.textsContainer = Utils.findRequiredViewAsType(source, R.id.textsContainer, "field 'textsContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LargeBoxViewItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableLayout = null;
    target.textsContainer = null;

    super.unbind();
  }
}
