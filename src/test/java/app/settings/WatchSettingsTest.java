/*
 * Checks that WatchSettings values written by saveSettings come back from loadSettings for both
 * watch models, and how getLanguageCode picks a language from appLanguage and the phone's language
 * code. Both tests change static state: WatchSettings.instance, LoadScreenActivity.watchModel and
 * MainApplication.languageCode. Each test sets these before use and clears or restores them at the
 * end, so the order the tests run in does not matter.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import jp.co.lanrato.prospex.RecordFolders;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.MainApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** setting.xml: what saveSettings writes for each model, loadSettings gives back; the language rule. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {

    @Test
    public void settingXmlRoundTripsForBothModels() {
        Context context = RuntimeEnvironment.getApplication();
        // Makes the data folders that the splash would make, before any settings are saved.
        RecordFolders.folders(context);
        // Model 0 is the S830 and model 1 the S810. alarm3Minute is 5 for the first and 6 for the
        // second, so the last reload can tell which model's file it read.
        for (int model = 0; model < 2; model++) {
            LoadScreenActivity.watchModel = model;
            // Clearing the shared instance makes getInstance start this model from the defaults,
            // not from the previous pass's values.
            WatchSettings.instance = null;
            WatchSettings s = WatchSettings.getInstance();
            s.syncTimeAuto = true;
            s.alarm3Active = true;
            s.alarm3Hour = 23;
            s.alarm3Minute = 5 + model;
            s.sunriseSunsetEnabled = true;
            s.userWeight = 72.5;
            s.luggageWeight = 12.25;
            s.timeFormat = 1;
            s.powerSavingIndex = 4;
            s.backLightIndex = 3;
            s.altitudeUnit = 1;
            s.pressureUnit = 1;
            s.temperatureUnit = 1;
            s.energyUnit = 1;
            s.weightUnit = 1;
            s.worldTimeZoneIndex = 51;
            s.appLanguage = 2;
            s.lastSyncYear = 2024;
            s.lastSyncMonth = 11;
            s.lastSyncDay = 3;
            s.lastSyncHour = 9;
            s.lastSyncMinute = 8;
            s.lastSyncSecond = 7;
            WatchSettings.saveSettings(context);

            // Clearing the instance again means every value asserted below comes from the saved
            // file and not from the object still in memory.
            WatchSettings.instance = null;
            WatchSettings.loadSettings(context);
            WatchSettings r = WatchSettings.getInstance();
            // alarm1Active was never set, so it must still read false after the reload.
            assertTrue(r.syncTimeAuto && r.alarm3Active && !r.alarm1Active);
            assertEquals(23, r.alarm3Hour);
            assertEquals(5 + model, r.alarm3Minute);
            // the S810 has no sunrise/sunset: never stored as on
            assertEquals(model == 0, r.sunriseSunsetEnabled);
            assertEquals(72.5, r.userWeight, 0);
            assertEquals(12.25, r.luggageWeight, 0);
            // Both weights were saved, so neither "missing" flag may be set after loading.
            assertFalse(r.userWeightMissing || r.luggageWeightMissing);
            assertEquals(1, r.timeFormat);
            assertEquals(4, r.powerSavingIndex);
            assertEquals(3, r.backLightIndex);
            // Joins the five unit fields into one string so a single assert covers them all, each
            // expected to be 1.
            assertEquals("11111", "" + r.altitudeUnit + r.pressureUnit + r.temperatureUnit + r.energyUnit + r.weightUnit);
            assertEquals(51, r.worldTimeZoneIndex);
            assertEquals(2, r.appLanguage);
            // The fields are joined without zero padding, so 9:08:07 reads "9:8:7".
            assertEquals("2024/11/3 9:8:7", r.lastSyncYear + "/" + r.lastSyncMonth + "/" + r.lastSyncDay + " "
                    + r.lastSyncHour + ":" + r.lastSyncMinute + ":" + r.lastSyncSecond);
            // isS810 follows the model that was selected when the settings were loaded.
            assertEquals(model == 1, r.isS810);
        }
        // each model keeps its own file
        LoadScreenActivity.watchModel = 0;
        // The S810 pass saved after the S830 one, yet the S830 file still gives minute 5, so that
        // save did not overwrite it.
        WatchSettings.instance = null;
        WatchSettings.loadSettings(context);
        assertEquals(5, WatchSettings.getInstance().alarm3Minute);
        WatchSettings.instance = null; // static: later tests start from the defaults
    }

    @Test
    public void languageZeroFollowsThePhoneAndOneOrTwoForceEnglishOrJapanese() {
        // Keeps the phone's language code so the finally block can put it back.
        String phone = MainApplication.languageCode;
        WatchSettings s = WatchSettings.getInstance();
        try {
            // With appLanguage 0, the phone's "ja" is used as it is, while "de" falls back to
            // "en".
            s.appLanguage = 0;
            MainApplication.languageCode = "ja";
            assertEquals("ja", WatchSettings.getLanguageCode());
            MainApplication.languageCode = "de";
            assertEquals("en", WatchSettings.getLanguageCode());
            // appLanguage 2 gives "ja" even though the phone is still set to "de".
            s.appLanguage = 2;
            assertEquals("ja", WatchSettings.getLanguageCode());
            // appLanguage 1 gives "en" even when the phone is set to "ja".
            s.appLanguage = 1;
            MainApplication.languageCode = "ja";
            assertEquals("en", WatchSettings.getLanguageCode());
        } finally {
            MainApplication.languageCode = phone;
            WatchSettings.instance = null;
        }
    }
}
