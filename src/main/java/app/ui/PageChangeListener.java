/*
 * Updates the photo navigation on every page change, using the pager's current item rather than
 * the position argument. The previous button is invisible on the first page and the next button on
 * the last.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import jp.co.lanrato.prospex.activity.RecordDetailActivity;

public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final RecordDetailActivity activity;
    public PageChangeListener(RecordDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onPageSelected(int position) {
        // A single photo hides the whole navigation layout; this listener never shows it again.
        if (this.activity.photoIndices.size() == 1 )
            this.activity.photoNavLayout.setVisibility(4);
        if (this.activity.photoPager.getCurrentItem() == 0) {
            this.activity.prevButton.setVisibility(4);
        } else {
            this.activity.prevButton.setVisibility(0);
        }
        // With 3 photos, item 2 gives 3 ≥ 3, so next becomes invisible.
        if (this.activity.photoPager.getCurrentItem()+1 >= this.activity.photoIndices.size()) {
            this.activity.nextButton.setVisibility(4);
        } else {
            this.activity.nextButton.setVisibility(0);
        }
    }
}
