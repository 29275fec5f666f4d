package common;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

/** The plan-detail map's click and marker-click listener; MapEventListener modes 2 and 0 run its bodies. */
public final class PlanMapListener {
    public final PlanDetailActivity activity;

    public PlanMapListener(PlanDetailActivity activity) {
        this.activity = activity;
    }
}
