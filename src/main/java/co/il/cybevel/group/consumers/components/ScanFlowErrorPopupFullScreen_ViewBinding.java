/*
 * Looks up the five child views of a ScanFlowErrorPopupFullScreen by id and stores them in its
 * fields, then clears them again on unbind. The constructor that takes only the target searches
 * inside the target itself, while the two-argument constructor searches a given root view. Each
 * lookup throws, naming the quoted field, if the id is missing under that root or the view has
 * another type. unbind may be called once per binding, and a second call throws.
 */
package co.il.cybevel.group.consumers.components;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

public class ScanFlowErrorPopupFullScreen_ViewBinding implements Unbinder {
    private ScanFlowErrorPopupFullScreen target;

    @UiThread
    public ScanFlowErrorPopupFullScreen_ViewBinding(ScanFlowErrorPopupFullScreen target) {
        // The popup is itself a View, so it also serves as the root in which its own child ids are
        // searched.
        this(target, target);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanFlowErrorPopupFullScreen scanFlowErrorPopupFullScreen = this.target;
        if (scanFlowErrorPopupFullScreen == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        scanFlowErrorPopupFullScreen.titleText = null;
        scanFlowErrorPopupFullScreen.titleSubText = null;
        scanFlowErrorPopupFullScreen.emojiImage = null;
        scanFlowErrorPopupFullScreen.button1 = null;
        scanFlowErrorPopupFullScreen.button2 = null;
    }

    @UiThread
    public ScanFlowErrorPopupFullScreen_ViewBinding(ScanFlowErrorPopupFullScreen target, View source) {
        this.target = target;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
        target.titleSubText = Utils.findRequiredViewAsType(source, R.id.titleSubText, "field 'titleSubText'", TextView.class);
        target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emojiImage, "field 'emojiImage'", ImageView.class);
        target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", Button.class);
        target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", Button.class);
    }
}
