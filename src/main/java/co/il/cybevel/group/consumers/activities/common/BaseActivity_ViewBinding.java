package co.il.cybevel.group.consumers.activities.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

/**
 * Looks up BaseActivity's optional toolbar and title in the screen's views and clears them on
 * unbind.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind then throws instead of nulling fields twice.
   */
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // The decor view covers the whole window, so views outside the content layout are found too.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the layout has no such view, so screens without a
    // toolbar still bind.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.main_toolbar_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.titleTextView = null;
  }
}
