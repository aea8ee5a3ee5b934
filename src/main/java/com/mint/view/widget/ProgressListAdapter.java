package com.mint.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter for paged content: while fewer items are loaded than the total count, one more
 * row is shown after them, inflated from the progress layout, until the next page arrives.
 */
public abstract class ProgressListAdapter<T> extends BaseAdapter {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_PROGRESS = 1;

    protected final Context context;
    protected List<T> items;
    private final int progressResourceId;
    private int totalCount;

    public ProgressListAdapter(Context context, List<T> items, int progressResourceId) {
        this.context = context;
        this.items = items;
        this.progressResourceId = progressResourceId;
    }

    /**
     * The view of the item row at position (below the item count).
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * The number of items the whole content has, loaded or not.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setItems(List<T> items) {
        // Fills the list given at construction in place; no notifyDataSetChanged is called here.
        this.items.clear();
        this.items.addAll(items);
    }

    private boolean hasProgressRow() {
        // With totalCount at its default of 0 there is never a progress row.
        return items.size() < totalCount;
    }

    @Override
    public int getCount() {
        // E.g. 20 items of 50 gives 21 rows.
        return items.size() + (hasProgressRow() ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        // The progress row has no item: null.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep the recycling of progress rows apart from item rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? VIEW_TYPE_ITEM : VIEW_TYPE_PROGRESS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_PROGRESS) {
            // convertView here always came from a progress row, since the two types are recycled
            // apart.
            return convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(progressResourceId, parent, false);
        }
        return getItemView(position, convertView, parent);
    }
}
