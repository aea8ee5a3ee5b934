/*
 * Holds a lottery id, a flag for whether that lottery is active, a barcode and a receipt id, as
 * mapped from JSON by Gson. Instances are Parcelable. writeToParcel writes the four fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The boolean travels as a single byte.
 */
package co.il.cybevel.group.consumers.entities.lottery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParticipateItem implements Parcelable {

    @Expose
    @SerializedName("lotteryId")
    private int lotteryId;

    @Expose
    @SerializedName("lotteryActive")
    private boolean lotteryActive;

    @Expose
    @SerializedName("barcode")
    private String barcode;

    @Expose
    @SerializedName("receiptId")
    private int receiptId;

    /**
     * No-arg constructor for Gson and for direct creation; the Parcel constructor serves CREATOR.
     */
    public ParticipateItem() {
    }

    public String getBarcode() {
        return barcode;
    }

    public int getLotteryId() {
        return lotteryId;
    }

    public int getReceiptId() {
        return receiptId;
    }

    public boolean isLotteryActive() {
        return lotteryActive;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setLotteryActive(boolean lotteryActive) {
        this.lotteryActive = lotteryActive;
    }

    public void setLotteryId(int lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match ParticipateItem(Parcel) field by field. The boolean is written as
        // 1 or 0, and reordering one side shifts every later read.
        dest.writeInt(this.lotteryId);
        dest.writeByte((byte) (this.lotteryActive ? 1 : 0));
        dest.writeString(this.barcode);
        dest.writeInt(this.receiptId);
    }

    protected ParticipateItem(Parcel in) {
        this.lotteryId = in.readInt();
        // Any non-zero byte reads as true.
        this.lotteryActive = in.readByte() != 0;
        this.barcode = in.readString();
        this.receiptId = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and arrays of them from parcel data.
     */
    public static final Creator<ParticipateItem> CREATOR = new Creator<ParticipateItem>() {
        @Override
        public ParticipateItem createFromParcel(Parcel source) {
            return new ParticipateItem(source);
        }

        @Override
        public ParticipateItem[] newArray(int size) {
            return new ParticipateItem[size];
        }
    };
}
