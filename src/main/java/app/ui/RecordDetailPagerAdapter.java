package app.ui;

import androidx.fragment.app.K_2;
import androidx.fragment.app.O_2;
import androidx.fragment.app.q_2;

import app.guide.RecordGraphFragment;
import jp.co.lanrato.prospex.activity.RecordDetailActivity;

/**
 * Pager adapter with one graph page per entry in the activity's photoIndices list.
 */
public final class RecordDetailPagerAdapter extends O_2
{
    public final RecordDetailActivity activity;
    
    public RecordDetailPagerAdapter(RecordDetailActivity activity, K_2 fm) {
        super(fm);
        this.activity = activity;
    }
    
    public final q_2 f(int position) {
        // The page index maps to a photo index through the list, not directly.
        int idx = (int)activity.photoIndices.get(position);
        RecordGraphFragment fragment = new RecordGraphFragment();
        fragment.photoIndex = idx;
        return fragment;
    }
    
    public final int c() {
        return activity.photoIndices.size();
    }
}
