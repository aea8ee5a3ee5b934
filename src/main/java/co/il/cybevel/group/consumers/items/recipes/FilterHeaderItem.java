/*
 * Header row of the recipe filter list, with a fixed subtitle, a close button and an area that
 * shows either a searching indicator or a total result count. getView inflates the views, caches
 * them in a FilterHeaderHolder, then calls updateViews to draw the current state. setSearching and
 * setTotalCount change that state and redraw at once through a holder the caller must supply,
 * which is why the holder class is public. The two setters exclude each other: starting a search
 * clears the count, and setting a count ends the search.
 */
package co.il.cybevel.group.consumers.items.recipes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class FilterHeaderItem implements AdapterItem {
    /**
     * Used only to read the count format string in updateViews.
     */
    private Context context;
    private FilterHeaderListener listener;
    /**
     * searching and totalCount together choose one of three displays; a null totalCount means no
     * count is known.
     */
    private boolean searching;
    private Integer totalCount;

    public FilterHeaderItem(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return ItemTypes.FilterItemType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        FilterHeaderHolder holder;
        if (convertView == null) {
            // This inflate passes false, so the layout is not attached to parent, like the other
            // rows.
            convertView = inflater.inflate(R.layout.strauss_recipe_filter_header_list_item, parent, false);
            holder = new FilterHeaderHolder();
            holder.subTitle = convertView.findViewById(R.id.subTitleText);
            holder.searchResult = convertView.findViewById(R.id.searchResultText);
            holder.searchingContainer = convertView.findViewById(R.id.searchingContainer);
            holder.closeButton = convertView.findViewById(R.id.imgClose);
            convertView.setTag(holder);
        } else {
            holder = (FilterHeaderHolder) convertView.getTag();
        }

        holder.subTitle.setText(R.string.strauss_recipe_filter_recipe);
        // Rebound on each call so a recycled header sends close taps to this item.
        holder.closeButton.setOnClickListener(v -> onCloseClick(v));
        updateViews(holder);
        return convertView;
    }

    private void onCloseClick(View view) {
        FilterHeaderListener listener = this.listener;
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Three outcomes: while searching, the indicator shows and the count is hidden; when not
     * searching and there is no count, both are hidden; when not searching with a count, the count
     * shows. INVISIBLE rather than GONE keeps the hidden views' space, so the header height stays
     * the same across states.
     */
    private void updateViews(FilterHeaderHolder holder) {
        if (searching) {
            holder.searchingContainer.setVisibility(View.VISIBLE);
            holder.searchResult.setVisibility(View.INVISIBLE);
        } else {
            holder.searchingContainer.setVisibility(View.INVISIBLE);
            if (totalCount == null) {
                holder.searchResult.setVisibility(View.INVISIBLE);
            } else {
                holder.searchResult.setVisibility(View.VISIBLE);
                // The count is passed as a String argument, for example 12 becomes "12", so the
                // format resource must accept a string in that place.
                String countString = String.format(context.getResources().getString(R.string.strauss_recipe_filter_filters_total_count), Integer.toString(totalCount));
                holder.searchResult.setText(countString);
            }
        }
    }

    /**
     * holder must belong to the header view currently on screen, since updateViews writes straight
     * into it; a null holder fails there.
     */
    public void setSearching(boolean searching, FilterHeaderHolder holder) {
        this.searching = searching;
        this.totalCount = null;
        updateViews(holder);
    }

    public void setListener(FilterHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * count is autoboxed into totalCount, so any int, including zero, shows the result line.
     */
    public void setTotalCount(int count, FilterHeaderHolder holder) {
        this.totalCount = count;
        this.searching = false;
        updateViews(holder);
    }

    public interface FilterHeaderListener {
        void onClose();
    }

    public static class FilterHeaderHolder {
        TextView subTitle;
        TextView searchResult;
        LinearLayout searchingContainer;
        ImageButton closeButton;
    }
}
