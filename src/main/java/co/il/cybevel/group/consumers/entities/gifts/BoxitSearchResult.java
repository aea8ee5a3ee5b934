/*
 * Describes a pickup point returned by a search: its id, city, street address, opening hours and
 * map location. Gson fills it from JSON using the serialized names. It travels between Android
 * components as a Parcel, written and read field by field in one fixed order.
 */
package co.il.cybevel.group.consumers.entities.gifts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import co.il.cybevel.group.consumers.entities.Coordinates;

public class BoxitSearchResult implements Parcelable {
    @Expose
    @SerializedName("id")          private int         id;
    @Expose
    @SerializedName("cityName")    private String      cityName;
    /**
     * The JSON key fullAddress maps to address, which holds only the street part; getFullAddress
     * adds the city.
     */
    @Expose
    @SerializedName("fullAddress") private String      address;
    @Expose
    @SerializedName("openingHours")private String      openingHours;
    @Expose
    @SerializedName("location")    private Coordinates location;

    protected BoxitSearchResult(Parcel in) {
        id          = in.readInt();
        cityName    = in.readString();
        address     = in.readString();
        openingHours= in.readString();
        // Location is read as a generic value with the Coordinates class loader so that the stored
        // type can be rebuilt. This pairs with writeValue, and a null written there reads back as
        // null.
        location    = (Coordinates) in.readValue(Coordinates.class.getClassLoader());
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Joins street and city with a comma and a space. For example, address "Main St 5" and city
     * "Haifa" give "Main St 5, Haifa". A null part shows up as the text null.
     */
    public String getFullAddress() {
        return address+", "+cityName;
    }

    public int getId() {
        return id;
    }

    public Coordinates getLocation() {
        return location;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public static final Creator<BoxitSearchResult> CREATOR = new Creator<BoxitSearchResult>() {
        @Override
        public BoxitSearchResult createFromParcel(Parcel in) {
            return new BoxitSearchResult(in);
        }

        @Override
        public BoxitSearchResult[] newArray(int size) {
            return new BoxitSearchResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt     (id);
        parcel.writeString  (cityName);
        parcel.writeString  (address);
        parcel.writeString  (openingHours);
        parcel.writeValue   (location);
    }
}
