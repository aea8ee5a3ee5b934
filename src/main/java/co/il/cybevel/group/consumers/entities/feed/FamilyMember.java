package co.il.cybevel.group.consumers.entities.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Gson model of a member of the user's family (family/getFamilyMembers, the feed and the receipts
 * lobby). status is "pending" for an invitation not answered yet and "approved" for a member;
 * selected marks the member a screen picked and is never sent.
 */
public class FamilyMember implements Parcelable {

    /**
     * Integer, not int, so a missing id or points stays null. Check before unboxing.
     */
    @Expose
    private Integer id;
    @Expose
    private String name;
    @Expose
    private String mobilePhone;
    @Expose
    private String imageURL;
    @Expose
    private Integer points;
    @Expose
    private String status;

    /**
     * Transient, so Gson neither reads nor writes it, while the parcel below still carries it.
     */
    private transient boolean selected;

    public Integer getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public Integer getPoints() {
        return points;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, because the boxed fields may be null and writeInt cannot carry null.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.imageURL);
        dest.writeValue(this.points);
        dest.writeString(this.status);
        // The pick travels in the parcel, so a selection survives passing the member between
        // screens.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected FamilyMember(Parcel in) {
        // Fields are read in write order. Integer's class loader is enough for readValue of a
        // boxed integer.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.mobilePhone = in.readString();
        this.imageURL = in.readString();
        this.points = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<FamilyMember> CREATOR = new Creator<FamilyMember>() {
        @Override
        public FamilyMember createFromParcel(Parcel source) {
            return new FamilyMember(source);
        }

        @Override
        public FamilyMember[] newArray(int size) {
            return new FamilyMember[size];
        }
    };
}
