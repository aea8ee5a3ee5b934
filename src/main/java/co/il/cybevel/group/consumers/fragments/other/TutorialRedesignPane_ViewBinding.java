/*
 * Assigns TutorialRedesignPane's title and subtitle text views from the inflated view by id, each
 * as a required view of type TextView. unbind sets both back to null and refuses a second call.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class TutorialRedesignPane_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Becomes null after unbind, which is how a repeat call is detected.
   */
  private TutorialRedesignPane target;

  @UiThread
  public TutorialRedesignPane_ViewBinding(TutorialRedesignPane target, View source) {
    super(target, source);

    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.headerSubTitle = Utils.findRequiredViewAsType(source, R.id.headerSubTitle, "field 'headerSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorialRedesignPane target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.headerSubTitle = null;

    super.unbind();
  }
}
