package co.il.cybevel.group.consumers.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * Suggestions of an AutoCompleteTextView that come already matched from the server: the filter
 * keeps every item, so the drop-down shows the whole list whatever was typed.
 */
public class AutocompleteAdapter extends ArrayAdapter<String> {
    private final List<String> items;

    public AutocompleteAdapter(Context context, int textViewResourceId, List<String> items) {
        super(context, textViewResourceId, items);
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The adapter's own list is handed back whatever the constraint, so typing never
                // narrows the suggestions.
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty list reports the data as invalid rather than changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
