package app.settings;

/**
 * One bundled preset climb (assets/presets.json), loaded by util.PlanUtils. The six values are
 * the plan's altitudes and distances as PlanDetailActivity.loadPresetPlan sets them (all metres).
 */
public class PresetData {
    public String name;
    public int summitAltitude;
    public int startAltitude;
    public int endAltitude;
    public int horizonDistance;
    public int integratedUp;
    public int integratedDown;
    public String memo = "";
    // walking time
    public int travelHour;
    public int travelMinute;
    public double latitude;
    public double longitude;
    // difficulty level 1-4
    public int difficultyLevel = 1;
    // date the preset's data was checked
    public int year;
    public int month;
    public int day;
    public String sportMode = "";
    // page with the route's details
    public String url;
}
