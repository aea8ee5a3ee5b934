/*
 * Renders a section header row that holds one colored title, with optional extra space above it.
 * getView inflates the layout once and caches the title view in the tag. On every call it then
 * sets the text, resolves colorResId through ContextCompat and applies the padding chosen by
 * setTopPaddingEnabled. A call to setTopPaddingEnabled only shows on the next getView.
 */
package co.il.cybevel.group.consumers.listinjectors.recipeItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class CounterHeaderListItem implements AdapterItem {
    private Context context;
    private String title;
    private int colorResId;
    private boolean topPaddingEnabled = false;

    public CounterHeaderListItem(Context context, String title, int colorResId) {
        this.title = title;
        this.context = context;
        this.colorResId = colorResId;
    }

    @Override
    public int getViewType() {
        return ItemTypes.CommentItemType.COUNTER_HEADER.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View v, ViewGroup parent, int position, FontsExtractor fontsExtractor) {

        CounterHeaderHolder holder;
        if (v == null) {
            v = inflater.inflate(
                    R.layout.strauss_recipe_counter_header_item,
                    parent, false);

            holder = new CounterHeaderHolder();
            holder.titleView = (TextView) v.findViewById(R.id.title);

            v.setTag(holder);
        } else {
            holder = (CounterHeaderHolder) v.getTag();
        }

        holder.titleView.setText(title);
        // colorResId must be a color resource id, not a packed color value, because ContextCompat
        // resolves it against the stored context.
        holder.titleView.setTextColor(ContextCompat.getColor(context, colorResId));

        if (topPaddingEnabled) {

            // The top padding is four times the five_dp_size dimension, taken as a pixel offset,
            // so a 10 px offset gives 40 px of padding.
            int paddingDp = inflater.getContext().getResources().getDimensionPixelOffset(R.dimen.five_dp_size);

            holder.titleView.setPadding(0, paddingDp * 4, 0, 0);

        } else {
            // Padding is reset here so that a reused view which had the extra space loses it.
            holder.titleView.setPadding(0, 0, 0, 0);
        }
        return v;
    }

    public void setTopPaddingEnabled(boolean topPaddingEnabled) {
        this.topPaddingEnabled = topPaddingEnabled;
    }

    static class CounterHeaderHolder {
        TextView titleView;
    }
}
