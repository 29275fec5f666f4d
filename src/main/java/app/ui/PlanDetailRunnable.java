/*
 * Performs one of two deferred changes on the plan detail screen: kind 0 hides a label, and any
 * other kind sizes the info layout to match the name field's line count.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

public final class PlanDetailRunnable implements Runnable {
    public final int kind;
    public final PlanDetailActivity activity;

    public PlanDetailRunnable(PlanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.recordAddedLabel.setVisibility(View.GONE);
                return;
            default:
                PlanDetailActivity activity = this.activity;
                int lineCount = activity.nameEdit.getLineCount();
                // A name that wraps onto more than one line gives the info layout MATCH_PARENT
                // width and WRAP_CONTENT height. One line or none fixes its height to a dimension
                // resource.
                if (lineCount > 1) {
                    activity.infoLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    return;
                }
                activity.infoLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,
                        activity.getResources().getDimensionPixelSize(2131099905)));
        }
    }
}
