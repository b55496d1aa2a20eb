/*
 * Stand-in for com.baidu.mapapi.map.Overlay of the Baidu Map SDK 2.x: the common base of what
 * the app puts on a MapView. Nothing is drawn; overlays only keep their data.
 */
package com.baidu.mapapi.map;

/** Something shown on a {@link MapView}. */
public abstract class Overlay {

    protected final MapView mapView;

    protected Overlay(MapView mapView) {
        this.mapView = mapView;
    }
}
