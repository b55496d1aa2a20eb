/*
 * Stand-in for com.baidu.mapapi.map.ItemizedOverlay of the Baidu Map SDK 2.x, written from the
 * app's callers. Nothing is drawn; the markers are kept in order.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** A set of markers sharing a default icon. */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        super(mapView);
        this.defaultMarker = defaultMarker;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public Drawable getDefaultMarker() {
        return defaultMarker;
    }
}
