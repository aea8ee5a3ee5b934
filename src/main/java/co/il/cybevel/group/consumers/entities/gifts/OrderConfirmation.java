package co.il.cybevel.group.consumers.entities.gifts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of orders/createOrder as the success screen shows it: the new order's id and the
 * server's message.
 */
public class OrderConfirmation implements Parcelable {
    /**
     * An absent orderId parses as 0.
     */
    @Expose
    @SerializedName("orderId")  private int     orderId;
    @Expose
    @SerializedName("message")  private String  message;

    /**
     * Reads orderId then message, the order writeToParcel writes them. Both methods must change
     * together.
     */
    protected OrderConfirmation(Parcel in) {
        orderId = in.readInt();
        message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    public int getOrderId() {
        return orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeString(message);
    }

    public static final Creator<OrderConfirmation> CREATOR = new Creator<OrderConfirmation>() {
        @Override
        public OrderConfirmation createFromParcel(Parcel in) {
            return new OrderConfirmation(in);
        }

        @Override
        public OrderConfirmation[] newArray(int size) {
            return new OrderConfirmation[size];
        }
    };
}
