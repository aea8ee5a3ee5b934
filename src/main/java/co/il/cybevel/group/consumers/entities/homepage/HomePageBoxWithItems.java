package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The header of a home page box whose data object is a list of items: the title and the deep link
 * of its button. The items themselves are read separately, by the box's type.
 */
public class HomePageBoxWithItems {
    /**
     * There is no dataObject field, so Gson skips the items here. They are parsed on their own, by
     * the box's type.
     */
    @Expose
    @SerializedName("title")           private String title;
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

    public String getTitle() {
        return title;
    }
}
