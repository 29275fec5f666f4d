/*
 * Application class that installs multidex when the VM lacks native support, loads the two app
 * typefaces from assets, and keeps the current language code and the application instance in
 * static fields for the activities.
 */
package jp.co.lanrato.prospex.activity;

import multidex.MultiDexInstaller;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.ViewConfiguration;

import java.io.File;
import java.util.Locale;

public class MainApplication extends Application {
    /**
     * Language of the current locale, set in onCreate and refreshed on every configuration change;
     * LoadScreenActivity uses it to choose between ja and en.
     */
    public static String languageCode;
    /**
     * Set in onCreate, which runs before any activity is created; PlanListActivity reads display
     * metrics through it.
     */
    public static MainApplication instance;
    public Typeface notoSansTypeface;
    public Typeface robotoTypeface;

    @Override // android.content.ContextWrapper
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // There is nothing to install when the VM already supports multidex.
        if (MultiDexInstaller.vmMultidexCapable) {
            return;
        }
        try {
            ApplicationInfo applicationInfo = null;
            // A RuntimeException here is ignored and leaves applicationInfo null, which skips the
            // install.
            try {
                applicationInfo = getApplicationInfo();
            } catch (RuntimeException ignored) {
            }
            if (applicationInfo != null) {
                MultiDexInstaller.install(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
            }
        } catch (Exception e) {
            // Any failure during the install is rethrown unchecked with the cause's message, so
            // startup fails at this point.
            throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
        }
    }

    @Override // android.app.Application, android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        languageCode = configuration.locale.getLanguage();
    }

    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // Both font files must be packaged under the assets fonts folder with exactly these names.
        this.robotoTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        this.notoSansTypeface = Typeface.createFromAsset(getAssets(), "fonts/NotoSansCJKjp-Medium.otf");
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
        boolean hasPermanentMenuKey = viewConfiguration.hasPermanentMenuKey();
        Resources resources = getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0 && !hasPermanentMenuKey) {
            resources.getDimensionPixelSize(identifier);
        }
        languageCode = Locale.getDefault().getLanguage();
    }
}
