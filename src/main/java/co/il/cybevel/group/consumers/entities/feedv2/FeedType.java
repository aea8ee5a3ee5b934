/*
 * Lists the feed item kinds. Each constant pairs the string name used in data, a drawable resource
 * for its icon and a hex color string.
 */
package co.il.cybevel.group.consumers.entities.feedv2;

import androidx.annotation.DrawableRes;

import co.il.cybevel.group.consumers.R;

public enum FeedType {

    CAMPAIGN("Campaign", R.drawable.strauss_feed_campaign_icon, "#f7903d"),
    LOTTERY("Lottery", R.drawable.strauss_feed_benefit_icon, "#f36c65"),
    PROMOTION("Promotion", R.drawable.strauss_feed_promotion_icon, "#0088ce"),
    JOIN_FRIEND("JoinFriend", R.drawable.strauss_feed_share_icon, "#a4c45b"),
    COUPON("Coupon", R.drawable.strauss_feed_campaign_icon, "#f7903d"),
    GIFT("Gift", R.drawable.strauss_feed_gift_icon, "#ec2c23"),
    RECIPE("Recipe", R.drawable.strauss_feed_recipe_icon, "#43c9ea"),
    EVENT("Event", R.drawable.strauss_feed_recipe_icon, "#43c9ea"),
    SHOPPINGLIST("ShoppingList", R.drawable.strauss_feed_shoppinglist_icon, "#629e35"),
    BRAND("Brand", R.drawable.strauss_feed_brand_icon, "#ececec"),
    /**
     * GENERIC passes a transparent color resource where the others pass an icon drawable. Its name
     * "Generic" is the fallback type in FeedInto.getBundleInfo.
     */
    GENERIC("Generic", android.R.color.transparent, "#0088ce");

    /**
     * This field holds the data-facing name and differs from the built-in Enum.name(). For
     * JOIN_FRIEND, getValue returns "JoinFriend" while name() returns "JOIN_FRIEND".
     */
    public final String name;
    public final @DrawableRes
    int imageResource;
    public final String colorString;

    FeedType(String name, @DrawableRes int imageResource, String colorString) {
        this.name = name;
        this.imageResource = imageResource;
        this.colorString = colorString;
    }

    public String getValue() { return name; }
}
