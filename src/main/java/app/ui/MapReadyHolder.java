/*
 * Subclass of MapReadyCallback that only passes the plan-detail activity to its constructor.
 */
package app.ui;

import common.MapReadyCallback;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

public final class MapReadyHolder extends MapReadyCallback {
    public MapReadyHolder(PlanDetailActivity activity) {
        super(activity);
    }
}
