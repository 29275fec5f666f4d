package app.lists;

import android.content.Context;

import jp.co.lanrato.prospex.R;

/**
 * The 52 world-time cities (the order of the watch's time-zone table, see tables.TimeZoneOffsets):
 * plain names for labels, and the same names with their UTC offset for choice lists.
 */
public class StringArrays {
    public static CharSequence[] getTimeZoneNames(Context context) {
        return context.getResources().getTextArray(R.array.world_time_cities);
    }

    public static CharSequence[] getTimeZoneChoices(Context context) {
        return context.getResources().getTextArray(R.array.world_time_city_choices);
    }
}
