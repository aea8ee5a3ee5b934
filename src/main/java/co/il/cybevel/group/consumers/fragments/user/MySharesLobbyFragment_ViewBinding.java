/*
 * Connects MySharesLobbyFragment's sendButton to the view with id sendButton when the fragment
 * binds, and releases it on unbind, chaining to BaseListFragment_ViewBinding for the inherited
 * bindings.
 */
package co.il.cybevel.group.consumers.fragments.user;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseListFragment_ViewBinding;

public class MySharesLobbyFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MySharesLobbyFragment target;

  @UiThread public MySharesLobbyFragment_ViewBinding(MySharesLobbyFragment target, View source) {
    super(target, source);

    this.target = target;

    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", Button.class);
  }

  @Override
  public void unbind() {
    MySharesLobbyFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendButton = null;

    super.unbind();
  }
}
