/*
 * A single clear-filters button row that passes taps on to an optional listener. The layout's root
 * is the Button itself, so no holder is needed: a recycled view is cast straight back to Button.
 * The click listener is set again on every bind so it points at this item.
 */
package co.il.cybevel.group.consumers.items.recipes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class ClearFiltersItem implements AdapterItem {

    private ClearFiltersListener listener;

    @Override
    public int getViewType() {
        return ItemTypes.FilterItemType.CLEAR_FILTERS.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        Button clearButton;
        if (convertView == null) {
            // The cast relies on the layout's root element being a Button; any other root would
            // throw ClassCastException here.
            clearButton = (Button) inflater.inflate(R.layout.strauss_recipe_clear_filter_selection_item, parent, false);
        } else {
            clearButton = (Button) convertView;
        }

        clearButton.setOnClickListener(v -> onClearClick(v));
        return clearButton;
    }

    private void onClearClick(View v) {
        ClearFiltersListener listener = this.listener;
        // With no listener set, a tap is ignored.
        if (listener != null) {
            listener.onClearFilters();
        }
    }

    public void setListener(ClearFiltersListener listener) {
        this.listener = listener;
    }

    public interface ClearFiltersListener {
        void onClearFilters();
    }
}
