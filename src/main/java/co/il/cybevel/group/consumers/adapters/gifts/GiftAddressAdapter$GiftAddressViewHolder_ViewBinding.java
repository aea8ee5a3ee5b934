/*
 * Binds the four views of an address row to the holder's fields and clears them again on unbind.
 * The constructor looks up each view by id in the row and casts it to the field's type. The lookup
 * fails when a view is absent or of another type, so the row layout must contain all four.
 */
package co.il.cybevel.group.consumers.adapters.gifts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class GiftAddressAdapter$GiftAddressViewHolder_ViewBinding implements Unbinder {
    private GiftAddressAdapter.GiftAddressViewHolder target;

    @UiThread
    public GiftAddressAdapter$GiftAddressViewHolder_ViewBinding(GiftAddressAdapter.GiftAddressViewHolder target, View source) {
        this.target = target;

        target.setDefaultchkbox = Utils.findRequiredViewAsType(source, R.id.setDefaultchkbox, "field 'setDefaultchkbox'", CheckBox.class);
        target.fullName = Utils.findRequiredViewAsType(source, R.id.fullName, "field 'fullName'", TextView.class);
        target.addressTitle = Utils.findRequiredViewAsType(source, R.id.addressTitle, "field 'addressTitle'", TextView.class);
        target.editImage = Utils.findRequiredViewAsType(source, R.id.editImage, "field 'editImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftAddressAdapter.GiftAddressViewHolder target = this.target;
        // A second unbind finds the target already null and throws, so unbind may run only once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setDefaultchkbox = null;
        target.fullName = null;
        target.addressTitle = null;
        target.editImage = null;
    }
}
