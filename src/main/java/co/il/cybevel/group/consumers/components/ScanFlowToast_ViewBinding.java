/*
 * Binds the title text and emoji image of a ScanFlowToast, found by id under a root view, into the
 * toast's fields and nulls them again on unbind. The one-argument constructor searches inside the
 * toast itself. A lookup throws when an id is absent or its view has another type, and unbinding
 * twice throws IllegalStateException.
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

public class ScanFlowToast_ViewBinding implements Unbinder {
    private ScanFlowToast target;

    @UiThread
    public ScanFlowToast_ViewBinding(ScanFlowToast target) {
        this(target, target);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanFlowToast scanFlowToast = this.target;
        if (scanFlowToast == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        scanFlowToast.titleText = null;
        scanFlowToast.emojiImage = null;
    }

    @UiThread
    public ScanFlowToast_ViewBinding(ScanFlowToast target, View source) {
        this.target = target;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
        target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emojiImage, "field 'emojiImage'", ImageView.class);
    }
}
