/*
 * Stand-in for com.baidu.mapapi.search.MKRoutePlan of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** One walking or driving plan: its routes, length and time. */
public class MKRoutePlan {

    private final List<MKRoute> routes = new ArrayList<MKRoute>();

    MKRoutePlan(MKRoute route) {
        routes.add(route);
    }

    public int getNumRoutes() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }

    /** Length in metres. */
    public int getDistance() {
        int d = 0;
        for (MKRoute r : routes) {
            d += r.getDistance();
        }
        return d;
    }

    /** Travel time in seconds. */
    public int getTime() {
        int t = 0;
        for (MKRoute r : routes) {
            t += r.getTime();
        }
        return t;
    }
}
