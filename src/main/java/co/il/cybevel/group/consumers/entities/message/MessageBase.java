/*
 * Holds the fields shared by every message kind and moves them two ways: Gson fills them from JSON
 * through the @Expose fields, and Android's Parcel copies them between components through
 * writeToParcel, the Parcel constructor and CREATOR. Subclasses add a messageObject payload; a
 * subclass that parcels extra state calls super.writeToParcel first and reads its own fields after
 * super(in), so both sides stay aligned. The write and read methods must list the same fields in
 * the same order, because a Parcel is a plain sequence of values with no field names.
 */
package co.il.cybevel.group.consumers.entities.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class MessageBase implements Parcelable{
    @Expose
    private int id;

    @Expose
    private String type;

    @Expose
    private String title;

    @Expose
    private String subTitle;

    @Expose
    private String message;

    @Expose
    private String date;

    @Expose
    private String deepLinkTitle;

    @Expose
    private String deepLink;

    @Expose
    private String cancelTitle;

    /**
     * Boxed rather than int so that an absent notification id stays null instead of becoming 0,
     * which writeToParcel preserves with a presence byte.
     */
    @Expose
    private Integer notificationId;

    @Expose
    private String cancelDeepLinkTitle;

    @Expose
    private String cancelDeepLink;

    /**
     * Used by Gson and by subclasses; every field starts null, or 0 for id.
     */
    public MessageBase() {
    }

    public String getCancelDeepLink() {
        return cancelDeepLink;
    }

    public String getCancelDeepLinkTitle() {
        return cancelDeepLinkTitle;
    }

    public String getCancelTitle() {
        return cancelTitle;
    }

    public String getDate() {
        return date;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDeepLinkTitle() {
        return deepLinkTitle;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCancelDeepLink(String cancelDeepLink) {
        this.cancelDeepLink = cancelDeepLink;
    }

    public void setCancelDeepLinkTitle(String cancelDeepLinkTitle) {
        this.cancelDeepLinkTitle = cancelDeepLinkTitle;
    }

    public void setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDeepLinkTitle(String deepLinkTitle) {
        this.deepLinkTitle = deepLinkTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format; adding a field means adding it at the same
        // position in MessageBase(Parcel).
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.message);
        dest.writeString(this.date);
        dest.writeString(this.deepLinkTitle);
        dest.writeString(this.deepLink);
        dest.writeString(this.cancelTitle);
        // Parcel cannot write a null int, so a 0 or 1 byte records presence first; for example
        // notificationId 42 writes 1 then 42, and null writes only 0.
        if (this.notificationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.notificationId);
        }
        dest.writeString(this.cancelDeepLinkTitle);
        dest.writeString(this.cancelDeepLink);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * field onto the wrong value.
     */
    protected MessageBase(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.message = in.readString();
        this.date = in.readString();
        this.deepLinkTitle = in.readString();
        this.deepLink = in.readString();
        this.cancelTitle = in.readString();
        // Reads the presence byte, and only if it is non-zero reads the int, mirroring the
        // two-branch write.
        this.notificationId = in.readByte() == 0 ? null : in.readInt();
        this.cancelDeepLinkTitle = in.readString();
        this.cancelDeepLink = in.readString();
    }

    /**
     * Lets Parcel rebuild a MessageBase and allocate typed arrays of it; it always builds a plain
     * MessageBase, never a subclass.
     */
    public static final Parcelable.Creator<MessageBase> CREATOR = new Parcelable.Creator<MessageBase>() {
        @Override
        public MessageBase createFromParcel(Parcel source) {
            return new MessageBase(source);
        }

        @Override
        public MessageBase[] newArray(int size) {
            return new MessageBase[size];
        }
    };
}
