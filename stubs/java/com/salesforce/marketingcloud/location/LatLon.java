// Stand-in for the Salesforce Marketing Cloud SDK's LatLon (SDK not reachable): a coordinate.
package com.salesforce.marketingcloud.location;

public class LatLon {

    private final double latitude;
    private final double longitude;

    public LatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
