package co.il.cybevel.group.consumers.entities.gifts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The same orders/createOrder body read for the order itself: its id, the text the server writes
 * for a new order and the voucher's expiry, if the gift is a voucher.
 */
public class OrderData implements Parcelable {
    @Expose
    @SerializedName("id")                   private int     id;
    @Expose
    @SerializedName("newOrderCreationText") private String  newOrderCreationText;
    /**
     * Kept as the server's text and not parsed here. It is null when the response has no expiry,
     * as for a gift that is not a voucher.
     */
    @Expose
    @SerializedName("expiredDate")          private String  expiredDate;

    /**
     * Reads id, text, expiry in the order writeToParcel writes them. A field added to one method
     * must be added at the same place in the other.
     */
    protected OrderData(Parcel in) {
        id = in.readInt();
        newOrderCreationText = in.readString();
        expiredDate = in.readString();
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public int getId() {
        return id;
    }

    public String getNewOrderCreationText() {
        return newOrderCreationText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(newOrderCreationText);
        dest.writeString(expiredDate);
    }

    public static final Creator<OrderData> CREATOR = new Creator<OrderData>() {
        @Override
        public OrderData createFromParcel(Parcel in) {
            return new OrderData(in);
        }

        @Override
        public OrderData[] newArray(int size) {
            return new OrderData[size];
        }
    };
}
