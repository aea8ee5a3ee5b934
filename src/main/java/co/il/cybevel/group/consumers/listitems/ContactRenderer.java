/*
 * Renders the contact row of a receipt's details list. The title gets a blue clickable span on the
 * FAQ word, and tapping it starts the contact screen with this renderer's receipt id. A new row's
 * title view is kept in a tag holder, so a row passed back for reuse skips the lookup.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.ContactUsActivity;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import com.mint.text.ClickSpan;

public class ContactRenderer implements AdapterItem {

    /**
     * Receipt id handed to the contact screen when the span is tapped; fixed at construction.
     */
    private int reciptId;

    public ContactRenderer(int reciptId) {
        this.reciptId = reciptId;
    }

    private void openContactUs(View view) {
        ContactUsActivity.startContactUsForReceipt(view.getContext(), reciptId);
    }

    @Override
    public int getViewType() {
        // Uses the CONTACT slot of the cart item types, and the cast of the recycled tag below
        // relies on rows of this type carrying a ContactViewHolder.
        return ItemTypes.CartItemType.CONTACT.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent,
                  int position, FontsExtractor fontsExtractor) {

        final ContactViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_recipt_details_contact_listitem, parent, false);

            holder = new ContactViewHolder();

            holder.titleText = convertView.findViewById(R.id.titleText);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        final int blue = ContextCompat.getColor(convertView.getContext(), R.color.redesign_blue);
        // Effectively final copy of the row for the lambda, since convertView is reassigned above
        // and so can't be captured directly.
        View v = convertView;
        // the FAQ word in the title opens the contact screen for this receipt
        ClickSpan.attach(holder.titleText,
                convertView.getContext().getString(R.string.app_contact_faq_word),
                blue,
                () -> { openContactUs(v);
                }
        );
        return convertView;
    }

    static class ContactViewHolder {
        public TextView titleText;
    }
}
