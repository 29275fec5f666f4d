package app.ui;

import android.view.View;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

/** The memo's focus listener: hands the change to the screen's own focus handling. */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final PlanDetailActivity activity;

    /** kind 0, the memo, is the only kind. */
    public FocusChangeListener(PlanDetailActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        activity.onFocusChange(view, hasFocus);
    }
}
