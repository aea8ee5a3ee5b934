package co.il.cybevel.group.consumers.entities.shoppinglist;

import c.g.e.z.a_2;

/**
 * One receipt offered as a source for building a new shopping list.
 */
public class ShoppingListCreateFromReceiptOption {
    @a_2
    private String date;
    @a_2
    private Integer receiptId;
    @a_2
    private String scannedBy;
    @a_2
    private String shoppingNetwork;
    @a_2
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
