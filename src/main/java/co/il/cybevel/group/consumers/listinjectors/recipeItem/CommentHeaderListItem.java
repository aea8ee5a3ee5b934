/*
 * Supplies the header row shown above a recipe's comments: a title, a read-only rating bar and an
 * underlined add-comment label. The adapter asks getViewType for the row kind and then calls
 * getView. On the first call getView inflates the layout, caches the child views in a
 * CommentHeaderHolder and applies the typefaces. Later calls take the holder back from the view's
 * tag, so only the title and rating are rebound.
 */
package co.il.cybevel.group.consumers.listinjectors.recipeItem;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class CommentHeaderListItem implements AdapterItem {
    private String title;
    private Context context;
    private float rating;

    public CommentHeaderListItem(Context context, String title, float rating) {
        this.title = title;
        this.context = context;
        this.rating = rating;

    }

    @Override
    public int getViewType() {
        // The view-type number is the enum constant's position, so reordering the enum's constants
        // changes the number this row reports.
        return ItemTypes.CommentItemType.COMMENT_HEADER_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position,
                  FontsExtractor fontsExtractor) {
        CommentHeaderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_recipe_comment_counter_header_item,
                    parent, false);

            holder = new CommentHeaderHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.title);

            holder.addCommentView = (TextView) convertView.findViewById(R.id.addCommentTitle);

            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.recipeRatingBar);

            holder.titleView.setTypeface(fontsExtractor.getTitleTypeface());
            holder.addCommentView.setTypeface(fontsExtractor.getTitleTypeface());
            // The underline is added to the title view's paint flags, not the add-comment view's
            // own, so any paint flag set only on the add-comment view in the layout is replaced
            // here.
            holder.addCommentView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Keeping the holder in the tag lets a reused view skip the findViewById lookups and
            // the typeface and underline setup.
            convertView.setTag(holder);
        } else {
            holder = (CommentHeaderHolder) convertView.getTag();
        }

        // Title and rating are set on every call because a reused view still shows the values from
        // the last item it displayed.
        holder.titleView.setText(title);

        holder.ratingBar.setRating(rating);

        return convertView;
    }

    static class CommentHeaderHolder {
        TextView titleView;
        RatingBar ratingBar;
        TextView addCommentView;
    }
}
