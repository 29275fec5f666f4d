package app.ui;

import jp.co.lanrato.prospex.others.AppHelpers;

import jp.co.lanrato.prospex.R;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import java.util.Locale;

import app.climb.ClimbPlanFiles;
import app.settings.WatchSettings;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Shared scaffolding for the app's activities: locale resolution on {@code attachBaseContext}, the
 * activity-finish transition animation, loading of plans and settings on first creation, and a
 * {@link Handler} whose pending messages are dropped in {@link #onDestroy()}.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** {@link Handler} for subclasses; its callbacks are removed in {@link #onDestroy()}. */
    public final Handler uiHandler = new Handler();

    /**
     * @see FragmentActivity#attachBaseContext(Context)
     */
    @Override
    public final void attachBaseContext(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Configuration configuration = base.getResources().getConfiguration();
            // From API 26 on, both the JVM default locale and the context's configuration take the
            // saved language before the base context is attached; below that the base context is
            // used as it is.
            Locale locale = new Locale(WatchSettings.getLanguageCode());
            Locale.setDefault(locale);
            configuration.setLocale(new Locale(WatchSettings.getLanguageCode()));
            base = base.createConfigurationContext(configuration);
        }

        super.attachBaseContext(base);
    }

    /**
     * @see FragmentActivity#finish()
     */
    @Override
    public void finish() {
        toString();
        super.finish();
        toString();

        // BLE activities finish without the custom transition.
        if (!(this instanceof BaseBleActivity)) {
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }

    /**
     * On API 35 and later, pads the view returned by {@link #getContentView()} by the window
     * insets.
     */
    public final void applyEdgeToEdgeInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View contentView = this.getContentView();
            if (contentView == null) return;
            ViewCompat.setOnApplyWindowInsetsListener(
                    contentView,
                    new InsetsListener(InsetsListener.EDGE_TO_EDGE));
        }
    }

    /**
     * Finishes without the transition animation that finish() adds.
     */
    public final void finishWithoutTransition() {
        super.finish();
    }

    /**
     * Subclasses return the view that should receive the inset padding. The base implementation
     * returns {@code null}, which skips it.
     */
    public View getContentView() {
        return null;
    }

    /**
     * @see FragmentActivity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        toString();
        // Back calls super.finish() straight away, not this class's finish(), and then adds the
        // same transition itself.
        super.finish();
        toString();

        if (!(this instanceof BaseBleActivity)) {
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }

    /**
     * @see FragmentActivity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toString();

        // An empty plan list means the data has not been loaded yet in this process, so plans,
        // last-synced plans and settings are loaded once here.
        if (ClimbPlanFiles.getPlans().size() == 0) {
            ClimbPlanFiles.loadClimbPlans(this);
            ClimbPlanFiles.loadLastSyncedPlans(this);
            WatchSettings.loadSettings(this);
            AppHelpers.loadRecords(
                    this);
            WatchSettings.applyLocale(this);
        }
    }

    /**
     * @see FragmentActivity#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Dropping pending messages keeps delayed callbacks from running against a destroyed
        // activity.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * @see FragmentActivity#onPause()
     */
    @Override
    public void onPause() {
        toString();
        super.onPause();
    }

    /**
     * @see FragmentActivity#onResume()
     */
    @Override
    public void onResume() {
        toString();
        super.onResume();
        AppHelpers.startAutoSyncService(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The locale is applied again on each start, so a language changed while the activity was
        // stopped takes effect.
        WatchSettings.applyLocale(getApplicationContext());
        AppHelpers.applyTypeface(
                this, findViewById(android.R.id.content));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BaseActivity.setColorOnSwitch(findViewById(android.R.id.content));
        }
    }

    /**
     * Walks a view hierarchy and sets the app's thumb and track drawables on every {@link Switch}.
     * Used below API 21 only; failures are printed and ignored.
     *
     * @param view root view to recurse under (typically {@code android.R.id.content})
     */
    public static void setColorOnSwitch(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    BaseActivity.setColorOnSwitch(vg.getChildAt(i));
                }
            } else if (view instanceof Switch) {
                Switch sw = (Switch) view;
                sw.setThumbResource(2131165284);
                sw.setTrackResource(2131165289);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
