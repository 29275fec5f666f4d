/*
 * Keeps a tutorial dialog's dot indicator in step with its ViewPager. In every mode it first marks
 * the selected page directly. In mode 4 it instead splits the pages into consecutive groups,
 * resets the dot count at each group and marks the page's offset within its group. The group sizes
 * depend on LoadScreenActivity.watchModel.
 */
package app.guide;

import androidx.viewpager.widget.ViewPager;

import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.view.IndicatorView;

public final class DotIndicatorPageListener implements
		ViewPager.OnPageChangeListener {
	public final IndicatorView indicator;
	public final TutorialDialogFragment dialog;

	public DotIndicatorPageListener(TutorialDialogFragment dialog, IndicatorView indicator) {
		this.dialog = dialog;
		this.indicator = indicator;
	}

	@Override
	public void onPageSelected(int position) {
		indicator.setCurrentPosition(position);
		// Example with watchModel 1: page 6 falls in the 5 to 7 group, so three dots show with the
		// second current (6 minus 5 is 1). With any other watchModel, page 6 starts the 6 to 8
		// group and shows as dot 0 of three.
		if (dialog.mode == 4) {
			if (LoadScreenActivity.watchModel == 1) {
				if (position < 2	) {
					indicator.setDotNumber(2);
			        indicator.setCurrentPosition(position);
			    }
				if (position >= 2 && position < 5) {
					indicator.setDotNumber(3);
			        indicator.setCurrentPosition(position-2);
			    }
				if (position >= 5 && position < 8) {
					indicator.setDotNumber(3);
			        indicator.setCurrentPosition(position-5);
			    }
				if (position >= 8 == true) {
					indicator.setDotNumber(6);
			        indicator.setCurrentPosition(position-8);
			    }
			} else {
				if (position < 2	) {
					indicator.setDotNumber(2);
			        indicator.setCurrentPosition(position);
			    }
				if (position >= 2 && position < 6) {
					indicator.setDotNumber(4);
			        indicator.setCurrentPosition(position-2);
			    }
				if (position >= 6 && position < 9) {
					indicator.setDotNumber(3);
			        indicator.setCurrentPosition(position-6);
			    }
				if (position >= 9 == true) {
					indicator.setDotNumber(6);
			        indicator.setCurrentPosition(position-9);
			    }
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//do sth when scroll state change, not necessary by default.
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// do sth when scroll ongoing, not necessary by default.
	}
}
