/*
 * Holds a precheck result that Gson maps from JSON: a message, whether scanning is allowed, a
 * maximum number of scans and the family's total so far. It moves between Android components as a
 * Parcelable. The parcel uses presence bytes so the nullable Integer and Boolean fields come back
 * as null instead of zero or false.
 */
package co.il.cybevel.group.consumers.entities.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Precheck implements Parcelable {

    @com.google.gson.annotations.Expose
    @SerializedName("message")
    private String message;

    @com.google.gson.annotations.Expose
    @SerializedName("maxScansAllow")
    private Integer maxScansAllow;
    
    @com.google.gson.annotations.Expose
    @SerializedName("scanAllow")
    private Boolean scanAllow;

    @com.google.gson.annotations.Expose
    @SerializedName("userFamilyTotalScans")
    private Integer userFamilyTotalScans;



    /**
     * Follows the order of writeToParcel: message, maxScansAllow, userFamilyTotalScans, then
     * scanAllow, which differs from the declaration order.
     */
    protected Precheck(Parcel in) {
        message = in.readString();
        if (in.readByte() == 0) {
            maxScansAllow = null;
        } else {
            maxScansAllow = in.readInt();
        }
        if (in.readByte() == 0) {
            userFamilyTotalScans = null;
        } else {
            userFamilyTotalScans = in.readInt();
        }
        // Three-state byte: 2 means null, 0 means false, and any other value means true.
        byte tmpScanAllow = in.readByte();
        scanAllow = tmpScanAllow == 2 ? null : tmpScanAllow != 0;
    }

    public Integer getMaxScansAllow() {
        return maxScansAllow;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getScanAllow() {
        return scanAllow;
    }

    /**
     * Subtracts the total from the maximum, so 10 and 4 give 6; the result is negative when the
     * total exceeds the maximum, and a null in either field throws NullPointerException on
     * unboxing.
     */
    public Integer getUserFamilyLeftScansForWeek() {
        return maxScansAllow - userFamilyTotalScans;
    }

    public Integer getUserFamilyTotalScans() {
        return userFamilyTotalScans;
    }

    public void setMaxScansAllow(Integer maxScansAllow) {
        this.maxScansAllow = maxScansAllow;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setScanAllow(Boolean scanAllow) {
        this.scanAllow = scanAllow;
    }

    public void setUserFamilyTotalScans(Integer userFamilyTotalScans) {this.userFamilyTotalScans=userFamilyTotalScans;}

    public static final Creator<Precheck> CREATOR = new Creator<Precheck>() {
        @Override
        public Precheck createFromParcel(Parcel in) {
            return new Precheck(in);
        }

        @Override
        public Precheck[] newArray(int size) {
            return new Precheck[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        // A presence byte of 0 marks null and 1 means an int follows; the constructor relies on it
        // to restore null rather than 0.
        if (maxScansAllow == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(maxScansAllow);
        }
        if (userFamilyTotalScans == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(userFamilyTotalScans);
        }
        if (scanAllow == null) {
            parcel.writeByte((byte) 2);
        } else {
            parcel.writeByte((byte) (scanAllow ? 1 : 0));
        }
    }
}
