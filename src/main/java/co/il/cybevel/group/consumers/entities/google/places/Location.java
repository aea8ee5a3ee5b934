package co.il.cybevel.group.consumers.entities.google.places;

import com.google.gson.annotations.Expose;

/**
 * The point of a place's geometry, in the Places API form {"lat": .., "lng": ..}.
 */
public class Location {
    /**
     * There is no SerializedName, so the JSON keys are the field names. Renaming lat or lng stops
     * them being read.
     */
    @Expose
    private double lat;
    @Expose
    private double lng;

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }
}
