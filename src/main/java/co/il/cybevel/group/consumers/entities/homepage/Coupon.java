package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A coupon of the home page coupons box.
 */
public class Coupon {
    /**
     * An absent id parses as 0.
     */
    @Expose
    @SerializedName("id")            private int id;
    @Expose
    @SerializedName("title")         private String title;
    @Expose
    @SerializedName("description")   private String description;
    @Expose
    @SerializedName("imageUrl")      private String imageUrl;
    /**
     * The link the coupon opens.
     */
    @Expose
    @SerializedName("deepLink")      private String deepLink;

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
