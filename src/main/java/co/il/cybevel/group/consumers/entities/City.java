package co.il.cybevel.group.consumers.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city from locations/searchCity; its code keys the street search.
 */
public class City {
    @Expose
    @SerializedName("id")       private int     id;
    @Expose
    @SerializedName("name")     private String  name;
    /**
     * Kept as a string, so leading zeros or letters in a code survive.
     */
    @Expose
    @SerializedName("code")     private String  code;

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
