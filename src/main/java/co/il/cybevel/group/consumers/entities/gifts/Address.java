package co.il.cybevel.group.consumers.entities.gifts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery address of the family (orders/getAllDiliveryAddress), also built by the app for a new
 * address, a contribution's organization or a contact order. The field names keep the server's
 * spelling (entrence). selected is the list's own mark and is never sent.
 */
public class Address implements Parcelable {
    @Expose
    @SerializedName("id")                   private Integer id;
    @Expose
    @SerializedName("type")                 private int     type;
    @Expose
    @SerializedName("typeName")             private String  typeName;
    @Expose
    @SerializedName("title")                private String  title;
    @Expose
    @SerializedName("addressDescription")   private String  addressDescription;
    @Expose
    @SerializedName("fullName")             private String  fullName;
    @Expose
    @SerializedName("firstName")            private String  firstName;
    @Expose
    @SerializedName("lastName")             private String  lastName;
    @Expose
    @SerializedName("cityId")               private int     cityId;
    @Expose
    @SerializedName("city")                 private String  city;
    @Expose
    @SerializedName("cityCode")             private String  cityCode;
    @Expose
    @SerializedName("streetId")             private int     streetId;
    @Expose
    @SerializedName("street")               private String  street;
    @Expose
    @SerializedName("houseNumber")          private String  houseNumber;
    @Expose
    @SerializedName("entrence")             private String  entrence;
    @Expose
    @SerializedName("floor")                private String  floor;
    @Expose
    @SerializedName("apartmentNumber")      private String  apartmentNumber;
    @Expose
    @SerializedName("zipCode")              private String  zipCode;
    @Expose
    @SerializedName("notes")                private String  notes;
    @Expose
    @SerializedName("mobilePhone")          private String  mobilePhone;
    @Expose
    @SerializedName("isDefault")            private boolean isDefault;

    /**
     * Transient, so Gson neither reads nor writes it. It is still parcelled, so the list's mark
     * survives passing the address between screens.
     */
    private transient boolean selected;

    /**
     * Used for addresses the app builds itself. Every field starts as null, 0 or false until a
     * setter fills it.
     */
    public Address() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: presence byte and id, type, the strings and
     * ints in field order, then isDefault and selected. A new field goes in at the same place in
     * both methods, or every later field is misread.
     */
    protected Address(Parcel in) {
        // A 0 byte means no int follows and id stays null. A 1 byte is followed by the id, so null
        // and 0 stay distinct.
        id = in.readByte() == 0 ? null : in.readInt();
        type = in.readInt();
        typeName = in.readString();
        title = in.readString();
        addressDescription = in.readString();
        fullName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        cityId = in.readInt();
        city = in.readString();
        cityCode = in.readString();
        streetId = in.readInt();
        street = in.readString();
        houseNumber = in.readString();
        entrence = in.readString();
        floor = in.readString();
        apartmentNumber = in.readString();
        zipCode = in.readString();
        notes = in.readString();
        mobilePhone = in.readString();
        // Each boolean is one byte, and any nonzero byte reads as true.
        isDefault = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    public String getAddressDescription() {
        return addressDescription;
    }

    public String getApartmentNumber() {
        return apartmentNumber;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getCityId() {
        return cityId;
    }

    public String getEntrence() {
        return entrence;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFloor() {
        return floor;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public Integer getId() {
        return id;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNotes() {
        return notes;
    }

    public String getStreet() {
        return street;
    }

    public int getStreetId() {
        return streetId;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAddressDescription(String addressDescription) {
        this.addressDescription = addressDescription;
    }

    public void setApartmentNumber(String apartmentNumber) {
        this.apartmentNumber = apartmentNumber;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setEntrence(String entrence) {
        this.entrence = entrence;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetId(int streetId) {
        this.streetId = streetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a presence byte before the id, because Parcel.writeInt cannot take null and
        // unboxing a null id would throw.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeInt(type);
        dest.writeString(typeName);
        dest.writeString(title);
        dest.writeString(addressDescription);
        dest.writeString(fullName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeInt(streetId);
        dest.writeString(street);
        dest.writeString(houseNumber);
        dest.writeString(entrence);
        dest.writeString(floor);
        dest.writeString(apartmentNumber);
        dest.writeString(zipCode);
        dest.writeString(notes);
        dest.writeString(mobilePhone);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Android finds this field by its name, CREATOR, to rebuild an Address from a Parcel. It must
     * stay public static final.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
