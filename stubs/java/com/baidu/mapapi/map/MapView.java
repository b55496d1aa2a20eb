/*
 * Stand-in for com.baidu.mapapi.map.MapView of the Baidu Map SDK 2.x, written from the app's
 * callers. No map is drawn: it is a plain FrameLayout that keeps its overlays, centre and zoom so
 * that they can be read back.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/** The map view: overlays, a controller for centre and zoom, and its saved state. */
public class MapView extends FrameLayout {

    private static final String KEY_LAT = "baidu_map_center_lat";
    private static final String KEY_LON = "baidu_map_center_lon";
    private static final String KEY_ZOOM = "baidu_map_zoom";

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private boolean builtInZoomControls;
    private boolean paused;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapController getController() {
        return controller;
    }

    /** The live overlay list: what is added here is on the map. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setBuiltInZoomControls(boolean on) {
        // Only stored; no zoom buttons appear, unlike the SDK, which shows them.
        builtInZoomControls = on;
    }

    public boolean isBuiltInZoomControls() {
        return builtInZoomControls;
    }

    /** Redraws the map after overlays changed. */
    public void refresh() {
        invalidate();
    }

    public GeoPoint getMapCenter() {
        return controller.getCenter();
    }

    public float getZoomLevel() {
        return controller.getZoomLevel();
    }

    public int getLatitudeSpan() {
        return controller.getLatitudeSpan();
    }

    public int getLongitudeSpan() {
        return controller.getLongitudeSpan();
    }

    /** Saves centre and zoom into the activity's state. */
    public void onSaveInstanceState(Bundle state) {
        GeoPoint center = controller.getCenter();
        if (center != null) {
            state.putInt(KEY_LAT, center.getLatitudeE6());
            state.putInt(KEY_LON, center.getLongitudeE6());
        }
        state.putFloat(KEY_ZOOM, controller.getZoomLevel());
    }

    /** Puts back the centre and zoom saved by {@link #onSaveInstanceState(Bundle)}. */
    public void onRestoreInstanceState(Bundle state) {
        if (state == null) {
            return;
        }
        if (state.containsKey(KEY_LAT) && state.containsKey(KEY_LON)) {
            controller.setCenter(new GeoPoint(state.getInt(KEY_LAT), state.getInt(KEY_LON)));
        }
        if (state.containsKey(KEY_ZOOM)) {
            controller.setZoom(state.getFloat(KEY_ZOOM));
        }
    }

    public void onPause() {
        // Only sets a flag, unlike the SDK, where pausing and resuming stop and restart the map's
        // drawing.
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
