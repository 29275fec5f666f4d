/*
 * Shows a non-cancelable tutorial dialog whose pages come from DotPagerAdapter for a given mode.
 * The mode travels through the fragment arguments and is read again when the view is built. It
 * decides both the adapter content and how DotIndicatorPageListener sizes the dot indicator.
 */
package app.guide;

import jp.co.lanrato.prospex.others.AppHelpers;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.DotPagerAdapter;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.view.IndicatorView;

public class TutorialDialogFragment extends androidx.fragment.app.DialogFragment implements
		View.OnClickListener {
	public View dialogView;
	public int mode;
	
	public TutorialDialogFragment() {
		super();
	}
	
	/**
	 * mode is set on a new instance and saved into arguments, so a recreated dialog keeps it.
	 */
	public static TutorialDialogFragment newInstance(int mode) {
		TutorialDialogFragment dialogFragment= new TutorialDialogFragment();
		dialogFragment.mode = mode;
		android.os.Bundle args = new android.os.Bundle();
		args.putInt("mode", mode);
		dialogFragment.setArguments(args);
	    return dialogFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageback:	
				getDialog().dismiss();			
			break;						
		default:
			break;
		}
	}
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
		// Together with the dialog's own setting below, this stops back presses and outside taps
		// from closing the dialog; the only dismiss call in this class is in onClick for the back
		// image.
		setCancelable(false);
		if (getArguments() != null) {
			// A fragment the system recreates through the no-argument constructor would otherwise
			// keep mode at 0.
			mode = getArguments().getInt("mode");
		}
		if (getDialog() != null) {
			getDialog().setCancelable(false);
		}
		dialogView = inflater.inflate(R.layout.c_2_tutorial_guide,container);
	    IndicatorView indicator = (IndicatorView) dialogView.findViewById(R.id.indicator);
		indicator.setCurrentPosition(0);
		ViewPager viewpager= (ViewPager)dialogView.findViewById(R.id.viewpager);
		ImageView imageBackBtn=(ImageView)dialogView.findViewById(R.id.imageback);
		TextView tutorial_title = (TextView)dialogView.findViewById(R.id.tutorial_title);
		
		if (LoadScreenActivity.watchModel == 1) {
			tutorial_title.setText(getString(R.string.help_s810));
		}
		String deviceName = Build.MODEL;
		float underlineWidth = tutorial_title.getTextSize();
		imageBackBtn.setOnClickListener(this);
	    DotPagerAdapter adapter= new DotPagerAdapter(getChildFragmentManager(), mode);
	    viewpager.setAdapter(adapter);
	    // Mode 4 starts with two dots, matching the first page group DotIndicatorPageListener uses
	    // for both watch models; other modes show one dot per adapter page.
	    if (mode == 4) {
		    indicator.setDotNumber(2);		    	
	    } else {
		    indicator.setDotNumber(adapter.getCount());	    	
	    }
		indicator.setCurrentPosition(0);			
		DotIndicatorPageListener dotIndicatorPageListener = new DotIndicatorPageListener(this, indicator);
	    viewpager.addOnPageChangeListener(dotIndicatorPageListener);
	    AppHelpers.applyTypeface(getActivity(), dialogView);

		// The no-title feature must be requested before the dialog window gets its content, which
		// DialogFragment sets from the view returned here.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
	    return dialogView;
	  }
}
