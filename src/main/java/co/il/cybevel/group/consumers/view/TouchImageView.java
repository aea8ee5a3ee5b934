package co.il.cybevel.group.consumers.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image to zoom with two fingers (1x to 4x) and, when zoomed, to move with one. At zoom 1 the
 * whole picture fits the view, centred.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    /**
     * The whole transform: the fit of the picture to the view, then the zoom, then any move.
     */
    private final Matrix imageMatrix = new Matrix();
    private final PointF lastTouch = new PointF();
    private ScaleGestureDetector scaleDetector;
    /**
     * Scale relative to the fitted picture, kept between MIN_ZOOM and MAX_ZOOM.
     */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Required for the view to draw with setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is clamped, then applied as the ratio to the current zoom. At zoom 3.5
                // with a gesture factor of 1.5 the result is 4, so the factor is about 1.14.
                float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the fingers can pull an edge into view, so the picture is moved
                // back.
                keepInside();
                return true;
            }
        });
    }

    /**
     * Zooms to the given scale (1 = the whole picture fits), about the view's centre.
     */
    public void setZoom(float scale) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
        // The matrix starts again from the fit, so any earlier move is dropped and the picture is
        // centred.
        fitImage();
        imageMatrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        keepInside();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size needs a new fit. The zoom is kept, but any move is lost.
        setZoom(zoom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can set a drawable (from android:src) before this class's
        // fields are initialised, while imageMatrix is still null.
        if (imageMatrix != null) {
            setZoom(zoom);
        }
    }

    /**
     * The matrix that fits the whole picture into the view, centred.
     */
    private void fitImage() {
        imageMatrix.reset();
        Drawable drawable = getDrawable();
        // Until the view is measured and the drawable has a size, the fit stays the identity.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        imageMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
    }

    /**
     * Moves the picture back so that it covers the view where it is larger, and is centred where
     * it is smaller.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(bounds);
            imageMatrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
                    correction(bounds.top, bounds.bottom, getHeight()));
        }
        setImageMatrix(imageMatrix);
    }

    /**
     * Offset along one axis. In a 1000px view, a picture spanning 50 to 850 moves 50 to 100..900.
     * One spanning 100 to 1300 moves -100 to cover from 0. One spanning -300 to 900 moves +100 so
     * it ends at 1000.
     */
    private static float correction(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so isInProgress reflects the current event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger moves the picture only when it is zoomed and no pinch is in progress.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > MIN_ZOOM) {
                    imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    keepInside();
                }
                // Updated on every move, so the next move's delta does not jump.
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays becomes the reference, so the picture does not jump when
                // one of two fingers lifts.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
            default:
                break;
        }
        // Moving a zoomed picture is this view's; the pager around it may page otherwise.
        getParent().requestDisallowInterceptTouchEvent(zoom > MIN_ZOOM);
        // Taking ACTION_DOWN is what brings the rest of the gesture to this view.
        return true;
    }
}
