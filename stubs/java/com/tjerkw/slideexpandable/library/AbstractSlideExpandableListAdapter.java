// Stand-in for SlideExpandableListView's AbstractSlideExpandableListAdapter (tjerkw's library is not
// served), a small working replacement: wraps a ListAdapter; in each row a tap on the toggle view
// opens or closes the row's expandable view, at most one row is open (opening one closes the
// other), the open row is remembered across view recycling, and the listener hears onExpand /
// onCollapse with the expandable view. Rows without the two views are left as they are. The
// library's slide animation is not played: the expandable view is shown or hidden at once.
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public abstract class AbstractSlideExpandableListAdapter implements WrapperListAdapter {

    public interface OnItemExpandCollapseListener {
        void onExpand(View itemView, int position);

        void onCollapse(View itemView, int position);
    }

    private final ListAdapter wrapped;
    private OnItemExpandCollapseListener expandCollapseListener;
    private int openPosition = -1;
    private View openView;

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
    }

    public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    public abstract View getExpandToggleButton(View parent);

    public abstract View getExpandableView(View parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = wrapped.getView(position, convertView, parent);
        enableFor(view, position);
        return view;
    }

    private void enableFor(View row, final int position) {
        View toggle = getExpandToggleButton(row);
        final View expandable = getExpandableView(row);
        if (toggle == null || expandable == null) {
            return;
        }
        expandable.setTag(position);
        boolean open = position == openPosition;
        expandable.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            openView = expandable;
        } else if (openView == expandable) {
            openView = null;
        }
        toggle.setOnClickListener(v -> {
            if (expandable.getVisibility() == View.VISIBLE) {
                expandable.setVisibility(View.GONE);
                openPosition = -1;
                openView = null;
                notifyListener(false, expandable, position);
            } else {
                if (openView != null && openView != expandable
                        && Integer.valueOf(openPosition).equals(openView.getTag())) {
                    View previous = openView;
                    int previousPosition = openPosition;
                    previous.setVisibility(View.GONE);
                    notifyListener(false, previous, previousPosition);
                }
                expandable.setVisibility(View.VISIBLE);
                openPosition = position;
                openView = expandable;
                notifyListener(true, expandable, position);
            }
        });
    }

    private void notifyListener(boolean expanded, View view, int position) {
        if (expandCollapseListener == null) {
            return;
        }
        if (expanded) {
            expandCollapseListener.onExpand(view, position);
        } else {
            expandCollapseListener.onCollapse(view, position);
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}
