/*
 * Stand-in for com.baidu.mapapi.map.MyLocationOverlay of the Baidu Map SDK 2.x, written from the
 * app's callers. Nothing is drawn.
 */
package com.baidu.mapapi.map;

/** The user's own position on the map. */
public class MyLocationOverlay extends Overlay {

    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
        super(mapView);
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public LocationData getMyLocation() {
        return data;
    }
}
