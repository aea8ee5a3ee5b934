/*
 * Finds the checkbox, title, subtitle and edit icon of a SecondaryGiftOption by id and stores them
 * in its fields, then nulls them on unbind. When only the option is passed, the option itself is
 * the root that is searched. A lookup throws with the quoted field name when the id is missing
 * under that root or its view is not of the expected class.
 */
package co.il.cybevel.group.consumers.components;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class SecondaryGiftOption_ViewBinding implements Unbinder {
    private SecondaryGiftOption target;

    @UiThread
    public SecondaryGiftOption_ViewBinding(SecondaryGiftOption target) {
        this(target, target);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecondaryGiftOption secondaryGiftOption = this.target;
        if (secondaryGiftOption == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a second unbind hits the null check and throws, so the fields
        // are not cleared twice.
        this.target = null;
        secondaryGiftOption.setDefaultchkboxSec = null;
        secondaryGiftOption.titleTextSec = null;
        secondaryGiftOption.subTitleTextSec = null;
        secondaryGiftOption.editImage = null;
    }

    @UiThread
    public SecondaryGiftOption_ViewBinding(SecondaryGiftOption target, View source) {
        this.target = target;
        target.setDefaultchkboxSec = Utils.findRequiredViewAsType(source, R.id.setDefaultchkboxSec, "field 'setDefaultchkboxSec'", CheckBox.class);
        target.titleTextSec = Utils.findRequiredViewAsType(source, R.id.titleTextSec, "field 'titleTextSec'", TextView.class);
        target.subTitleTextSec = Utils.findRequiredViewAsType(source, R.id.subTitleTextSec, "field 'subTitleTextSec'", TextView.class);
        target.editImage = Utils.findRequiredViewAsType(source, R.id.editImage, "field 'editImage'", ImageView.class);
    }
}
