package co.il.cybevel.group.consumers.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A point on the map, as the server sends it with a pick-up point.
 */
public class Coordinates implements Parcelable {
    /**
     * No no-arg constructor, so instances come only from Gson or a Parcel. A missing key leaves
     * 0.0.
     */
    @Expose
    @SerializedName("latitude")     private double latitude;
    @Expose
    @SerializedName("longitude")    private double longitude;

    /**
     * Reads latitude and then longitude, the order writeToParcel writes them. The two methods must
     * change together.
     */
    protected Coordinates(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<Coordinates> CREATOR = new Creator<Coordinates>() {
        @Override
        public Coordinates createFromParcel(Parcel in) {
            return new Coordinates(in);
        }

        @Override
        public Coordinates[] newArray(int size) {
            return new Coordinates[size];
        }
    };
}
