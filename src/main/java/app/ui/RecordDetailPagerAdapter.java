/*
 * Pages follow the activity's photoIndices list: the count is its size, and each page is a new
 * RecordGraphFragment whose pageIndex is the entry at that position. Example: photoIndices [3, 5]
 * gives two pages, and the second has pageIndex 5.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.guide.RecordGraphFragment;
import jp.co.lanrato.prospex.activity.RecordDetailActivity;

public final class RecordDetailPagerAdapter extends FragmentStatePagerAdapter
{
    public final RecordDetailActivity activity;
    
    public RecordDetailPagerAdapter(RecordDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    
    public final Fragment getItem(int position) {
        int idx = (int)activity.photoIndices.get(position);
        RecordGraphFragment fragment = new RecordGraphFragment();
        fragment.pageIndex = idx;
        return fragment;
    }
    
    public final int getCount() {
        return activity.photoIndices.size();
    }
}
