/*
 * Stand-in for the multidex installer that the app's build copied into its own package: it answers
 * whether the VM loads every dex file itself and hands the install on to androidx.multidex.
 */
package multidex;

import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import java.io.File;

public final class MultiDexInstaller {
    /** True where the VM loads every dex file itself (Android 5.0, API 21, and later). */
    public static final boolean vmMultidexCapable = Build.VERSION.SDK_INT >= 21;

    private MultiDexInstaller() {
    }

    /** Installs the app's extra dex files; androidx.multidex finds them from the context. */
    public static void install(Context context, File sourceApk, File dataDir) {
        MultiDex.install(context);
    }
}
