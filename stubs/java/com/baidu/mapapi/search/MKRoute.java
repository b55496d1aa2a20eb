/*
 * Stand-in for com.baidu.mapapi.search.MKRoute of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** A route between two points, with its length and travel time. */
public class MKRoute {

    public static final int ROUTE_TYPE_DRIVING = 1;
    public static final int ROUTE_TYPE_WALKING = 2;
    public static final int ROUTE_TYPE_BUS_LINE = 3;

    private final int routeType;
    private final GeoPoint start;
    private final GeoPoint end;
    private final int distance;
    private final int time;

    MKRoute(int routeType, GeoPoint start, GeoPoint end, int distance, int time) {
        this.routeType = routeType;
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.time = time;
    }

    public int getRouteType() {
        return routeType;
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }

    /** Travel time in seconds. */
    public int getTime() {
        return time;
    }
}
