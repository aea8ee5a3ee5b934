// Stand-in for CardStackView's CardStackLayoutManager (card-stack-view is on jcenter/JitPack only),
// a small working replacement: lays the adapter's items out as a stack, the top card (topPosition)
// full size and up to VISIBLE_COUNT - 1 cards under it, each scaled by scaleInterval and moved by
// translationInterval (dp) to the StackFrom side. Dragging and swiping are done by CardStackView
// with the settings kept here (maxDegree, swipeThreshold, the allowed directions).
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    static final int VISIBLE_COUNT = 3;

    private final Context context;
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private float maxDegree = 20f;
    private float swipeThreshold = 0.3f;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private int topPosition;
    private int appearedPosition = RecyclerView.NO_POSITION;

    public CardStackLayoutManager(Context context) {
        this(context, null);
    }

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public void setTranslationInterval(float translationInterval) {
        if (translationInterval < 0f) {
            throw new IllegalArgumentException("TranslationInterval must be greater than or equal 0.0f");
        }
        this.translationInterval = translationInterval;
        requestLayout();
    }

    public void setScaleInterval(float scaleInterval) {
        if (scaleInterval < 0f) {
            throw new IllegalArgumentException("ScaleInterval must be greater than or equal 0.0f.");
        }
        this.scaleInterval = scaleInterval;
        requestLayout();
    }

    public void setMaxDegree(float maxDegree) {
        if (maxDegree < -360f || 360f < maxDegree) {
            throw new IllegalArgumentException("MaxDegree must be -360.0f to 360.0f");
        }
        this.maxDegree = maxDegree;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        if (swipeThreshold < 0f || 1f < swipeThreshold) {
            throw new IllegalArgumentException("SwipeThreshold must be 0.0f to 1.0f.");
        }
        this.swipeThreshold = swipeThreshold;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public int getTopPosition() {
        return topPosition;
    }

    CardStackListener listener() {
        return listener;
    }

    float maxDegree() {
        return maxDegree;
    }

    float swipeThreshold() {
        return swipeThreshold;
    }

    boolean horizontalAllowed() {
        return canScrollHorizontal;
    }

    boolean verticalAllowed() {
        return canScrollVertical;
    }

    /** The top card left the stack: the next one becomes the top card. */
    void advance() {
        topPosition++;
        requestLayout();
    }

    View topView() {
        return findViewByPosition(topPosition);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (topPosition > itemCount) {
            topPosition = itemCount;
        }
        int end = Math.min(topPosition + VISIBLE_COUNT, itemCount);
        float density = context.getResources().getDisplayMetrics().density;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // The deepest card is added first so the top card is drawn last, over the others.
        for (int position = end - 1; position >= topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, left, top, right, bottom);
            int depth = position - topPosition;
            float scale = Math.max(0f, 1f - depth * (1f - scaleInterval));
            float offset = depth * translationInterval * density;
            view.setRotation(0f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(horizontalSign() * offset);
            view.setTranslationY(verticalSign() * offset);
        }
        if (listener != null && topPosition < itemCount && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            View topView = findViewByPosition(topPosition);
            if (topView != null) {
                listener.onCardAppeared(topView, topPosition);
            }
        }
    }

    private int horizontalSign() {
        switch (stackFrom) {
            case Left: case TopAndLeft: case BottomAndLeft: return -1;
            case Right: case TopAndRight: case BottomAndRight: return 1;
            default: return 0;
        }
    }

    private int verticalSign() {
        switch (stackFrom) {
            case Top: case TopAndLeft: case TopAndRight: return -1;
            case Bottom: case BottomAndLeft: case BottomAndRight: return 1;
            default: return 0;
        }
    }
}
