/*
 * Renders one FAQ question as a list row and turns one word of it into a link to the contact
 * screen. getView either inflates the row and caches its title view in a holder stored as the
 * view's tag, or reads that holder back from a recycled view. It then rebinds the question text
 * and the link on every call. Because getViewType reports the ordinal of LAST_ITEM, any
 * convertView handed back is cast to FaqViewHolder.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.adapter.items.AdapterItem;

import com.mint.text.ClickableTextUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.ContactUsActivity;
import co.il.cybevel.group.consumers.entities.Faq;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class FaqItem implements AdapterItem {

    private Faq faq;

    public FaqItem(Faq techSupportItem) {
        this.faq = techSupportItem;
    }

    @Override
    public int getViewType() {
        return ItemTypes.ListRowType.LAST_ITEM.ordinal();
    }

    /**
     * AdapterItem interface method. creates the view
     */
    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fonts) {
        FaqViewHolder holder;

        // Only a fresh inflation runs findViewById; the holder kept in the tag spares that lookup
        // on recycled rows.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.strauss_tech_support_end_listitem, parent, false);

            holder = new FaqViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);

            convertView.setTag(holder);
        } else {
            // A recycled view must have been built by this class, otherwise this cast throws
            // ClassCastException.
            holder = (FaqViewHolder) convertView.getTag();
        }

        Faq rowInfo = this.faq;
        holder.titleText.setText(rowInfo.getQuestion());

        // convertView is reassigned above, so the lambda cannot capture it; this effectively final
        // copy is captured instead.
        View view = convertView;
        // The word comes from the app_contact_faq_word string resource, so it follows the app's
        // locale. It is drawn in redesign_blue, and its callback starts the contact screen from
        // the row's context.
        ClickableTextUtils.makeWordClickable(holder.titleText,
                convertView.getContext().getString(R.string.app_contact_faq_word),
                ContextCompat.getColor(convertView.getContext(),
                        R.color.redesign_blue),
                () -> ContactUsActivity.startContactUs(view.getContext()));

        return convertView;
    }

    // view holder class - used to reference whole bunch of views without actually grabbing them again
    // from the hierarchy.
    static class FaqViewHolder {
        public TextView titleText;
    }

}
