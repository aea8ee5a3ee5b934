package co.il.cybevel.group.consumers.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A street from locations/searchStreet.
 */
public class Street {
    /**
     * A missing id in the JSON leaves 0.
     */
    @Expose
    @SerializedName("id")       private int     id;
    @Expose
    @SerializedName("name")     private String  name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
