package com.mint.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that tells whether the user scrolls up or down (for effects such as parallax), while
 * still passing every scroll event to the listener set with setOnScrollListener.
 */
public class BaseListView extends ListView {

    /**
     * Told on each scroll step which way the content moved.
     */
    public interface ScrollListener {
        /**
         * The content moved up: the user scrolls towards the end of the list.
         */
        void onScrollDown();

        /**
         * The content moved down: the user scrolls towards the start of the list.
         */
        void onScrollUp();
    }

    private ScrollListener detectScrollListener;
    private AbsListView.OnScrollListener delegate;
    private int lastFirstVisible;
    private int lastTop;

    public BaseListView(Context context) {
        super(context);
        // Every constructor installs the internal scroll listener.
        init();
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // super is needed: this class's setOnScrollListener only stores the delegate.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (delegate != null) {
                    delegate.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction is worked out before the delegate sees the event.
                detectDirection(firstVisibleItem);
                if (delegate != null) {
                    delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private void detectDirection(int firstVisibleItem) {
        View first = getChildAt(0);
        // The first child's top in pixels; it falls as the content moves up.
        int top = first == null ? 0 : first.getTop();
        // Nothing is reported for an empty list or without a listener, but the last position is
        // still stored below.
        if (detectScrollListener != null && first != null) {
            // E.g. the same first item with top going from -10 to -30 counts as scrolling down.
            if (firstVisibleItem > lastFirstVisible || (firstVisibleItem == lastFirstVisible && top < lastTop)) {
                detectScrollListener.onScrollDown();
            } else if (firstVisibleItem < lastFirstVisible || top > lastTop) {
                detectScrollListener.onScrollUp();
            }
        }
        lastFirstVisible = firstVisibleItem;
        lastTop = top;
    }

    public void setOnDetectScrollListener(ScrollListener listener) {
        this.detectScrollListener = listener;
    }

    /**
     * The listener gets all scroll events; the direction detection keeps working alongside it.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // super is not called, so the list keeps calling the internal listener.
        this.delegate = listener;
    }
}
