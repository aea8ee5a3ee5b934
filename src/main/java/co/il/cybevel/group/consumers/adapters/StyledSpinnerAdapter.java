package co.il.cybevel.group.consumers.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import java.util.List;

/**
 * A spinner's text options, shown (selected and in the drop-down) in the app's text typeface. The
 * row layouts must be a TextView.
 */
public class StyledSpinnerAdapter extends ArrayAdapter<String> {
    private final FontsExtractor typefaces;

    public StyledSpinnerAdapter(Context context, int textViewResourceId, List<String> items) {
        super(context, textViewResourceId, items);
        // One typeface source per adapter, built from the adapter's context.
        typefaces = new FontsExtractor(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row layout whose root is not a TextView throws ClassCastException here. The typeface
        // is set on every call, recycled views included.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(typefaces.getTextTypeface());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same cast and typeface as getView, for drop-down rows.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTypeface(typefaces.getTextTypeface());
        return view;
    }
}
