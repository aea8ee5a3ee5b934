/*
 * Attaches the sub-category header's icon container, arrow and progress bar to the holder's fields
 * by id and type, and nulls them in unbind.
 */
package co.il.cybevel.group.consumers.adapters.gifts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class GiftSubCategoryAdapter$SubCategoryTitleViewHolder_ViewBinding implements Unbinder {
    private GiftSubCategoryAdapter.SubCategoryTitleViewHolder target;

    @UiThread
    public GiftSubCategoryAdapter$SubCategoryTitleViewHolder_ViewBinding(GiftSubCategoryAdapter.SubCategoryTitleViewHolder target, View source) {
        this.target = target;

        target.image_container = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'image_container'", LinearLayout.class);
        target.arrow_image = Utils.findRequiredViewAsType(source, R.id.arrow_image, "field 'arrow_image'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftSubCategoryAdapter.SubCategoryTitleViewHolder target = this.target;
        // Guards against a second unbind: the first call sets target to null before clearing the
        // fields, so the next call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image_container = null;
        target.arrow_image = null;
        target.progress = null;
    }
}
