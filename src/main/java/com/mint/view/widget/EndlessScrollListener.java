package com.mint.view.widget;

import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the user scrolls near the end of a list: a ListView (as its
 * AbsListView scroll listener, no-argument constructor) or a RecyclerView with a
 * LinearLayoutManager (as its RecyclerView scroll listener).
 * <p>
 * Pages are numbered from 0, and page 0 is the one shown first, so the first onLoadMore asks for
 * page 1. After asking, no page is asked for until the list has grown; a list that shrinks
 * (new content) starts over at page 0.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener implements Pager {

    /**
     * How many rows before the end the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int initialItemCount = 0;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * True at start, so the first rows that arrive count as page 0 rather than starting a request.
     */
    private boolean loading = true;

    public EndlessScrollListener() {
        this(null);
    }

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Called with the page to load and the number of rows the list has now.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);

    /**
     * The number of rows the list has before the first page arrives (rows that are not part of a
     * page); also what resetState goes back to.
     */
    public void setInitialItemCount(int initialItemCount) {
        // Both are set, so growth is counted from the initial rows.
        this.initialItemCount = initialItemCount;
        this.previousTotalItemCount = initialItemCount;
    }

    /**
     * Starts over: the content now in the list is page 0.
     */
    public void resetState() {
        currentPage = 0;
        previousTotalItemCount = initialItemCount;
        loading = true;
    }

    private void onRowsVisible(int lastVisibleItem, int totalItemCount) {
        // A shrunk list restarts at page 0; an empty one also waits for rows before asking again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // Growth while loading means the requested page arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // E.g. with 20 rows, last visible 15 gives 20, no request; last visible 16 gives 21, so
        // the next page is asked for.
        if (!loading && lastVisibleItem + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The no-argument constructor leaves this null, so RecyclerView scroll events are ignored.
        if (layoutManager != null) {
            onRowsVisible(layoutManager.findLastVisibleItemPosition(), layoutManager.getItemCount());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. first 10 with 6 visible gives last visible 15.
        onRowsVisible(firstVisibleItem + visibleItemCount - 1, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
