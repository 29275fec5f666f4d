/*
 * Keeps one shared, mutable set of watch settings: alarms, sync timestamps, display timings,
 * weights, units and app language. The settings are stored as an XML file with one copy per watch
 * model under the app's external files directory. getInstance() lazily builds defaults,
 * loadSettings() replaces the shared instance from the current model's file (or clears it so the
 * defaults are rebuilt), and saveSettings() writes the instance back in the layout loadSettings()
 * expects. readSunriseSunsetEnabled() and getNextSyncTime() pull a single value from a chosen
 * model's file. The current model comes from LoadScreenActivity.watchModel, so it must be set
 * before settings are defaulted, loaded or saved.
 */
package app.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.MainApplication;

import app.climb.ClimbPlanFiles;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Plain holder with public fields plus accessors; the static instance field is the shared copy
 * that every static method here reads, defaults, loads or saves.
 */
public final class WatchSettings
{
  public boolean alarm1Active;
  public boolean alarm2Active;
  public boolean alarm3Active;
  /**
   * Alarm hours and minutes are saved as two-digit text and read back from fixed character
   * positions, so each must stay in 0..99 to round-trip.
   */
  public int alarm1Hour;
  public int alarm1Minute;
  public int alarm2Hour;
  public int alarm2Minute;
  public int alarm3Hour;
  public int alarm3Minute;
  /**
   * 1 forces English, 2 forces Japanese, and any other value follows MainApplication.languageCode;
   * see applyLocale and getLanguageCode.
   */
  public int appLanguage;
  /**
   * Index into backLightTimes, not the time itself; the file holds the table value and
   * loadSettings converts it back to an index.
   */
  public int backLightIndex;
  /**
   * Sync timestamp parts use a 1-based month, as written to the file; getNextSyncTime subtracts
   * one only when building a Calendar.
   */
  public int lastSyncDay;
  public int lastSyncHour;
  public int lastSyncMinute;
  public int lastSyncMonth;
  public int lastSyncSecond;
  public int lastSyncYear;
  /**
   * Set only by loadSettings, true when the luggage weight text came back null; getInstance clears
   * it.
   */
  public boolean luggageWeightMissing;
  public int nextSyncDay;
  public int nextSyncHour;
  public int nextSyncMinute;
  public int nextSyncMonth;
  public int nextSyncSecond;
  public int nextSyncYear;
  /**
   * Index into powerSavingTimes; saveSettings writes the table value at this index.
   */
  public int powerSavingIndex;
  public boolean syncTimeAuto;
  public int timeFormat;
  /**
   * getInstance sets this to false when building defaults.
   */
  public boolean settingsLoaded;
  public double userWeight;
  public double luggageWeight;
  public boolean sunriseSunsetEnabled;
  public boolean userWeightMissing;
  /**
   * Fixed lookup tables filled once in the static block below; each is paired with an index field
   * and a value-to-index search.
   */
  public static final int[] backLightTimes;
  public static final int[] powerSavingTimes;
  
  /**
   * Shared singleton; null means nothing is loaded, and the next getInstance() call rebuilds
   * defaults.
   */
  public static WatchSettings instance;
  /**
   * Set by loadSettings from LoadScreenActivity.watchModel == 1; an instance built by getInstance
   * leaves it false.
   */
  public boolean isS810;
  public int worldTimeZoneIndex;
  /**
   * Unit choices are stored and written as raw integers with no mapping in this class.
   */
  public int altitudeUnit;
  public int temperatureUnit;
  public int energyUnit;
  public int pressureUnit;
  public int weightUnit;
  
  static
  {
    // Backlight values in index order, so index 0 maps to 2 and index 3 maps to 5.
    int[] times = new int[4];
    times[0] = 2;
    times[1] = 3;
    times[2] = 4;
    times[3] = 5;
    backLightTimes = times;
    
    // Power saving values in index order; index 1 (30) is the default that getInstance selects.
    times = new int[5];
    times[0] = 0;
    times[1] = 30;
    times[2] = 60;
    times[3] = 120;
    times[4] = 240;
    powerSavingTimes = times;
  }
  
  /**
   * Linear search for the position of value; a value missing from the table falls back to index 0.
   * For example, 4 gives 2, while 7 matches nothing and gives 0, which then saves as 2.
   */
  public static int backLightValueToIndex(int value)
  {
    int count = backLightTimes.length;
    int index = 0;
    while (index < count)
    {
      if (value == backLightTimes[index]) {
        return index;
      }
      index += 1;
    }
    return 0;
  }
  
  /**
   * Same search over powerSavingTimes: 120 gives index 3, while an unlisted value such as 45 gives
   * index 0, which saves as 0.
   */
  public static int powerSavingValueToIndex(int value)
  {
    int count = powerSavingTimes.length;
    int index = 0;
    while (index < count)
    {
      if (value == powerSavingTimes[index]) {
        return index;
      }
      index += 1;
    }
    return 0;
  }
  
  /**
   * Answers whether sunrise/sunset is enabled for the given model. For the current model it uses
   * the in-memory setting; for any other model it parses that model's saved file. It returns false
   * when the file, the element or the parse is missing.
   */
  public static boolean readSunriseSunsetEnabled(Context context, int model)
  {
    try
    {
      // For the current model the shared instance is the source of truth, so unsaved changes
      // count; getInstance may build defaults here if nothing is loaded.
      if (model == LoadScreenActivity.watchModel) {
        return getInstance().sunriseSunsetEnabled;
      }
      File filesDir = context.getExternalFilesDir(null);
      File settingFile;
      // Model 1 selects one model folder and every other value selects the other; saveSettings and
      // loadSettings decide by comparing with 0 instead.
      if (model == 1) {
        settingFile = new File(filesDir + "/prospex_data/S810/setting.xml");
      } else {
        settingFile = new File(filesDir + "/prospex_data/S830/setting.xml");
      }
      if (settingFile.exists())
      {
        // The file is read line by line with the platform default charset and rejoined with "\n",
        // then re-encoded as UTF-8 for the DOM parser.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(settingFile)));
        String content = "";
        for (;;)
        {
          String line = reader.readLine();
          if (line == null) {
            break;
          }
          content = content + line + "\n";
        }
        reader.close();
        BufferedInputStream stream = new BufferedInputStream(new ByteArrayInputStream(content.getBytes("UTF-8")));
        // Only the first watch_setting element is consulted; item(0) is null if there is none.
        NodeList settingNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement().getElementsByTagName("watch_setting");
        Element watchSetting = (Element)settingNodes.item(0);
        Node enabledNode = watchSetting.getElementsByTagName("sunrise_sunset_enable").item(0);
        String enabledText;
        // A missing element leaves the text null, which falls through to false below.
        if (enabledNode != null) {
          enabledText = enabledNode.getTextContent();
        } else {
          enabledText = null;
        }
        if (enabledText != null) {
          // Boolean.parseBoolean is true only for "true" (case ignored); any other text, including
          // empty, gives false.
          return Boolean.parseBoolean(enabledText);
        }
        return false;
      }
    }
    catch (ParserConfigurationException e)
    {
      // A failed read of the other model's file answers false and keeps the loaded settings.
    }
    catch (SAXException e)
    {
    }
    catch (IOException e)
    {
    }
    // Reached when the file does not exist or a parser, SAX or IO exception was swallowed above.
    return false;
  }
  
  /**
   * The syncing flag lives in the private SharedPreferences file "app_setting" under the key "is
   * syncing"; it reads false until setSyncing has written it.
   */
  public static boolean isSyncing(Context context)
  {
    return context.getSharedPreferences("app_setting", 0).getBoolean("is syncing", false);
  }
  
  /**
   * Pushes the chosen app language into the context's Resources configuration so later resource
   * lookups use it.
   */
  public static void applyLocale(Context context)
  {
    Resources resources = context.getResources();
    String language;
    // Language choice: appLanguage 1 gives "en" and 2 gives "ja". Any other value copies the
    // system code when it is "ja" and otherwise uses "en", so 0 with a system code of "ja" gives
    // "ja", and 0 with "fr" gives "en".
    if (getInstance().appLanguage == 1) {
      language = "en";
    } else if ((getInstance().appLanguage != 2) && (!MainApplication.languageCode.equals("ja")))
    {
      language = "en";
    }
    else
    {
      language = "ja";
    }
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    Configuration configuration = resources.getConfiguration();
    // On API 26 and later the locale is applied through setLocale, and the JVM default locale is
    // also changed. The older branch below only sets the configuration's locale field.
    if (Build.VERSION.SDK_INT >= 26)
    {
      Locale locale = new Locale(language);
      Locale.setDefault(locale);
      configuration.setLocale(locale);
      resources.updateConfiguration(configuration, displayMetrics);
      // The context returned by createConfigurationContext is not kept; the resources update on
      // the line above is what takes effect.
      context.createConfigurationContext(configuration);
    }
    else
    {
      configuration.locale = new Locale(language);
      resources.updateConfiguration(configuration, displayMetrics);
    }
  }
  
  /**
   * Same mapping as applyLocale, returned as a code instead of being applied. For example,
   * appLanguage 2 gives "ja" whatever the system code is, and appLanguage 0 with a system code of
   * "fr" gives "en".
   */
  public static String getLanguageCode()
  {
    if (getInstance().appLanguage == 1) {
      return "en";
    }
    if ((getInstance().appLanguage == 2) || (MainApplication.languageCode.equals("ja"))) {
      return "ja";
    }
    return "en";
  }
  
  /**
   * Writes the in-memory settings to the current model's setting.xml, replacing the whole file.
   * Element names and the date/time layouts must stay in step with loadSettings() and
   * getNextSyncTime(), which read by fixed character positions. Returns false when the file could
   * not be written.
   */
  public static boolean saveSettings(Context context)
  {
    try
    {
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      // Every value is read from the shared instance first, and the XML tree is built only
      // afterwards from these local strings.
      boolean syncTimeAuto = getInstance().isSyncTimeAuto();
      boolean alarm1Active = getInstance().isAlarm1Active();
      boolean alarm2Active = getInstance().isAlarm2Active();
      boolean alarm3Active = getInstance().isAlarm3Active();
      boolean storedSunriseSunset = getInstance().sunriseSunsetEnabled;
      boolean sunriseSunset = storedSunriseSunset;
      // The S810 never stores sunrise/sunset as enabled
      if (LoadScreenActivity.watchModel == 1) {
        sunriseSunset = false;
      }
      double userWeight = getInstance().getUserWeight();
      double luggageWeight = getInstance().getLuggageWeight();
      int timeFormat = getInstance().getTimeFormat();
      // The stored index must lie in 0..4 or the table lookup throws. The value, not the index, is
      // written: index 1 writes "30", which loadSettings maps back to index 1.
      int powerSavingTime = powerSavingTimes[getInstance().getPowerSavingIndex()];
      // The backlight index must lie in 0..3; for example, index 2 writes "4".
      int backLightTime = backLightTimes[getInstance().getBackLightIndex()];
      int altitudeUnit = getInstance().getAltitudeUnit();
      int pressureUnit = getInstance().getPressureUnit();
      int temperatureUnit = getInstance().getTemperatureUnit();
      int energyUnit = getInstance().getEnergyUnit();
      int weightUnit = getInstance().getWeightUnit();
      int worldTimeZoneIndex = getInstance().getWorldTimeZoneIndex();
      int appLanguage = getInstance().getAppLanguage();
      String syncTimeAutoText = String.valueOf(syncTimeAuto);
      // Timestamps use the layout yyyy/MM/ddTHH:mm:ss, zero-padded, with fields starting at
      // characters 0, 5, 8, 11, 14 and 17. The readers take substrings at exactly those positions,
      // so a year of 7 is written as "0007" to keep them aligned.
      String nextSyncText = String.format("%04d", new Object[] { Integer.valueOf(getInstance().getNextSyncYear()) }) + "/"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getNextSyncMonth()) }) + "/"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getNextSyncDay()) }) + "T"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getNextSyncHour()) }) + ":"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getNextSyncMinute()) }) + ":"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getNextSyncSecond()) });
      String lastSyncText = String.format("%04d", new Object[] { Integer.valueOf(getInstance().getLastSyncYear()) }) + "/"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getLastSyncMonth()) }) + "/"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getLastSyncDay()) }) + "T"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getLastSyncHour()) }) + ":"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getLastSyncMinute()) }) + ":"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getLastSyncSecond()) });
      String alarm1ActiveText = String.valueOf(alarm1Active);
      // Alarm times are written as HH:MM:00, so 7 hours and 5 minutes become "07:05:00".
      // loadSettings reads characters 0-1 and 3-4 and ignores the seconds.
      String alarm1TimeText = String.format("%02d", new Object[] { Integer.valueOf(getInstance().getAlarm1Hour()) }) + ":"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getAlarm1Minute()) }) + ":00";
      String alarm2ActiveText = String.valueOf(alarm2Active);
      String alarm2TimeText = String.format("%02d", new Object[] { Integer.valueOf(getInstance().getAlarm2Hour()) }) + ":"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getAlarm2Minute()) }) + ":00";
      String alarm3ActiveText = String.valueOf(alarm3Active);
      String alarm3TimeText = String.format("%02d", new Object[] { Integer.valueOf(getInstance().getAlarm3Hour()) }) + ":"
          + String.format("%02d", new Object[] { Integer.valueOf(getInstance().getAlarm3Minute()) }) + ":00";
      String sunriseSunsetText = String.valueOf(sunriseSunset);
      // String.valueOf(double) yields text such as "60.0", which Double.parseDouble in
      // loadSettings reads back unchanged.
      String userWeightText = String.valueOf(userWeight);
      String luggageWeightText = String.valueOf(luggageWeight);
      String timeFormatText = String.valueOf(timeFormat);
      String powerSavingText = String.valueOf(powerSavingTime);
      String backLightText = String.valueOf(backLightTime);
      String altitudeUnitText = String.valueOf(altitudeUnit);
      String pressureUnitText = String.valueOf(pressureUnit);
      String temperatureUnitText = String.valueOf(temperatureUnit);
      String energyUnitText = String.valueOf(energyUnit);
      String weightUnitText = String.valueOf(weightUnit);
      String worldTimeZoneText = String.valueOf(worldTimeZoneIndex);
      String appLanguageText = String.valueOf(appLanguage);
      // Tree shape: setting, then watch_setting holding scalar elements, three alarm groups each
      // with isActive and time, and a unit_setting group. loadSettings finds elements by tag name,
      // so sibling order does not matter to it.
      Document document = builder.newDocument();
      Element root = document.createElement("setting");
      // The xsi namespace is declared as a plain attribute; no element here uses that prefix.
      root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      document.appendChild(root);
      Element watchSetting = document.createElement("watch_setting");
      root.appendChild(watchSetting);
      Element element = document.createElement("sync_time_auto");
      element.appendChild(document.createTextNode(syncTimeAutoText));
      watchSetting.appendChild(element);
      element = document.createElement("last_sync_time");
      element.appendChild(document.createTextNode(lastSyncText));
      watchSetting.appendChild(element);
      element = document.createElement("next_sync_time");
      element.appendChild(document.createTextNode(nextSyncText));
      watchSetting.appendChild(element);
      Element group = document.createElement("alarm_01");
      watchSetting.appendChild(group);
      element = document.createElement("isActive");
      element.appendChild(document.createTextNode(alarm1ActiveText));
      group.appendChild(element);
      element = document.createElement("time");
      element.appendChild(document.createTextNode(alarm1TimeText));
      group.appendChild(element);
      group = document.createElement("alarm_02");
      watchSetting.appendChild(group);
      element = document.createElement("isActive");
      element.appendChild(document.createTextNode(alarm2ActiveText));
      group.appendChild(element);
      element = document.createElement("time");
      element.appendChild(document.createTextNode(alarm2TimeText));
      group.appendChild(element);
      group = document.createElement("alarm_03");
      watchSetting.appendChild(group);
      element = document.createElement("isActive");
      element.appendChild(document.createTextNode(alarm3ActiveText));
      group.appendChild(element);
      element = document.createElement("time");
      element.appendChild(document.createTextNode(alarm3TimeText));
      group.appendChild(element);
      element = document.createElement("sunrise_sunset_enable");
      element.appendChild(document.createTextNode(sunriseSunsetText));
      watchSetting.appendChild(element);
      element = document.createElement("user_weight");
      element.appendChild(document.createTextNode(userWeightText));
      watchSetting.appendChild(element);
      element = document.createElement("luggage_weight");
      element.appendChild(document.createTextNode(luggageWeightText));
      watchSetting.appendChild(element);
      element = document.createElement("time_format");
      element.appendChild(document.createTextNode(timeFormatText));
      watchSetting.appendChild(element);
      element = document.createElement("power_saving_time");
      element.appendChild(document.createTextNode(powerSavingText));
      watchSetting.appendChild(element);
      element = document.createElement("back_light_time");
      element.appendChild(document.createTextNode(backLightText));
      watchSetting.appendChild(element);
      // Unit values are nested one level deeper, and loadSettings looks them up inside
      // unit_setting rather than directly under watch_setting.
      Element unitSetting = document.createElement("unit_setting");
      watchSetting.appendChild(unitSetting);
      element = document.createElement("altitude_unit");
      element.appendChild(document.createTextNode(altitudeUnitText));
      unitSetting.appendChild(element);
      element = document.createElement("pressure_unit");
      element.appendChild(document.createTextNode(pressureUnitText));
      unitSetting.appendChild(element);
      element = document.createElement("temperature_unit");
      element.appendChild(document.createTextNode(temperatureUnitText));
      unitSetting.appendChild(element);
      element = document.createElement("energy_unit");
      element.appendChild(document.createTextNode(energyUnitText));
      unitSetting.appendChild(element);
      element = document.createElement("weight_unit");
      element.appendChild(document.createTextNode(weightUnitText));
      unitSetting.appendChild(element);
      element = document.createElement("world_time_zone_index");
      element.appendChild(document.createTextNode(worldTimeZoneText));
      watchSetting.appendChild(element);
      element = document.createElement("app_language");
      element.appendChild(document.createTextNode(appLanguageText));
      watchSetting.appendChild(element);
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      DOMSource source = new DOMSource(document);
      // The folder is resolved through the same helper loadSettings uses, so saving and loading
      // address the same file.
      File filesDir = ClimbPlanFiles.getExternalFilesDirectory(context);
      StreamResult result;
      // watchModel 0 selects one model folder and any other value selects the other, matching
      // loadSettings' choice.
      if (LoadScreenActivity.watchModel == 0) {
        result = new StreamResult(new File(filesDir + "/prospex_data/S830", "setting.xml"));
      } else {
        result = new StreamResult(new File(filesDir + "/prospex_data/S810", "setting.xml"));
      }
      // The transform writes the whole document to the file, so any elements not built above are
      // gone from the saved copy.
      transformer.transform(source, result);
      return true;
    }
    catch (ParserConfigurationException e)
    {
      // Failures are printed and the method returns false; the in-memory instance is left as it
      // was.
      e.printStackTrace();
    }
    catch (TransformerException e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  /**
   * Writes the syncing flag read by isSyncing; commit() persists synchronously, and its success
   * result is ignored.
   */
  public static void setSyncing(Context context, boolean syncing)
  {
    context.getSharedPreferences("app_setting", 0).edit().putBoolean("is syncing", syncing).commit();
  }
  
  /**
   * Reads only next_sync_time from the given model's file and turns it into a Calendar. The shared
   * instance is not consulted or changed, so this works for either model.
   */
  public static Calendar getNextSyncTime(Context context, int model)
  {
    // A Calendar at epoch 0 is returned when the file does not exist or parsing throws, so callers
    // can detect "no file" via getTimeInMillis() == 0.
    Calendar fallback = Calendar.getInstance();
    fallback.setTimeInMillis(0L);
    try
    {
      File filesDir = context.getExternalFilesDir(null);
      File settingFile;
      // Model 1 selects one folder and every other value selects the other, the same rule as
      // readSunriseSunsetEnabled.
      if (model == 1) {
        settingFile = new File(filesDir + "/prospex_data/S810/setting.xml");
      } else {
        settingFile = new File(filesDir + "/prospex_data/S830/setting.xml");
      }
      if (settingFile.exists())
      {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(settingFile)));
        String content = "";
        for (;;)
        {
          String line = reader.readLine();
          if (line == null) {
            break;
          }
          content = content + line + "\n";
        }
        reader.close();
        BufferedInputStream stream = new BufferedInputStream(new ByteArrayInputStream(content.getBytes("UTF-8")));
        NodeList settingNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement().getElementsByTagName("watch_setting");
        // Only the first watch_setting element is used.
        Element watchSetting = (Element)settingNodes.item(0);
        String nextSyncText = null;
        Node nextSyncNode = watchSetting.getElementsByTagName("next_sync_time").item(0);
        if (nextSyncNode != null) {
          nextSyncText = nextSyncNode.getTextContent();
        }
        int year;
        // Only month has an initial value here; the else branch below zeroes the rest, so an empty
        // or missing element yields all-zero fields.
        int month = 0;
        int day;
        int hour;
        int minute;
        int second;
        if ((nextSyncText != null) && (!nextSyncText.equals("")))
        {
          // Fixed-position parse of the yyyy/MM/ddTHH:mm:ss text written by saveSettings; "05" at
          // characters 5-6 gives month 5.
          year = Integer.parseInt(nextSyncText.substring(0, 4));
          month = Integer.parseInt(nextSyncText.substring(5, 7));
          day = Integer.parseInt(nextSyncText.substring(8, 10));
          hour = Integer.parseInt(nextSyncText.substring(11, 13));
          minute = Integer.parseInt(nextSyncText.substring(14, 16));
          second = Integer.parseInt(nextSyncText.substring(17, 19));
        }
        else
        {
          year = 0;
          day = 0;
          hour = 0;
          minute = 0;
          second = 0;
        }
        Calendar nextSync = Calendar.getInstance();
        // clear() drops the current time, including milliseconds, that Calendar.getInstance()
        // filled in, so only the parsed fields define the result.
        nextSync.clear();
        // Calendar months are zero-based while the text is 1-based, so month 5 is passed as 4.
        // With all-zero fields, -1 is passed and the lenient Calendar normalizes it rather than
        // throwing.
        nextSync.set(year, month - 1, day, hour, minute, second);
        return nextSync;
      }
    }
    catch (ParserConfigurationException e) {}catch (SAXException e) {}catch (IOException e) {}
    return fallback;
  }
  
  /**
   * Rebuilds the shared instance from the current model's settings file. If the file is absent, or
   * parsing or reading fails, the instance ends up null so the next getInstance() call supplies
   * defaults.
   */
  public static void loadSettings(Context context)
  {
    try
    {
      // The new object starts with Java defaults (0 and false), not getInstance's defaults. Any
      // optional element missing from the file therefore leaves its field at 0 or false; for
      // example, no sunrise_sunset_enable element means false for either model.
      instance = new WatchSettings();
      File filesDir = ClimbPlanFiles.getExternalFilesDirectory(context);
      File settingFile;
      // watchModel 0 selects one folder and any other value selects the other, the same rule
      // saveSettings uses when writing.
      if (LoadScreenActivity.watchModel == 0) {
        settingFile = new File(filesDir + "/prospex_data/S830/setting.xml");
      } else {
        settingFile = new File(filesDir + "/prospex_data/S810/setting.xml");
      }
      if (settingFile.exists())
      {
        // Whole file read into memory and re-encoded as UTF-8 before DOM parsing, as in the other
        // readers.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(settingFile)));
        String content = "";
        for (;;)
        {
          String line = reader.readLine();
          if (line == null) {
            break;
          }
          content = content + line + "\n";
        }
        reader.close();
        BufferedInputStream stream = new BufferedInputStream(new ByteArrayInputStream(content.getBytes("UTF-8")));
        NodeList settingNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement().getElementsByTagName("watch_setting");
        Element watchSetting = (Element)settingNodes.item(0);
        // All values are collected as text before any field is set. Last sync, next sync and
        // sunrise/sunset are optional and checked for null; the other elements are read directly.
        String syncTimeAutoText = watchSetting.getElementsByTagName("sync_time_auto").item(0).getTextContent();
        Node lastSyncNode = watchSetting.getElementsByTagName("last_sync_time").item(0);
        String lastSyncText;
        if (lastSyncNode != null) {
          lastSyncText = lastSyncNode.getTextContent();
        } else {
          lastSyncText = null;
        }
        Node nextSyncNode = watchSetting.getElementsByTagName("next_sync_time").item(0);
        String nextSyncText;
        if (nextSyncNode != null) {
          nextSyncText = nextSyncNode.getTextContent();
        } else {
          nextSyncText = null;
        }
        // Each alarm group is looked up by name, and its isActive and time children are searched
        // only inside that group, so identically named children in other groups are not mixed up.
        Element alarm = (Element)watchSetting.getElementsByTagName("alarm_01").item(0);
        String alarm1ActiveText = alarm.getElementsByTagName("isActive").item(0).getTextContent();
        String alarm1TimeText = alarm.getElementsByTagName("time").item(0).getTextContent();
        alarm = (Element)watchSetting.getElementsByTagName("alarm_02").item(0);
        String alarm2ActiveText = alarm.getElementsByTagName("isActive").item(0).getTextContent();
        String alarm2TimeText = alarm.getElementsByTagName("time").item(0).getTextContent();
        alarm = (Element)watchSetting.getElementsByTagName("alarm_03").item(0);
        String alarm3ActiveText = alarm.getElementsByTagName("isActive").item(0).getTextContent();
        String alarm3TimeText = alarm.getElementsByTagName("time").item(0).getTextContent();
        Node sunriseSunsetNode = watchSetting.getElementsByTagName("sunrise_sunset_enable").item(0);
        String sunriseSunsetText;
        if (sunriseSunsetNode != null) {
          sunriseSunsetText = sunriseSunsetNode.getTextContent();
        } else {
          sunriseSunsetText = null;
        }
        String userWeightText = watchSetting.getElementsByTagName("user_weight").item(0).getTextContent();
        String luggageWeightText = watchSetting.getElementsByTagName("luggage_weight").item(0).getTextContent();
        String timeFormatText = watchSetting.getElementsByTagName("time_format").item(0).getTextContent();
        String powerSavingText = watchSetting.getElementsByTagName("power_saving_time").item(0).getTextContent();
        String backLightText = watchSetting.getElementsByTagName("back_light_time").item(0).getTextContent();
        Element unitSetting = (Element)watchSetting.getElementsByTagName("unit_setting").item(0);
        String altitudeUnitText = unitSetting.getElementsByTagName("altitude_unit").item(0).getTextContent();
        String pressureUnitText = unitSetting.getElementsByTagName("pressure_unit").item(0).getTextContent();
        String temperatureUnitText = unitSetting.getElementsByTagName("temperature_unit").item(0).getTextContent();
        String energyUnitText = unitSetting.getElementsByTagName("energy_unit").item(0).getTextContent();
        String weightUnitText = unitSetting.getElementsByTagName("weight_unit").item(0).getTextContent();
        String worldTimeZoneText = watchSetting.getElementsByTagName("world_time_zone_index").item(0).getTextContent();
        String appLanguageText = watchSetting.getElementsByTagName("app_language").item(0).getTextContent();
        // An empty sync_time_auto text is skipped, leaving syncTimeAuto false from the fresh
        // object.
        if ((syncTimeAutoText != null) && (!syncTimeAutoText.equals(""))) {
          instance.setSyncTimeAuto(Boolean.parseBoolean(syncTimeAutoText));
        }
        if ((nextSyncText != null) && (!nextSyncText.equals("")))
        {
          // Same character positions as the layout written by saveSettings: year 0-3, month 5-6,
          // day 8-9, hour 11-12, minute 14-15, second 17-18.
          instance.setNextSyncYear(Integer.parseInt(nextSyncText.substring(0, 4)));
          instance.setNextSyncMonth(Integer.parseInt(nextSyncText.substring(5, 7)));
          instance.setNextSyncDay(Integer.parseInt(nextSyncText.substring(8, 10)));
          instance.setNextSyncHour(Integer.parseInt(nextSyncText.substring(11, 13)));
          instance.setNextSyncMinute(Integer.parseInt(nextSyncText.substring(14, 16)));
          instance.setNextSyncSecond(Integer.parseInt(nextSyncText.substring(17, 19)));
        }
        if ((lastSyncText != null) && (!lastSyncText.equals("")))
        {
          instance.setLastSyncYear(Integer.parseInt(lastSyncText.substring(0, 4)));
          instance.setLastSyncMonth(Integer.parseInt(lastSyncText.substring(5, 7)));
          instance.setLastSyncDay(Integer.parseInt(lastSyncText.substring(8, 10)));
          instance.setLastSyncHour(Integer.parseInt(lastSyncText.substring(11, 13)));
          instance.setLastSyncMinute(Integer.parseInt(lastSyncText.substring(14, 16)));
          instance.setLastSyncSecond(Integer.parseInt(lastSyncText.substring(17, 19)));
        }
        if ((alarm1ActiveText != null) && (alarm1TimeText != null))
        {
          instance.setAlarm1Active(Boolean.parseBoolean(alarm1ActiveText));
          // Hours come from characters 0-1 and minutes from 3-4; "07:05:00" gives 7 and 5.
          instance.setAlarm1Hour(Integer.parseInt(alarm1TimeText.substring(0, 2)));
          instance.setAlarm1Minute(Integer.parseInt(alarm1TimeText.substring(3, 5)));
        }
        if ((alarm2ActiveText != null) && (alarm2TimeText != null))
        {
          instance.setAlarm2Active(Boolean.parseBoolean(alarm2ActiveText));
          instance.setAlarm2Hour(Integer.parseInt(alarm2TimeText.substring(0, 2)));
          instance.setAlarm2Minute(Integer.parseInt(alarm2TimeText.substring(3, 5)));
        }
        if ((alarm3ActiveText != null) && (alarm3TimeText != null))
        {
          instance.setAlarm3Active(Boolean.parseBoolean(alarm3ActiveText));
          instance.setAlarm3Hour(Integer.parseInt(alarm3TimeText.substring(0, 2)));
          instance.setAlarm3Minute(Integer.parseInt(alarm3TimeText.substring(3, 5)));
        }
        if (sunriseSunsetText != null) {
          instance.setSunriseSunsetEnabled(Boolean.parseBoolean(sunriseSunsetText));
        }
        // The missing flags record whether each weight text was null; when it was, the weight
        // stays at 0.0 from the fresh object.
        if (userWeightText != null)
        {
          instance.setUserWeight(Double.parseDouble(userWeightText));
          instance.userWeightMissing = false;
        }
        else
        {
          instance.userWeightMissing = true;
        }
        if (luggageWeightText != null)
        {
          instance.setLuggageWeight(Double.parseDouble(luggageWeightText));
          instance.luggageWeightMissing = false;
        }
        else
        {
          instance.luggageWeightMissing = true;
        }
        if (timeFormatText != null) {
          instance.setTimeFormat(Integer.parseInt(timeFormatText));
        }
        if (powerSavingText != null) {
          // The file holds the power saving value, converted back to its table index here; an
          // unlisted value becomes index 0.
          instance.setPowerSavingIndex(powerSavingValueToIndex(Integer.parseInt(powerSavingText)));
        }
        if (backLightText != null) {
          // Backlight value converted back to its table index, with 0 for a value not in the
          // table.
          instance.setBackLightIndex(backLightValueToIndex(Integer.parseInt(backLightText)));
        }
        if (altitudeUnitText != null) {
          instance.setAltitudeUnit(Integer.parseInt(altitudeUnitText));
        }
        if (energyUnitText != null) {
          instance.setEnergyUnit(Integer.parseInt(energyUnitText));
        }
        if (pressureUnitText != null) {
          instance.setPressureUnit(Integer.parseInt(pressureUnitText));
        }
        if (temperatureUnitText != null) {
          instance.setTemperatureUnit(Integer.parseInt(temperatureUnitText));
        }
        if (weightUnitText != null) {
          instance.setWeightUnit(Integer.parseInt(weightUnitText));
        }
        if (worldTimeZoneText != null) {
          instance.setWorldTimeZoneIndex(Integer.parseInt(worldTimeZoneText));
        }
        if (appLanguageText != null) {
          instance.setAppLanguage(Integer.parseInt(appLanguageText));
        }
        // isS810 is derived from the current model at load time, not from anything stored in the
        // file.
        if (LoadScreenActivity.watchModel == 1)
        {
          instance.isS810 = true;
        }
        else
        {
          instance.isS810 = false;
        }
        // Returning here keeps the freshly loaded instance; only the paths below reset it to null.
        return;
      }
      // Without a saved settings file the defaults from getInstance() apply
      instance = null;
    }
    catch (ParserConfigurationException e)
    {
      // A parse failure discards the partly filled object, so getInstance() falls back to defaults
      // next time.
      instance = null;
      return;
    }
    catch (SAXException e)
    {
      instance = null;
      return;
    }
    catch (IOException e)
    {
      instance = null;
    }
  }
  
  /**
   * Returns the shared instance, building defaults on first use or after loadSettings cleared it.
   * The sunrise/sunset default depends on the current model, so watchModel must already be set.
   */
  public static WatchSettings getInstance()
  {
    if (instance == null)
    {
      instance = new WatchSettings();
      Calendar calendar = Calendar.getInstance();
      calendar.get(11);
      calendar.get(12);
      instance.setSyncTimeAuto(false);
      instance.setTimeFormat(0);
      instance.setBackLightIndex(0);
      // Index 1 selects 30 from powerSavingTimes; backlight index 0 selects 2.
      instance.setPowerSavingIndex(1);
      if (LoadScreenActivity.watchModel == 0) {
        // Model 0 defaults sunrise/sunset to enabled, and every other model to disabled.
        instance.setSunriseSunsetEnabled(true);
      } else {
        instance.setSunriseSunsetEnabled(false);
      }
      instance.setAlarm1Active(false);
      instance.setAlarm2Active(false);
      instance.setAlarm3Active(false);
      instance.setAlarm1Hour(0);
      instance.setAlarm1Minute(0);
      instance.setAlarm2Hour(0);
      instance.setAlarm2Minute(0);
      instance.setAlarm3Hour(0);
      instance.setAlarm3Minute(0);
      // The world time zone default is stored as a raw index.
      instance.setWorldTimeZoneIndex(14);
      instance.setLuggageWeight(0.0D);
      // The user weight defaults to 60.0 and luggage weight to 0.0, with both missing flags
      // cleared.
      instance.setUserWeight(60.0D);
      instance.setAppLanguage(0);
      instance.setAltitudeUnit(0);
      instance.setEnergyUnit(0);
      instance.setPressureUnit(0);
      instance.setTemperatureUnit(0);
      instance.setWeightUnit(0);
      instance.settingsLoaded = false;
      instance.luggageWeightMissing = false;
      instance.userWeightMissing = false;
    }
    return instance;
  }
  
  public final boolean isAlarm1Active()
  {
    return alarm1Active;
  }
  
  public final boolean isAlarm2Active()
  {
    return alarm2Active;
  }
  
  public final boolean isAlarm3Active()
  {
    return alarm3Active;
  }
  
  public final boolean isSyncTimeAuto()
  {
    return syncTimeAuto;
  }
  
  public final void setAlarm1Active(boolean value)
  {
    alarm1Active = value;
  }
  
  public final void setAlarm2Active(boolean value)
  {
    alarm2Active = value;
  }
  
  public final void setAlarm3Active(boolean value)
  {
    alarm3Active = value;
  }
  
  public final void setSyncTimeAuto(boolean value)
  {
    syncTimeAuto = value;
  }
  
  public final int getLastSyncDay()
  {
    return lastSyncDay;
  }
  
  public final int getLastSyncHour()
  {
    return lastSyncHour;
  }
  
  public final int getLastSyncMinute()
  {
    return lastSyncMinute;
  }
  
  public final int getLastSyncSecond()
  {
    return lastSyncSecond;
  }
  
  public final int getNextSyncDay()
  {
    return nextSyncDay;
  }
  
  public final int getNextSyncHour()
  {
    return nextSyncHour;
  }
  
  public final int getNextSyncMinute()
  {
    return nextSyncMinute;
  }
  
  public final int getNextSyncSecond()
  {
    return nextSyncSecond;
  }
  
  public final int getAlarm1Hour()
  {
    return alarm1Hour;
  }
  
  public final int getAlarm1Minute()
  {
    return alarm1Minute;
  }
  
  public final int getAlarm2Hour()
  {
    return alarm2Hour;
  }
  
  public final int getAlarm2Minute()
  {
    return alarm2Minute;
  }
  
  public final int getAlarm3Hour()
  {
    return alarm3Hour;
  }
  
  public final int getAlarm3Minute()
  {
    return alarm3Minute;
  }
  
  public final void setLastSyncDay(int value)
  {
    lastSyncDay = value;
  }
  
  public final void setLastSyncHour(int value)
  {
    lastSyncHour = value;
  }
  
  public final void setLastSyncMinute(int value)
  {
    lastSyncMinute = value;
  }
  
  public final void setLastSyncSecond(int value)
  {
    lastSyncSecond = value;
  }
  
  public final void setNextSyncDay(int value)
  {
    nextSyncDay = value;
  }
  
  public final void setNextSyncHour(int value)
  {
    nextSyncHour = value;
  }
  
  public final void setNextSyncMinute(int value)
  {
    nextSyncMinute = value;
  }
  
  public final void setNextSyncSecond(int value)
  {
    nextSyncSecond = value;
  }
  
  /**
   * Stored as given; saveSettings pads it to two digits, so values above 99 would not read back
   * correctly.
   */
  public final void setAlarm1Hour(int value)
  {
    alarm1Hour = value;
  }
  
  public final void setAlarm1Minute(int value)
  {
    alarm1Minute = value;
  }
  
  public final void setAlarm2Hour(int value)
  {
    alarm2Hour = value;
  }
  
  public final void setAlarm2Minute(int value)
  {
    alarm2Minute = value;
  }
  
  public final void setAlarm3Hour(int value)
  {
    alarm3Hour = value;
  }
  
  public final void setAlarm3Minute(int value)
  {
    alarm3Minute = value;
  }
  
  public final int getLastSyncYear()
  {
    return lastSyncYear;
  }
  
  public final int getNextSyncYear()
  {
    return nextSyncYear;
  }
  
  public final void setLastSyncYear(int value)
  {
    lastSyncYear = value;
  }
  
  /**
   * Months here are 1-based, matching the saved text; only getNextSyncTime converts them for
   * Calendar.
   */
  public final void setLastSyncMonth(int value)
  {
    lastSyncMonth = value;
  }
  
  public final void setNextSyncYear(int value)
  {
    nextSyncYear = value;
  }
  
  public final void setNextSyncMonth(int value)
  {
    nextSyncMonth = value;
  }
  
  public final int getLastSyncMonth()
  {
    return lastSyncMonth;
  }
  
  public final int getNextSyncMonth()
  {
    return nextSyncMonth;
  }
  
  public final int getTimeFormat()
  {
    return timeFormat;
  }
  
  public final void setTimeFormat(int value)
  {
    timeFormat = value;
  }
  
  public final int getPowerSavingIndex()
  {
    return powerSavingIndex;
  }
  
  /**
   * No range check here; saveSettings indexes powerSavingTimes with this value, so it must stay
   * within 0..4.
   */
  public final void setPowerSavingIndex(int value)
  {
    powerSavingIndex = value;
  }
  
  public final int getBackLightIndex()
  {
    return backLightIndex;
  }
  
  /**
   * No range check here; saveSettings indexes backLightTimes with this value, so it must stay
   * within 0..3.
   */
  public final void setBackLightIndex(int value)
  {
    backLightIndex = value;
  }
  
  public final int getAppLanguage()
  {
    return appLanguage;
  }
  
  /**
   * Changing this affects applyLocale and getLanguageCode only when they are next called.
   */
  public final void setAppLanguage(int value)
  {
    appLanguage = value;
  }
  
  /**
   * Returns a boxed copy of the primitive field; saveSettings unboxes it back to double.
   */
  public final Double getUserWeight()
  {
    return Double.valueOf(userWeight);
  }
  
  public final void setUserWeight(double value)
  {
    userWeight = value;
  }
  
  public final Double getLuggageWeight()
  {
    return Double.valueOf(luggageWeight);
  }
  
  public final void setLuggageWeight(double value)
  {
    luggageWeight = value;
  }
  
  /**
   * For model 1, saveSettings writes false regardless of this value, while the in-memory field
   * keeps what was set.
   */
  public final void setSunriseSunsetEnabled(boolean value)
  {
    sunriseSunsetEnabled = value;
  }
  
  public final int getWorldTimeZoneIndex()
  {
    return worldTimeZoneIndex;
  }
  
  /**
   * Saved and loaded as a plain integer with no range check.
   */
  public final void setWorldTimeZoneIndex(int value)
  {
    worldTimeZoneIndex = value;
  }
  
  public final int getAltitudeUnit()
  {
    return altitudeUnit;
  }
  
  public final void setAltitudeUnit(int value)
  {
    altitudeUnit = value;
  }
  
  public final int getEnergyUnit()
  {
    return energyUnit;
  }
  
  public final void setEnergyUnit(int value)
  {
    energyUnit = value;
  }
  
  public final int getTemperatureUnit()
  {
    return temperatureUnit;
  }
  
  public final void setTemperatureUnit(int value)
  {
    temperatureUnit = value;
  }
  
  public final int getPressureUnit()
  {
    return pressureUnit;
  }
  
  public final void setPressureUnit(int value)
  {
    pressureUnit = value;
  }
  
  public final int getWeightUnit()
  {
    return weightUnit;
  }
  
  public final void setWeightUnit(int value)
  {
    weightUnit = value;
  }
}
