package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product of the home page online shop box; its deep link opens outside the app.
 */
public class OnlineProduct {
    @Expose
    @SerializedName("id")         private int id;
    @Expose
    @SerializedName("title")      private String title;
    @Expose
    @SerializedName("imageUrl")   private String imageUrl;
    /**
     * This link opens outside the app.
     */
    @Expose
    @SerializedName("deepLink")   private String deepLink;

    public String getDeepLink() {
        return deepLink;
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
