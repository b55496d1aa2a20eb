/*
 * Stand-in for com.baidu.mapapi.search.MKTransitRouteResult of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** The plans found by a transit route search. */
public class MKTransitRouteResult {

    private final MKPlanNode start;
    private final MKPlanNode end;
    private final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();

    MKTransitRouteResult(MKPlanNode start, MKPlanNode end, MKTransitRoutePlan plan) {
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

    public MKTransitRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
