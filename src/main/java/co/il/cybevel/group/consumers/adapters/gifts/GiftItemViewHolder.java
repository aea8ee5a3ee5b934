/*
 * Shows one gift in a list row, with its title, image, point cost and a like button, and serves as
 * the child row of both GiftAdapter and GiftSubCategoryAdapter. bind stores the Gift as the tag of
 * the row and of the like button, then registers listeners that read that tag back. A row tap
 * opens the gift details screen with a scene transition and logs an event. A like change flips the
 * gift's favourite flag locally and sends the matching add or remove request.
 */
package co.il.cybevel.group.consumers.adapters.gifts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.GiftDetailsActivity;
import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.gifts.Gift;
import co.il.cybevel.group.consumers.view.ViewUtilsKt;

import com.like.LikeButton;
import com.like.OnLikeListener;

import org.apache.http.Header;

public class GiftItemViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {
    @BindView(R.id.giftTitle)
    TextView giftTitle;
    @BindView(R.id.giftImage)
    ImageView giftImage;
    @BindView(R.id.points_text)
    TextView points_text;
    @BindView(R.id.points_suffix)
    TextView points_suffix;
    @BindView(R.id.likeButton)
    LikeButton likeButton;

    /**
     * The hosting Activity is needed to start the details screen with a scene transition and to
     * read strings and colours.
     */
    private Activity activity;


    GiftItemViewHolder(@NonNull View itemView, Activity context) {
        super(itemView);
        activity = context;
        ButterKnife.bind(this, itemView);
    }

    /*
   The method gets a click event from list item, gets the gift object from the view's tag,
   and opens the gift details activity.
    */
    private void openGiftDetails(View view) {
        Gift curr_gift = (Gift) view.getTag();
        Intent gift_details = GiftDetailsActivity.Launcher.createIntent(activity, curr_gift, curr_gift.getId());
        ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
        activity.startActivity(gift_details, transitionActivityOptions.toBundle());

        // Logged after the details screen is started, with the gift id as the only parameter.
        Bundle b = new Bundle();
        b.putInt("GiftId", curr_gift.getId());
        TrackingManager tm = new TrackingManager(activity);
        tm.trackActionWithParams("EVENT_GIFTS_DETAILS", b);
    }

    /*
  Add / Remove from favorites
   */
    private void updateFavorite(int gift_id, boolean addToFavorite) {
        ApiService apiService = new ApiService(activity);
            // Each branch sends one request. The handler's onSuccess only defers to
            // ErrorResponseHandler, so the response does not change the favourite flag the caller
            // has already set.
            if (addToFavorite) {
                apiService.addFavoriteGift(gift_id, new ErrorResponseHandler(activity, false, true) {
                    @Override
                    public void onSuccess(int status_code, Header[] headers, byte[] response_body) {
                        super.onSuccess(status_code, headers, response_body);
                    }
                });
            }
            else {
                apiService.removeFavoriteGift(gift_id, new ErrorResponseHandler(activity, false, true) {
                    @Override
                    public void onSuccess(int status_code, Header[] headers, byte[] response_body) {
                        super.onSuccess(status_code, headers, response_body);
                    }
                });
            }
    }

    /**
     * Register to all click listeners
     */
    private void setupListeners() {
        itemView.setOnClickListener(this::openGiftDetails);
        // unLiked runs liked, so both callbacks do the same toggle, driven by the gift's own flag
        // and not by which callback fired.
        likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton btn) {
                    Gift g = (Gift) btn.getTag();
                    // The request is built from the flag before it flips. For example, a gift that
                    // is not yet a favourite (getFavorite false) sends an add with addToFavorite
                    // true; the flag then becomes true and the description switches to the remove
                    // wording.
                    updateFavorite(g.getId(), !g.getFavorite());
                    g.setFavorite(!g.getFavorite());
                    updateLikeDescription(g.getFavorite());
                }

                @Override
                public void unLiked(LikeButton btn) {
                    this.liked(btn);
                }
            }
        );
    }

    private void updateLikeDescription(boolean isLiked) {
        int description;
        // The description names the action a tap would take next: a liked gift offers removal, an
        // unliked one offers adding.
        description = isLiked ? R.string.strauss_accessibility_content_remove_from_fav : R.string.strauss_accessibility_content_add_to_fav;
        likeButton.setContentDescription(activity.getString(description));
    }

    /**
     * Bind a view to a Gift
     *
     * @param gift Gift object to show
     */
    public void bind(Gift gift, int familyPoints, boolean isEnabled) {
        itemView.setTag(gift);
        likeButton.setTag(gift);
        giftTitle.setText(gift.getName());
        Glide.with(activity)
                .load(gift.getBigImageURL())
                .into(giftImage);
        giftImage.setContentDescription(gift.getBigImageAlt());
        points_text.setText(app.bundle.NumberFormatter.format(gift.getPoints()).trim());
        likeButton.setLiked(gift.getFavorite());
        updateLikeDescription(gift.getFavorite());

        // Set the color suffix according to if points is enough
        if (familyPoints >= gift.getPoints() && isEnabled) {
            // Blue needs both enough points and isEnabled. With familyPoints 500, a 500-point gift
            // turns blue, while a 501-point gift, or any gift while isEnabled is false, stays in
            // the secondary colour.
            points_text.setTextColor(ContextCompat.getColor(activity, R.color.redesign_blue));
            points_suffix.setTextColor(ContextCompat.getColor(activity, R.color.redesign_blue));
        } else {
            points_text.setTextColor(ContextCompat.getColor(activity, R.color.redesign_text_secondary));
            points_suffix.setTextColor(ContextCompat.getColor(activity, R.color.redesign_text_secondary));
        }
        ViewUtilsKt.localizePoints(itemView);
        // Listeners are registered again on every bind, after the tags above are set, so each tap
        // reads the gift now shown in this row.
        setupListeners();
    }
}
