/*
 * Builds a new GuideStepFragment on every call to getItem, using the position as stepIndex and this
 * adapter's screenType as pageType. The count returned by getCount is fixed for each screenType.
 */
package app.adapter;

import app.guide.GuideStepFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import jp.co.lanrato.prospex.activity.LoadScreenActivity;

public final class DotPagerAdapter extends FragmentStatePagerAdapter {

    public final int screenType;

    public DotPagerAdapter(FragmentManager fm,int type) {
        super(fm);
        screenType=type;
    }

    @Override
    public final Fragment getItem(int position) {

        GuideStepFragment f = new GuideStepFragment();
        f.stepIndex = position;
        f.pageType = screenType;
        // Kept in the arguments as well, so a page that is restored keeps its step.
        Bundle args = new Bundle();
        args.putInt("stepIndex", position);
        args.putInt("pageType", screenType);
        f.setArguments(args);
        return f;
    }

    @Override
    public final int getCount() {
        switch (screenType){
            case 0:
                return 3;
            case 1:
                // Type 1 and the default case depend on LoadScreenActivity.watchModel: model 1
                // gets one fewer, 3 instead of 4 here.
                return LoadScreenActivity.watchModel == 1 ? 3 : 4;
            case 2:
                return 6;
            case 3:
                return 2;
        }
        // Any screenType outside 0 to 3 falls through to here and gets 14 or 15.
        return LoadScreenActivity.watchModel == 1 ? 14 : 15;
    }
}
