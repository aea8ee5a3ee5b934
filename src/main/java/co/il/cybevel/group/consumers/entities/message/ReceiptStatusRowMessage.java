/*
 * Models one receipt status row: a message whose payload is a ReciptMessageObject, plus two local
 * fields, localOnly and internalId, that are parcelled but carry no @Expose. It extends the
 * inherited Parcelable format by writing its own fields after the base ones, and it orders rows by
 * their date string.
 */
package co.il.cybevel.group.consumers.entities.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

public class ReceiptStatusRowMessage extends MessageBase implements Comparable<ReceiptStatusRowMessage>, Parcelable {
    /**
     * Status values, and under them sub-status codes, held as plain strings for comparison with
     * the payload's status and subStatus fields.
     */
    public static String ERROR = "Rejected";
    public static String LOCAL_ERROR = "LocalError";
    public static String READY = "Approved";
    public static String PENDING = "Processing";

    public static String RETAILER_NOT_SUPPORTED = "RETAILER_NOT_SUPPORTED";
    public static String TOTAL_GREATER_THEN_SUM_OF_ITEMS_PRICES = "TOTAL_GREATER_THEN_SUM_OF_ITEMS_PRICES";
    public static String TOTAL_SMALLER_THEN_SUM_OF_ITEMS = "TOTAL_SMALLER_THEN_SUM_OF_ITEMS";

    @Expose
    private ReciptMessageObject messageObject;

    private boolean localOnly = false;
    private long internalId;

    public ReceiptStatusRowMessage() {
    }

    public long getInternalId() {
        return internalId;
    }

    public ReciptMessageObject getMessageObject() {
        return messageObject;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public void setInternalId(long internalId) {
        this.internalId = internalId;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setMessageObject(ReciptMessageObject messageObject) {
        this.messageObject = messageObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must go first so the Parcel constructor can hand the same prefix to
        // super(in) before reading the fields below.
        super.writeToParcel(dest, flags);
        // writeValue records a type tag before the object, so null is carried as well as a
        // ReciptMessageObject.
        dest.writeValue(this.messageObject);
        dest.writeByte((byte) (this.localOnly ? 1 : 0));
        dest.writeLong(this.internalId);
    }

    @Override
    public int compareTo(@NonNull ReceiptStatusRowMessage o) {
        if (getDate() == null || o.getDate() == null)
            return 0;
        else
            return getDate().compareTo(o.getDate());
    }

    protected ReceiptStatusRowMessage(Parcel in) {
        // Consumes the base fields first, matching the super.writeToParcel call, then reads the
        // three extra values in their write order.
        super(in);
        // The class loader lets readValue find ReciptMessageObject when it rebuilds the payload.
        this.messageObject = (ReciptMessageObject) in.readValue(ReciptMessageObject.class.getClassLoader());
        this.localOnly = in.readByte() != 0;
        this.internalId = in.readLong();
    }

    /**
     * Rebuilds ReceiptStatusRowMessage instances through the Parcel constructor, keeping the
     * subclass fields that MessageBase.CREATOR would drop.
     */
    public static final Parcelable.Creator<ReceiptStatusRowMessage> CREATOR = new Parcelable.Creator<ReceiptStatusRowMessage>() {
        @Override
        public ReceiptStatusRowMessage createFromParcel(Parcel source) {
            return new ReceiptStatusRowMessage(source);
        }

        @Override
        public ReceiptStatusRowMessage[] newArray(int size) {
            return new ReceiptStatusRowMessage[size];
        }
    };
}
