package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An item of the home page news or promotions box. A YouTube link opens the video; an inner-page
 * item opens its details screen by id, any other its deep link.
 */
public class NewsItem {
    @Expose
    @SerializedName("id")                   private int id;
    @Expose
    @SerializedName("title")                private String title;
    @Expose
    @SerializedName("imageUrl")             private String imageUrl;
    @Expose
    @SerializedName("imageAlt")             private String imageAlt;
    /**
     * When present, the item opens this video rather than a page.
     */
    @Expose
    @SerializedName("youtubeUrl")           private String youtubeUrl;
    @Expose
    @SerializedName("deepLink")             private String deepLink;
    /**
     * Boxed, so it is null when absent. Unboxing it straight into a boolean would throw.
     */
    @Expose
    @SerializedName("displayAsInnerPage")   private Boolean displayAsInnerPage;

    public String getDeepLink() {
        return deepLink;
    }

    public Boolean getDisplayAsInnerPage() {
        return displayAsInnerPage;
    }

    public int getId() {
        return id;
    }

    public String getImageAlt() {
        return imageAlt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }
}
