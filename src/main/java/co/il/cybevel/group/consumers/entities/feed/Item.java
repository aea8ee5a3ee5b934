/*
 * Gson-mapped list entry with a string id, name, image URL and quantity type, plus a double
 * quantity.
 */
package co.il.cybevel.group.consumers.entities.feed;

import com.google.gson.annotations.Expose;

public class Item {

    @Expose
    private String id;
    @Expose
    private String imageUrl;
    @Expose
    private String name;
    /**
     * A primitive double, so an absent key reads as 0.0, and a fractional amount such as 1.5 is
     * kept.
     */
    @Expose
    private double quantity;
    @Expose
    private String quantityType;

    public String getId() {
        return id;
    }

    public String getImageURL() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getQuantityType() {
        return quantityType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageUrl = imageURL;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes a boxed Double and unboxes it into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public void setQuantityType(String quantityType) {
        this.quantityType = quantityType;
    }

}
