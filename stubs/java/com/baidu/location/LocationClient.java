/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu Location SDK (old 3.x/4.x API),
 * written from the app's callers. There is no positioning service here: the fix is the one set in
 * torvivex_config (baidu.location.latitude, .longitude, .address, .city, .radius, .direction) and
 * the nearby places come from the place file named by baidu.places_file.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.stub.StubData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports one fix to every registered listener on the main looper after {@link #start()}, and the
 * places around it after {@link #requestPoi()}. With no position configured the listeners get
 * null.
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Takes a copy: later changes to the option object count only once it is set again. */
    public void setLocOption(LocationClientOption option) {
        this.option = new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return new LocationClientOption(option);
    }

    /** Starts the client; the fix arrives asynchronously on the main looper. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    /** Stops the client and drops any report not yet delivered. */
    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for the places around the current fix, delivered through onReceivePoi.
     *
     * @return 0 when the request was taken, 1 when the client is not started
     */
    public int requestPoi() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                BDLocation poiLocation = location == null ? null : location.withPoi(poiJson(location));
                for (BDLocationListener l : listeners) {
                    l.onReceivePoi(poiLocation);
                }
            }
        });
        return 0;
    }

    private BDLocation currentLocation() {
        if (!StubData.hasFix()) {
            return null;
        }
        // The option's openGps and priority settings are never read, so they change nothing here,
        // unlike the SDK, where they steer GPS and network positioning.
        boolean withAddress = "all".equals(option.getAddrType());
        // The coordinates are reported as configured whatever the option's coordinate type, unlike
        // the SDK, which converts them to the requested system (gcj02, bd09 or bd09ll).
        return new BDLocation(StubData.configNumber("baidu.location.latitude", 0),
                StubData.configNumber("baidu.location.longitude", 0),
                (float) StubData.configNumber("baidu.location.radius", 0),
                (float) StubData.configNumber("baidu.location.direction", 0),
                withAddress ? StubData.config("baidu.location.address") : null,
                withAddress ? StubData.config("baidu.location.city") : null);
    }

    /** The places within the option's radius, nearest first, at most the option's count. */
    private String poiJson(final BDLocation here) {
        List<StubData.Place> near = new ArrayList<StubData.Place>();
        for (StubData.Place p : StubData.places()) {
            if (distanceTo(here, p) <= option.getPoiDistance()) {
                near.add(p);
            }
        }
        Collections.sort(near, new Comparator<StubData.Place>() {
            public int compare(StubData.Place a, StubData.Place b) {
                return Double.compare(distanceTo(here, a), distanceTo(here, b));
            }
        });
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < near.size() && i < option.getPoiNumber(); i++) {
                StubData.Place p = near.get(i);
                JSONObject o = new JSONObject();
                o.put("name", p.name);
                if (option.isPoiExtraInfo()) {
                    o.put("addr", p.addr);
                    o.put("tel", p.tel);
                }
                o.put("dis", Math.round(distanceTo(here, p)));
                array.put(o);
            }
            return new JSONObject().put("p", array).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double distanceTo(BDLocation here, StubData.Place p) {
        return StubData.distance(here.getLatitude(), here.getLongitude(), p.lat, p.lng);
    }
}
