package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The single card of a coupon code, join friends or survey box. type tells which card it is (the
 * HomePageBoxType card type); the points are read from the description's text.
 */
public class ColoredCard {
    /**
     * type is text naming the card kind. There is no points field; the points are read out of the
     * description's text.
     */
    @Expose
    @SerializedName("type")            private String type;
    @Expose
    @SerializedName("title")           private String title;
    @Expose
    @SerializedName("subTitle")        private String subTitle;
    @Expose
    @SerializedName("description")     private String description;
    @Expose
    @SerializedName("deepLink")        private String deepLink;
    @Expose
    @SerializedName("deepLinkTitle")   private String deepLinkTitle;

    public String getDeepLink() {
        return deepLink;
    }

    public String getDeepLinkTitle() {
        return deepLinkTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
