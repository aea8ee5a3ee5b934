/*
 * Shows one receipt-scan status message as a list row, with a title, a subtitle, an optional date
 * text and a status icon. getView binds either a freshly inflated view or a recycled one through
 * its cached holder, first resetting every view that varies per row. The icon depends on the
 * message object's status: the error and local-error statuses share an error indicator, pending
 * shows a clock and ready shows a green check. Any other status, or a missing message object,
 * leaves the row without an icon. getRow exposes the bound message.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.message.ReceiptStatusRowMessage;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class ReceiptStatusItem implements AdapterItem {
    private ReceiptStatusRowMessage row;

    public ReceiptStatusItem(ReceiptStatusRowMessage row, boolean isLast) {
        this.row = row;
    }

    @Override
    public int getViewType() {
        return ItemTypes.ListRowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fonts) {
        ReceiptStatusViewHolder holder;

        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.strauss_recipt_scan_listitem, parent, false);

            holder = new ReceiptStatusViewHolder();
            holder.rootView = (View) convertView.findViewById(R.id.rootView);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            holder.subTitleText = (TextView) convertView.findViewById(R.id.subTitleText);
            holder.numberText = (TextView) convertView.findViewById(R.id.numberText);

            convertView.setTag(holder);
        } else {
            holder = (ReceiptStatusViewHolder) convertView.getTag();
        }

        ReceiptStatusRowMessage rowInfo = row;
        // The subtitle is shown and the date view hidden on every bind, so a recycled view does
        // not keep the previous message's date.
        holder.subTitleText.setVisibility(View.VISIBLE);
        holder.titleText.setText(rowInfo.getTitle());
        holder.subTitleText.setText(rowInfo.getSubTitle());
        holder.numberText.setVisibility(View.GONE);

        // No icon unless the status below selects one
        holder.imgIcon.setImageResource(0);

        if (rowInfo.getMessageObject() != null) {
            // The date is shown only when it is non-null and non-empty; an empty string leaves
            // numberText GONE.
            if (rowInfo.getMessageObject().getDateDescription() != null && !rowInfo.getMessageObject().getDateDescription().isEmpty()) {
                holder.numberText.setText(rowInfo.getMessageObject().getDateDescription());
                holder.numberText.setVisibility(View.VISIBLE);
            }

            // ERROR and LOCAL_ERROR are both matched here and share one indicator; the order of
            // the checks does not matter because each status equals at most one constant.
            if (rowInfo.getMessageObject().getStatus().equals(ReceiptStatusRowMessage.ERROR) || rowInfo.getMessageObject().getStatus().equals(ReceiptStatusRowMessage.LOCAL_ERROR)) {
                holder.imgIcon.setImageResource(R.drawable.app_my_scan_error_indicator);
            } else if (rowInfo.getMessageObject().getStatus().equals(ReceiptStatusRowMessage.PENDING)) {
                holder.imgIcon.setImageResource(R.drawable.strauss_allerts_clock);

            } else if (rowInfo.getMessageObject().getStatus().equals(ReceiptStatusRowMessage.READY)) {
                holder.imgIcon.setImageResource(R.drawable.checkmark_circle_green);

            }
        }

        return convertView;
    }

    public ReceiptStatusRowMessage getRow() {
        return row;
    }

    static class ReceiptStatusViewHolder {
        public TextView numberText;
        public TextView subTitleText;
        public TextView titleText;
        public ImageView imgIcon;
        public View rootView;
    }
}
