package co.il.cybevel.group.consumers.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A key and its value, both strings: server option lists (types, genders, kids counts), the scan
 * configuration and the metadata the app sends with receipts and events.
 */
public class KeyValuePair implements Parcelable {
    @Expose
    @SerializedName("key")      private String key;
    @Expose
    @SerializedName("value")    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    protected KeyValuePair(Parcel in) {
        // Reads in the order writeToParcel writes. A null key or value survives the round trip,
        // since the string methods carry null.
        key = in.readString();
        value = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Only the value can change. The key is fixed when the pair is made.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<KeyValuePair> CREATOR = new Creator<KeyValuePair>() {
        @Override
        public KeyValuePair createFromParcel(Parcel in) {
            return new KeyValuePair(in);
        }

        @Override
        public KeyValuePair[] newArray(int size) {
            return new KeyValuePair[size];
        }
    };
}
