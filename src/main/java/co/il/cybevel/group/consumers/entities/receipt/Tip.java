package co.il.cybevel.group.consumers.entities.receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tip shown after a scan (receipts/getPostScanReceiptMetaData "tips").
 */
public class Tip {
    @Expose
    @SerializedName("text")   private String text;

    public String getText() {
        return text;
    }
}
