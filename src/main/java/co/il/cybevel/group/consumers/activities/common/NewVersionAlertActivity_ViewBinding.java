/*
 * ButterKnife binder that looks up the four views of the version prompt by id, stores them in the
 * activity's fields, and clears them again on unbind.
 */
package co.il.cybevel.group.consumers.activities.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class NewVersionAlertActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewVersionAlertActivity target;

  @UiThread
  public NewVersionAlertActivity_ViewBinding(NewVersionAlertActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    NewVersionAlertActivity target = this.target;
    // A second unbind fails because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgradeTitle = null;
    target.upgradeText = null;
    target.btnNotNow = null;
    target.btnContinue = null;

    // Base bindings are released after this class's own fields.
    super.unbind();
  }

  @UiThread
  public NewVersionAlertActivity_ViewBinding(NewVersionAlertActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type; the quoted name appears in that error.
    target.upgradeTitle = Utils.findRequiredViewAsType(source, R.id.upgradeTitle, "field 'upgradeTitle'", TextView.class);
    target.upgradeText = Utils.findRequiredViewAsType(source, R.id.upgradeText, "field 'upgradeText'", TextView.class);
    target.btnNotNow = Utils.findRequiredViewAsType(source, R.id.btnNotNow, "field 'btnNotNow'", Button.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
  }
}
