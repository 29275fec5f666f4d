package app.ui;

import android.view.View;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

/** The memo's focus listener (kind 0): hands the change to the screen's own focus handling. */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final PlanDetailActivity activity;

    public FocusChangeListener(PlanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        activity.onFocusChange(view, hasFocus);
    }
}
