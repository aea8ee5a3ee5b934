/*
 * Result of an SMS-code request: a countdown in seconds and whether the phone number exists. The
 * screen that uses it can tick the countdown with decreaseSecond. It is Parcelable, and the phone
 * number travels in the Parcel even though Gson skips it as transient. The Parcel constructor
 * reads fields in the order writeToParcel writes them.
 */
package co.il.cybevel.group.consumers.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsCodeResult implements Parcelable {

    @Expose
    @SerializedName("totalTimeoutInSeconds")
    private float totalTimeoutInSeconds;

    @Expose
    @SerializedName("mobilePhoneExists")
    private Boolean mobilePhoneExists;

    /**
     * transient, so Gson neither fills nor writes it; the caller sets it.
     */
    private transient  String phoneNumber;

    public SmsCodeResult(){

    }

    public Boolean getMobilePhoneExists() {
        return mobilePhoneExists;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Integer getTotalTimeoutInSeconds() {
        return (int) totalTimeoutInSeconds;
    }

    public void setMobilePhoneExists(Boolean mobilePhoneExists) {
        this.mobilePhoneExists = mobilePhoneExists;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTotalTimeoutInSeconds(float totalTimeoutInSeconds) {
        this.totalTimeoutInSeconds = totalTimeoutInSeconds;
    }

    /**
     * Subtracts one second with no lower bound, so 0 becomes -1 and callers must stop at zero
     * themselves.
     */
    public void decreaseSecond(){
        this.totalTimeoutInSeconds--;
    }

    protected SmsCodeResult(Parcel in) {
        totalTimeoutInSeconds = in.readFloat();
        byte mobilePhoneExistsVal = in.readByte();
        // Reads back the tri-state byte: 0x02 gives null, 0x00 gives false and any other value
        // gives true.
        mobilePhoneExists = mobilePhoneExistsVal == 0x02 ? null : mobilePhoneExistsVal != 0x00;
        phoneNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(totalTimeoutInSeconds);
        // Encodes the nullable Boolean in one byte, since null needs its own value, 0x02.
        if (mobilePhoneExists == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mobilePhoneExists ? 0x01 : 0x00));
        }
        dest.writeString(phoneNumber);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SmsCodeResult> CREATOR = new Parcelable.Creator<SmsCodeResult>() {
        @Override
        public SmsCodeResult createFromParcel(Parcel in) {
            return new SmsCodeResult(in);
        }

        @Override
        public SmsCodeResult[] newArray(int size) {
            return new SmsCodeResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
