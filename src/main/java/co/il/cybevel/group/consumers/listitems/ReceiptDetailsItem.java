/*
 * Displays one product row of a receipt: image, name, quantity with unit and, for rows that earned
 * points, the points in bold styling. A row marked as first of its group also shows a header, with
 * one title for point-earning products and another for other products. A click goes through the
 * listener set by setListener to one of three callbacks, chosen by which of the participate and
 * campaign items the row carries. The handlers read the listener field only when clicked, so
 * setting it after getView still takes effect.
 */
package co.il.cybevel.group.consumers.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;
import app.bundle.utils.NumberFormatUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.ReciptDetailsRow;
import co.il.cybevel.group.consumers.entities.benefits.CampaignParticipateItem;
import co.il.cybevel.group.consumers.entities.lottery.ParticipateItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.view.ViewUtilsKt;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ReceiptDetailsItem implements AdapterItem {
    /**
     * Bound on every getView call; the views are only rebound when this is not null.
     */
    private ReciptDetailsRow row;
    /**
     * Optional; each click handler checks it for null, so clicks with no listener do nothing.
     */
    private ReceiptDetailsListener listener;
    /**
     * Keeps one decimal place and at least one integer digit, e.g. 0.5 gives "0.5" and 1.25 gives
     * "1.2", since DecimalFormat rounds half to even by default.
     */
    private final NumberFormat quantityFormat = new DecimalFormat("#0.0");

    public ReceiptDetailsItem(ReciptDetailsRow row) {
        this.row = row;
    }

    /**
     * The clicked view is ignored; the callback receives the whole row.
     */
    private void handleRowClick(View rootView) {
        if (listener != null) {
            listener.onReceiptRowClicked(row);
        }
    }

    private void handleParticipateClick(View rootView) {
        if (listener != null) {
            listener.onParticipateItemClicked(row.getParticipateItem());
        }
    }

    private void handleCampaignClick(View rootView) {
        if (listener != null) {
            listener.onCampaignItemClicked(row.getCampaignParticipateItem());
        }
    }

    /**
     * One callback for each click route chosen at the end of getView.
     */
    public interface ReceiptDetailsListener {
        void onReceiptRowClicked(ReciptDetailsRow row);
        void onCampaignItemClicked(CampaignParticipateItem campaign);
        void onParticipateItemClicked(ParticipateItem participate);

    }

    @Override
    public int getViewType() {
        return ItemTypes.CartItemType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fonts) {
        ReceiptDetailsViewHolder holder;

        // Taken from the inflater, so it is available for Glide and string lookups whether the
        // view is fresh or recycled.
        final Context ctx = inflater.getContext();
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.strauss_recipt_history_details_listitem, parent, false);

            holder = new ReceiptDetailsViewHolder();
            holder.headerView = (TextView) convertView.findViewById(R.id.headerView);
            holder.headerDivider = (View) convertView.findViewById(R.id.headerDivider);
            holder.rootView = (View) convertView.findViewById(R.id.rootView);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.itemName = (TextView) convertView.findViewById(R.id.itemName);
            holder.itemQuantity = (TextView) convertView.findViewById(R.id.itemQuantity);
            holder.points = (TextView) convertView.findViewById(R.id.points);
            convertView.setTag(holder);
        } else {
            holder = (ReceiptDetailsViewHolder) convertView.getTag();
        }

        ReciptDetailsRow reciptDetailsRow = row;

        if (reciptDetailsRow != null) {
            // Clearing to transparent first keeps a recycled view from showing the previous row's
            // image while Glide loads this one.
            holder.itemImage.setImageResource(android.R.color.transparent);
            com.bumptech.glide.Glide.with(ctx).load(reciptDetailsRow.getImageUrl()).into(holder.itemImage);
            holder.itemImage.setContentDescription(reciptDetailsRow.getName());
            holder.itemName.setText(reciptDetailsRow.getName());
            // "% 1 == 0" tests for a whole number: 3.0 shows as "3" plus the unit, 2.5 goes
            // through quantityFormat and shows as "2.5" plus the unit.
            String qty = reciptDetailsRow.getQuantity() % 1 == 0 ?
                    (int)reciptDetailsRow.getQuantity() + " " + reciptDetailsRow.getUnitDescription()
                        : quantityFormat.format(reciptDetailsRow.getQuantity()) + " " + reciptDetailsRow.getUnitDescription();

            holder.itemQuantity.setText(qty);

            // The header is hidden and the divider made invisible by default, so a recycled view
            // from a first row does not keep them; only first rows turn them back on below.
            holder.headerView.setVisibility(View.GONE);
            holder.headerDivider.setVisibility(View.INVISIBLE);
            // Point-earning rows get a white background, visible formatted points, the point-items
            // header title and bold name and points.
            if (reciptDetailsRow.getPoints().intValue() > 0) {
                holder.points.setText(ctx.getString(R.string.strauss_history_item_recipt_total,
                        NumberFormatUtils.formatNumber(reciptDetailsRow.getPoints().intValue())));
                holder.points.setVisibility(View.VISIBLE);
                holder.rootView.setBackgroundResource(R.color.strauss_white);
                if (reciptDetailsRow.isFirstItem()) {
                    holder.headerView.setBackgroundResource(R.color.strauss_white);
                    holder.headerView.setText(ctx.getString(R.string.strauss_history_recipt_strauss_items));
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.headerDivider.setVisibility(View.VISIBLE);
                }

                holder.itemName.setTypeface(fonts.getBoldTypeface());
                holder.itemQuantity.setTypeface(fonts.getRegularTypeface());
                holder.points.setTypeface(fonts.getBoldTypeface());
            } else {
                // Rows without points hide the points view, use the alternate row colour and take
                // the other-items header title on a first row.
                holder.points.setVisibility(View.GONE);

                holder.rootView.setBackgroundResource(R.color.strauss_recipt_details_row_lb_color);

                if (reciptDetailsRow.isFirstItem()) {
                    holder.headerView.setBackgroundResource(R.color.redesign_background);
                    holder.headerView.setText(ctx.getString(R.string.strauss_history_recipt_other_items));
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.headerDivider.setVisibility(View.VISIBLE);
                }

                holder.itemName.setTypeface(fonts.getMediumTypeface());
                holder.itemQuantity.setTypeface(fonts.getRegularTypeface());
                holder.points.setTypeface(fonts.getRegularTypeface());
            }

            // A row carrying both items is handed over whole through onReceiptRowClicked; a row
            // with just one passes that item straight to its own callback.
            if (reciptDetailsRow.getParticipateItem() != null && reciptDetailsRow.getCampaignParticipateItem() != null) {
                holder.rootView.setOnClickListener((v) -> handleRowClick(v));
            } else if (reciptDetailsRow.getParticipateItem() != null) {
                holder.rootView.setOnClickListener((v) -> handleParticipateClick(v));
            } else if (reciptDetailsRow.getCampaignParticipateItem() != null) {
                holder.rootView.setOnClickListener((v) -> handleCampaignClick(v));
            } else {
                // A recycled view may still carry the listener of a previous row
                holder.rootView.setOnClickListener(null);
            }
        }

        // Runs on every call, including when row is null, once all texts are bound.
        ViewUtilsKt.localizePoints(convertView);

        return convertView;
    }

    /**
     * May be called before or after getView, since the click handlers read this field only when a
     * click happens.
     */
    public void setListener(ReceiptDetailsListener listener) {
        this.listener = listener;
    }

    /**
     * Filled once per inflated view and stored as its tag; the header views belong to the same
     * layout and are toggled per row.
     */
    static class ReceiptDetailsViewHolder {
        TextView headerView;
        View headerDivider;
        View rootView;
        ImageView itemImage;
        TextView itemName;
        TextView itemQuantity;
        TextView points;
    }
}
