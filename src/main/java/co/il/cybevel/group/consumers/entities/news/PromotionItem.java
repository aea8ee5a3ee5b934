package co.il.cybevel.group.consumers.entities.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A promotion (promotions/get). desktopLink opens outside the app; link is a deep link with its
 * button's title.
 */
public class PromotionItem implements Parcelable {
    @Expose
    @SerializedName("id")                private int id;
    @Expose
    @SerializedName("title")             private String title;
    @Expose
    @SerializedName("description")       private String description;
    @Expose
    @SerializedName("longDescription")   private String longDescription;
    @Expose
    @SerializedName("imageUrl")          private String imageUrl;
    @Expose
    @SerializedName("imageAlt")          private String imageAlt;
    @Expose
    @SerializedName("youtubeUrl")        private String youtubeUrl;
    @Expose
    @SerializedName("desktopLink")       private String desktopLink;
    @Expose
    @SerializedName("linkTitle")         private String linkTitle;
    @Expose
    @SerializedName("link")              private String link;

    /**
     * Must read in the same order as writeToParcel writes: id, title, description,
     * longDescription, imageUrl, imageAlt, youtubeUrl, desktopLink, linkTitle, link. A mismatch
     * silently puts values in the wrong fields.
     */
    protected PromotionItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        longDescription = in.readString();
        imageUrl = in.readString();
        imageAlt = in.readString();
        youtubeUrl = in.readString();
        desktopLink = in.readString();
        linkTitle = in.readString();
        link = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public String getDesktopLink() {
        return desktopLink;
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

    public String getLongDescription() {
        return longDescription;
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
        dest.writeString(description);
        dest.writeString(longDescription);
        dest.writeString(imageUrl);
        dest.writeString(imageAlt);
        dest.writeString(youtubeUrl);
        dest.writeString(desktopLink);
        dest.writeString(linkTitle);
        dest.writeString(link);
    }

    /**
     * Required static field through which Android recreates a PromotionItem from a parcel.
     */
    public static final Creator<PromotionItem> CREATOR = new Creator<PromotionItem>() {
        @Override
        public PromotionItem createFromParcel(Parcel in) {
            return new PromotionItem(in);
        }

        @Override
        public PromotionItem[] newArray(int size) {
            return new PromotionItem[size];
        }
    };
}
