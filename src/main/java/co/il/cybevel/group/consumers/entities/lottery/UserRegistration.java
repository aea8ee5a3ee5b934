/*
 * Records a lottery registration: the lottery and user ids, the user name and the registration
 * time kept as text, all mapped from JSON by Gson. Lottery writes it with Parcel.writeValue and
 * reads it back with readValue, which reaches this class's CREATOR. writeToParcel and the Parcel
 * constructor must keep the same field order, two ints followed by two strings.
 */
package co.il.cybevel.group.consumers.entities.lottery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRegistration implements Parcelable {

    @Expose
    @SerializedName("lotteryId")
    private int lotteryId;

    @Expose
    @SerializedName("userId")
    private int userId;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("registrationTime")
    private String registrationTime;


    public int getLotteryId() {
        return lotteryId;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setLotteryId(int lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in exactly this order, so reordering one side corrupts
        // every field after the change.
        dest.writeInt(this.lotteryId);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.registrationTime);
    }

    /**
     * A string written as null comes back as null from readString, so a missing name or time
     * survives the round trip.
     */
    protected UserRegistration(Parcel in) {
        this.lotteryId = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.registrationTime = in.readString();
    }

    /**
     * readValue in Lottery finds this creator through the UserRegistration class loader to rebuild
     * the nested registration.
     */
    public static final Parcelable.Creator<UserRegistration> CREATOR = new Parcelable.Creator<UserRegistration>() {
        @Override
        public UserRegistration createFromParcel(Parcel source) {
            return new UserRegistration(source);
        }

        @Override
        public UserRegistration[] newArray(int size) {
            return new UserRegistration[size];
        }
    };
}
