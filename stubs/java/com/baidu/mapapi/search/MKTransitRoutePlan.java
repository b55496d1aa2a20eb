/*
 * Stand-in for com.baidu.mapapi.search.MKTransitRoutePlan of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** One transit plan between two points, with its length and travel time. */
public class MKTransitRoutePlan {

    private final MKRoute route;

    MKTransitRoutePlan(MKRoute route) {
        this.route = route;
    }

    public GeoPoint getStart() {
        return route.getStart();
    }

    public GeoPoint getEnd() {
        return route.getEnd();
    }

    /** Length in metres. */
    public int getDistance() {
        return route.getDistance();
    }

    /** Travel time in seconds. */
    public int getTime() {
        return route.getTime();
    }

    public int getNumRoute() {
        return 1;
    }

    public MKRoute getRoute(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("route " + index);
        }
        return route;
    }
}
