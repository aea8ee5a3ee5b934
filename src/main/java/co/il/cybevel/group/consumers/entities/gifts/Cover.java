package co.il.cybevel.group.consumers.entities.gifts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A greeting card cover for a gift sent to a friend (orders/getCreateOrderMetaData "covers"). The
 * preferred cover is the one marked as chosen; the names keep the server's spelling.
 */
public class Cover implements Parcelable {
    @Expose
    @SerializedName("id")                   private int     id;
    @Expose
    @SerializedName("thumbnailImageUrl")    private String  thumbnailImageUrl;
    @Expose
    @SerializedName("isPreffered")          private boolean isPreffered;

    /**
     * This is the only constructor, so instances come from Gson parsing or from unparcelling.
     */
    protected Cover(Parcel in) {
        id = in.readInt();
        thumbnailImageUrl = in.readString();
        isPreffered = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public boolean isPreffered() {
        return isPreffered;
    }

    /**
     * Lets the app move the preferred mark to the cover the user picks. The flag is parcelled, so
     * the choice travels with the cover.
     */
    public void setIsPreffered(boolean isPreffered) {
        this.isPreffered = isPreffered;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order id, URL, flag must match the constructor's reads.
        dest.writeInt(id);
        dest.writeString(thumbnailImageUrl);
        dest.writeByte((byte) (isPreffered ? 1 : 0));
    }

    public static final Creator<Cover> CREATOR = new Creator<Cover>() {
        @Override
        public Cover createFromParcel(Parcel in) {
            return new Cover(in);
        }

        @Override
        public Cover[] newArray(int size) {
            return new Cover[size];
        }
    };
}
