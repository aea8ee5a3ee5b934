package com.mint.view.widget;

/**
 * EndlessScrollListener whose page callback is named a.
 */
public abstract class d_2 extends EndlessScrollListener {

    public abstract void a(int page, int totalItemsCount);

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        a(page, totalItemsCount);
    }
}
