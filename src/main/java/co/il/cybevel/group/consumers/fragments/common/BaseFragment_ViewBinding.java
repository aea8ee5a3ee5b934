/*
 * ButterKnife binder for BaseFragment. The constructor writes the toolbar, title and progress
 * views found under source into the fragment's fields, and unbind nulls them again. Every lookup
 * tolerates a missing view and leaves the field null. unbind works once: a second call throws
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

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.main_toolbar_title, "field 'titleTextView'", TextView.class);

    target.mProgressContainer = source.findViewById(R.id.progressContainer);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.titleTextView = null;

    target.mProgressContainer = null;
  }
}
