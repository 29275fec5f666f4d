package jp.co.lanrato.prospex;

import android.content.Context;
import jp.co.lanrato.prospex.others.AppHelpers;
import app.climb.ClimbPlanFiles;
import app.settings.RecordData;
import app.settings.WatchSettings;
import java.io.File;
import java.util.ArrayList;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;

/**
 * The app's data folders as the splash makes them, and records placed in them as a sync does (GattSyncTask):
 * watch bytes in, AppHelpers.folderName folder, AppHelpers.saveRecord writes record.xml.
 */
public final class RecordFolders {
    /** A 60-byte S830 summary as the watch sends it; bytes 13-19 are the record time. */
    public static final String SUMMARY = "3C 00 47 00 E5 07 03 05 14 0F 00 00 00 0F 20 06 07 03 E5 07 05 00 0C 28 02 00"
            + " 28 00 01 00 05 00 92 09 CE 04 64 FB 34 08 00 00 EC 04 1E 05 00 80 48 49 00 00 80 25 00 00 18 15 00 00";

    private RecordFolders() {
    }

    /** Makes the data folders that the splash makes: the seven plan slots, the last synced ones, climb_data. */
    public static void folders(Context context) {
        File data = new File(context.getExternalFilesDir(null), "prospex_data");
        for (int i = 0; i < 7; i++) {
            planSlot(context, i).mkdirs();
            new File(data, "S830/last_synced_climb_plan/climb_plan_" + i).mkdirs();
        }
        new File(data, "S830/climb_data").mkdirs();
        new File(data, "S810/climb_data").mkdirs();
    }

    /** The folder of plan slot i (0 to 6), which holds its plan.xml. */
    public static File planSlot(Context context, int i) {
        return new File(context.getExternalFilesDir(null), "prospex_data/S830/climb_plan/climb_plan_" + i);
    }

    /** Selects the S830 model and loads its (empty) plans and settings and no records, as a fresh install would. */
    public static void reset(Context context) {
        LoadScreenActivity.watchModel = 0;
        ClimbPlanFiles.loadClimbPlans(context);
        ClimbPlanFiles.loadLastSyncedPlans(context);
        WatchSettings.loadSettings(context);
        reset();
    }

    /** Forgets the loaded records and selects the S830 model. */
    public static void reset() {
        LoadScreenActivity.watchModel = 0;
        AppHelpers.records = null;
        AppHelpers.selectedIndex = 0;
    }

    public static ArrayList<Byte> summary(int year, int month, int day, int hour, int minute, int second) {
        ArrayList<Byte> raw = new ArrayList<>();
        for (String part : SUMMARY.split(" ")) {
            raw.add((byte) Integer.parseInt(part, 16));
        }
        int[] time = {second, minute, hour, day, month, year & 0xff, year >> 8};
        for (int i = 0; i < time.length; i++) {
            raw.set(13 + i, (byte) time[i]);
        }
        return raw;
    }

    /** Writes one record of the current model and returns its folder; samples are altitudes in m. */
    public static File place(Context context, int year, int month, int day, int hour, int minute, int second,
            int... altitudes) {
        ArrayList<Byte> samples = new ArrayList<>();
        for (int a : altitudes) {
            samples.add((byte) a);
            samples.add((byte) (a >> 8));
        }
        RecordData record = new RecordData(summary(year, month, day, hour, minute, second), samples);
        File folder = new File(context.getExternalFilesDir(null), "prospex_data/"
                + (LoadScreenActivity.watchModel == 1 ? "S810" : "S830") + "/climb_data/" + AppHelpers.folderName(record));
        record.fileName = folder.getAbsolutePath();
        record.load();
        AppHelpers.getRecords().add(record);
        AppHelpers.saveRecord(AppHelpers.getRecords().size() - 1);
        AppHelpers.getRecords().remove(record);
        return folder;
    }
}
