/*
 * Holds the choices for a greeting card attached to an order: the cover, an optional organization,
 * the greeting text, and the sender and receiver details. It is filled field by field through
 * setters after the no-argument constructor. It then crosses Android component boundaries as a
 * Parcel, written by writeToParcel and rebuilt by the Parcel constructor in the same field order.
 */
package co.il.cybevel.group.consumers.entities.gifts;

import android.os.Parcel;
import android.os.Parcelable;

public class BlessCardOptions implements Parcelable {
    private int            coverId;
    /**
     * Boxed so that it can be absent; writeToParcel writes a presence byte so that null stays
     * distinct from zero.
     */
    private Integer        organizationId;
    private String         greetingText;
    private String         senderName;
    private String         receiverName;
    private String         receiverPhone;
    private String         receiverEmail;

    /**
     * Leaves coverId at 0 and every other field null until the setters run.
     */
    public BlessCardOptions() {}

    public int getCoverId() {
        return coverId;
    }

    public String getGreetingText() {
        return greetingText;
    }

    public Integer getOrganizationId() {
        return organizationId;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getSenderName() {
        return senderName;
    }


    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte goes before the nullable organization id: 0 means null and nothing
        // follows, and 1 means an int follows. For id 7 the parcel starts with byte 1 and then int
        // 7; for null it holds only byte 0.
        if (organizationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(organizationId);
        }
        // The remaining order is greeting, cover, sender, receiver name, phone and email. It must
        // match the reads in the Parcel constructor exactly, or the fields come back shifted.
        dest.writeString(this.greetingText);
        dest.writeInt(this.coverId);
        dest.writeString(this.senderName);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.receiverEmail);
    }

    protected BlessCardOptions(Parcel in) {
        // Only a zero byte gives null; any other byte means the next int is the id.
        organizationId = in.readByte() == 0 ? null : in.readInt();
        this.greetingText = in.readString();
        this.coverId = in.readInt();
        this.senderName = in.readString();
        this.receiverName = in.readString();
        this.receiverPhone = in.readString();
        this.receiverEmail = in.readString();
    }

    public static final Creator<BlessCardOptions> CREATOR = new Creator<BlessCardOptions>() {
        @Override
        public BlessCardOptions createFromParcel(Parcel source) {
            return new BlessCardOptions(source);
        }

        @Override
        public BlessCardOptions[] newArray(int size) {
            return new BlessCardOptions[size];
        }
    };
}
