/*
 * Carries one push's type, subtype, id, url and a map of string extras as a Parcelable into the
 * activity opened from a notification. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them: four strings, the extras count, then key-value pairs. Changing one
 * side alone breaks every later read. Extras never hold null keys or values, and getExtra returns
 * an empty string for anything absent.
 */
package co.il.cybevel.group.consumers.fcm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class NotificationPayload implements Parcelable {

    public static final String TYPE_KEY = "t";
    private String type;

    /**
     * Lets Android rebuild a payload from a Parcel through the protected constructor.
     */
    public static final Creator<NotificationPayload> CREATOR = new Creator<NotificationPayload>() {
        @Override
        public NotificationPayload createFromParcel(Parcel in) {
            return new NotificationPayload(in);
        }

        @Override
        public NotificationPayload[] newArray(int size) {
            return new NotificationPayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static final String EXTRA_PAYLOAD = "npayload";

    /**
     * The scheduler and reporter parse both of these as integers; a missing or non-numeric _nid
     * means no receipt is reported.
     */
    public static final String NOTIFICATION_ID_KEY = "_nid";
    public static final String NOTIFICATION_TOKEN_ID_KEY = "_ntid";

    private String subType;

    private String payloadId;

    private String url;


    /**
     * A key value set for extra fields in the payload
     */
    private Map<String, String> extras;

    public NotificationPayload() {
        extras = new HashMap<>();
    }

    /**
     * Null keys or values are ignored, and a repeated key overwrites the earlier value.
     */
    public void putValue(String key, String value) {
        if (key == null || value == null) return;
        extras.put(key, value);
    }

    public String getPayloadId() {
        return payloadId;
    }

    /**
     * A null or missing key gives an empty string, so callers check the result with isEmpty.
     */
    public String getExtra(String key) {
        if (key != null && extras.containsKey(key)) {
            return extras.get(key);
        }
        return "";
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(payloadId);
        dest.writeString(url);
        dest.writeInt(extras.size());
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public NotificationPayload(String type, String subType, String id, String url) {
        extras = new HashMap<>();
        this.type = type;
        this.subType = subType;
        this.payloadId = id;
        this.url = url;
    }

    /**
     * The loop runs as many times as the count that writeToParcel wrote; a count of 0 leaves the
     * map empty.
     */
    protected NotificationPayload(Parcel in) {
        extras = new HashMap<>();
        this.type = in.readString();
        this.subType = in.readString();
        this.payloadId = in.readString();
        this.url = in.readString();
        //extras
        int count = in.readInt();
        String key, value;
        for (int i = 0; i < count; i++) {
            key = in.readString();
            value = in.readString();
            extras.put(key, value);
        }
    }

}
