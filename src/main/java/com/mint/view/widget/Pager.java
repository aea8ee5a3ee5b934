package com.mint.view.widget;

import android.widget.AbsListView;

/**
 * Scroll listener of a list that loads its content page by page (see EndlessScrollListener).
 */
public interface Pager extends AbsListView.OnScrollListener {
}
