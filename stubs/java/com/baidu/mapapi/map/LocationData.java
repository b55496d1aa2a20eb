/*
 * Stand-in for com.baidu.mapapi.map.LocationData of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.map;

/** The user's position as shown by a {@link MyLocationOverlay}. */
public class LocationData {
    public double latitude;
    public double longitude;
    /** Accuracy radius in metres. */
    public float accuracy;
    /** Heading in degrees. */
    public float direction;
}
