/*
 * Stand-in for com.baidu.location.BDLocationListener of the Baidu Location SDK (old 3.x/4.x API),
 * written from the app's callers.
 */
package com.baidu.location;

/** Receives the fixes and the nearby places that a {@link LocationClient} reports. */
public interface BDLocationListener {

    /** A fix, or null when no position is known. */
    void onReceiveLocation(BDLocation location);

    /** The fix again, with {@link BDLocation#getPoi()} holding the nearby places as JSON. */
    void onReceivePoi(BDLocation poiLocation);
}
