package co.il.cybevel.group.consumers.entities.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A "what's new" item (news/getAll, news/get). The link of its button is a deep link; a YouTube
 * link plays the item's video.
 */
public class NewsItem implements Parcelable {
    @Expose
    @SerializedName("id")            private int id;
    @Expose
    @SerializedName("title")         private String title;
    @Expose
    @SerializedName("subtitle")      private String subtitle;
    @Expose
    @SerializedName("description")   private String description;
    @Expose
    @SerializedName("imageUrl")      private String imageUrl;
    @Expose
    @SerializedName("imageAlt")      private String imageAlt;
    @Expose
    @SerializedName("youtubeUrl")    private String youtubeUrl;
    @Expose
    @SerializedName("linkTitle")     private String linkTitle;
    @Expose
    @SerializedName("link")          private String link;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one place and not the other shifts every later value.
     */
    protected NewsItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        imageAlt = in.readString();
        youtubeUrl = in.readString();
        linkTitle = in.readString();
        link = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public String getImageAlt() {
        return imageAlt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(imageAlt);
        dest.writeString(youtubeUrl);
        dest.writeString(linkTitle);
        dest.writeString(link);
    }

    /**
     * Android rebuilds parcelled items through this field; the name CREATOR is required.
     */
    public static final Creator<NewsItem> CREATOR = new Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel in) {
            return new NewsItem(in);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };
}
