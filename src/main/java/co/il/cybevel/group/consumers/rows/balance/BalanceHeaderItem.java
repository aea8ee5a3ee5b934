/*
 * Renders the header row of the points balance list, showing the total given at construction and a
 * points label. The total and the label are written on every getView, whether the view was just
 * inflated or recycled with its cached holder. localizePoints is then applied to the whole row.
 */
package co.il.cybevel.group.consumers.rows.balance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;
import app.bundle.utils.NumberFormatUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;
import co.il.cybevel.group.consumers.view.ViewUtilsKt;

/**
 * Balance header list item (AdapterItem implementation). holds the total points number and display it on screen
 */
public class BalanceHeaderItem implements AdapterItem {
    /**
     * Fixed at construction; showing a different total needs a new item.
     */
    private int points;

    public BalanceHeaderItem(int points) {
        this.points = points;
    }


    @Override
    public int getViewType() {
        // Uses HEADER from the same OrderItemType enum whose LIST_ITEM the balance rows report, so
        // the header and the rows get different view types.
        return ItemTypes.OrderItemType.HEADER.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fonts) {
        BalanceHeaderViewHolder holder;

        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.strauss_balance_total_listitem, parent, false);

            // All five text views are cached, though only the total and the points title are
            // written below.
            holder = new BalanceHeaderViewHolder();
            holder.totalText = (TextView) convertView.findViewById(R.id.totalText);
            holder.pointsTitle = (TextView) convertView.findViewById(R.id.pointsTitle);
            holder.totalPoints = (TextView) convertView.findViewById(R.id.totalPoints);
            holder.actionTitle = (TextView) convertView.findViewById(R.id.actionTitle);
            holder.pointTitle = (TextView) convertView.findViewById(R.id.pointTitle);

            convertView.setTag(holder);
        } else {
            holder = (BalanceHeaderViewHolder) convertView.getTag();
        }

        // Uses the same NumberFormatUtils.formatNumber call as the balance rows, so the header
        // total and the per-row numbers are formatted alike.
        String text = NumberFormatUtils.formatNumber(points);

        holder.totalPoints.setText(text);

        // Read from R.string.points on every bind, replacing whatever the layout holds.
        String pointsString = inflater.getContext().getString(R.string.points);
        holder.pointsTitle.setText(pointsString);

        // Called last, once the total and the label are in place.
        ViewUtilsKt.localizePoints(convertView);

        return convertView;
    }

    static class BalanceHeaderViewHolder {
        TextView pointsTitle;
        TextView totalPoints;
        TextView totalText;
        TextView actionTitle;
        TextView pointTitle;
    }
}
