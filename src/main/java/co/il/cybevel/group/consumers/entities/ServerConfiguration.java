package co.il.cybevel.group.consumers.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One server setting from settings/all: a key and its value as text.
 */
public class ServerConfiguration {
    @Expose
    @SerializedName("key")      private String key;
    /**
     * Always text. A reader parses a number or a flag itself.
     */
    @Expose
    @SerializedName("value")    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
