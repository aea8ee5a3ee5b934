/*
 * Carries the result of verifying a user: the user id, a verification token and the verified
 * mobile phone. Gson maps it from JSON, and as a Parcelable it can be passed between Android
 * components.
 */
package co.il.cybevel.group.consumers.entities.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyUserResponse implements Parcelable {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("verificationToken")
    @Expose
    private String verificationToken;
    @SerializedName("verifiedMobilePhone")
    @Expose
    private String verifiedMobilePhone;

    public Integer getUserId() {
        return userId;
    }

    public String getVerificationToken() {
        return verificationToken;
    }

    public String getVerifiedMobilePhone() {
        return verifiedMobilePhone;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setVerificationToken(String verificationToken) {
        this.verificationToken = verificationToken;
    }

    public void setVerifiedMobilePhone(String verifiedMobilePhone) {
        this.verifiedMobilePhone = verifiedMobilePhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading flag byte marks whether userId is present: 0 for null, or 1 followed by the
        // int, since Parcel has no nullable int.
        if (this.userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.userId);
        }
        // Writes the phone, then the token; the Parcel constructor must read them in this same
        // order or the two strings swap.
        dest.writeString(this.verifiedMobilePhone);
        dest.writeString(this.verificationToken);

    }

    public VerifyUserResponse() {
    }

    protected VerifyUserResponse(Parcel in) {
        // Reads the flag byte first and reads the int only when the flag is not 0.
        this.userId = in.readByte() == 0 ? null : in.readInt();
        this.verifiedMobilePhone = in.readString();
        this.verificationToken = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<VerifyUserResponse> CREATOR = new Parcelable.Creator<VerifyUserResponse>() {
        @Override
        public VerifyUserResponse createFromParcel(Parcel source) {
            return new VerifyUserResponse(source);
        }

        @Override
        public VerifyUserResponse[] newArray(int size) {
            return new VerifyUserResponse[size];
        }
    };
}
