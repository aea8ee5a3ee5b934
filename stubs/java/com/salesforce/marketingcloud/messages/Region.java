// Stand-in for the Salesforce Marketing Cloud SDK's Region (SDK not reachable): a circular geofence
// and whether the device is inside it. circle and the _isInside members are library-internal in
// the SDK (reached through internal.RegionBridge).
package com.salesforce.marketingcloud.messages;

import com.salesforce.marketingcloud.location.LatLon;

public class Region {

    private final LatLon center;
    private final int radius;
    private boolean inside;

    private Region(LatLon center, int radius) {
        this.center = center;
        this.radius = radius;
    }

    public static Region circle(LatLon center, int radius) {
        return new Region(center, radius);
    }

    public void _isInside(boolean inside) {
        this.inside = inside;
    }

    public boolean _isInside() {
        return inside;
    }
}
