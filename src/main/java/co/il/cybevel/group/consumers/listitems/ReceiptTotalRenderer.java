/*
 * Renders the total row of a receipt: the earned points, a capped-points note when the limit was
 * exceeded, and a credit line shown only for a positive credit. Both text views are rebuilt on
 * each bind. The row is passed to localizePoints after both texts are set.
 */
package co.il.cybevel.group.consumers.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;
import app.bundle.NumberFormatter;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.view.ViewUtilsKt;

public class ReceiptTotalRenderer implements AdapterItem {

    private int points;
    /**
     * Nullable; null or zero hides the credit line.
     */
    private Integer totalCredit;
    private boolean pointsLimitExceeded;
    /**
     * Nullable; used only when pointsLimitExceeded is true, and the capped-points note is skipped
     * if it is null.
     */
    private Integer calculatedPoints;


    public ReceiptTotalRenderer(int points, Integer totalCredit, boolean pointsLimitExceeded, Integer calculatedPoints) {
        this.points = points;
        this.totalCredit = totalCredit;
        this.calculatedPoints = calculatedPoints;
        this.pointsLimitExceeded = pointsLimitExceeded;
    }

    @Override
    public int getViewType() {
        return ItemTypes.CartItemType.TOTAL_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent,
                  int position, FontsExtractor fontsExtractor) {

        final ReceiptTotalViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_recipt_history_total_listitem, parent, false);

            holder = new ReceiptTotalViewHolder();
            holder.pointsTitle = (TextView) convertView.findViewById(R.id.pointsTitle);
            holder.creditPointsTitle = (TextView) convertView.findViewById(R.id.creditPointsTitle);

            convertView.setTag(holder);
        } else {
            holder = (ReceiptTotalViewHolder) convertView.getTag();
        }


        Context context = inflater.getContext();

        String text = inflater.getContext().getString(R.string.strauss_history_recipt_total, NumberFormatter.format(points));

        // Both conditions are needed: with the limit exceeded but calculatedPoints null, only the
        // total text shows; points 1200 with calculatedPoints 1000 append, after a space, the
        // max-points string formatted with 1000.
        if (pointsLimitExceeded && calculatedPoints != null) {
            String maxPointsString = context.getString(R.string.strauss_history_recipt_max_points_full, NumberFormatter.format(calculatedPoints));
            text += " " + maxPointsString;
        }

        holder.pointsTitle.setText(text);

        // The credit line is first cleared and hidden so a recycled row never keeps an earlier
        // credit; it reappears only in the branch below.
        holder.creditPointsTitle.setText("");
        holder.creditPointsTitle.setVisibility(View.GONE);

        if (this.totalCredit != null && this.totalCredit > 0) {
            String creditPointsText = context.getString(R.string.strauss_history_recipt_details_credit);

            // A credit of 50 becomes "(", then 50 through NumberFormatter, a space, the credit
            // word and ")".
            holder.creditPointsTitle.setText(String.format("(%s %s)", NumberFormatter.format(totalCredit), creditPointsText));
            holder.creditPointsTitle.setVisibility(View.VISIBLE);
        }

        ViewUtilsKt.localizePoints(convertView);

        return convertView;
    }


    static class ReceiptTotalViewHolder {
        TextView pointsTitle;
        TextView creditPointsTitle;
    }
}
