/*
 * Finds the title text and emoji image of a ScanFlowPopupToast by id and stores them in the
 * toast's fields, then clears both on unbind. When only the toast is given, the toast itself is
 * the root that is searched. A missing or mistyped view makes the lookup throw, and a second
 * unbind throws IllegalStateException because target is already null.
 */
package co.il.cybevel.group.consumers.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class ScanFlowPopupToast_ViewBinding implements Unbinder {
    private ScanFlowPopupToast target;

    @UiThread
    public ScanFlowPopupToast_ViewBinding(ScanFlowPopupToast target) {
        this(target, target);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanFlowPopupToast scanFlowPopupToast = this.target;
        if (scanFlowPopupToast == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        scanFlowPopupToast.titleText = null;
        scanFlowPopupToast.emojiImage = null;
    }

    @UiThread
    public ScanFlowPopupToast_ViewBinding(ScanFlowPopupToast target, View source) {
        this.target = target;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
        target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emojiImage, "field 'emojiImage'", ImageView.class);
    }
}
