/*
 * Binds the number text and warning image of a SegmentFile, looked up by id under a root view,
 * into its fields and nulls them on unbind. The single-argument constructor uses the SegmentFile
 * itself as that root. A missing or wrongly typed view makes the lookup throw, and a second unbind
 * throws IllegalStateException because target is already null.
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

public class SegmentFile_ViewBinding implements Unbinder {
    private SegmentFile target;

    @UiThread
    public SegmentFile_ViewBinding(SegmentFile target) {
        this(target, target);
    }

    @Override
    @CallSuper
    public void unbind() {
        SegmentFile segmentFile = this.target;
        if (segmentFile == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        segmentFile.numberText = null;
        segmentFile.warningImage = null;
    }

    @UiThread
    public SegmentFile_ViewBinding(SegmentFile target, View source) {
        this.target = target;
        target.numberText = Utils.findRequiredViewAsType(source, R.id.numberText, "field 'numberText'", TextView.class);
        target.warningImage = Utils.findRequiredViewAsType(source, R.id.warningImage, "field 'warningImage'", ImageView.class);
    }
}
