/*
 * Stand-in for com.baidu.mapapi.BMapManager of the Baidu Map SDK 2.x, written from the app's
 * callers. No map engine or key server is behind it.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Holds the map key; the map and search classes need an initialised manager. */
public class BMapManager {

    /** Permission state reported for an empty key. */
    public static final int PERMISSION_NO_KEY = 300;

    private final Context context;
    private String key;
    private MKGeneralListener listener;

    public BMapManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the key and listener and reports the permission state on the main looper: 0 for a
     * non-empty key, {@link #PERMISSION_NO_KEY} for an empty one.
     */
    public boolean init(String key, MKGeneralListener listener) {
        this.key = key;
        this.listener = listener;
        if (listener != null) {
            // Any non-empty key counts as accepted and onGetNetworkState is never called, whereas
            // the SDK checks the key over the network.
            final int state = key == null || key.trim().length() == 0 ? PERMISSION_NO_KEY : 0;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    BMapManager.this.listener.onGetPermissionState(state);
                }
            });
        }
        return true;
    }

    public boolean isInitialized() {
        return key != null;
    }

    public String getKey() {
        return key;
    }
}
