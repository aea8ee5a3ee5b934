/*
 * Connects the cover row's check box and image to the holder's fields, looking each one up by id
 * and type in the row, and sets them back to null on unbind.
 */
package co.il.cybevel.group.consumers.adapters.gifts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class GiftCoverAdapter$CoverViewHolder_ViewBinding implements Unbinder {
    private GiftCoverAdapter.CoverViewHolder target;

    @UiThread
    public GiftCoverAdapter$CoverViewHolder_ViewBinding(GiftCoverAdapter.CoverViewHolder target, View source) {
        this.target = target;

        target.setDefaultchkbox = Utils.findRequiredViewAsType(source, R.id.setDefaultchkbox, "field 'setDefaultchkbox'", CheckBox.class);
        target.coverImage = Utils.findRequiredViewAsType(source, R.id.coverImage, "field 'coverImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftCoverAdapter.CoverViewHolder target = this.target;
        // Throws on a second unbind, since the first one has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setDefaultchkbox = null;
        target.coverImage = null;
    }
}
