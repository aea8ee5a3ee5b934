/*
 * Binds eight views of a ScanFlowErrorPopup, found by id under a root view, into the popup's
 * fields, and nulls them on unbind. The single-argument constructor passes the popup as its own
 * root. A missing id or a view of another type makes the lookup throw, with the quoted field name
 * in its message. Clearing target before the fields turns a second unbind into an
 * IllegalStateException instead of a repeat.
 */
package co.il.cybevel.group.consumers.components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class ScanFlowErrorPopup_ViewBinding implements Unbinder {
    private ScanFlowErrorPopup target;

    @UiThread
    public ScanFlowErrorPopup_ViewBinding(ScanFlowErrorPopup target) {
        this(target, target);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanFlowErrorPopup scanFlowErrorPopup = this.target;
        if (scanFlowErrorPopup == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        scanFlowErrorPopup.mainContainer = null;
        scanFlowErrorPopup.titleText = null;
        scanFlowErrorPopup.titleSubText = null;
        scanFlowErrorPopup.emojiImage = null;
        scanFlowErrorPopup.leftButton = null;
        scanFlowErrorPopup.rightButton = null;
        scanFlowErrorPopup.newsletter_checkbox = null;
        scanFlowErrorPopup.closeIcon = null;
    }

    @UiThread
    public ScanFlowErrorPopup_ViewBinding(ScanFlowErrorPopup target, View source) {
        this.target = target;
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", ViewGroup.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
        target.titleSubText = Utils.findRequiredViewAsType(source, R.id.titleSubText, "field 'titleSubText'", TextView.class);
        // The emoji image is cast to RoundedImageView here, not to the plain ImageView used by the
        // full-screen popup, so the layout must use that class for this id.
        target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emojiImage, "field 'emojiImage'", RoundedImageView.class);
        // Field names and ids differ on the two buttons: leftButton is the view with id button1,
        // and rightButton is the one with id button2.
        target.leftButton = Utils.findRequiredViewAsType(source, R.id.button1, "field 'leftButton'", Button.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.button2, "field 'rightButton'", Button.class);
        target.newsletter_checkbox = Utils.findRequiredViewAsType(source, R.id.newsletter_checkbox, "field 'newsletter_checkbox'", CheckBox.class);
        target.closeIcon = Utils.findRequiredViewAsType(source, R.id.closeIcon, "field 'closeIcon'", Button.class);
    }
}
