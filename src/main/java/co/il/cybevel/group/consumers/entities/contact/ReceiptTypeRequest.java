/*
 * Gson-mapped body that carries a receipt id, counts of missing items and missing points, and a
 * list of MissingItemsRow entries. The counts are stored apart from the rows, and nothing here
 * keeps the two in agreement, so whoever fills the object sets both.
 */
package co.il.cybevel.group.consumers.entities.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReceiptTypeRequest {

    @SerializedName("missingItems")
    @Expose
    private int missingItems;
    /**
     * Starts as null and stays null when the key is absent on read, so it is not an empty list by
     * default.
     */
    @SerializedName("missingItemsRows")
    @Expose
    private List<MissingItemsRow> missingItemsRows = null;
    @SerializedName("missingPoints")
    @Expose
    private int missingPoints;
    @SerializedName("receiptId")
    @Expose
    private int receiptId;

    public int getMissingItems() {
        return missingItems;
    }

    public List<MissingItemsRow> getMissingItemsRows() {
        return missingItemsRows;
    }

    public int getMissingPoints() {
        return missingPoints;
    }

    public int getReceiptId() {
        return receiptId;
    }

    public void setMissingItems(int missingItems) {
        this.missingItems = missingItems;
    }

    public void setMissingItemsRows(List<MissingItemsRow> missingItemsRows) {
        this.missingItemsRows = missingItemsRows;
    }

    public void setMissingPoints(int missingPoints) {
        this.missingPoints = missingPoints;
    }

    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

}
