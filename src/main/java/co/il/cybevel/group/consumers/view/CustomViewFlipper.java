package co.il.cybevel.group.consumers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that survives being detached while its receiver is already gone: ViewFlipper
 * unregisters a broadcast receiver when detached, which throws if it was never registered.
 */
public class CustomViewFlipper extends ViewFlipper {

    public CustomViewFlipper(Context context) {
        super(context);
    }

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // Stops the flipping that the failed detach would have stopped, so the flipper does
            // not keep flipping while detached.
            stopFlipping();
        }
    }
}
