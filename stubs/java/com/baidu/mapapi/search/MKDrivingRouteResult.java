/*
 * Stand-in for com.baidu.mapapi.search.MKDrivingRouteResult of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** The plans found by a driving route search. */
public class MKDrivingRouteResult {

    private final MKPlanNode start;
    private final MKPlanNode end;
    private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

    MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
        this.start = start;
        this.end = end;
        plans.add(plan);
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKPlanNode getEnd() {
        return end;
    }

    public int getNumPlan() {
        return plans.size();
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
