package co.il.cybevel.group.consumers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent layer to mark on with a finger: in drawing mode every touch stroke is drawn as a
 * line in the brush's size, color and opacity, and strokes can be undone one by one, last first.
 * Outside drawing mode the view ignores touches.
 */
public class BrushDrawingView extends View {

    /**
     * Moves under 4 pixels on both axes are skipped, so finger jitter adds no segments.
     */
    private static final float TOUCH_TOLERANCE = 4;

    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke currentStroke;
    private float lastX;
    private float lastY;

    private boolean brushDrawingMode;
    private float brushSize = 25;
    private int brushColor = Color.BLACK;
    private int opacity = 255;
    private BrushViewChangeListener brushViewChangeListener;

    public BrushDrawingView(Context context) {
        super(context);
    }

    public BrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushDrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    /**
     * The opacity of the strokes to come, 0 (invisible) to 255.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setBrushViewChangeListener(BrushViewChangeListener brushViewChangeListener) {
        this.brushViewChangeListener = brushViewChangeListener;
    }

    public boolean hasDrawing() {
        return !strokes.isEmpty();
    }

    /**
     * Removes the last stroke; returns whether there was one.
     */
    public boolean undo() {
        if (strokes.isEmpty()) {
            return false;
        }
        // Only finished strokes can be undone; a stroke still being drawn is not in the list yet.
        strokes.remove(strokes.size() - 1);
        invalidate();
        if (brushViewChangeListener != null) {
            // Means one stroke was removed, not that the view is empty; hasDrawing() tells that.
            brushViewChangeListener.onBrushCleared(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            // Finished strokes first, then the one in progress, so the newest stroke is drawn on
            // top.
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (currentStroke != null) {
            canvas.drawPath(currentStroke.path, currentStroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!brushDrawingMode) {
            // Returning false lets the touches go on to the views below.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke gets its own paint built from the current settings, so changing the
                // size, color or opacity later leaves drawn strokes as they were.
                currentStroke = new Stroke(newPaint());
                currentStroke.path.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (brushViewChangeListener != null) {
                    brushViewChangeListener.onLoadStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null && (Math.abs(x - lastX) >= TOUCH_TOLERANCE || Math.abs(y - lastY) >= TOUCH_TOLERANCE)) {
                    // Curves to the midpoint between the last and new positions, with the last
                    // point as control, for a smooth line. Example: last (0,0) and now (10,4) end
                    // the segment at (5,2).
                    currentStroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentStroke != null) {
                    // The curves only reached the last accepted point as a control, so the stroke
                    // is finished with a line to it.
                    currentStroke.path.lineTo(lastX, lastY);
                    strokes.add(currentStroke);
                    currentStroke = null;
                    if (brushViewChangeListener != null) {
                        brushViewChangeListener.onLoadFinished();
                        brushViewChangeListener.onBrushDrawn(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The stroke being drawn is dropped, not kept, and the listener is not told.
                currentStroke = null;
                break;
            default:
                // Other actions, such as a second finger, are not consumed and draw nothing.
                return false;
        }
        invalidate();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushSize);
        paint.setColor(brushColor);
        // Alpha is set after the color, because setColor also sets the alpha from the color and
        // would overwrite the opacity.
        paint.setAlpha(opacity);
        return paint;
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }
}
