package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One box of the home page feed (feed/getFeedInfoPaginated): its title, the deep link of its
 * button and the button's title, and the box's data object of type T.
 */
public class HomePageBox<T> {
    @Expose
    @SerializedName("title")           private String title;
    @Expose
    @SerializedName("deepLink")        private String deepLink;
    @Expose
    @SerializedName("deepLinkTitle")   private String deepLinkTitle;
    /**
     * T is erased at runtime. Gson must be given the full parameterized type, or dataObject
     * becomes a generic map or list instead of T.
     */
    @Expose
    @SerializedName("dataObject")      private T dataObject;

    public T getDataObject() {
        return dataObject;
    }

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
