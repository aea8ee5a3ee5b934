/*
 * Base list adapter that hands row building to the items themselves. getView passes the inflater,
 * recycled view, parent, position and shared typefaces to the item. getItemViewType reports the
 * item's own type, so the list recycles rows only among matching types. Subclasses fix the type
 * count when they are constructed.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import java.util.List;

/**
 * Each AdapterItem builds its own row view. viewTypeCount must exceed every value its getViewType() returns.
 */
public class GenericListItemAdapter extends ArrayAdapter<AdapterItem> {

    @SuppressWarnings("unused")
	private static final String TAG = "GenericListItemAdapter";
    protected FontsExtractor typefaces;
    private final int viewTypeCount;

    protected final LayoutInflater inflater;

    public GenericListItemAdapter(final Context context, List<AdapterItem> List, int viewTypeCount) {
        // Resource id 0 is passed because ArrayAdapter's default row inflation is never used here.
        super(context, 0, List);

        inflater = LayoutInflater.from(context);

        this.viewTypeCount = viewTypeCount;

        // Typefaces are created once and shared by every item's getView.
        typefaces = new FontsExtractor(context);
    }

    /**
     * Empties the list, adds every given item, then tells attached views to redraw with the new
     * contents.
     */
    public void replaceItems(List<AdapterItem> items) {
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        final AdapterItem item = this.getItem(position);
        return item.getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Bind the item implementation with the view
        return this.getItem(position).getView(inflater, convertView, parent, position, typefaces);
    }

    @Override
    public int getViewTypeCount() {
        return this.viewTypeCount;
    }
}
