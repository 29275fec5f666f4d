package strings;

import android.content.Context;

/** The world-time city names (plan time-zone list); one list, kept in app.lists.StringArrays. */
public class StringArrays {
    public static CharSequence[] getStringArray(Context context) {
        return app.lists.StringArrays.getTimeZoneNames(context);
    }
}
