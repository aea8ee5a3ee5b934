package co.il.cybevel.group.consumers.entities.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A contact subject from customers/getMetaData: its id (key), the text the subject list shows
 * (value) and the description the screen tells the subjects apart by.
 */
public class ContactMetadata {
    @SerializedName("key")
    @Expose
    private int key;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
