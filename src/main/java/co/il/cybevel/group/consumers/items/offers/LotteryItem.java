/*
 * Builds and binds one list row for a lottery offer: a picture, a title, a start-to-end date line
 * and a bottom border that is shown only on the last row. getView inflates the row once, keeps its
 * child views in a LotteryHolder stored as the view tag, and on reuse reads that holder back
 * instead of searching the layout again. The picture is requested through the AQuery loader passed
 * in by the caller, which may hold the request back while the list is moving.
 */
package co.il.cybevel.group.consumers.items.offers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import com.common.adapter.items.AdapterItem;
import app.bundle.DateFormatUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.lottery.Lottery;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class LotteryItem implements AdapterItem {
    /**
     * True for the final row of the list; it decides the border's visibility on every bind.
     */
    private boolean isLast;
    private Lottery lottery;
    private AQuery imageLoader;

    public LotteryItem(Lottery lottery, boolean isLast, AQuery imageLoader) {
        this.lottery = lottery;
        this.isLast = isLast;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getViewType() {
        return ItemTypes.BenefitItemType.LOTTERY_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        LotteryHolder holder;
        View view = convertView;
        Context context = inflater.getContext();
        // A null convertView means there is no row to recycle, so the layout is inflated and the
        // typefaces are applied once here; recycled rows keep those typefaces.
        if (convertView == null) {
            view = inflater.inflate(R.layout.strauss_offers_lottery_listitem, parent, false);
            holder = new LotteryHolder();
            holder.image = view.findViewById(R.id.actionImage);
            holder.actionName = view.findViewById(R.id.actionName);
            holder.dateDescription = view.findViewById(R.id.dateDescription);
            holder.receiptBorder = view.findViewById(R.id.receiptBorder);
            holder.actionName.setTypeface(fontsExtractor.getAccentTypeface());
            holder.dateDescription.setTypeface(fontsExtractor.getRegularTypeface());
            view.setTag(holder);
        } else {
            holder = (LotteryHolder) convertView.getTag();
        }

        // With a null lottery, a recycled row keeps whatever it showed before, and a fresh row
        // keeps its layout defaults.
        if (lottery != null) {
            // Cleared to transparent first so a recycled row does not show the previous lottery's
            // picture while the new one loads.
            holder.image.setImageResource(android.R.color.transparent);
            int imageSize = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.strauss_recipt_items_image_size);
            try {
                // When AQuery reports that loading should wait, nothing is requested now and the
                // image stays transparent until the row is bound again.
                if (!imageLoader.shouldDelay(position, convertView, parent, lottery.getImageUrl())) {
                    imageLoader.id(holder.image).image(lottery.getImageUrl(), true, true, imageSize, 0);
                }
            } catch (NullPointerException exc) {
                imageLoader.id(holder.image).image(lottery.getImageUrl(), true, true, imageSize, 0);
            }
            holder.actionName.setText(lottery.getTitle());
            // Both dates use two-digit day and month and a four-digit year separated by dots, and
            // fill the format string's placeholders in order, start first, then end.
            String dateDescription = context.getString(R.string.strauss_lottery_expire_on, DateFormatUtils.formatDate(lottery.getStartDate(), "dd.MM.yyyy"), DateFormatUtils.formatDate(lottery.getEndDate(), "dd.MM.yyyy"));
            holder.dateDescription.setText(dateDescription);
            // Set in both branches because a recycled row may come from a different position.
            if (isLast) {
                holder.receiptBorder.setVisibility(View.VISIBLE);
            } else {
                holder.receiptBorder.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Exposes the lottery this row was built with, which may be null.
     */
    public Lottery getLottery() {
        return lottery;
    }

    static class LotteryHolder {
        ImageView image;
        TextView actionName;
        TextView dateDescription;
        View receiptBorder;
    }
}
