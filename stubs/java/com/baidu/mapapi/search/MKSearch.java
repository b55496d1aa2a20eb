/*
 * Stand-in for com.baidu.mapapi.search.MKSearch of the Baidu Map SDK 2.x, written from the app's
 * callers. There is no search server: places come from the place file named by baidu.places_file
 * in torvivex_config, and a route is the straight line between its two ends, timed with a fixed
 * speed per way of travel.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.stub.StubData;

import java.util.ArrayList;

/** Place and route searches; results reach the listener on the main looper. */
public class MKSearch {

    /** Result type of a POI search that lists places. */
    public static final int TYPE_POI_LIST = 0;
    /** Error given when a search finds nothing. */
    public static final int ERROR_RESULT_NOT_FOUND = 100;
    /** Most places on one page of a POI search. */
    public static final int POI_PAGE_CAPACITY = 10;

    /** Speeds used to time a route, in metres per second. */
    static final double WALKING_SPEED = 5000 / 3600.0;
    static final double TRANSIT_SPEED = 20000 / 3600.0;
    static final double DRIVING_SPEED = 30000 / 3600.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BMapManager manager;
    private MKSearchListener listener;

    public MKSearch() {
    }

    public boolean init(BMapManager manager, MKSearchListener listener) {
        if (manager == null || listener == null) {
            return false;
        }
        this.manager = manager;
        this.listener = listener;
        return true;
    }

    /** @return 0 when the search was started, -1 when not initialised or an end has no point */
    public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        // The city arguments are ignored, and an end that has only a name and no point is refused
        // with -1. The Baidu SDK can look up a named end in the given city.
        if (!ready(start, end)) {
            return -1;
        }
        final MKRoute route = route(MKRoute.ROUTE_TYPE_WALKING, start, end, WALKING_SPEED);
        handler.post(new Runnable() {
            public void run() {
                // The listener always gets one plan holding one straight route, with error 0. The
                // Baidu SDK answers from its server and can report a failed search through the
                // error argument.
                listener.onGetWalkingRouteResult(new MKWalkingRouteResult(start, end, new MKRoutePlan(route)), 0);
            }
        });
        return 0;
    }

    /** @return 0 when the search was started, -1 when not initialised or an end has no point */
    public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
        // As in walkingSearch, the city is ignored and both ends need a point, which the Baidu SDK
        // does not require.
        if (!ready(start, end)) {
            return -1;
        }
        final MKRoute route = route(MKRoute.ROUTE_TYPE_BUS_LINE, start, end, TRANSIT_SPEED);
        handler.post(new Runnable() {
            public void run() {
                listener.onGetTransitRouteResult(new MKTransitRouteResult(start, end, new MKTransitRoutePlan(route)), 0);
            }
        });
        return 0;
    }

    /** @return 0 when the search was started, -1 when not initialised or an end has no point */
    public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        if (!ready(start, end)) {
            return -1;
        }
        final MKRoute route = route(MKRoute.ROUTE_TYPE_DRIVING, start, end, DRIVING_SPEED);
        handler.post(new Runnable() {
            public void run() {
                listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start, end, new MKRoutePlan(route)), 0);
            }
        });
        return 0;
    }

    /**
     * Finds the places of the city (any city when none is given) whose name or address holds the
     * keyword; the first page goes to onGetPoiResult, or error {@link #ERROR_RESULT_NOT_FOUND}
     * with no result when nothing matches.
     *
     * @return 0 when the search was started, -1 when not initialised or the keyword is empty
     */
    public int poiSearchInCity(String city, String keyword) {
        if (manager == null || keyword == null || keyword.trim().length() == 0) {
            return -1;
        }
        String wantedCity = StubData.normalizeCity(city);
        String key = keyword.trim();
        int found = 0;
        final ArrayList<MKPoiInfo> page = new ArrayList<MKPoiInfo>();
        for (StubData.Place p : StubData.places()) {
            String placeCity = StubData.normalizeCity(p.city);
            boolean inCity = wantedCity.length() == 0 || placeCity.contains(wantedCity) || wantedCity.contains(placeCity);
            if (inCity && (p.name.contains(key) || p.addr.contains(key))) {
                found++;
                if (page.size() < POI_PAGE_CAPACITY) {
                    MKPoiInfo info = new MKPoiInfo();
                    info.name = p.name;
                    info.address = p.addr;
                    info.city = p.city;
                    info.phoneNum = p.tel;
                    info.ePoiType = p.type;
                    info.pt = new GeoPoint((int) (p.lat * 1e6), (int) (p.lng * 1e6));
                    page.add(info);
                }
            }
        }
        final int total = found;
        handler.post(new Runnable() {
            public void run() {
                if (total == 0) {
                    listener.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
                } else {
                    listener.onGetPoiResult(new MKPoiResult(page, total), TYPE_POI_LIST, 0);
                }
            }
        });
        return 0;
    }

    private boolean ready(MKPlanNode start, MKPlanNode end) {
        return manager != null && start != null && end != null && start.pt != null && end.pt != null;
    }

    /** The straight line from start to end, timed at the given speed. */
    private static MKRoute route(int type, MKPlanNode start, MKPlanNode end, double metresPerSecond) {
        double distance = StubData.distance(start.pt.getLatitudeE6() / 1e6, start.pt.getLongitudeE6() / 1e6,
                end.pt.getLatitudeE6() / 1e6, end.pt.getLongitudeE6() / 1e6);
        return new MKRoute(type, start.pt, end.pt, (int) Math.round(distance),
                (int) Math.round(distance / metresPerSecond));
    }
}
