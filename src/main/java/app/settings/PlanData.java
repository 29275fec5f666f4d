package app.settings;

/**
 * One climb plan slot, as ClimbPlanFiles reads and writes it in plan.xml. A field marked
 * "Missing" means its XML element is empty; {@link #deleted} means the slot has no plan.xml.
 * The altitude and distance getters return boxed values, as their callers expect.
 */
public class PlanData {
    // <serial> yyyyMMddHHmmss: the plan's creation stamp
    public int serialYear, serialMonth, serialDay, serialHour, serialMinute, serialSecond;
    // <updated_time> yyyy-MM-ddTHH:mm:ssZ
    public int updatedYear, updatedMonth, updatedDay, updatedHour, updatedMinute, updatedSecond;
    public String title = "";
    // BLANK, PRESET or RECORD
    public String createdFrom = "BLANK";
    public int startYear, startMonth, startDay;
    public boolean startDateMissing = true;
    public int startHour, startMinute;
    public boolean startTimeMissing = true;
    public int endHour, endMinute;
    public boolean endTimeMissing = true;
    public int walkingHours, walkingMinutes;
    public boolean walkingTimeMissing = true;
    // summit altitude
    public double altitude;
    public boolean altitudeMissing = true;
    public double startAltitude;
    public boolean startAltitudeMissing = true;
    public double endAltitude;
    public boolean endAltitudeMissing = true;
    public double integratedUp;
    public boolean integratedUpMissing = true;
    public double integratedDown;
    public boolean integratedDownMissing = true;
    public double horizonDistance;
    public boolean horizonMissing = true;
    // <summit_location>
    public double latitude, longitude;
    public boolean summitMissing = true;
    public int difficultyLevel = 1;
    public String journeyNote = "";
    public int timeZoneIndex;
    public boolean timeZoneMissing = true;
    public boolean dstEnable;
    // no plan in this slot (plan.xml absent, or removed by the user)
    public boolean deleted;
    // memory only: energy estimate, slot number icon, selection mark of the plan list
    public int score;
    public int iconResId;
    public boolean selected;
    // shown with the done icon in the plan list
    public boolean finished;
    // set by plan detail when the name or summit came from a preset or record, and the record's folder
    public boolean isNameFixed, isLocationFixed, hideInitialMarker;
    public String recordId;

    public void setInvalid(boolean invalid) {
        deleted = invalid;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(double value) {
        altitude = value;
    }

    public Double getStartAltitude() {
        return startAltitude;
    }

    public void setStartAltitude(double value) {
        startAltitude = value;
    }

    public Double getEndAltitude() {
        return endAltitude;
    }

    public void setEndAltitude(double value) {
        endAltitude = value;
    }

    public Double getIntegratedUp() {
        return integratedUp;
    }

    public void setIntegratedUp(double value) {
        integratedUp = value;
    }

    public Double getIntegratedDown() {
        return integratedDown;
    }

    public void setIntegratedDown(double value) {
        integratedDown = value;
    }

    public Double getHorizonDistance() {
        return horizonDistance;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
