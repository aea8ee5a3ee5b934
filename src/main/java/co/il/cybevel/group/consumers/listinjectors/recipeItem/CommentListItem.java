/*
 * Builds one row of a recipe's comment list from a CommentItem: reviewer name, formatted creation
 * date, star rating, comment text, avatar image and a divider. On first use getView inflates the
 * layout and caches its child views in a CommentHolder. Every call then rebinds each field, so a
 * reused row never keeps the previous comment's data. The avatar is fetched through the AQuery
 * loader handed to the constructor. The lastItem flag, which setLastItem can change after
 * construction, decides whether the divider shows.
 */
package co.il.cybevel.group.consumers.listinjectors.recipeItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;
import app.bundle.DateFormatUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.recipes.CommentItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommentListItem implements AdapterItem {
    private Context context;
    private com.androidquery.AQuery imageLoader;
    private CommentItem commentItem;

    /**
     * Dates are printed with the full month name in the Hebrew locale, followed by day and year,
     * for example the month name then " 3, 2020".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy", new Locale("iw"));
    private boolean lastItem;

    public CommentListItem(Context context, CommentItem commentItem, com.androidquery.AQuery aq, boolean isLastItem) {
        this.commentItem = commentItem;
        this.context = context;
        this.imageLoader = aq;
        this.lastItem = isLastItem;
    }

    @Override
    public int getViewType() {
        return ItemTypes.CommentItemType.COMMENT_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        View rowView = convertView;
        CommentHolder holder;
        if (rowView == null) {
            rowView = inflater.inflate(
                    R.layout.strauss_recipe_comment_list_item,
                    parent, false);

            holder = new CommentHolder();

            holder.avatarView = (RoundedImageView) rowView.findViewById(R.id.imgUser);
            holder.nameView = (TextView) rowView.findViewById(R.id.reviewerName);
            holder.dateView = (TextView) rowView.findViewById(R.id.dateText);
            holder.ratingBar = (RatingBar) rowView.findViewById(R.id.recipeRatingBar);
            holder.reviewView = (TextView) rowView.findViewById(R.id.reviewerText);
            holder.dividerView = rowView.findViewById(R.id.dividerView);

            holder.nameView.setTypeface(fontsExtractor.getTextTypeface());
            holder.dateView.setTypeface(fontsExtractor.getTextTypeface());
            holder.reviewView.setTypeface(fontsExtractor.getTextTypeface());
            rowView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }


        holder.nameView.setText(commentItem.getUserName());
        // The stored creation-date string is parsed by DateFormatUtils and then reformatted with
        // dateFormat.
        holder.dateView.setText(dateFormat.format(DateFormatUtils.parseDate(commentItem.getDateCreated())));
        // The rating is cut to a whole number before display, so a rating of 3.7 shows as 3 stars.
        holder.ratingBar.setRating(commentItem.getRating().intValue());
        holder.reviewView.setText(commentItem.getComment());

        // The comment text is hidden when it is null or empty, so that no blank space is left in
        // the row. Both branches set the visibility because a reused view may have been hidden for
        // an earlier item.
        if (commentItem != null &&
                commentItem.getComment() != null && !commentItem.getComment().isEmpty())
        {
            holder.reviewView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.reviewView.setVisibility(View.GONE);
        }

        // The user-image dimension, converted to pixels, is the target width given to the avatar
        // loader in both paths below.
        final int imageWidth = context.getResources().getDimensionPixelSize(R.dimen.strauss_family_user_image_size);
        try {
            // When shouldDelay returns false, or throws a NullPointerException, the avatar is loaded
            // directly at the user-image width with height 0.
            if (!imageLoader.shouldDelay(position, rowView, parent, commentItem.getImageURL()))
                imageLoader
                        .id(holder.avatarView)
                        .image(commentItem.getImageURL(), true, true, imageWidth, 0);
        } catch (NullPointerException e) {
            imageLoader
                    .id(holder.avatarView)
                    .image(commentItem.getImageURL(), true, true, imageWidth, 0);
        }

        // Both branches set the visibility because a reused row keeps the divider state of the
        // item it last showed.
        if (lastItem) {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.dividerView.setVisibility(View.GONE);
        }

        return rowView;
    }

    static class CommentHolder {
        RoundedImageView avatarView;
        TextView nameView;
        TextView dateView;
        RatingBar ratingBar;
        TextView reviewView;
        View dividerView;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    /**
     * The new value takes effect the next time getView binds this item.
     */
    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
