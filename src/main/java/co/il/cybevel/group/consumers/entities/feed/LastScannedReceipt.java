/*
 * Holds one scanned receipt's id, user id, points, network name, image URL, item count and date.
 * Gson fills it from its @Expose fields, and it can be passed in a Parcel as a Parcelable. The
 * Parcel constructor must read in exactly the order writeToParcel writes: id, userId, points,
 * networkName, date, imageUrl, totalItems. That order differs from the order in which the fields
 * are declared.
 */
package co.il.cybevel.group.consumers.entities.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class LastScannedReceipt implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * array whose slots are all null.
     */
    public static final Creator<LastScannedReceipt> CREATOR = new Creator<LastScannedReceipt>() {
        @Override
        public LastScannedReceipt createFromParcel(Parcel in) {
            return new LastScannedReceipt(in);
        }

        @Override
        public LastScannedReceipt[] newArray(int size) {
            return new LastScannedReceipt[size];
        }
    };
    @Expose
    private int id;
    @Expose
    private int userId;
    @Expose
    private String networkName;
    @Expose
    private int points;
    @Expose
    private String imageUrl;
    @Expose
    private int totalItems;
    /**
     * Kept as the raw string it arrives as, with no parsing or format check done here.
     */
    @Expose
    private String date;

    /**
     * Reading in any other order would put the values into the wrong fields, because a Parcel
     * holds values by position and not by name.
     */
    protected LastScannedReceipt(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        points = in.readInt();
        networkName = in.readString();
        date = in.readString();
        imageUrl = in.readString();
        totalItems = in.readInt();
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNetworkName() {
        return networkName;
    }

    public int getPoints() {
        return points;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getUserId() {
        return userId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeInt(points);
        dest.writeString(networkName);
        dest.writeString(date);
        dest.writeString(imageUrl);
        dest.writeInt(totalItems);
    }
}
