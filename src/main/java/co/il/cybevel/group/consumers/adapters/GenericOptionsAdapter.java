/*
 * Shows a list of strings as single text rows, using the same text row layout as the contact phone
 * list. A view holder kept in each row's tag lets recycled rows skip the view lookup and typeface
 * setup.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import java.util.ArrayList;

public class GenericOptionsAdapter extends ArrayAdapter<String> {

	@SuppressWarnings({"unused", "unread"})
	private static final String TAG = "GenericOptionsAdapter";

    private final LayoutInflater inflater;
	private FontsExtractor typefaces;

	public GenericOptionsAdapter(final Context context, final int textViewResourceId, ArrayList<String> List) {
		// textViewResourceId goes only to ArrayAdapter; getView below always inflates its own
		// fixed layout.
		super(context, textViewResourceId, List);
        inflater = LayoutInflater.from(context);
        typefaces = new FontsExtractor(inflater.getContext());

    }

	@Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final GenericOptionsViewHolder holder;
        // A new row gets its label looked up and its typeface set once, and the holder is stored
        // as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_contact_phone_text_list_item, null);

            holder = new GenericOptionsViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
			holder.label.setTypeface(typefaces.getTextTypeface());
			convertView.setTag(holder);

        } else {
            holder = (GenericOptionsViewHolder) convertView.getTag();
        }

        final String item = this.getItem(position);
		// A null entry leaves whatever text the recycled row last showed.
		if (item != null) {
			holder.label.setText(item);
		}

        return convertView;
    }

	/**
	 * Holds the row's label so that rebinding only sets its text.
	 */
	static class GenericOptionsViewHolder {
    	TextView label;
    }
}
