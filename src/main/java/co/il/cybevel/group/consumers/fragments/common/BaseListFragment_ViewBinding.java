/*
 * ButterKnife binder for BaseListFragment. The constructor writes the progress container, toolbar
 * and title view found under source into the fragment's fields, and unbind nulls them again. Each
 * lookup leaves the field null when its view is missing. A second unbind throws
 * IllegalStateException because target was already cleared.
 */
package co.il.cybevel.group.consumers.fragments.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    target.mProgressContainer = source.findViewById(R.id.progressContainer);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.main_toolbar_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressContainer = null;
    target.toolbar = null;
    target.titleTextView = null;
  }
}
