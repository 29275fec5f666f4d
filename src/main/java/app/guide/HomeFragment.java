/*
 * Drives the home screen, which swaps between a secondary state and a main menu state using view
 * animations and a logo flip, and toggles a dimming overlay from the menu icon. The S830 and S810
 * start buttons record the model in LoadScreenActivity.watchModel and in preferences, reload data
 * when the model changes, switch to the main menu and may show the plan list tutorial once. A help
 * screen overlay is hidden in onCreateView and shown from onResume; while it is visible, onClick
 * ignores every tap. MenuRunnable posts with codes 0, 1 and 2 follow the menu toggle and the two
 * switches.
 */
package app.guide;

import jp.co.lanrato.prospex.others.AppHelpers;

import app.climb.ClimbPlanFiles;
import app.settings.WatchSettings;
import app.ui.BaseBleActivity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.HelpActivity;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.PlanListActivity;
import jp.co.lanrato.prospex.activity.RecordListActivity;
import jp.co.lanrato.prospex.activity.SettingActivity;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
	public LinearLayout mainMenuPanel;
	public LinearLayout secondaryPanel;
	public View dimOverlay;
	public ImageView logoImage;
	public Animation slideInAnimation;
	public Animation slideOutAnimation;
	public Animation slideInLeftAnimation;
	public Animation slideOutLeftAnimation;
	public ImageView closeIcon;
	public Animator overlayShowAnimator;
	public Animator overlayHideAnimator;
	public ImageView bottomIcon;
	public boolean menuOpen = false;
	public boolean menuEnabled = true;
	public LinearLayout menuSection;
	public boolean transitioning = false;
	public ObjectAnimator subMenuAnimator;
	public ObjectAnimator dimOutAnimator;
	public ObjectAnimator dimInAnimator;
	public Animation slideOutRightAnimation;
	public LinearLayout planListButton;
	/**
	 * Static so it outlives the activity that is finished when settings open; onClick sets it and
	 * onResume consumes it once.
	 */
	public static boolean openedFromSettings = false;
	/**
	 * Shared by the help and settings buttons, so a tap on either within 1000 ms of an accepted
	 * tap on the other is also ignored.
	 */
	public long lastClickTime = 0;

	public void switchToSecondary() {
		// Calls are dropped while transitioning is true; it is set here and cleared in
		// onCreateView.
		if (transitioning) {
			return;
		}
		this.transitioning = true;
		// MenuRunnable with code 2 runs 1500 ms later on this thread's Handler, after the
		// animations below have started.
		new Handler().postDelayed(new MenuRunnable(this, 2), 1500L);
		Animator threeDFlip = AnimatorInflater.loadAnimator(getActivity(), R.animator.in_out_flip);
		threeDFlip.setTarget(this.logoImage);
		threeDFlip.start();
		this.mainMenuPanel.startAnimation(this.slideOutLeftAnimation);
		this.mainMenuPanel.setVisibility(View.GONE);
		this.menuOpen = false;
		this.menuSection.setVisibility(View.VISIBLE);
		this.subMenuAnimator.start();
		this.secondaryPanel.startAnimation(this.slideInAnimation);
		this.secondaryPanel.setVisibility(View.VISIBLE);
		this.closeIcon.startAnimation(this.slideOutAnimation);
		this.closeIcon.setVisibility(View.GONE);
		this.overlayHideAnimator.start();
	}

	public void switchToMain() {
		// The plan list button depends on the flag that onClick sets just before calling this
		// method, so that assignment has to come first.
		if (WatchSettings.getInstance().isS810) {
			this.planListButton.setVisibility(View.GONE);
		} else {
			this.planListButton.setVisibility(View.VISIBLE);
		}
		new Handler().postDelayed(new MenuRunnable(this, 1), 500L);
		Animator threeDFlip = AnimatorInflater.loadAnimator(getActivity(), R.animator.out_in_flip);
		threeDFlip.setTarget(this.logoImage);
		threeDFlip.start();
		this.mainMenuPanel.startAnimation(this.slideInLeftAnimation);
		this.mainMenuPanel.setVisibility(View.VISIBLE);
		this.menuOpen = false;
		this.menuSection.startAnimation(this.slideOutRightAnimation);
		this.menuSection.setVisibility(View.GONE);
		this.bottomIcon.startAnimation(this.slideOutAnimation);
		this.bottomIcon.setVisibility(View.GONE);
		this.secondaryPanel.startAnimation(this.slideOutAnimation);
		this.secondaryPanel.setVisibility(View.GONE);
		this.closeIcon.startAnimation(this.slideInAnimation);
		this.closeIcon.setVisibility(View.VISIBLE);
	}

	// Shows the plan list tutorial only the first time for each watch model.
	public void showFirstPlanListOnce() {
		SharedPreferences theOpenCount;
		if (LoadScreenActivity.watchModel == 1) {
			theOpenCount = getActivity().getSharedPreferences("Open first app S810", 0);
			// A missing key reads as true, so the first call for each model shows the tutorial;
			// the flag is committed synchronously before the dialog opens so it is not shown
			// again.
			if (theOpenCount.getBoolean("Open first plan list", true)) {
				theOpenCount.edit().putBoolean("Open first plan list", false)
						.commit();
				// Mode 4 makes DotIndicatorPageListener show the pages in groups.
				TutorialDialogFragment dialog = TutorialDialogFragment.newInstance(4);
				dialog.show(getActivity().getSupportFragmentManager(), "");
			}
		} else {
			theOpenCount = getActivity().getSharedPreferences("Open first app S830", 0);
			if (theOpenCount.getBoolean("Open first plan list", true)) {
				theOpenCount.edit().putBoolean("Open first plan list", false)
						.commit();
				TutorialDialogFragment dialog = TutorialDialogFragment.newInstance(4);
				dialog.show(getActivity().getSupportFragmentManager(), "");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// While the help screen overlay is visible, every button handled here is inert.
		if (rootView.findViewById(R.id.help_screen_s830).isShown() == true) {
			return;
		}
		switch (v.getId()) {
			case R.id.close_icon:
				switchToSecondary();
				break;
			case R.id.plan_list_button:
				Intent theIntent2 = new Intent(getActivity(), PlanListActivity.class);
				getActivity().startActivity(theIntent2);
				getActivity().overridePendingTransition(
						R.anim.alpha_fade_in, R.anim.alpha_fade_out);
				break;
			case R.id.record_list_button:
				Intent theIntent = new Intent(getActivity(), RecordListActivity.class);
				getActivity().startActivity(theIntent);
				getActivity().overridePendingTransition(
						R.anim.alpha_fade_in, R.anim.alpha_fade_out);
				break;
			case R.id.help_button:
				// Debounce: an accepted tap at 5000 ms followed by one at 5600 ms gives 600, under
				// 1000, so the second returns without opening anything.
				if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();
				Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
				getActivity().startActivity(helpIntent);
				getActivity().overridePendingTransition(
						R.anim.alpha_fade_in, R.anim.alpha_fade_out);
				break;
			case R.id.settings_button:
				if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();
				Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
				getActivity().startActivity(settingIntent);
				// Read in onResume() so the intro screen reappears when this fragment is shown again
				// after settings.
				openedFromSettings = true;
				// Because the activity is finished, an instance field would not carry this state
				// across; the static flag does.
				getActivity().finish();
				getActivity().overridePendingTransition(
						R.anim.alpha_fade_in, R.anim.alpha_fade_out);
				break;
			case R.id.start_s830_button:
				// The choice is saved to app_setting and data reloaded only when the model
				// actually changes; picking the current model again goes straight to the main
				// menu.
				if (LoadScreenActivity.watchModel != 0) {
					LoadScreenActivity.watchModel = 0;
					getActivity().getSharedPreferences("app_setting", 0)
							.edit()
							.putInt("last_watch_model",
									LoadScreenActivity.watchModel).commit();

					// Settings, climb plans, last synced plans and records are reloaded for the
					// new model before the locale is applied.
					WatchSettings.loadSettings(requireContext());
					ClimbPlanFiles.loadClimbPlans(getActivity());
					ClimbPlanFiles.loadLastSyncedPlans(getActivity());
					AppHelpers.loadRecords(requireContext());
					WatchSettings.applyLocale(getActivity());
				}
				WatchSettings.getInstance().isS810 = false;
				switchToMain();
				showFirstPlanListOnce();
				break;
			case R.id.start_s810_button:
				if (LoadScreenActivity.watchModel != 1) {
					LoadScreenActivity.watchModel = 1;
					getActivity().getSharedPreferences("app_setting", 0)
							.edit()
							.putInt("last_watch_model",
									LoadScreenActivity.watchModel).commit();
					ClimbPlanFiles.loadClimbPlans(getActivity());

					WatchSettings.loadSettings(requireContext());
					AppHelpers.loadRecords(requireContext());
					WatchSettings.applyLocale(getActivity().getApplicationContext());
				}
				WatchSettings.getInstance().isS810 = true;
				switchToMain();
				showFirstPlanListOnce();
				break;
			case R.id.menu_icon:
				// Taps are ignored while menuEnabled is false; each accepted tap clears it and
				// posts a MenuRunnable with code 0 to run 500 ms later.
				if (menuEnabled) {
					menuEnabled = false;
					// Closing fades the overlay out; opening paints it opaque black first and then
					// runs the show animator on it.
					if (menuOpen) {
						menuOpen = false;
						overlayHideAnimator.start();
						dimOutAnimator.start();
					} else {
						menuOpen = true;
						dimInAnimator.start();
						dimOverlay.setBackgroundColor(0xFF000000);
						overlayShowAnimator.start();
					}
					new Handler().postDelayed(new MenuRunnable(this, 0), 500L);
				}
				break;
			case R.id.blue_tooth_button:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					BaseBleActivity.showBluetoothDialog(v, getActivity(), 1);
				} else {
					BaseBleActivity.showBluetoothDialog(v, getActivity(), 1);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not resolved against the
		// container.
		rootView = inflater.inflate(
				R.layout.c_3_home_screen,
				null);

		// The intro screen starts hidden; onResume() makes it visible later.
		View initialIntroScreen = rootView.findViewById(R.id.help_screen_s830);
		initialIntroScreen.setVisibility(View.GONE);

		// The intro screen's close and start buttons use MenuClickListener with codes 0 and 1
		// rather than this fragment's onClick, so they still work while onClick rejects taps.
		initialIntroScreen.findViewById(R.id.intro_close_button)
				.setOnClickListener(new MenuClickListener(this, 0));
		initialIntroScreen.findViewById(R.id.intro_start_button)
				.setOnClickListener(new MenuClickListener(this, 1));

		// Reset here so a rebuilt view starts with switchToSecondary available again.
		transitioning = false;
		logoImage = (ImageView) rootView.findViewById(R.id.logo_image);
		mainMenuPanel = (LinearLayout) rootView.findViewById(R.id.main_menu_panel);
		secondaryPanel = (LinearLayout) rootView.findViewById(R.id.secondary_panel);
		closeIcon = (ImageView) rootView.findViewById(R.id.close_icon);
		closeIcon.setVisibility(View.GONE);
		bottomIcon = (ImageView) rootView.findViewById(R.id.bottom_icon);
		menuSection = (LinearLayout) rootView.findViewById(R.id.menu_section);
		ImageView menuIcon = (ImageView) rootView.findViewById(R.id.menu_icon);
		dimOverlay = rootView.findViewById(R.id.dim_overlay);
		TextView startS830Button = (TextView) rootView.findViewById(R.id.start_s830_button);
		TextView startS810Button = (TextView) rootView.findViewById(R.id.start_s810_button);
		// Despite their names, slideOutAnimation and slideInLeftAnimation load the alpha fade
		// resources, so views using them fade rather than slide.
		slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
		slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_fade_out);
		slideInLeftAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_fade_in);
		slideOutLeftAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
		slideOutRightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
		// Both overlay animators target dimOverlay; the menu toggle and switchToSecondary start
		// them.
		overlayShowAnimator = AnimatorInflater.loadAnimator(getActivity(), R.animator.overlay_show);
		overlayShowAnimator.setTarget(dimOverlay);
		overlayHideAnimator = AnimatorInflater.loadAnimator(getActivity(), R.animator.overlay_hide);
		overlayHideAnimator.setTarget(dimOverlay);
		planListButton = (LinearLayout) rootView.findViewById(R.id.plan_list_button);
		LinearLayout recordListButton = (LinearLayout) rootView.findViewById(R.id.record_list_button);
		LinearLayout settingsButton = (LinearLayout) rootView.findViewById(R.id.settings_button);
		LinearLayout helpButton = (LinearLayout) rootView.findViewById(R.id.help_button);
		LinearLayout bluetoothButton = (LinearLayout) rootView.findViewById(R.id.blue_tooth_button);
		menuIcon.setOnClickListener(this);
		startS830Button.setOnClickListener(this);
		startS810Button.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		planListButton.setOnClickListener(this);
		recordListButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		bluetoothButton.setOnClickListener(this);
		bottomIcon.setImageResource(R.drawable.home_menu_k);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With the "From setting" argument, the main menu state is laid out at once, without the
		// animations of switchToMain, and the logo is moved to its guide margins.
		if(getArguments() != null && getArguments().getBoolean("From setting", false)) {
			// Here the plan list button follows watchModel, while switchToMain uses WatchSettings
			// isS810; the start buttons in onClick keep the two in step (0 with false, 1 with
			// true).
			if (LoadScreenActivity.watchModel == 1) {
				planListButton.setVisibility(View.GONE);
			} else {
				planListButton.setVisibility(View.VISIBLE);
			}
			int logoMarginLeft = (int) getResources().getDimensionPixelSize(R.dimen.home_guide_logo_margin_left);
			int logoMarginTop = (int) getResources().getDimensionPixelSize(R.dimen.home_guide_logo_margin_top);
			FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
			lp1.setMargins(logoMarginLeft, logoMarginTop, 0, 0);
			logoImage.setLayoutParams(lp1);
			dimOverlay.setBackgroundColor(getResources().getColor(R.color.guide_bg_color));
			mainMenuPanel.setVisibility(View.VISIBLE);
			menuSection.setVisibility(View.GONE);
			bottomIcon.setVisibility(View.GONE);
			secondaryPanel.setVisibility(View.GONE);
			closeIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // isShown is true only when the panel and all its ancestors are visible and attached, so
	    // the help screen opens on resume when the main menu is up or on return from settings;
	    // clearing the flag makes that second case fire once.
	    if (mainMenuPanel.isShown() == true || openedFromSettings) {
			openedFromSettings = false;
	        rootView.findViewById(R.id.help_screen_s830).setVisibility(View.VISIBLE);
	    }
	}
}
