/*
 * Hosts the home screen. onCreate adds a HomeFragment that carries the "From setting" flag (a
 * recreated screen keeps the restored one), and
 * onResume reloads climb plans and settings whenever none are in memory. onWindowFocusChanged
 * builds the fragment's menu slide animators from the fragment's measured height. Back presses and
 * the result of request 1 act on the fragment's menu state and on the info text view.
 */
package jp.co.lanrato.prospex.activity;

import jp.co.lanrato.prospex.others.AppHelpers;

import app.climb.ClimbPlanFiles;
import app.guide.HomeFragment;
import app.settings.WatchSettings;
import app.ui.BaseActivity;
import app.ui.DispatchRunnable;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.lanrato.prospex.R;

public class TopScreenActivity extends BaseActivity {
    public TextView text;
    public HomeFragment homeFragment;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean isFromSetting = this.getIntent().getBooleanExtra("From setting", false);
        this.setContentView(R.layout.activity_top_screen);
        this.applyEdgeToEdgeInsets();
        this.text = this.findViewById(R.id.info);
        // A recreated screen gets its HomeFragment back from the saved state.
        if (bundle != null) {
            this.homeFragment = (HomeFragment) this.getSupportFragmentManager().findFragmentById(2131230880);
            return;
        }
        HomeFragment fragment = new HomeFragment();
        this.homeFragment = fragment;
        Bundle arguments = new Bundle();
        arguments.putBoolean("From setting", isFromSetting);
        // The arguments are attached before the fragment is added, so they are already in place
        // when its lifecycle callbacks run.
        this.homeFragment.setArguments(arguments);
        this.getSupportFragmentManager().beginTransaction().add(2131230880, this.homeFragment).commit();
    }

    @Override
    public final void onResume() {
        // An empty plan list is the only trigger, so when no plans exist at all the full reload
        // repeats on every resume. The reload finishes before super.onResume runs.
        if(ClimbPlanFiles.getPlans().size() == 0) {
            ClimbPlanFiles.loadClimbPlans(this);
            ClimbPlanFiles.loadLastSyncedPlans(this);
            WatchSettings.loadSettings(this.getApplicationContext());
            AppHelpers.loadRecords(this.getApplicationContext());
            WatchSettings.applyLocale(this);
        }
        super.onResume();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Other request codes and cancelled results leave the screen
        // untouched.
        if(requestCode == 1 && resultCode == -1) {
            if(data != null && data.getBooleanExtra("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_SHOW_RECORD_ADDED", false)) {
                this.text.setVisibility(View.VISIBLE);
            }

            // This Handler uses the main looper, so DispatchRunnable(8, this) runs on the UI
            // thread two seconds later, whether or not the text was shown.
            new Handler().postDelayed(new DispatchRunnable(8, this), 2000);
        }
    }

    @Override
    public final void onBackPressed() {
        // While the main menu panel is shown, back never leaves the activity. It switches the
        // fragment to its secondary view, or does nothing if the general settings title is
        // visible.
        if(this.homeFragment.mainMenuPanel.isShown()) {
            if(!this.homeFragment.rootView.findViewById(R.id.setting_general_title).isShown()) {
                this.homeFragment.switchToSecondary();
            }
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // This runs on both focus gain and focus loss, and each time it rebuilds all three 500 ms
        // animators from the current height of the first HomeFragment's view. Example: height
        // 1000, go_home 200 and go_2 300 give targetY 700, so the sub-menu slides from 1000 to
        // 700, dim-out from 800 to 700 and dim-in from 700 to 800.
        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
            if(fragment instanceof HomeFragment) {
                HomeFragment home = (HomeFragment)fragment;
                View content = home.getView();
                if(content != null) {
                    int h = content.getHeight();
                    int menuOffset = home.getResources().getDimensionPixelSize(R.dimen.go_home);
                    int targetY = h - home.getResources().getDimensionPixelSize(R.dimen.go_2);
                    LinearLayout section = home.menuSection;
                    float[] start = {h, ((float)targetY)};
                    home.subMenuAnimator = ObjectAnimator.ofFloat(section, "y", start);
                    home.subMenuAnimator.setDuration(500);
                    section = home.menuSection;
                    start = new float[]{((float)(h - menuOffset)), ((float)targetY)};
                    home.dimOutAnimator = ObjectAnimator.ofFloat(section, "y", start);
                    home.dimOutAnimator.setDuration(500);
                    section = home.menuSection;
                    start = new float[]{((float)targetY), ((float)(h - menuOffset))};
                    home.dimInAnimator = ObjectAnimator.ofFloat(section, "y", start);
                    home.dimInAnimator.setDuration(500);
                }
                // Returns after the first HomeFragment even when its view is null, which leaves
                // any earlier animators in place.
                return;
            }
        }
    }
    @Override
    public final View getContentView() {
        return findViewById(R.id.top_screen);
    }
}
