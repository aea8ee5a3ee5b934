/*
 * Gson-mapped row holding a description plus int points and quantity, each bound to the JSON key
 * in its annotation. The ints default to zero when their keys are missing, and no check ties
 * points to quantity.
 */
package co.il.cybevel.group.consumers.entities.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MissingItemsRow {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("points")
    @Expose
    private int points;
    @SerializedName("quantity")
    @Expose
    private int quantity;

    public String getDescription() {
        return description;
    }

    public int getPoints() {
        return points;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
