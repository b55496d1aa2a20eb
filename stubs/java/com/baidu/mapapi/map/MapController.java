/*
 * Stand-in for com.baidu.mapapi.map.MapController of the Baidu Map SDK 2.x, written from the
 * app's callers. It keeps the view's centre, zoom level and shown span; nothing is rendered.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Moves and zooms a {@link MapView}. */
public class MapController {

    /** Zoom levels the map knows, widest first. */
    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 19f;

    private final MapView mapView;
    private GeoPoint center;
    private float zoom = 12f;
    private int latSpanE6;
    private int lonSpanE6;
    private boolean clickEnabled;
    private int compassX;
    private int compassY;
    private int rotation;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(float level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        mapView.invalidate();
    }

    public void enableClick(boolean enable) {
        clickEnabled = enable;
    }

    public void setCompassMargin(int x, int y) {
        compassX = x;
        compassY = y;
    }

    /**
     * Only stored and redrawn, unlike the SDK, which turns the map.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        mapView.invalidate();
    }

    /** Centres the map on the point. */
    public void animateTo(GeoPoint point) {
        // The centre moves at once, unlike the SDK, which animates the move.
        center = point;
        mapView.invalidate();
    }

    public void setCenter(GeoPoint point) {
        animateTo(point);
    }

    /**
     * Makes the map show at least the given span (millionths of a degree) around its centre. Once
     * the view has a size the zoom level is lowered until the span fits (256-pixel tiles, 2^zoom
     * tiles round the world).
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        this.latSpanE6 = latSpanE6;
        this.lonSpanE6 = lonSpanE6;
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (width > 0 && height > 0) {
            float level = MAX_ZOOM;
            while (level > MIN_ZOOM && (degreesShown(level, width) * 1e6 < lonSpanE6
                    || degreesShown(level, height) * 1e6 < latSpanE6)) {
                level--;
            }
            zoom = level;
        }
        mapView.invalidate();
    }

    private static double degreesShown(float level, int pixels) {
        return 360.0 * pixels / (256.0 * Math.pow(2, level));
    }

    public GeoPoint getCenter() {
        return center;
    }

    public float getZoomLevel() {
        return zoom;
    }

    public int getLatitudeSpan() {
        return latSpanE6;
    }

    public int getLongitudeSpan() {
        return lonSpanE6;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public int getRotation() {
        return rotation;
    }
}
