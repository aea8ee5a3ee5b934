/*
 * A receipt that a shopping list can be built from, as Gson maps it: date, receipt id, who scanned
 * it, the shopping network, and how many items it holds. It has only getters and setters and no
 * logic.
 */
package co.il.cybevel.group.consumers.entities.shoppinglist;

import com.google.gson.annotations.Expose;

public class ShoppingListCreateFromReceiptOption {
    @Expose
    private String date;
    /**
     * Boxed, so a receipt id missing from the JSON stays null. totalNumOfItems is a primitive and
     * defaults to 0.
     */
    @Expose
    private Integer receiptId;
    @Expose
    private String scannedBy;
    @Expose
    private String shoppingNetwork;
    @Expose
    private int totalNumOfItems;

    public String getDate() {
        return date;
    }

    public Integer getReceiptId() {
        return receiptId;
    }

    public String getScannedBy() {
        return scannedBy;
    }

    public String getShoppingNetwork() {
        return shoppingNetwork;
    }

    public int getTotalNumOfItems() {
        return totalNumOfItems;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReceiptId(Integer receiptId) {
        this.receiptId = receiptId;
    }

    public void setScannedBy(String scannedBy) {
        this.scannedBy = scannedBy;
    }

    public void setShoppingNetwork(String shoppingNetwork) {
        this.shoppingNetwork = shoppingNetwork;
    }

    public void setTotalNumOfItems(int totalNumOfItems) {
        this.totalNumOfItems = totalNumOfItems;
    }
}
