package common;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

/** The plan-detail map's ready callback (OnMapReadyCallback); MapEventListener mode 1 runs its body. */
public class MapReadyCallback {
    public final PlanDetailActivity activity;

    public MapReadyCallback(PlanDetailActivity activity) {
        this.activity = activity;
    }
}
