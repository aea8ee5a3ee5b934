/*
 * Holds a contact's name and a list of phone entries, and can be passed in a Parcel because it
 * implements Parcelable. Each addPhoneNumber call builds one ContactPhone and appends it, so
 * duplicate numbers are kept. writeToParcel and the Parcel constructor must stay in step: first
 * the name, then a presence byte, then the list when one is present.
 */
package co.il.cybevel.group.consumers.entities.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContactItem implements Parcelable {
    public static final Creator<ContactItem> CREATOR = new Creator<ContactItem>() {
        @Override
        public ContactItem createFromParcel(Parcel in) {
            return new ContactItem(in);
        }

        @Override
        public ContactItem[] newArray(int size) {
            return new ContactItem[size];
        }
    };
    private String name;
    private List<ContactPhone> contactPhones;

    public ContactItem() {
        contactPhones = new ArrayList<>();
    }

    public void addPhoneNumber(String phoneNumber, String phoneLabel) {
        ContactPhone phone = new ContactPhone();
        phone.setPhoneLabel(phoneLabel);
        phone.setPhoneNumber(phoneNumber);
        contactPhones.add(phone);
    }

    public List<ContactPhone> getContactPhones() {
        return contactPhones;
    }

    public String getName() {
        return name;
    }

    public void setContactPhones(List<ContactPhone> contactPhones) {
        this.contactPhones = contactPhones;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // A marker byte records whether the list is null, so a null list comes back as null rather
        // than as an empty list.
        if (this.contactPhones == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.contactPhones);
        }
    }

    protected ContactItem(Parcel in) {
        this.name = in.readString();
        // Reads in the same order that writeToParcel writes. Any byte other than 0x01 leaves the
        // list null.
        if (in.readByte() == 0x01) {
            this.contactPhones = new ArrayList<ContactPhone>();
            in.readList(this.contactPhones, ContactPhone.class.getClassLoader());
        } else {
            this.contactPhones = null;
        }
    }
}
