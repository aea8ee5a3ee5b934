/*
 * Holds the data of a receipt message: its id, status and sub-status, image, points, item counts,
 * supported networks, read flag and a date description. Gson fills the @Expose fields, and Parcel
 * copies them in a fixed order. The Integer fields stay null when absent; the getters for points
 * and both item counts turn null into 0, while the Parcel code writes a presence byte so null
 * survives the round trip.
 */
package co.il.cybevel.group.consumers.entities.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ReciptMessageObject implements Parcelable {
    @Expose
    private Integer receiptId;

    @Expose
    private String status;

    @Expose
    private String subStatus;

    @Expose
    private String imageUrl;

    @Expose
    private Integer points;

    @Expose
    private Integer totalNumOfStraussItems;

    @Expose
    private Integer totalNumOfItems;

    @Expose
    private ArrayList<String> suportedNetworks;

    /**
     * A primitive, so an absent value reads as false, and parcels as one byte.
     */
    @Expose
    private boolean markedAsRead;

    @Expose
    private String dateDescription;

    public ReciptMessageObject() {
    }

    public String getDateDescription() {
        return dateDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getPoints() {
        // Reports a missing points value as 0, so callers may unbox or add without a null check;
        // setPoints(null) followed by getPoints() gives 0.
        return points == null ? 0 : points;
    }

    public Integer getReceiptId() {
        return receiptId;
    }

    public String getStatus() {
        return status;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public ArrayList<String> getSuportedNetworks() {
        // Returns the stored list itself, so changes the caller makes show up in this object; it
        // may be null.
        return suportedNetworks;
    }

    public Integer getTotalNumOfItems() {
        // Null becomes 0 here too; unlike the field, the returned value is never null.
        return totalNumOfItems == null ? 0 : totalNumOfItems;
    }

    public Integer getTotalNumOfStraussItems() {
        return totalNumOfStraussItems == null ? 0 : totalNumOfStraussItems;
    }

    public boolean isMarkedAsRead() {
        return markedAsRead;
    }

    public void setDateDescription(String dateDescription) {
        this.dateDescription = dateDescription;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMarkedAsRead(boolean markedAsRead) {
        this.markedAsRead = markedAsRead;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setReceiptId(Integer receiptId) {
        this.receiptId = receiptId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public void setSuportedNetworks(ArrayList<String> suportedNetworks) {
        this.suportedNetworks = suportedNetworks;
    }

    public void setTotalNumOfItems(Integer totalNumOfItems) {
        this.totalNumOfItems = totalNumOfItems;
    }

    public void setTotalNumOfStraussItems(Integer totalNumOfStraussItems) {
        this.totalNumOfStraussItems = totalNumOfStraussItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable value is preceded by a 0 or 1 byte saying whether it follows. For example
        // receiptId 7 with points null writes 1, 7, then the three strings, then a lone 0 for
        // points.
        if (this.receiptId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.receiptId);
        }
        dest.writeString(this.status);
        dest.writeString(this.subStatus);
        dest.writeString(this.imageUrl);
        if (this.points == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.points);
        }
        if (this.totalNumOfStraussItems == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.totalNumOfStraussItems);
        }
        if (this.totalNumOfItems == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.totalNumOfItems);
        }
        if (this.suportedNetworks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes the list size, then each element with a type tag, which readList
            // expects to find.
            dest.writeList(this.suportedNetworks);
        }
        // Booleans are sent as one byte, 1 for true and 0 for false, and read back as true for any
        // non-zero byte.
        dest.writeByte((byte) (this.markedAsRead ? 1 : 0));
        dest.writeString(this.dateDescription);
    }

    /**
     * Must read in exactly the write order; each presence byte decides whether the next int
     * belongs to this field or to the next field.
     */
    protected ReciptMessageObject(Parcel in) {
        this.receiptId = in.readByte() == 0 ? null : in.readInt();
        this.status = in.readString();
        this.subStatus = in.readString();
        this.imageUrl = in.readString();
        this.points = in.readByte() == 0 ? null : in.readInt();
        this.totalNumOfStraussItems = in.readByte() == 0 ? null : in.readInt();
        this.totalNumOfItems = in.readByte() == 0 ? null : in.readInt();
        // Only the value 1 brings back a list; any other byte, which the writer only sets to 0,
        // leaves it null. An empty list, written with flag 1, comes back as an empty list rather
        // than null.
        if (in.readByte() == 0x01) {
            this.suportedNetworks = new ArrayList<String>();
            // readList appends into the new list, using the String class loader to decode each
            // element.
            in.readList(this.suportedNetworks, String.class.getClassLoader());
        } else {
            this.suportedNetworks = null;
        }
        this.markedAsRead = in.readByte() != 0;
        this.dateDescription = in.readString();
    }

    /**
     * Lets Parcel and the writeValue and readValue calls in ReceiptStatusRowMessage rebuild this
     * type and allocate arrays of it.
     */
    public static final Creator<ReciptMessageObject> CREATOR = new Creator<ReciptMessageObject>() {
        @Override
        public ReciptMessageObject createFromParcel(Parcel source) {
            return new ReciptMessageObject(source);
        }

        @Override
        public ReciptMessageObject[] newArray(int size) {
            return new ReciptMessageObject[size];
        }
    };
}
