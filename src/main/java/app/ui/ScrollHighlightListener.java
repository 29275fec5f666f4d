/*
 * Switches the record content's background between two colour resources as the scroll view crosses
 * a threshold read from a dimension resource.
 */
package app.ui;

import android.view.ViewTreeObserver;

import jp.co.lanrato.prospex.activity.RecordDetailActivity;

public final class ScrollHighlightListener implements ViewTreeObserver.OnScrollChangedListener {
    public final RecordDetailActivity activity;
    public ScrollHighlightListener(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged() {
        // The comparison is strictly greater, so at exactly the threshold the second colour is
        // used. Every scroll event sets a colour again.
        if (this.activity.scrollView.getScrollY() > this.activity.getResources().getDimensionPixelSize(2131099912)) {
            this.activity.contentLayout.setBackgroundColor(this.activity.getResources().getColor(2131034196));
        } else {
            this.activity.contentLayout.setBackgroundColor(this.activity.getResources().getColor(2131034266));
        }
    }
}
