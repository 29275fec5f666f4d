package app.ui;

import app.listview.ListCallback;

import jp.co.lanrato.prospex.activity.PlanListActivity;

/**
 * Keeps a reference to the plan list activity for list callbacks.
 */
public final class PlanListCallback implements ListCallback {
    public final PlanListActivity activity;
    public PlanListCallback(PlanListActivity activity) {
        this.activity = activity;
    }
}
