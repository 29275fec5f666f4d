/*
 * Holds one activity record and decodes it from two lists of Byte values. parseRecord fills the
 * summary fields from a fixed byte layout of at least 60 entries, and parseValues turns a second
 * list into 16-bit samples. Both lists come from the two-argument constructor, and needsParse
 * makes parseRecord run once unless the data was too short. LoadScreenActivity.watchModel steers
 * decoding: it decides whether calories or the uphill and downhill distances are read, and whether
 * the title comes from a matching saved ClimbPlan or calories are estimated. The other members are
 * plain accessors, some of which preset values that parseRecord then keeps.
 */
package app.settings;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.climb.ClimbPlanFiles;
import app.ui.ViewHelper;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.network.BluetoothLeService;

public final class RecordData {
  public static final String[] WEATHER_NAMES = {"SUNNY", "CLOUDY", "RAIN", "SNOW"};
  /** Seconds between two altitude samples. */
  private static final long SAMPLE_INTERVAL = 60L;
  public static final int[] WEATHER_ICON_IDS = {R.drawable.weather_sunny, R.drawable.weather_cloudy, R.drawable.weather_rain, R.drawable.weather_snow};
  public int ascent;
  public int descent;
  public int calories;
  public int startAltitude;
  public int endAltitude;
  public int uphillDistance;
  public int downhillDistance;
  public long totalTime;
  public long walkTime;
  public long climbTime;
  public int status;
  public ArrayList photos;
  public String fileName;
  public ArrayList values;
  public int startYear;
  public int startMonth;
  public int startDay;
  public int startHour;
  public int startMinute;
  public int startSecond;
  public int category;
  public int subCategory;
  public int second;
  public int minute;
  public int hour;
  public int day;
  public int month;
  public int year;
  public int activeHours;
  public int activeMinutes;
  public int activeSeconds;
  public int movingHours;
  public int movingMinutes;
  public int movingSeconds;
  public int restHours;
  public int restMinutes;
  public int restSeconds;
  public int altitude;
  public String title;
  public String memo;
  public String comment;
  /** Watch model of the record, from record.xml or the model synced. */
  public boolean isS810;
  /** Slot (0-4) of the photo the list shows. */
  public int photoIndex;
  /** The two weather marks, each one of WEATHER_NAMES. */
  public String weather1 = "SUNNY";
  public String weather2 = "SUNNY";
  /** Statistics of the samples set by computeStats; Short.MIN_VALUE marks no samples. */
  public int maxAltitude;
  public int maxAltitudeHour;
  public int maxAltitudeMinute;
  public int minAltitude;
  public int minAltitudeHour;
  public int minAltitudeMinute;
  public int startAltitudeHour;
  public int startAltitudeMinute;
  public int goalAltitudeHour;
  public int goalAltitudeMinute;
  public int ascentSpeed;
  public int descentSpeed;
  public String locationName;
  public String summary;
  /**
   * True until parseRecord has decoded rawRecord; it is set back to true when the record is too
   * short, so a later call can retry.
   */
  public boolean needsParse;
  /**
   * Lists of Byte objects; every element is unboxed with a cast, so any other element type throws
   * ClassCastException.
   */
  public ArrayList rawRecord;
  public ArrayList rawValues;

  /**
   * Leaves rawRecord null, so parseRecord does nothing until rawRecord is assigned.
   */
  public RecordData() {
    title = "";
    memo = "";
    comment = "";
    locationName = "";
    summary = "";
    needsParse = true;
  }

  /**
   * Returns the position of s in WEATHER_NAMES, or 0 when s is null or not found, so unknown text
   * maps to the same index as SUNNY. Calling equals on the constant keeps a null s from throwing.
   */
  public static int indexOfWeather(String s) {
    for (int i = 0; i < 4; i++) {
      if (WEATHER_NAMES[i].equals(s)) {
        return i;
      }
    }
    return 0;
  }

  public final String getLocationName() {
    return locationName;
  }

  public final String getSummary() {
    return summary;
  }

  /**
   * Decodes the raw value bytes as little-endian 16-bit integers into {@link #values}.
   */
  public final void parseValues() {
    // New samples are appended to any existing list rather than replacing it.
    if (this.values == null) {
      this.values = new ArrayList<>();
    }
    if (rawValues != null) {
      String s = "";
      // Bytes are taken in pairs, low byte first; an odd count makes the last get run past the end
      // and throw IndexOutOfBoundsException.
      for (int i = 0; i < rawValues.size(); i += 2) {
        byte[] bs = new byte[2];
        for (int i1 = 0; i1 < 2; i1++) {
          bs[i1] = (Byte) rawValues.get(i + i1);
        }
        byte low = bs[0];
        // Only the low byte is masked, so the high byte keeps its sign and the result is a signed
        // 16-bit value: bytes 0x34, 0x12 give 4660, while 0xFF, 0xFF give -256 | 255 = -1.
        int value = bs[1] << 8 | low & 0xff;
        this.values.add(Integer.valueOf(value));
        if (i == 0) {
          s = String.valueOf(value) + ",";
        } else if (i == rawValues.size() - 2) {
          s = ViewHelper.newBuilder(s).append(String.valueOf(value)).toString();
        } else {
          s = ViewHelper.newBuilder(s).append(String.valueOf(value)).append(",").toString();
        }
      }
    }
    // With the raw list dropped, a second call adds nothing.
    rawValues = null;
  }

  /**
   * Decodes the raw record bytes (at least 60) into the fields of this record.
   */
  public final void parseRecord() {
    int i = 0;
    ArrayList list = rawRecord;
    if (list != null && needsParse) {
      list.size();
      needsParse = false;
      // The highest index read is 59, so 60 entries are required; a shorter list leaves every
      // field untouched, discards rawValues and keeps needsParse true for a retry.
      if (list.size() < 60) {
        needsParse = true;
        rawValues = null;
        return;
      }
      // Bytes 4 and 5 form the start year, little-endian and unsigned because each byte is masked
      // with 0xff, and they are added to the current startYear.
      for (int i1 = 0; i1 < 2; i1++) {
        startYear = (int) (startYear + ((0xffL & ((Byte) list.get(i1 + 4)).longValue()) << i1 * 8));
      }
      // Single-byte fields use intValue, so a byte of 128 or more comes out negative.
      startMonth = ((Byte) list.get(6)).intValue();
      startDay = ((Byte) list.get(7)).intValue();
      startHour = ((Byte) list.get(8)).intValue();
      startMinute = ((Byte) list.get(9)).intValue();
      startSecond = ((Byte) list.get(10)).intValue();
      // The key is the start year as %04d followed by five %02d fields, a 14-character string when
      // each field fits its width; it is compared with the same string built from each plan.
      String key = String.format("%04d", Integer.valueOf(startYear)) + String.format("%02d", Integer.valueOf(startMonth))
          + String.format("%02d", Integer.valueOf(startDay)) + String.format("%02d", Integer.valueOf(startHour))
          + String.format("%02d", Integer.valueOf(startMinute)) + String.format("%02d", Integer.valueOf(startSecond));
      // memo and comment are cleared first, so a record with no matching plan ends with both
      // empty.
      memo = "";
      comment = "";
      boolean matched;
      // Only device type 0 looks for a plan; every other type gets the built title.
      if (LoadScreenActivity.watchModel == 0) {
        matched = false;
        // Look up a saved plan with the same start time to take its title and memo
        for (int i2 = 0; ; i2++) {
          ArrayList plans = ClimbPlanFiles.climbPlans;
          if (plans == null || plans.size() == 0) {
            ClimbPlanFiles.climbPlans = new ArrayList<>();
          }
          if (i2 >= ClimbPlanFiles.climbPlans.size()) {
            break;
          }
          ArrayList plans2 = ClimbPlanFiles.climbPlans;
          if (plans2 == null || plans2.size() == 0) {
            ClimbPlanFiles.climbPlans = new ArrayList<>();
          }
          PlanData plan = (PlanData) ClimbPlanFiles.climbPlans.get(i2);
          if (!plan.deleted && (String.format("%04d", Integer.valueOf(plan.serialYear))
              + String.format("%02d", Integer.valueOf(plan.serialMonth))
              + String.format("%02d", Integer.valueOf(plan.serialDay))
              + String.format("%02d", Integer.valueOf(plan.serialHour))
              + String.format("%02d", Integer.valueOf(plan.serialMinute))
              + String.format("%02d", Integer.valueOf(plan.serialSecond))).equals(key)) {
            title = plan.title;
            memo = plan.journeyNote;
            matched = true;
            break;
          }
        }
        // When nothing in memory matched, the last synced plans (ClimbPlanFiles.lastSyncedPlans) are
        // searched the same way.
        if (!matched) {
          for (int i3 = 0; ClimbPlanFiles.lastSyncedPlans != null && i3 < ClimbPlanFiles.lastSyncedPlans.size(); i3++) {
            PlanData plan = (PlanData) ClimbPlanFiles.lastSyncedPlans.get(i3);
            if (!plan.deleted && (String.format("%04d", Integer.valueOf(plan.serialYear))
                + String.format("%02d", Integer.valueOf(plan.serialMonth))
                + String.format("%02d", Integer.valueOf(plan.serialDay))
                + String.format("%02d", Integer.valueOf(plan.serialHour))
                + String.format("%02d", Integer.valueOf(plan.serialMinute))
                + String.format("%02d", Integer.valueOf(plan.serialSecond))).equals(key)) {
              title = plan.title;
              memo = plan.journeyNote;
              matched = true;
              break;
            }
          }
        }
      } else {
        matched = false;
      }
      category = ((Byte) list.get(11)).intValue();
      subCategory = ((Byte) list.get(12)).intValue();
      // The record's own time is stored second first, then minute, hour, day and month, the
      // reverse of the start fields.
      second = ((Byte) list.get(13)).intValue();
      minute = ((Byte) list.get(14)).intValue();
      hour = ((Byte) list.get(15)).intValue();
      day = ((Byte) list.get(16)).intValue();
      month = ((Byte) list.get(17)).intValue();
      ByteBuffer buffer = ByteBuffer.wrap(new byte[]{((Byte) list.get(18)).byteValue(),
          ((Byte) list.get(19)).byteValue()});
      ByteOrder order = ByteOrder.LITTLE_ENDIAN;
      buffer.order(order);
      // Bytes 18 and 19 are read as a signed little-endian short, like every other two-byte field
      // that goes through ByteBuffer.
      year = buffer.getShort();
      // Without a matching plan, the title joins year, month and day with '/', then ' | ', then
      // hour, minute and second joined by ':'.
      if (!matched) {
        StringBuilder builder = new StringBuilder();
        ViewHelper.appendFormatted("%04d", new Object[]{year}, builder, "/");
        ViewHelper.appendFormatted("%02d", new Object[]{month}, builder, "/");
        ViewHelper.appendFormatted("%02d", new Object[]{day}, builder, " | ");
        ViewHelper.appendFormatted("%02d", new Object[]{hour}, builder, ":");
        ViewHelper.appendFormatted("%02d", new Object[]{minute}, builder, ":");
        title = builder.append(String.format("%02d", Integer.valueOf(second))).toString();
      }
      // Bytes 20 to 31 repeat one pattern three times, for active, moving and rest time: a signed
      // two-byte hour count followed by single-byte minutes and seconds.
      ByteBuffer buffer2 = ByteBuffer.wrap(new byte[]{((Byte) list.get(20)).byteValue(),
          ((Byte) list.get(21)).byteValue()});
      buffer2.order(order);
      activeHours = buffer2.getShort();
      activeMinutes = ((Byte) list.get(22)).intValue();
      activeSeconds = ((Byte) list.get(23)).intValue();
      ByteBuffer buffer4 = ByteBuffer.wrap(new byte[]{((Byte) list.get(24)).byteValue(),
          ((Byte) list.get(25)).byteValue()});
      buffer4.order(order);
      movingHours = buffer4.getShort();
      movingMinutes = ((Byte) list.get(26)).intValue();
      movingSeconds = ((Byte) list.get(27)).intValue();
      ByteBuffer buffer6 = ByteBuffer.wrap(new byte[]{((Byte) list.get(28)).byteValue(),
          ((Byte) list.get(29)).byteValue()});
      buffer6.order(order);
      restHours = buffer6.getShort();
      restMinutes = ((Byte) list.get(30)).intValue();
      restSeconds = ((Byte) list.get(31)).intValue();
      ByteBuffer buffer8 = ByteBuffer.wrap(new byte[]{((Byte) list.get(32)).byteValue(),
          ((Byte) list.get(33)).byteValue()});
      buffer8.order(order);
      altitude = buffer8.getShort();
      // Bytes 34 and 35 are read unsigned, low byte first, and added onto the current ascent.
      for (int i2 = 0; i2 < 2; i2++) {
        ascent += (((Byte) list.get(i2 + 34)).shortValue() & 0xff) << i2 * 8;
      }
      ByteBuffer buffer10 = ByteBuffer.wrap(new byte[]{((Byte) list.get(36)).byteValue(),
          ((Byte) list.get(37)).byteValue()});
      ByteOrder order1 = ByteOrder.LITTLE_ENDIAN;
      buffer10.order(order1);
      descent = buffer10.getShort();
      // Device type 0 reads bytes 38 to 41 as an unsigned 32-bit calorie count, but only while
      // calories is still 0, so a value given to setCalories beforehand is kept; other types read
      // the same bytes as two signed shorts for uphill and downhill distance.
      if (LoadScreenActivity.watchModel == 0) {
        if (calories == 0) {
          for (int i2 = 0; i2 < 4; i2++) {
            calories = (int) (calories + ((((Byte) list.get(i2 + 38)).longValue() & 0xffL) << i2 * 8));
          }
        }
      } else {
        ByteBuffer buffer12 = ByteBuffer.wrap(new byte[]{((Byte) list.get(38)).byteValue(),
            ((Byte) list.get(39)).byteValue()});
        buffer12.order(order1);
        uphillDistance = buffer12.getShort();
        ByteBuffer buffer14 = ByteBuffer.wrap(new byte[]{((Byte) list.get(40)).byteValue(),
            ((Byte) list.get(41)).byteValue()});
        buffer14.order(order1);
        downhillDistance = buffer14.getShort();
      }
      // A nonzero start altitude set before parsing is likewise kept, and bytes 42 and 43 are then
      // skipped.
      if (startAltitude == 0) {
        ByteBuffer buffer12 = ByteBuffer.wrap(new byte[]{((Byte) list.get(42)).byteValue(),
            ((Byte) list.get(43)).byteValue()});
        buffer12.order(ByteOrder.LITTLE_ENDIAN);
        startAltitude = buffer12.getShort();
      }
      ByteBuffer buffer12 = ByteBuffer.wrap(new byte[]{((Byte) list.get(44)).byteValue(),
          ((Byte) list.get(45)).byteValue()});
      buffer12.order(ByteOrder.LITTLE_ENDIAN);
      endAltitude = buffer12.getShort();
      BluetoothLeService.logBytes(new byte[]{(Byte) list.get(48), (Byte) list.get(49), (Byte) list.get(50),
          (Byte) list.get(51)});
      // totalTime comes from bytes 48 to 51 as an unsigned little-endian 32-bit value, again only
      // while it is still 0; walkTime and climbTime are reset and always read from bytes 52 to 59.
      if (totalTime == 0L) {
        for (int i2 = 0; i2 < 4; i2++) {
          totalTime += (((Byte) list.get(i2 + 48)).longValue() & 0xffL) << i2 * 8;
        }
      }
      walkTime = 0L;
      for (int i2 = 0; i2 < 4; i2++) {
        walkTime += (((Byte) list.get(i2 + 52)).longValue() & 0xffL) << i2 * 8;
      }
      climbTime = 0L;
      for (int i2 = 0; i2 < 4; i2++) {
        climbTime += (((Byte) list.get(i2 + 56)).longValue() & 0xffL) << i2 * 8;
      }
      // Photos are replaced with five empty strings on every successful parse.
      photos = new ArrayList<>();
      for (; i < 5; i++) {
        photos.add("");
      }
      if (LoadScreenActivity.watchModel == 1) {
        // Estimate calories from the times, distances and the total weight
        double weight = WatchSettings.getInstance().userWeight + WatchSettings.getInstance().luggageWeight;
        // Partial hours and kilometres count; only the final cast truncates. For example, weight 70
        // with walkTime 7200, climbTime 3600, totalTime 10800, uphill 5000 and downhill 3000 gives
        // walkHours 4, timeFactor 8, totalHours 3, upKm 5 and downKm 3, so (1.8 + 50 + 2.4 + 5.4)
        // times 70 = 4172. Device type 1 always overwrites calories with this value.
        double walkHours = walkTime / 3600.0 * 2.0;
        double timeFactor = climbTime / 3600.0 * 4.0 + walkHours;
        double totalHours = totalTime / 3600.0;
        double upKm = uphillDistance / 1000.0;
        double downKm = downhillDistance / 1000.0;
        calories = (int) ((downKm * 0.6 + (upKm * 10.0 + (timeFactor * 0.3 + totalHours * 1.8))) * weight);
      }
    }
  }

  /**
   * A nonzero value set here before parseRecord survives decoding, because bytes 42 and 43 are
   * read only while startAltitude is 0.
   */
  public final void setStartAltitude(int startAltitude) {
    this.startAltitude = startAltitude;
  }

  public final void setEndAltitude(int endAltitude) {
    this.endAltitude = endAltitude;
  }

  /**
   * parseRecord adds the decoded ascent to this value rather than replacing it.
   */
  public final void setAscent(int ascent) {
    this.ascent = ascent;
  }

  public final void setDescent(int descent) {
    this.descent = descent;
  }

  /**
   * For device type 0, a nonzero value set before parseRecord is kept; for device type 1,
   * parseRecord replaces it with its estimate.
   */
  public final void setCalories(int calories) {
    this.calories = calories;
  }

  public final void setMovingHours(int movingHours) {
    this.movingHours = movingHours;
  }

  public final void setActiveSeconds(int activeSeconds) {
    this.activeSeconds = activeSeconds;
  }

  public final void setActiveMinutes(int activeMinutes) {
    this.activeMinutes = activeMinutes;
  }

  public final void setAltitude(int altitude) {
    this.altitude = altitude;
  }

  public final void setRestSeconds(int restSeconds) {
    this.restSeconds = restSeconds;
  }

  public final void setRestMinutes(int restMinutes) {
    this.restMinutes = restMinutes;
  }

  public final void setSubCategory(int subCategory) {
    this.subCategory = subCategory;
  }

  public final void setCategory(int category) {
    this.category = category;
  }

  public final void setComment(String comment) {
    this.comment = comment;
  }

  public final void setRestHours(int restHours) {
    this.restHours = restHours;
  }

  public final void setMovingSeconds(int movingSeconds) {
    this.movingSeconds = movingSeconds;
  }

  public final void setMovingMinutes(int movingMinutes) {
    this.movingMinutes = movingMinutes;
  }

  public final void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public final void setMemo(String memo) {
    this.memo = memo;
  }

  public final void setActiveHours(int activeHours) {
    this.activeHours = activeHours;
  }

  public final void setDay(int day) {
    this.day = day;
  }

  public final void setHour(int hour) {
    this.hour = hour;
  }

  public final int getStartAltitude() {
    return startAltitude;
  }

  public final void setMinute(int minute) {
    this.minute = minute;
  }

  public final int getEndAltitude() {
    return endAltitude;
  }

  public final void setMonth(int month) {
    this.month = month;
  }

  public final int getAscent() {
    return ascent;
  }

  public final void setYear(int year) {
    this.year = year;
  }

  public final int getDescent() {
    return descent;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final int getCalories() {
    return calories;
  }

  public final void setLocationName(String locationName) {
    this.locationName = locationName;
  }

  public final int getMovingHours() {
    return movingHours;
  }

  public final void setSummary(String summary) {
    this.summary = summary;
  }

  public final int getActiveSeconds() {
    return activeSeconds;
  }

  public final int getActiveMinutes() {
    return activeMinutes;
  }

  public final int getStatus() {
    return status;
  }

  public final int getAltitude() {
    return altitude;
  }

  public final int getRestSeconds() {
    return restSeconds;
  }

  public final int getRestMinutes() {
    return restMinutes;
  }

  public final int getSubCategory() {
    return subCategory;
  }

  public final int getCategory() {
    return category;
  }

  public final int getRestHours() {
    return restHours;
  }

  public final int getMovingSeconds() {
    return movingSeconds;
  }

  public final int getMovingMinutes() {
    return movingMinutes;
  }

  /**
   * Creates an empty list on first access so callers never get null; a successful parseRecord
   * replaces it with five empty strings.
   */
  public final List getPhotos() {
    if (photos == null) {
      photos = new ArrayList<>();
    }
    return photos;
  }

  public final int getActiveHours() {
    return activeHours;
  }

  public final int getDay() {
    return day;
  }

  public final int getHour() {
    return hour;
  }

  public final int getMinute() {
    return minute;
  }

  public final int getMonth() {
    return month;
  }

  public final int getYear() {
    return year;
  }

  public final long getTotalTime() {
    return totalTime;
  }

  /**
   * Keeps references to both lists as given; parseRecord and parseValues decode them later, and
   * parseValues then sets rawValues to null.
   */
  public RecordData(ArrayList rawRecord, ArrayList rawValues) {
    this.rawRecord = rawRecord;
    this.rawValues = rawValues;
    title = "";
    memo = "";
    comment = "";
    locationName = "";
    summary = "";
    needsParse = true;
  }

  /**
   * Decodes the watch bytes. A record known only by its folder first reads them from
   * fileName/record.xml (hex text), and then takes the fields the user edits from it, since
   * parseRecord resets title, memo, comment and photos.
   */
  public final void load() {
    Element data = null;
    if (rawRecord == null && fileName != null) {
      data = readRecordData();
      if (data == null) {
        return;
      }
      rawRecord = hexToBytes(textOf(data, "summary"));
      rawValues = hexToBytes(textOf(data, "samples"));
    } else if (needsParse) {
      isS810 = LoadScreenActivity.watchModel == 1;
    }
    parseRecord();
    parseValues();
    if (data == null || needsParse) {
      return;
    }
    isS810 = "S810".equals(textOf(data, "model"));
    title = textOf(data, "title");
    memo = textOf(data, "memo");
    comment = textOf(data, "comment");
    weather1 = WEATHER_NAMES[indexOfWeather(textOf(data, "weather_1"))];
    weather2 = WEATHER_NAMES[indexOfWeather(textOf(data, "weather_2"))];
    NodeList photoNodes = data.getElementsByTagName("photo");
    for (int i = 0; i < photos.size() && i < photoNodes.getLength(); i++) {
      photos.set(i, photoNodes.item(i).getTextContent().trim());
    }
    try {
      photoIndex = Integer.parseInt(textOf(data, "selected_photo"));
    } catch (NumberFormatException e) {
      photoIndex = 0;
    }
  }

  /**
   * Makes sure values holds the samples, reading them from record.xml when they are not in
   * memory.
   */
  public final void loadAltitudes() {
    if (values != null && !values.isEmpty()) {
      return;
    }
    values = new ArrayList<>();
    Element data = fileName == null ? null : readRecordData();
    if (data != null) {
      rawValues = hexToBytes(textOf(data, "samples"));
      parseValues();
    }
  }

  /**
   * Derives the detail screen's statistics from the samples, taken one a SAMPLE_INTERVAL from the
   * record time (as Chart.html draws them): highest and lowest altitude with their times, start
   * and goal times, and the mean rising and falling speeds in m/h.
   */
  public final void computeStats() {
    ArrayList samples = values == null ? new ArrayList() : values;
    int n = samples.size();
    long start = hour * 3600L + minute * 60L + second;
    maxAltitude = Short.MIN_VALUE;
    minAltitude = Short.MIN_VALUE;
    long rise = 0, fall = 0, riseTime = 0, fallTime = 0;
    for (int i = 0; i < n; i++) {
      int v = (Integer) samples.get(i);
      long t = (start + i * SAMPLE_INTERVAL) / 60L;
      if (maxAltitude == Short.MIN_VALUE || v > maxAltitude) {
        maxAltitude = v;
        maxAltitudeHour = (int) (t / 60L % 24L);
        maxAltitudeMinute = (int) (t % 60L);
      }
      if (minAltitude == Short.MIN_VALUE || v < minAltitude) {
        minAltitude = v;
        minAltitudeHour = (int) (t / 60L % 24L);
        minAltitudeMinute = (int) (t % 60L);
      }
      if (i > 0) {
        int d = v - (Integer) samples.get(i - 1);
        if (d > 0) {
          rise += d;
          riseTime += SAMPLE_INTERVAL;
        } else if (d < 0) {
          fall -= d;
          fallTime += SAMPLE_INTERVAL;
        }
      }
    }
    startAltitudeHour = hour;
    startAltitudeMinute = minute;
    long end = (start + totalTime) / 60L;
    goalAltitudeHour = (int) (end / 60L % 24L);
    goalAltitudeMinute = (int) (end % 60L);
    ascentSpeed = riseTime > 0 ? (int) (rise * 3600L / riseTime) : 0;
    descentSpeed = fallTime > 0 ? (int) (fall * 3600L / fallTime) : 0;
  }

  private Element readRecordData() {
    File file = new File(fileName, "record.xml");
    if (!file.isFile()) {
      return null;
    }
    try {
      return (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
          .getElementsByTagName("record_data").item(0);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static String textOf(Element data, String tag) {
    Node node = data.getElementsByTagName(tag).item(0);
    return node == null ? "" : node.getTextContent().trim();
  }

  private static ArrayList hexToBytes(String hex) {
    ArrayList<Byte> bytes = new ArrayList<>();
    for (String part : hex.trim().split("\\s+")) {
      if (!part.isEmpty()) {
        bytes.add(Byte.valueOf((byte) Integer.parseInt(part, 16)));
      }
    }
    return bytes;
  }
}
