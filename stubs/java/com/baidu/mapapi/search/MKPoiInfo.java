/*
 * Stand-in for com.baidu.mapapi.search.MKPoiInfo of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** One place found by a POI search. */
public class MKPoiInfo {
    public String name;
    public String address;
    public String city;
    public String phoneNum;
    /** Kind of place: 0 an ordinary place, 1 a bus stop, 2 a bus line, 3 a subway stop, 4 a subway line. */
    public int ePoiType;
    public GeoPoint pt;
}
