package co.il.cybevel.group.consumers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import co.il.cybevel.group.consumers.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The crop frame drawn over a receipt picture: four corners (0 top-left, 1 top-right, 2 bottom-left,
 * 3 bottom-right, in the picture's pixels) joined by lines, each corner a handle the user drags. The
 * view is the picture plus scanPaddingPolygon on every side, so the corners are drawn and touched
 * that far in from the view's edges and dragged up to the picture's edges. A
 * touch counts for a corner within touchRange pixels of it; while a corner is dragged, the touch
 * listener gets each of its events (to show a magnifier).
 */
public class PolygonView extends View {

    /**
     * How near to a corner, in pixels, a touch must start to drag it; shared by all frames.
     */
    public static int touchRange = 60;

    /**
     * Sizes in dp, multiplied by the screen density when used.
     */
    private static final float HANDLE_RADIUS_DP = 10;
    private static final float LINE_WIDTH_DP = 2;

    public interface OnTopPointTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    /**
     * Keys are corners 0 to 3. The map is empty until setPoints gets a valid map, and while empty
     * nothing is drawn or dragged.
     */
    private final Map<Integer, PointF> points = new HashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handleBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTopPointTouchListener onTouchTopPointListener;
    /**
     * -1 while no corner is being dragged.
     */
    private int draggedPoint = -1;
    private float padding;

    public PolygonView(Context context) {
        super(context);
        init();
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // The same padding is taken off touches and added when drawing, so the points stay in the
        // picture's pixels.
        padding = getResources().getDimension(R.dimen.scanPaddingPolygon);
        linePaint.setColor(Color.parseColor("#3498DB"));
        linePaint.setStrokeWidth(LINE_WIDTH_DP * density);
        handlePaint.setColor(Color.WHITE);
        handleBorderPaint.setColor(Color.parseColor("#3498DB"));
        handleBorderPaint.setStyle(Paint.Style.STROKE);
        handleBorderPaint.setStrokeWidth(LINE_WIDTH_DP * density);
    }

    /**
     * Four points in any order, keyed by their corner: the two highest are the top corners, and
     * of each pair the one further left is the left corner.
     */
    public static Map<Integer, PointF> toPointMap(List<PointF> pointList) {
        Map<Integer, PointF> orderedPoints = new HashMap<>();
        // Anything but exactly four points gives an empty map, which isValid rejects.
        if (pointList == null || pointList.size() != 4) {
            return orderedPoints;
        }
        List<PointF> sorted = new ArrayList<>(pointList);
        Collections.sort(sorted, new Comparator<PointF>() {
            @Override
            public int compare(PointF a, PointF b) {
                // Smallest y first, since y grows downwards.
                return Float.compare(a.y, b.y);
            }
        });
        // Ties on x keep the sort order. Example: (10,5), (90,8), (5,100), (95,98) sort by y as
        // (10,5), (90,8), (95,98), (5,100), giving 0=(10,5), 1=(90,8), 2=(5,100), 3=(95,98).
        boolean topInOrder = sorted.get(0).x <= sorted.get(1).x;
        orderedPoints.put(topInOrder ? 0 : 1, sorted.get(0));
        orderedPoints.put(topInOrder ? 1 : 0, sorted.get(1));
        boolean bottomInOrder = sorted.get(2).x <= sorted.get(3).x;
        orderedPoints.put(bottomInOrder ? 2 : 3, sorted.get(2));
        orderedPoints.put(bottomInOrder ? 3 : 2, sorted.get(3));
        return orderedPoints;
    }

    /**
     * True for the four corners 0 to 3.
     */
    public static boolean isValid(Map<Integer, PointF> pointMap) {
        if (pointMap == null || pointMap.size() != 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (pointMap.get(i) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for four corners that still make a frame: each top corner above its bottom corner and
     * each left corner left of its right corner.
     */
    public static boolean isValidShape(Map<Integer, PointF> pointMap) {
        if (!isValid(pointMap)) {
            return false;
        }
        PointF topLeft = pointMap.get(0);
        PointF topRight = pointMap.get(1);
        PointF bottomLeft = pointMap.get(2);
        PointF bottomRight = pointMap.get(3);
        // The comparisons are strict, so corners on one line, or crossed, fail.
        return topLeft.x < topRight.x && bottomLeft.x < bottomRight.x
                && topLeft.y < bottomLeft.y && topRight.y < bottomRight.y;
    }

    /**
     * The corners as they are now (copies).
     */
    public Map<Integer, PointF> getPoints() {
        // Copies, so a caller cannot move the frame's corners without setPoints, which also
        // redraws.
        Map<Integer, PointF> copy = new HashMap<>();
        for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
            copy.put(entry.getKey(), new PointF(entry.getValue().x, entry.getValue().y));
        }
        return copy;
    }

    public void setPoints(Map<Integer, PointF> pointFMap) {
        // An invalid map clears the frame rather than keeping the old corners.
        points.clear();
        if (isValid(pointFMap)) {
            for (int i = 0; i < 4; i++) {
                PointF point = pointFMap.get(i);
                // Copied in, so later changes to the caller's points do not move the frame.
                points.put(i, new PointF(point.x, point.y));
            }
        }
        invalidate();
    }

    public void setOnTouchTopPointListener(OnTopPointTouchListener listener) {
        this.onTouchTopPointListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isValid(points)) {
            return;
        }
        // The points are in picture pixels; translating by padding puts them that far in from the
        // view's edges.
        canvas.translate(padding, padding);
        PointF topLeft = points.get(0);
        PointF topRight = points.get(1);
        PointF bottomLeft = points.get(2);
        PointF bottomRight = points.get(3);
        canvas.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y, linePaint);
        canvas.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y, linePaint);
        canvas.drawLine(bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y, linePaint);
        canvas.drawLine(bottomLeft.x, bottomLeft.y, topLeft.x, topLeft.y, linePaint);
        float radius = HANDLE_RADIUS_DP * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            PointF point = points.get(i);
            canvas.drawCircle(point.x, point.y, radius, handlePaint);
            // Fill first, then the border on the same circle, so the border stays visible.
            canvas.drawCircle(point.x, point.y, radius, handleBorderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isValid(points)) {
            return false;
        }
        // Clamped to the picture, from 0 to the view's size minus padding on both sides. Example:
        // a view 1000 wide with padding 20 keeps x within 0 to 960.
        float x = Math.max(0, Math.min(event.getX() - padding, getWidth() - 2 * padding));
        float y = Math.max(0, Math.min(event.getY() - padding, getHeight() - 2 * padding));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses the unclamped position, so a touch in the padding just outside the picture
                // still finds a nearby corner.
                draggedPoint = nearestPoint(event.getX() - padding, event.getY() - padding);
                if (draggedPoint == -1) {
                    // Returning false on down gives up the gesture, so none of its later events
                    // come here.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedPoint == -1) {
                    return false;
                }
                // There is no shape check while dragging, so a corner can be moved past another;
                // isValidShape tells.
                points.get(draggedPoint).set(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedPoint == -1) {
                    return false;
                }
                // Reset on cancel too, so a cancelled gesture does not leave a corner marked as
                // dragged.
                draggedPoint = -1;
                break;
            default:
                // Other actions, such as a second finger, are consumed only during a drag, and the
                // listener is not told of them.
                return draggedPoint != -1;
        }
        if (onTouchTopPointListener != null) {
            // The listener's return value is ignored; the event is consumed either way.
            onTouchTopPointListener.onTouch(this, event);
        }
        return true;
    }

    private int nearestPoint(float x, float y) {
        int nearest = -1;
        // Starts at touchRange, so only corners within that distance count. With <=, a tie goes to
        // the higher-numbered corner.
        double nearestDistance = touchRange;
        for (int i = 0; i < 4; i++) {
            PointF point = points.get(i);
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance <= nearestDistance) {
                nearest = i;
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}
