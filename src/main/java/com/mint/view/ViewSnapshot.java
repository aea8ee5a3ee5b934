package com.mint.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * View snapshots.
 */
public class ViewSnapshot {

    /**
     * Draws the whole view, at its laid-out size, into a new bitmap (also the parts scrolled out
     * of sight when the view is the content of a scroll view).
     */
    public static Bitmap capture(View view) {
        // Width and height are 0 before layout, and createBitmap throws for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view draws at its own origin, whatever its position in the parent.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
