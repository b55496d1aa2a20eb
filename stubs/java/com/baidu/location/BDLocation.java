/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu Location SDK (old 3.x/4.x API), written
 * from the app's callers.
 */
package com.baidu.location;

/** One position report: coordinates, accuracy, heading, address and (for POI reports) places. */
public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private String addrStr;
    private String city;
    private String poi;

    BDLocation(double latitude, double longitude, float radius, float direction, String addrStr,
            String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.addrStr = addrStr;
        this.city = city;
    }

    BDLocation withPoi(String poiJson) {
        BDLocation copy = new BDLocation(latitude, longitude, radius, direction, addrStr, city);
        copy.poi = poiJson;
        return copy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Heading in degrees. */
    public float getDerect() {
        return direction;
    }

    /** The full address; null unless the option's address type is "all". */
    public String getAddrStr() {
        return addrStr;
    }

    /** The city; null unless the option's address type is "all". */
    public String getCity() {
        return city;
    }

    /**
     * Nearby places as {@code {"p":[{"name":..,"addr":..,"tel":..,"dis":..}]}}, nearest first; null
     * outside a POI report.
     */
    public String getPoi() {
        return poi;
    }
}
