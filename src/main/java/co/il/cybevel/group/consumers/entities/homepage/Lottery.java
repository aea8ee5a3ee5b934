package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A lottery of the home page lotteries box; the dates are the server's text.
 */
public class Lottery {
    @Expose
    @SerializedName("id")            private int id;
    @Expose
    @SerializedName("title")         private String title;
    @Expose
    @SerializedName("description")   private String description;
    @Expose
    @SerializedName("imageUrl")      private String imageUrl;
    /**
     * startDate and endDate are the server's text and are not parsed here. Any date handling must
     * use the server's format.
     */
    @Expose
    @SerializedName("startDate")     private String startDate;
    @Expose
    @SerializedName("endDate")       private String endDate;
    @Expose
    @SerializedName("deepLink")      private String deepLink;

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }
}
