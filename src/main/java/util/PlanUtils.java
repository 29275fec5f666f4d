/*
 * Reads the bundled preset file once into a static groups array. From it, it answers group names,
 * group ids, the preset ids of a group and full presets. Every lookup goes through loadGroups, so
 * the first call fills the cache and later calls ignore their Context. getPreset also records its
 * result as selectedPreset. The rounding helpers and newCameraPosition do not touch the presets.
 */
package util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.settings.PresetData;
import dynamic.ObjectWrapper;
import mapdelegate.CameraUpdates;

/**
 * Static plan helpers: the bundled presets (assets/presets.json: groups of presets, each preset
 * id also its row text), the preset chosen last, and rounding of shown values.
 */
public final class PlanUtils {
    public static final String PRESET_FILE = "presets.json";
    /**
     * Set only by getPreset, and set to null there when no preset matches; loadPreset leaves it
     * alone.
     */
    public static PresetData selectedPreset;
    /** The groups of the bundled file, read on first use. */
    private static JSONArray groups;

    /**
     * An unreadable or malformed file caches an empty array, so later lookups return empty lists
     * or null and the file is not read again.
     */
    private static JSONArray loadGroups(Context context) {
        if (groups != null) {
            return groups;
        }
        try (InputStream in = context.getAssets().open(PRESET_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BufferSizes.DEFAULT];
            // Copies the whole asset in BufferSizes.DEFAULT chunks until read reports the end of
            // the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the whole file is in memory, so a multibyte UTF-8
            // character split across two chunks stays intact.
            groups = new JSONObject(out.toString("UTF-8")).getJSONArray("groups");
        } catch (IOException | JSONException e) {
            groups = new JSONArray();
        }
        return groups;
    }

    private static ArrayList<String> groupValues(Context context, String key) {
        ArrayList<String> values = new ArrayList<>();
        JSONArray groups = loadGroups(context);
        for (int i = 0; i < groups.length(); i++) {
            // A group without the key gives an empty string, which keeps names and ids aligned by
            // index.
            values.add(groups.optJSONObject(i).optString(key));
        }
        return values;
    }

    /** Names of the preset groups, in the order of getPlanIds. */
    public static ArrayList<String> loadPlanNames(Context context) {
        return groupValues(context, "name");
    }

    /**
     * Group ids, index-aligned with loadPlanNames.
     */
    public static ArrayList<String> getPlanIds(Context context) {
        return groupValues(context, "id");
    }

    /** Ids of the presets in one group. */
    public static ArrayList<String> getPresetIds(Context context, String planId) {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray groups = loadGroups(context);
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            // The loop does not stop at the first match, so a group id that appears twice lists
            // the presets of both groups in file order.
            if (group.optString("id").equals(planId)) {
                JSONArray presets = group.optJSONArray("presets");
                // A group without a presets array adds nothing.
                for (int j = 0; presets != null && j < presets.length(); j++) {
                    ids.add(presets.optJSONObject(j).optString("id"));
                }
            }
        }
        return ids;
    }

    /** The preset with this id, or null; it also becomes the selected preset. */
    public static PresetData getPreset(Context context, String presetId) {
        // An unknown id sets selectedPreset to null, which clears the previous choice.
        selectedPreset = loadPreset(context, presetId);
        return selectedPreset;
    }

    public static PresetData loadPreset(Context context, String presetId) {
        JSONArray groups = loadGroups(context);
        for (int i = 0; i < groups.length(); i++) {
            JSONArray presets = groups.optJSONObject(i).optJSONArray("presets");
            for (int j = 0; presets != null && j < presets.length(); j++) {
                JSONObject p = presets.optJSONObject(j);
                // The first preset with this id in file order wins, across all groups.
                if (!p.optString("id").equals(presetId)) {
                    continue;
                }
                PresetData preset = new PresetData();
                preset.name = p.optString("id");
                preset.summitAltitude = p.optInt("summit_altitude");
                preset.startAltitude = p.optInt("start_altitude");
                preset.endAltitude = p.optInt("end_altitude");
                preset.integratedUp = p.optInt("integrated_up");
                preset.integratedDown = p.optInt("integrated_down");
                preset.horizonDistance = p.optInt("horizon_distance");
                // Missing integer fields read as 0 through the optInt default; missing latitude or
                // longitude read as NaN.
                preset.travelHour = p.optInt("walking_hours");
                preset.travelMinute = p.optInt("walking_minutes");
                preset.latitude = p.optDouble("latitude");
                preset.longitude = p.optDouble("longitude");
                // Difficulty defaults to 1 when it is absent.
                preset.difficultyLevel = p.optInt("difficulty", 1);
                // The date must be in yyyy-MM-dd form: characters 0-3, 5-6 and 8-9 are parsed, so
                // a value such as 2024-06-01 gives year 2024, month 6 and day 1. A shorter or
                // non-numeric date throws.
                String date = p.optString("date", "2000-01-01");
                preset.year = Integer.parseInt(date.substring(0, 4));
                preset.month = Integer.parseInt(date.substring(5, 7));
                preset.day = Integer.parseInt(date.substring(8, 10));
                preset.sportMode = p.optString("sport_mode");
                preset.memo = p.optString("memo");
                preset.url = p.optString("url");
                return preset;
            }
        }
        return null;
    }

    /** Rounds half up to a whole number. */
    public static Integer roundToInt(Double value) {
        // Adds 0.5 and then floors, so 2.5 gives 3, 2.4 gives 2 and -2.5 gives -2; a null value
        // throws on unboxing.
        return (int) Math.floor(value + 0.5);
    }

    /** Rounds a value already in feet (or feet per hour) to a whole number, half up. */
    public static int round(float value) {
        // Math.round on a float rounds half up, so 12.5f gives 13 and -12.5f gives -12.
        return Math.round(value);
    }

    public static ObjectWrapper newCameraPosition(LatLng latLng) {
        // Delegates to CameraUpdates.newLatLng, so it fails the same way until the renderer
        // factory is stored.
        return CameraUpdates.newLatLng(latLng);
    }
}
