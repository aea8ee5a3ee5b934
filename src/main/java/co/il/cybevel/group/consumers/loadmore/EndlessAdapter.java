/*
 * RecyclerView adapter that shows a list of values as text rows and asks for more data as the user
 * scrolls. When the RecyclerView has a LinearLayoutManager, the constructor attaches an
 * EndlessScrollListener. That listener's onLoadMore is forwarded, with its page number, to the
 * registered OnLoadMoreListener. A null entry in the data set is drawn as a progress row. The list
 * is kept by reference, so changes the caller makes to it appear once setLoaded redraws.
 */
package co.il.cybevel.group.consumers.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.R;

import java.util.List;

public class EndlessAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private com.mint.view.widget.EndlessScrollListener scrollListener;

    /**
     * onCreateViewHolder compares the view type against the literal 1, so viewTypeItem must stay 1
     * for text rows to be built.
     */
    protected final int viewTypeItem = 1, viewTypeLoading = 0;

    protected List<T> dataSet;

    private OnLoadMoreListener loadMoreListener;

    public EndlessAdapter(List<T> myDataSet, RecyclerView recyclerView) {
        this(myDataSet, recyclerView, 0);
    }

    /**
     * The scroll listener only exists when the constructor saw a LinearLayoutManager; with any
     * other layout manager scrollListener is null at this point.
     */
    public void resetScrollState() {
        scrollListener.resetState();
    }

    /**
     * A page has been merged into the data set: the rows are redrawn, and the scroll listener sees
     * the new count on the next scroll.
     */
    public void setLoaded() {
        notifyDataSetChanged();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
    }

    public static class ItemViewHolder extends BaseViewHolder {

        public TextView textView;

        public ItemViewHolder(View v) {
            super(v);
            textView = v.findViewById(android.R.id.text1);

        }
    }

    public static class ProgressViewHolder extends BaseViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes any null loading placeholders in the list.
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row
        return dataSet.get(position) != null ? viewTypeItem : viewTypeLoading;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Text rows show the entry's toString. Any other holder is taken to be the progress row,
        // whose spinner is set to indeterminate.
        if (holder instanceof EndlessAdapter.ItemViewHolder) {
            ((ItemViewHolder) holder).textView.setText(dataSet.get(position).toString());
        } else {
            ((EndlessAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);

            vh = new EndlessAdapter.ItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress, parent, false);

            vh = new EndlessAdapter.ProgressViewHolder(v);

        }

        return vh;

    }


    public EndlessAdapter(List<T> myDataSet, RecyclerView recyclerView, int initialItemCountForEndlessScroll) {
        dataSet = myDataSet;
        // Without a LinearLayoutManager no scroll listener is attached, so onLoadMore is never
        // triggered.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            scrollListener = new com.mint.view.widget.EndlessScrollListener(layoutManager) {

                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // The listener can be set after construction; until one is set, load requests
                    // are dropped.
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(page);
                    }
                }
            };


            // The two-argument constructor passes 0 here as the initial item count.
            scrollListener.setInitialItemCount(initialItemCountForEndlessScroll);

            recyclerView.addOnScrollListener(scrollListener);
        }

    }
}
