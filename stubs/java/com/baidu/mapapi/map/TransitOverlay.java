/*
 * Stand-in for com.baidu.mapapi.map.TransitOverlay of the Baidu Map SDK 2.x, written from the
 * app's callers. Nothing is drawn; the plan is kept and its extent computed.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

/** A transit plan on the map. */
public class TransitOverlay extends Overlay {

    private MKTransitRoutePlan plan;

    public TransitOverlay(Activity activity, MapView mapView) {
        super(mapView);
    }

    public void setData(MKTransitRoutePlan plan) {
        this.plan = plan;
    }

    public MKTransitRoutePlan getPlan() {
        return plan;
    }

    /** Height of the plan's bounding box in millionths of a degree; 0 without a plan. */
    public int getLatSpanE6() {
        return plan == null ? 0
                : Math.abs(plan.getEnd().getLatitudeE6() - plan.getStart().getLatitudeE6());
    }

    /** Width of the plan's bounding box in millionths of a degree; 0 without a plan. */
    public int getLonSpanE6() {
        return plan == null ? 0
                : Math.abs(plan.getEnd().getLongitudeE6() - plan.getStart().getLongitudeE6());
    }
}
