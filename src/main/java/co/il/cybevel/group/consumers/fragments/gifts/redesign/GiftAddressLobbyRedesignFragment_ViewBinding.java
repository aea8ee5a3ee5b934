/*
 * Attaches the lobby fragment's add button, continue button and address RecyclerView to its
 * fields, and clears them again on unbind. The base binding handles the base fragment's views
 * before and after this class.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class GiftAddressLobbyRedesignFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GiftAddressLobbyRedesignFragment target;

  @UiThread
  public GiftAddressLobbyRedesignFragment_ViewBinding(GiftAddressLobbyRedesignFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.addNewAddress = Utils.findRequiredViewAsType(source, R.id.addNewAddress, "field 'addNewAddress'", Button.class);
    // The layout id addressRecyclerView is assigned to the field named recyclerView, so the id and
    // the field name differ here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.addressRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    GiftAddressLobbyRedesignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewAddress = null;
    target.recyclerView = null;
    target.btnContinue = null;

    super.unbind();
  }
}
