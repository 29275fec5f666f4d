package app.ui;

import android.view.View;
import android.widget.TextView;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

/** The memo arrows: kind 0 collapses the memo to four lines, kind 1 expands it to all its lines. */
public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final PlanDetailActivity activity;

    public ToggleClickListener(PlanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TextView memo = activity.memoEdit;
        memo.setLines(kind == 0 ? 4 : memo.getLineCount());
        activity.expanded = kind == 1;
        // Shows the arrow for the other state, or hides both on a short memo.
        activity.updateMemoExpansion();
    }
}
