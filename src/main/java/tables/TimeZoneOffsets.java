package tables;

/**
 * UTC offsets in hours of the 52 world-time cities (app.lists.StringArrays), indexed like them;
 * filled by GattSyncTask on first use.
 */
public class TimeZoneOffsets {
    public static float[] hours;
}
