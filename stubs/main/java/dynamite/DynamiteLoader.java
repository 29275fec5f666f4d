/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * The remote-module version queries. Play services (which would answer them) is not
 * rebuilt: without an attached loader a query fails, and the direct query finds no remote module (0).
 */
package dynamite;

import android.content.Context;

public final class DynamiteLoader {
    public static Boolean loaderAvailable;
    public static String modulePath;
    public static ClassLoader loader;

    public static void attachLoader(ClassLoader classLoader) throws LoadingException {
        if (classLoader == null) {
            throw new LoadingException("no loader");
        }
        loader = classLoader;
    }

    public static int queryVersionWithLoader(Context context, String moduleId, boolean requestStartUptime) throws LoadingException {
        if (loader == null) {
            throw new LoadingException("no loader for " + moduleId);
        }
        return 0;
    }

    public static int queryVersionDirectly(Context context, String moduleId, boolean requestStartUptime) {
        return 0;
    }
}
