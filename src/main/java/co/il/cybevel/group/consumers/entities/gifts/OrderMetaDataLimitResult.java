/*
 * Holds whether a new gift order is allowed, together with the message for that answer. Gson fills
 * it from JSON, and it can also be sent as a Parcel.
 */
package co.il.cybevel.group.consumers.entities.gifts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderMetaDataLimitResult implements Parcelable {
    public OrderMetaDataLimitResult()
    {

    }

    /**
     * Defaults to false when the JSON omits isAllowed or when only the no-argument constructor has
     * run.
     */
    @Expose
    @SerializedName("isAllowed")
    private boolean isAllowed;

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isAllowed() {
        return isAllowed;
    }

    public void setAllowed(boolean allowed) {
        isAllowed = allowed;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes in as one byte, 0x01 for true and 0x00 for false, ahead of the message.
        dest.writeByte((byte) (isAllowed ? 0x01 : 0x00));
        dest.writeString(message);
    }

    protected OrderMetaDataLimitResult(Parcel in) {
        // Any nonzero byte reads as true, so only 0x00 gives false.
        isAllowed = in.readByte() != 0x00;
        message = in.readString();
    }

    public static final Creator<OrderMetaDataLimitResult> CREATOR = new Creator<OrderMetaDataLimitResult>() {
        @Override
        public OrderMetaDataLimitResult createFromParcel(Parcel in) {
            return new OrderMetaDataLimitResult(in);
        }

        @Override
        public OrderMetaDataLimitResult[] newArray(int size) {
            return new OrderMetaDataLimitResult[size];
        }
    };
}
