/*
 * Shows one points transaction in the balance history: a type icon, a description, the date with
 * an optional user name, a signed amount and the family total after the transaction. getView
 * reuses a cached holder from recycled views and rebinds only when the balance item is not null.
 * The amount is shown as an absolute value next to a separate sign view. Negative amounts are red
 * with "-"; zero and positive amounts are green with "+".
 */
package co.il.cybevel.group.consumers.rows.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;
import app.bundle.DateFormatUtils;
import app.bundle.utils.NumberFormatUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.BalanceItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;
import co.il.cybevel.group.consumers.view.ViewUtilsKt;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Balance row item is a list item (AdapterItem implementation). holds a balance item and display it on screen
 */
public class BalanceRowItem implements AdapterItem {
    private BalanceItem balanceItem;
    private boolean isLast;
    /**
     * Formats two-digit day, month and year separated by dots, using the Hebrew locale code "iw";
     * each item holds its own SimpleDateFormat instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy", new Locale("iw"));

    public BalanceRowItem(BalanceItem balanceItem, boolean isLast) {
        this.balanceItem = balanceItem;
        this.isLast = isLast ;
    }

    @Override
    public int getViewType() {
        return ItemTypes.OrderItemType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fonts) {
        BalanceRowViewHolder holder;
        final Context ctx = inflater.getContext();

        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.strauss_balance_details_listitem, parent, false);

            holder = new BalanceRowViewHolder();
            holder.actionImage = (ImageView) convertView.findViewById(R.id.actionImage);
            holder.actionName = (TextView) convertView.findViewById(R.id.actionName);
            holder.dateDescription = (TextView) convertView.findViewById(R.id.dateDescription);
            holder.totalPoints = (TextView) convertView.findViewById(R.id.totalPoints);
            holder.pointsSign = (TextView) convertView.findViewById(R.id.pointsSign);
            holder.pointsDescription = (TextView) convertView.findViewById(R.id.pointsDescription);
            holder.receiptBorder = (View) convertView.findViewById(R.id.receiptBorder);

            convertView.setTag(holder);
        } else {
            holder = (BalanceRowViewHolder) convertView.getTag();
        }

        BalanceItem balanceRow = this.balanceItem;

        if (balanceRow!= null) {
            // Cleared before Glide loads, so a recycled row does not flash the previous
            // transaction's icon.
            holder.actionImage.setImageResource(android.R.color.transparent);
            com.bumptech.glide.Glide.with(ctx).load(balanceRow.getTypeIconUrl()).into(holder.actionImage);
            holder.actionName.setText(balanceRow.getDescription());

            // The creation date is parsed by DateFormatUtils.toDate and then formatted; a
            // non-empty user name is appended after " / ", giving "<date> / <user>", otherwise the
            // date stands alone.
            String thisType = dateFormat.format(DateFormatUtils.toDate(balanceRow.getDateCreated()));
            thisType +=  (balanceRow.getUserName() != null && !balanceRow.getUserName().isEmpty() ? " / " + balanceRow.getUserName() : "");
            holder.dateDescription.setText(thisType);
            // The magnitude goes here and the sign goes to pointsSign, e.g. -150 shows as "150"
            // beside a red "-".
            holder.totalPoints.setText(NumberFormatUtils.formatNumber(Math.abs(balanceRow.getTransactionAmount())));

            // Only strictly negative amounts take the red branch; 0 falls into the else branch and
            // shows a green "+".
            if (balanceRow.getTransactionAmount() < 0) {
                holder.pointsSign.setText("-");
                holder.totalPoints.setTextColor(ctx.getResources().getColor(R.color.redesign_red));
                holder.pointsSign.setTextColor(ctx.getResources().getColor(R.color.redesign_red));
            } else {
                holder.pointsSign.setText("+");
                holder.totalPoints.setTextColor(ctx.getResources().getColor(R.color.redesign_green));
                holder.pointsSign.setTextColor(ctx.getResources().getColor(R.color.redesign_green));
            }

            // Built as the total-points title, a colon and a space, then the formatted family
            // total after this transaction.
            holder.pointsDescription.setText(String.format("%s: %s", ctx.getString(R.string.strauss_balance_total_points_title),
                    NumberFormatUtils.formatNumber(balanceRow.getNewCalculatedFamilyTotalPoints())));
        }

        // Runs on every call, including when the balance item is null.
        ViewUtilsKt.localizePoints(convertView);

        return convertView;
    }

    /**
     * Created once per inflated view and kept in its tag; receiptBorder is cached along with the
     * views bound above.
     */
    static class BalanceRowViewHolder {
        ImageView actionImage;
        TextView actionName;
        TextView dateDescription;
        TextView totalPoints;
        TextView pointsSign;
        TextView pointsDescription;
        View receiptBorder;
    }

}
