/*
 * A list header row that shows a single title string. getView inflates the layout only when no
 * recycled view is given, applies the regular typeface once at that point and keeps the TextView
 * in an OfferHeaderHolder tag. Every call then sets the title, so a reused header shows this
 * item's text.
 */
package co.il.cybevel.group.consumers.items.offers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

/**
 * presents offer header
 */
public class OfferHeaderItem implements AdapterItem {

    private String title;

    public OfferHeaderItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        // Uses the same BenefitItemType numbering as LotteryItem, so the two row kinds get
        // distinct type values.
        return ItemTypes.BenefitItemType.HEADER.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        OfferHeaderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_offers_header_listitem, parent, false);
            holder = new OfferHeaderHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            holder.titleText.setTypeface(fontsExtractor.getRegularTypeface());
            convertView.setTag(holder);
        } else {
            holder = (OfferHeaderHolder) convertView.getTag();
        }

        // Set on every call, not only on inflate, because convertView may last have shown another
        // header.
        holder.titleText.setText(title);

        return convertView;
    }

    static class OfferHeaderHolder {
        TextView titleText;
    }
}
