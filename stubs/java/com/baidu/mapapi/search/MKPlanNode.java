/*
 * Stand-in for com.baidu.mapapi.search.MKPlanNode of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** One end of a route search. */
public class MKPlanNode {
    public GeoPoint pt;
    public String name;
}
