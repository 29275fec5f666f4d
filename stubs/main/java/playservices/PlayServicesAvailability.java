/*
 * Stand-in for the Google Play services availability check (the splash gate). The real check lives
 * in the Play services client library; this one answers from the package manager alone.
 */
package playservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayServicesAvailability {
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;
    private static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    private static final String PACKAGE_NAME = "com.google.android.gms";

    /** The splash screen takes this field but reads no value from it. */
    public static final AtomicBoolean stateFlag = new AtomicBoolean();

    private PlayServicesAvailability() {
    }

    /** 0 when Play services is installed with at least minVersion, else a not-available code. */
    public static int checkAvailability(Context context, int minVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
        return info.versionCode >= minVersion ? SUCCESS : SERVICE_VERSION_UPDATE_REQUIRED;
    }
}
