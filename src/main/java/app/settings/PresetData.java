package app.settings;

/**
 * One bundled preset climb (assets/presets.json), loaded by util.PlanUtils. The six values map to
 * the plan as PlanDetailActivity.loadPresetPlan sets them: distance = summit altitude, altitude =
 * start altitude, ascent = end altitude, maxAltitude = integrated up, minAltitude = integrated down,
 * descent = horizon distance (all metres).
 */
public class PresetData {
    public String name;
    public int distance;
    public int altitude;
    public int ascent;
    public int descent;
    public int maxAltitude;
    public int minAltitude;
    public String memo = "";
    // walking time
    public int travelHour;
    public int travelMinute;
    public double latitude;
    public double longitude;
    // difficulty level 1-4
    public int activityType = 1;
    // date the preset's data was checked
    public int year;
    public int month;
    public int day;
    public String sportMode = "";
    // page with the route's details
    public String url;
}
