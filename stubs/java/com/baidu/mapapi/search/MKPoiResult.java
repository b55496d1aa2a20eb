/*
 * Stand-in for com.baidu.mapapi.search.MKPoiResult of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

/** One page of places found by a POI search. */
public class MKPoiResult {

    private final ArrayList<MKPoiInfo> pois;
    private final int numPois;

    MKPoiResult(ArrayList<MKPoiInfo> pois, int numPois) {
        this.pois = pois;
        this.numPois = numPois;
    }

    /** Number of places on this page. */
    public int getCurrentNumPois() {
        return pois.size();
    }

    /** Number of places found in all. */
    public int getNumPois() {
        return numPois;
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }
}
