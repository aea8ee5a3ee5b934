/*
 * Fills the gift row holder's five view fields from the row by id, each checked to be of the
 * field's type, and empties them on unbind so the holder keeps no views afterwards.
 */
package co.il.cybevel.group.consumers.adapters.gifts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

import com.like.LikeButton;

public class GiftItemViewHolder_ViewBinding implements Unbinder {
    private GiftItemViewHolder target;

    @UiThread
    public GiftItemViewHolder_ViewBinding(GiftItemViewHolder target, View source) {
        this.target = target;

        target.giftTitle = Utils.findRequiredViewAsType(source, R.id.giftTitle, "field 'giftTitle'", TextView.class);
        target.giftImage = Utils.findRequiredViewAsType(source, R.id.giftImage, "field 'giftImage'", ImageView.class);
        target.points_text = Utils.findRequiredViewAsType(source, R.id.points_text, "field 'points_text'", TextView.class);
        target.points_suffix = Utils.findRequiredViewAsType(source, R.id.points_suffix, "field 'points_suffix'", TextView.class);
        target.likeButton = Utils.findRequiredViewAsType(source, R.id.likeButton, "field 'likeButton'", LikeButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftItemViewHolder target = this.target;
        // unbind may run only once: it nulls the target first, so a repeat call finds null and
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.giftTitle = null;
        target.giftImage = null;
        target.points_text = null;
        target.points_suffix = null;
        target.likeButton = null;
    }
}
