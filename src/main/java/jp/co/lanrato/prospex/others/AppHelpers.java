/*
 * The app's static helpers: the record list of the current watch model with its record.xml reader
 * and writer, the shared typeface applied to view trees, the time text per the 12/24-hour setting,
 * and the start of the 24-hour auto-sync service.
 */
package jp.co.lanrato.prospex.others;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.settings.RecordData;
import app.settings.WatchDataComparator;
import app.settings.WatchSettings;
import app.ui.LanguageOption;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.MainApplication;
import jp.co.lanrato.prospex.network.BluetoothLeService24H21;
import jp.co.lanrato.prospex.network.BluetoothLeService24h20;

public class AppHelpers {
    /** First index of getRecords() that a sync saves. */
    public static int firstSavedIndex;
    /** The records of the current model, newest first. */
    public static ArrayList<RecordData> records;
    /** Index in getRecords() of the record shown by the detail, graph and photo screens. */
    public static int selectedIndex;

    public static ArrayList<RecordData> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * Loads every climb_data/<folder>/record.xml of the current model into getRecords(), newest first.
     */
    public static void loadRecords(Context context) {
        ArrayList<RecordData> records = new ArrayList<>();
        File dir = new File(context.getExternalFilesDir(null), "prospex_data/"
                + (LoadScreenActivity.watchModel == 1 ? "S810" : "S830") + "/climb_data");
        File[] folders = dir.listFiles();
        if (folders != null) {
            for (File folder : folders) {
                RecordData record = new RecordData();
                record.fileName = folder.getAbsolutePath();
                record.load();
                // A folder without a readable record.xml stays unparsed.
                if (!record.needsParse) {
                    record.computeStats();
                    records.add(record);
                }
            }
        }
        Collections.sort(records, new WatchDataComparator(0));
        AppHelpers.records = records;
    }

    /**
     * Folder name of a record not yet parsed: its time (summary bytes 13-19) as yyyyMMddHHmmss.
     */
    public static String folderName(RecordData record) {
        List raw = record.rawRecord;
        if (raw == null || raw.size() < 20) {
            return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", record.year, record.month, record.day,
                    record.hour, record.minute, record.second);
        }
        int year = ((Byte) raw.get(18)) & 0xff | ((Byte) raw.get(19)) << 8;
        return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", year, (Byte) raw.get(17), (Byte) raw.get(16),
                (Byte) raw.get(15), (Byte) raw.get(14), (Byte) raw.get(13));
    }

    /**
     * Writes record index of getRecords() to <folder>/record.xml: the watch's summary and sample bytes as
     * hex text, and the fields the user edits.
     */
    public static void saveRecord(int index) {
        RecordData record = getRecords().get(index);
        if (record.fileName == null || record.rawRecord == null) {
            return;
        }
        try {
            File folder = new File(record.fileName);
            folder.mkdirs();
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("record");
            document.appendChild(root);
            Element data = document.createElement("record_data");
            root.appendChild(data);
            StringBuilder summary = new StringBuilder();
            for (Object o : record.rawRecord) {
                summary.append(String.format("%02X ", (Byte) o));
            }
            StringBuilder samples = new StringBuilder();
            if (record.values != null) {
                for (Object o : record.values) {
                    int v = (Integer) o;
                    samples.append(String.format("%02X %02X ", v & 0xff, (v >> 8) & 0xff));
                }
            }
            appendText(document, data, "model", record.isS810 ? "S810" : "S830");
            appendText(document, data, "summary", summary.toString().trim());
            appendText(document, data, "samples", samples.toString().trim());
            appendText(document, data, "title", record.title);
            appendText(document, data, "memo", record.memo);
            appendText(document, data, "comment", record.comment);
            appendText(document, data, "weather_1", record.weather1);
            appendText(document, data, "weather_2", record.weather2);
            Element photos = document.createElement("photos");
            data.appendChild(photos);
            for (Object photo : record.getPhotos()) {
                appendText(document, photos, "photo", (String) photo);
            }
            appendText(document, data, "selected_photo", String.valueOf(record.photoIndex));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(new File(folder, "record.xml")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void appendText(Document document, Element parent, String tag, String text) {
        Element element = document.createElement(tag);
        element.appendChild(document.createTextNode(text == null ? "" : text));
        parent.appendChild(element);
    }

    /**
     * Sets the app typeface on every TextView under view: Noto Sans for Japanese, else Roboto.
     */
    public static void applyTypeface(Context context, View view) {
        MainApplication application = MainApplication.instance;
        if (view == null || application == null) {
            return;
        }
        Context resContext = context != null ? context : application;
        setTypeface(view, resContext.getResources().getInteger(R.integer.locale_language) == LanguageOption.JAPAN.code
                ? application.notoSansTypeface : application.robotoTypeface);
    }

    private static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int k = 0; k < group.getChildCount(); k++) {
                setTypeface(group.getChildAt(k), typeface);
            }
        }
    }

    /**
     * Keeps the text under view as written: no forced capitals, as on dialog buttons.
     */
    public static void keepTextCase(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setAllCaps(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int k = 0; k < group.getChildCount(); k++) {
                keepTextCase(group.getChildAt(k));
            }
        }
    }

    /**
     * Time text per WatchSettings.timeFormat (1 = 24 hour): "HH:MM", or "HH:MM AM|PM" with the
     * hour taken modulo 12, which TimePickerFragment reads back.
     */
    public static String formatTime(Context context, int hour, int minute) {
        if (WatchSettings.getInstance().timeFormat == 1) {
            return String.format(Locale.US, "%02d:%02d", hour, minute);
        }
        return String.format(Locale.US, "%02d:%02d %s", hour % 12, minute, hour < 12 ? "AM" : "PM");
    }

    /** Whether a service of the given class runs in this app. */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the 24-hour auto-sync service when the last sync of either model had auto sync on and
     * the service is not running yet.
     */
    public static void startAutoSyncService(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("pref_s830_is_last_sync_have_24h_on", false)
                && !preferences.getBoolean("pref_s810_is_last_sync_have_24h_on", false)) {
            return;
        }
        Class<?> serviceClass = Build.VERSION.SDK_INT >= 21 ? BluetoothLeService24H21.class : BluetoothLeService24h20.class;
        if (isServiceRunning(context, serviceClass)) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), serviceClass);
        if (Build.VERSION.SDK_INT >= 26) {
            context.getApplicationContext().startForegroundService(intent);
        } else {
            context.getApplicationContext().startService(intent);
        }
    }

    /**
     * After the start-up or a pairing screen (which stops the auto-sync service while it works),
     * lets the auto-sync service run again.
     */
    public static void resumeAutoSync(Activity activity) {
        startAutoSyncService(activity.getApplicationContext());
    }
}
