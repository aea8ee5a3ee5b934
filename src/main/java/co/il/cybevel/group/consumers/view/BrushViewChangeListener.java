package co.il.cybevel.group.consumers.view;

/**
 * Told when a stroke was drawn on a BrushDrawingView and when one was undone.
 */
public interface BrushViewChangeListener {

    void onBrushDrawn(BrushDrawingView brushDrawingView);

    void onBrushCleared(BrushDrawingView brushDrawingView);
}
