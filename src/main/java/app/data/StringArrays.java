package app.data;

import android.content.Context;

/** The world-time city names picked in the plan's time-zone list; one list, kept in app.lists.StringArrays. */
public class StringArrays {
    public static CharSequence[] getTimeZoneNames(Context context) {
        return app.lists.StringArrays.getTimeZoneNames(context);
    }
}
