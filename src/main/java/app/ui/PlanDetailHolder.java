package app.ui;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

public final class PlanDetailHolder {

    /**
     * Keeps a reference to the activity.
     */
    public final PlanDetailActivity activity;

    public PlanDetailHolder(PlanDetailActivity activity) {
        this.activity = activity;
    }

    /** A touch on the map: the ScrollView must not take the gesture from it. */
    public final void onTouch() {
        activity.scrollView.requestDisallowInterceptTouchEvent(true);
    }
}
