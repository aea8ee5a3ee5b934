/*
 * Holds the one location object nested under a geometry entry, as mapped to and from JSON by Gson.
 */
package co.il.cybevel.group.consumers.entities.google.places;

import com.google.gson.annotations.Expose;

public class Geometry {
    @Expose
    private Location location;

    public Location getLocation() {
        return this.location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

}
