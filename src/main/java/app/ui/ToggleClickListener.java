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
        if (kind == 0) {
            memo.setLines(4);
            activity.expandButton.setVisibility(View.INVISIBLE);
            activity.collapseButton.setVisibility(View.VISIBLE);
            activity.expanded = false;
        } else {
            memo.setLines(memo.getLineCount());
            activity.collapseButton.setVisibility(View.INVISIBLE);
            activity.expandButton.setVisibility(View.VISIBLE);
            activity.expanded = true;
        }
        activity.updateMemoExpansion();
    }
}
