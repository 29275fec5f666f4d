/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * The report made when a dynamite module cannot be loaded; nothing is reported here.
 */
package common;

import android.content.Context;

public final class LoadFailureHandler {
    public static void handle(Context context) {
    }
}
