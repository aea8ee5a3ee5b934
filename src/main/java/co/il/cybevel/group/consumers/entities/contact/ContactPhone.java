package co.il.cybevel.group.consumers.entities.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One phone number of a picked contact, with its label (mobile, home ...).
 */
public class ContactPhone implements Parcelable {
    private String phoneNumber;
    private String phoneLabel;

    /**
     * For a picker that fills the number and label by setters.
     */
    public ContactPhone() {
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneLabel(String phoneLabel) {
        this.phoneLabel = phoneLabel;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The row text of the phone picker: "label: number", or the number alone without a label.
     */
    @Override
    public String toString() {
        // With no label, the number is returned as is, null included. After a label, a null number
        // shows as "null".
        return TextUtils.isEmpty(phoneLabel) ? phoneNumber : phoneLabel + ": " + phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phoneNumber);
        dest.writeString(this.phoneLabel);
    }

    /**
     * Reads the number, then the label: the order writeToParcel writes. Both must change together.
     */
    protected ContactPhone(Parcel in) {
        this.phoneNumber = in.readString();
        this.phoneLabel = in.readString();
    }

    public static final Creator<ContactPhone> CREATOR = new Creator<ContactPhone>() {
        @Override
        public ContactPhone createFromParcel(Parcel source) {
            return new ContactPhone(source);
        }

        @Override
        public ContactPhone[] newArray(int size) {
            return new ContactPhone[size];
        }
    };
}
