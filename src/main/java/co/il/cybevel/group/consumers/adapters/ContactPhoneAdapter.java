/*
 * Renders each ContactPhone as a single text row showing the phone's toString(). Rows are recycled
 * through a view holder kept in each view's tag, so the TextView lookup and typeface setup happen
 * only when a new row is inflated.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.contact.ContactPhone;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import java.util.List;

public class ContactPhoneAdapter extends ArrayAdapter<ContactPhone> {

    @SuppressWarnings({"unused"})
	private static final String TAG = "ContactPhoneAdapter";
    private final LayoutInflater inflater;
    private FontsExtractor typefaces;

    public ContactPhoneAdapter(final Context context, final int textViewResourceId,
                                       List<ContactPhone> List) {
        // textViewResourceId goes only to ArrayAdapter; getView below always inflates its own
        // fixed layout.
        super(context, textViewResourceId, List);
        inflater = LayoutInflater.from(context);
        // Typefaces are loaded once per adapter and reused for every row that is inflated.
        typefaces = new FontsExtractor(inflater.getContext());

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ContactPhoneViewHolder holder;
        if (convertView == null) {
            // The row is inflated with no parent, and the holder made below is stored as the tag
            // that the else branch reads back on reuse.
            convertView = inflater.inflate(R.layout.strauss_contact_phone_text_list_item, null);

            holder = new ContactPhoneViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            holder.label.setTypeface(typefaces.getTextTypeface());
            convertView.setTag(holder);

        } else {
            holder = (ContactPhoneViewHolder) convertView.getTag();
        }

        final ContactPhone item = this.getItem(position);
        // A null item leaves whatever text the recycled row last showed.
        if (item != null) {
            holder.label.setText(item.toString());
        }

        return convertView;
    }

    /**
     * Caches the row's label so that rebinding a recycled row only sets its text.
     */
    static class ContactPhoneViewHolder {
        TextView label;
    }
}
