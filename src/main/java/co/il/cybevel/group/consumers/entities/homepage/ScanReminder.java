package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data object of the home page scan box: the reminder's text.
 */
public class ScanReminder {
    /**
     * The reminder text, read from the "text" key.
     */
    @Expose
    @SerializedName("text")   private String text;

    public String getText() {
        return text;
    }
}
