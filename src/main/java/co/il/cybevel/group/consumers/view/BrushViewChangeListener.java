package co.il.cybevel.group.consumers.view;

/**
 * Told when a stroke starts and ends on a BrushDrawingView, when it was added and when one was
 * undone.
 */
public interface BrushViewChangeListener {

    /**
     * Called on finger up, once the stroke is in the list.
     */
    void onBrushDrawn(BrushDrawingView brushDrawingView);

    /**
     * Called once per undone stroke, even while strokes remain.
     */
    void onBrushCleared(BrushDrawingView brushDrawingView);

    /**
     * A finger went down to draw a stroke.
     */
    void onLoadStarted();

    /**
     * The finger of a stroke went up.
     */
    void onLoadFinished();
}
