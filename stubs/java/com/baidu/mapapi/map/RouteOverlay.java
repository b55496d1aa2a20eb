/*
 * Stand-in for com.baidu.mapapi.map.RouteOverlay of the Baidu Map SDK 2.x, written from the app's
 * callers. Nothing is drawn; the route is kept and its extent computed.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

/** A walking or driving route on the map. */
public class RouteOverlay extends Overlay {

    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
        super(mapView);
    }

    public void setData(MKRoute route) {
        this.route = route;
    }

    public MKRoute getRoute() {
        return route;
    }

    /** Height of the route's bounding box in millionths of a degree; 0 without a route. */
    public int getLatSpanE6() {
        return route == null ? 0
                : Math.abs(route.getEnd().getLatitudeE6() - route.getStart().getLatitudeE6());
    }

    /** Width of the route's bounding box in millionths of a degree; 0 without a route. */
    public int getLonSpanE6() {
        return route == null ? 0
                : Math.abs(route.getEnd().getLongitudeE6() - route.getStart().getLongitudeE6());
    }
}
