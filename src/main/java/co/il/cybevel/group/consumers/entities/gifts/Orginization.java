package co.il.cybevel.group.consumers.entities.gifts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An organization a contribution order goes to (orders/getCreateOrderMetaData "orginizations"),
 * with the address and contact the order is delivered to. The names keep the server's spelling.
 */
public class Orginization implements Parcelable {
    @Expose
    @SerializedName("id")                   private int     id;
    @Expose
    @SerializedName("title")                private String  title;
    @Expose
    @SerializedName("description")          private String  description;
    /**
     * The address as one text. The parts the order needs (city and street ids, house number,
     * entrance, floor, zip) come in their own fields.
     */
    @Expose
    @SerializedName("address")              private String  address;
    /**
     * cityId and streetId are ints, so an absent key parses as 0 rather than null.
     */
    @Expose
    @SerializedName("cityId")               private int     cityId;
    @Expose
    @SerializedName("streetId")             private int     streetId;
    @Expose
    @SerializedName("houseNumber")          private String  houseNumber;
    /**
     * The key must stay "entrence", as the server spells it.
     */
    @Expose
    @SerializedName("entrence")             private String  entrence;
    @Expose
    @SerializedName("floor")                private String  floor;
    @Expose
    @SerializedName("zipCode")              private String  zipCode;
    @Expose
    @SerializedName("notes")                private String  notes;
    /**
     * The contact's phone and names are those the contribution order is delivered to.
     */
    @Expose
    @SerializedName("contactPhone")         private String  contactPhone;
    @Expose
    @SerializedName("contactFirstName")     private String  contactFirstName;
    @Expose
    @SerializedName("contactLastName")      private String  contactLastName;

    /**
     * Fourteen fields read in writeToParcel's order, with ints in the 1st, 5th and 6th places. A
     * change to one method without the same change in the other misreads every later field.
     */
    protected Orginization(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        address = in.readString();
        cityId = in.readInt();
        streetId = in.readInt();
        houseNumber = in.readString();
        entrence = in.readString();
        floor = in.readString();
        zipCode = in.readString();
        notes = in.readString();
        contactPhone = in.readString();
        contactFirstName = in.readString();
        contactLastName = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public int getCityId() {
        return cityId;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public String getContactLastName() {
        return contactLastName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getDescription() {
        return description;
    }

    public String getEntrence() {
        return entrence;
    }

    public String getFloor() {
        return floor;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public int getId() {
        return id;
    }

    public String getNotes() {
        return notes;
    }

    public int getStreetId() {
        return streetId;
    }

    public String getTitle() {
        return title;
    }

    public String getZipCode() {
        return zipCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeInt(cityId);
        dest.writeInt(streetId);
        dest.writeString(houseNumber);
        dest.writeString(entrence);
        dest.writeString(floor);
        dest.writeString(zipCode);
        dest.writeString(notes);
        dest.writeString(contactPhone);
        dest.writeString(contactFirstName);
        dest.writeString(contactLastName);
    }

    /**
     * Android looks this field up by its name, CREATOR, to rebuild an Orginization. It must stay
     * public static final.
     */
    public static final Creator<Orginization> CREATOR = new Creator<Orginization>() {
        @Override
        public Orginization createFromParcel(Parcel in) {
            return new Orginization(in);
        }

        @Override
        public Orginization[] newArray(int size) {
            return new Orginization[size];
        }
    };
}
