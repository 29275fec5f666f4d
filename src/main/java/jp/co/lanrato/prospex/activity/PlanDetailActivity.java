/*
 * Shows one climbing plan and lets the user edit it: the plan at ClimbPlanFiles.selectedIndex in
 * the shared plan list, which every method reads and writes in place. Read-only edit fields act as
 * buttons. Tapping or focusing one opens a value dialog, a date or time picker, or the time-zone
 * list, and the field's label changes colour while it has focus. A slide-in panel starts
 * CreatePlanActivity. Its result fills the plan from a preset or a record, through loadPresetPlan
 * or loadRecordPlan, and then updateDistanceLabels reformats the distance fields. saveChanges
 * copies the name and memo into the plan on clicks, back and pause. onStop then writes the plan
 * file whenever modified is set.
 */
package jp.co.lanrato.prospex.activity;

import jp.co.lanrato.prospex.others.AppHelpers;

import jp.co.lanrato.prospex.R;
import app.ui.CheckedListAdapter;
import app.ui.BaseActivity;
import app.ui.BaseBleActivity;
import app.ui.ClickActionListener;
import app.ui.DialogDismissListener;
import app.ui.ViewHelper;
import app.ui.PlanDetailHolder;
import app.ui.PlanDetailRunnable;
import app.ui.DialogStyleListener;
import app.ui.ValueInputClickListener;
import app.ui.DismissClickListener;
import app.ui.ItemSelectClickListener;
import app.ui.TouchHandlerListener;
import app.ui.ListDialogShowListener;
import app.ui.SwitchCheckListener;
import app.ui.TextSizeWatcher;
import app.ui.FocusChangeListener;
import app.ui.ToggleClickListener;
import app.ui.MapReadyHolder;

import app.guide.DatePickerFragment;
import app.guide.TimePickerFragment;

import app.settings.PlanData;
import app.settings.PresetData;
import app.settings.RecordData;
import app.settings.WatchSettings;

import app.sync.LocationHelper;

import app.climb.ClimbPlanFiles;
import app.climb.MapLifecycleHelper;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.lists.StringArrays;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import jp.co.lanrato.prospex.view.CustomEditText;
import jp.co.lanrato.prospex.view.WorkaroundMapFragment;

import maps.GoogleMapWrapper;

import map.MapMarker;
import map.MarkerOptionsData;

import util.PlanUtils;

/**
 * Activity that keeps the form, the map marker and the selected PlanData in step. It handles
 * clicks, focus changes and text changes itself, so onClick, onFocusChange and afterTextChanged
 * each branch on the view id or on which field's text changed.
 */
public class PlanDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher
{
  public static final int DEFAULT_STATE;
  public ImageView rating1Image;
  public ImageView rating2Image;
  public ImageView rating3Image;
  public EditText distanceEdit;
  public EditText ascentEdit;
  public EditText descentEdit;
  public EditText maxAltitudeEdit;
  public CustomEditText memoEdit;
  public EditText minAltitudeEdit;
  public ImageView rating4Image;
  public TextView startTimeLabel;
  public TextView startDateLabel;
  public EditText altitudeEdit;
  public EditText endTimeEdit;
  public EditText startTimeEdit;
  public EditText startDateEdit;
  /**
   * Unit-free text of the field a value dialog was last opened for, set by showValueEditDialog. It
   * stays empty when that field had no text.
   */
  public String previousText;
  /**
   * Used by loadPresetPlan to add the marker and move the camera, and by resetPlan to move the
   * camera. Neither method checks it for null.
   */
  public GoogleMapWrapper googleMap;
  public TextView latitudeLabel;
  public TextView longitudeLabel;
  public TextView mapLinkButton;
  /**
   * Position chosen by the loaders: the device fix from LocationHelper, a fixed fallback
   * coordinate when there is no fix, or the preset's summit.
   */
  public LatLng location;
  public float touchStartX;
  /**
   * The one marker this activity placed, or null. loadPresetPlan always calls removeMarker before
   * adding a new one, so at most one marker from here is on the map at a time.
   */
  public MapMarker marker;
  /**
   * setCurrentDateTime does nothing while this is false, which is its starting value.
   */
  public boolean dateSet = false;
  public LinearLayout createPlanLayout;
  public LinearLayout createRecordLayout;
  public ScrollView scrollView;
  public float touchStartY;
  public TextView nameLabel;
  public TextView dateTimeLabel;
  public LinearLayout footerLayout;
  public LinearLayout infoLayout;
  public Switch editSwitch;
  public EditText energyEdit;
  public TextView endTimeLabel;
  public TextView distanceLabel;
  public TextView energyLabel;
  public TextView collapseButton;
  public TextView expandButton;
  public TextView ascentLabel;
  public TextView descentLabel;
  public TextView maxAltitudeLabel;
  public TextView minAltitudeLabel;
  public TextView altitudeLabel;
  public TextView recordAddedLabel;
  public TextView travelTimeLabel;
  public EditText travelTimeEdit;
  /**
   * While true, onFocusChange ignores gained focus, so no picker or dialog opens. onCreate sets it
   * from the saved "dialog" flag, and onResume clears it.
   */
  public boolean suppressFocus = false;
  public EditText timeZoneEdit;
  /**
   * The time-zone dialog built by the most recent showTimeZoneDialog call.
   */
  public AlertDialog choiceDialog;
  public TextView timeZoneLabel;
  /**
   * The date or time picker opened most recently. onSaveInstanceState reads its shown flag to
   * decide what to store under "dialog".
   */
  public DialogFragment activeDialogFragment;
  /**
   * When true, onStop writes the selected plan to file and saveChanges clears the plan's deleted
   * flag. onCreate sets it to true, and no method here ever sets it back to false.
   */
  public boolean modified;
  /**
   * Read by updateMemoExpansion to pick which memo button shows. It is forced back to false once
   * the memo fits in four lines.
   */
  public boolean expanded = false;
  /**
   * Whether a picker was showing at save time. It is only overwritten when the active fragment is
   * a date or time picker, so otherwise the earlier value is saved again.
   */
  public boolean restoreDialog = false;
  public boolean scrolled;
  public EditText nameEdit;
  public TextView memoLabel;
  /**
   * saveChanges compares the name and memo fields against this value and originalName. Both must
   * be non-null when it runs, because equals is called on them.
   */
  public String originalMemo;
  public String originalName;
  public TextView statusLabel;
  public View overlayView;
  public ImageView showButton;
  public LinearLayout panelLayout;
  public Animator showAnimator;
  public Animator hideAnimator;
  public Animation slideInAnimation;
  public Animation slideOutAnimation;
  public ImageView timeIconImage;

  static
  {
    DEFAULT_STATE = 0;
  }

  /**
   * Sets the time zone text and the plan's timeZoneIndex to the same entry of the string array,
   * so the field and the stored index stay in step. It also clears timeZoneMissing.
   */
  public final void setDefaultTimeZone()
  {
    // The two branches differ only in the index they use. Each one writes both the field text and
    // timeZoneIndex from that same index.
    if (getResources().getConfiguration().locale.getLanguage() == "ja") {
      timeZoneEdit.setText(StringArrays.getTimeZoneNames(getBaseContext())[45]);
      ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).timeZoneIndex = 45;
    } else {
      timeZoneEdit.setText(StringArrays.getTimeZoneNames(getBaseContext())[14]);
      ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).timeZoneIndex = 14;
    }
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).timeZoneMissing = false;
  }
  
  /**
   * Makes each field label INVISIBLE (4), which keeps its layout space, whereas
   * updateMemoExpansion and hidePanel use GONE (8). Only labels change: the edit fields keep their
   * text, and timeZoneLabel is not touched.
   */
  public final void hideOptionalFields()
  {
    nameLabel.setVisibility(4);
    distanceLabel.setVisibility(4);
    energyLabel.setVisibility(4);
    ascentLabel.setVisibility(4);
    endTimeLabel.setVisibility(4);
    descentLabel.setVisibility(4);
    minAltitudeLabel.setVisibility(4);
    maxAltitudeLabel.setVisibility(4);
    memoLabel.setVisibility(4);
    startDateLabel.setVisibility(4);
    altitudeLabel.setVisibility(4);
    startTimeLabel.setVisibility(4);
    travelTimeLabel.setVisibility(4);
    startTimeLabel.setVisibility(4);
  }
  
  /**
   * Decides whether the memo needs expand or collapse controls, from the memo's current line
   * count. onFocusChange calls it when the memo loses focus.
   */
  public final void updateMemoExpansion()
  {
    // Longer than four lines: exactly one of the two buttons is made visible, chosen by expanded.
    // When expanded is true, expandButton shows and collapseButton is hidden.
    if (memoEdit.getLineCount() > 4)
    {
      if (expanded)
      {
        collapseButton.setVisibility(4);
        expandButton.setVisibility(0);
      }
      else
      {
        collapseButton.setVisibility(0);
        expandButton.setVisibility(4);
      }
    }
    else
    {
      // Four lines or fewer: the memo is fixed to its current height and capped at four lines, and
      // both buttons are removed from the layout. For example, a three-line memo gets setLines(3)
      // and setMaxLines(4).
      expanded = false;
      TextView memoView = memoEdit;
      memoView.setLines(memoView.getLineCount());
      memoEdit.setMaxLines(4);
      expandButton.setVisibility(8);
      collapseButton.setVisibility(8);
    }
  }
  
  /**
   * Single-choice list of time zones. The plan's timeZoneIndex is the preselected row, so it
   * must be a valid index into the same string array.
   */
  public final void showTimeZoneDialog()
  {
    // The title and negative button text come from string resources. The rows are the same
    // time-zone array that setDefaultTimeZone and loadPresetPlan index into.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getResources().getString(2131558642));
    CharSequence[] typeNames = StringArrays.getTimeZoneNames(getBaseContext());
    String[] items;
    // items must be a String[], so any other CharSequence array is copied entry by entry with
    // toString().
    if (typeNames instanceof String[]) {
      items = (String[])typeNames;
    } else {
      items = new String[typeNames.length];
      for (int i = 0; i < typeNames.length; i++) {
        items[i] = typeNames[i].toString();
      }
    }
    // One listener class serves both row picks (tag 0) and the negative button (tag 1), told apart
    // by its second argument. The checked row is the plan's current timeZoneIndex.
    builder.setSingleChoiceItems(new CheckedListAdapter(this, this, items), ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).timeZoneIndex, new ItemSelectClickListener(this, 0));
    builder.setNegativeButton(getResources().getString(2131558467), new ItemSelectClickListener(this, 1));
    choiceDialog = builder.create();
    // The show listener is attached before show(), so it runs when this dialog appears.
    choiceDialog.setOnShowListener(new ListDialogShowListener(this, 0));
    choiceDialog.show();
  }
  
  /**
   * Rewrites six distance and altitude fields from the selected plan in the unit chosen in
   * WatchSettings. The mapping is: altitude to distanceEdit, start altitude to altitudeEdit, end
   * altitude to ascentEdit, integrated up to maxAltitudeEdit, integrated down to minAltitudeEdit,
   * and horizon distance to descentEdit.
   */
  public final void updateDistanceLabels()
  {
    PlanData plan = (PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex);
    // A deleted plan leaves every field as it is.
    if (plan.deleted) {
      return;
    }
    // altitudeUnit 1 selects feet; every other value takes the metre branch. In each branch a
    // field is only written when its missing flag is false, so a missing value keeps whatever text
    // the field already had.
    if (WatchSettings.getInstance().altitudeUnit == 1)
    {
      if (!plan.altitudeMissing) {
        // Metres are multiplied by 3.28084 before PlanUtils.roundToInt. For example, an altitude
        // of 1000 gives 3280.84, which is then rounded and shown with the "ft" suffix.
        distanceEdit.setText(PlanUtils.roundToInt(Double.valueOf(plan.getAltitude() * 3.28084F)) + "ft");
      }
      if (!plan.startAltitudeMissing) {
        altitudeEdit.setText(PlanUtils.roundToInt(Double.valueOf(plan.getStartAltitude() * 3.28084F)) + "ft");
      }
      if (!plan.endAltitudeMissing) {
        ascentEdit.setText(PlanUtils.roundToInt(Double.valueOf(plan.getEndAltitude() * 3.28084F)) + "ft");
      }
      if (!plan.integratedUpMissing) {
        maxAltitudeEdit.setText(PlanUtils.roundToInt(Double.valueOf(plan.getIntegratedUp() * 3.28084F)) + "ft");
      }
      if (!plan.integratedDownMissing) {
        // Integrated down is rounded first and then negated for display. A stored 350 shows as the
        // negation of roundToInt(350 × 3.28084 = 1148.294), followed by "ft".
        minAltitudeEdit.setText(-PlanUtils.roundToInt(Double.valueOf(plan.getIntegratedDown() * 3.28084F)).intValue() + "ft");
      }
      if (!plan.horizonMissing) {
        descentEdit.setText(PlanUtils.roundToInt(Double.valueOf(plan.getHorizonDistance() * 3.28084F)) + "ft");
      }
    }
    else
    {
      // The stored values are already in metres, so they are only rounded.
      if (!plan.altitudeMissing) {
        distanceEdit.setText(PlanUtils.roundToInt(plan.getAltitude()) + "m");
      }
      if (!plan.startAltitudeMissing) {
        altitudeEdit.setText(PlanUtils.roundToInt(plan.getStartAltitude()) + "m");
      }
      if (!plan.endAltitudeMissing) {
        ascentEdit.setText(PlanUtils.roundToInt(plan.getEndAltitude()) + "m");
      }
      if (!plan.integratedUpMissing) {
        maxAltitudeEdit.setText(PlanUtils.roundToInt(plan.getIntegratedUp()) + "m");
      }
      if (!plan.integratedDownMissing) {
        minAltitudeEdit.setText(-PlanUtils.roundToInt(plan.getIntegratedDown()).intValue() + "m");
      }
      if (!plan.horizonMissing) {
        descentEdit.setText(PlanUtils.roundToInt(plan.getHorizonDistance()) + "m");
      }
    }
  }
  
  /**
   * Fills the selected plan and the form from the record that AppHelpers has selected. Afterwards
   * the record's altitude totals, title and memo are present, while dates, times, summit altitude
   * and horizon are marked missing.
   */
  public final void loadRecordPlan()
  {
    // The source index is AppHelpers.selectedIndex, while each plan write below looks the target
    // up again at ClimbPlanFiles.selectedIndex. Both indexes must stay valid for the whole call.
    RecordData record = (RecordData)AppHelpers.getRecords().get(AppHelpers.selectedIndex);
    // Set first, so onStop writes the plan even if nothing else changes afterwards.
    modified = true;
    nameEdit.setText(record.title);
    // Fields a record does not supply are cleared. This matches the missing flags set at the end
    // of the method.
    startDateEdit.setText("");
    startTimeEdit.setText("");
    endTimeEdit.setText("");
    distanceEdit.setText("");
    travelTimeEdit.setText("");
    descentEdit.setText("");
    energyEdit.setText("");
    // Record values get an "m" suffix whatever altitudeUnit is.
    ascentEdit.setText(record.endAltitude + "m");
    // The record's descent is negative: shown as it is, like the other negated down totals, and
    // stored as a positive total.
    minAltitudeEdit.setText(record.descent + "m");
    maxAltitudeEdit.setText(record.ascent + "m");
    memoEdit.setText(record.memo);
    altitudeEdit.setText(record.startAltitude + "m");
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).isNameFixed = true;
    // Only the location field is set here; this method does not move the map camera.
    LocationHelper locationHelper = new LocationHelper(this);
    if (locationHelper.location != null) {
      location = new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude());
    } else {
      // Used when LocationHelper has no fix.
      location = new LatLng(51.477811D, 0.0D);
    }
    removeMarker();
    // A record has no summit: the plan drops the old one with its marker, as a marker tap does.
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).summitMissing = true;
    // The coordinate labels show dashes instead of numbers.
    latitudeLabel.setText(getResources().getString(2131558618) + " : --.-----");
    longitudeLabel.setText(getResources().getString(2131558628) + " : --.-----");
    // This must come before the plan fields below, because it writes timeZoneIndex and
    // timeZoneMissing on the same plan.
    setDefaultTimeZone();
    // The time-zone field and the edit switch are disabled, and they take the same colour resource
    // that statusLabel gets.
    timeZoneEdit.setEnabled(false);
    timeZoneEdit.setTextColor(getResources().getColor(2131034199));
    editSwitch.setEnabled(false);
    statusLabel.setTextColor(getResources().getColor(2131034199));
    Calendar calendar = Calendar.getInstance();
    // The timestamp uses the device's default zone, whereas resetPlan uses a zone named UTC.
    calendar.setTimeZone(TimeZone.getDefault());
    int year = calendar.get(1);
    // Calendar months count from zero, so 1 is added. January (0) is stored and shown as 1.
    int month = calendar.get(2) + 1;
    int day = calendar.get(5);
    int hour = calendar.get(11);
    int minute = calendar.get(12);
    int second = calendar.get(13);
    // Every part after the year is padded with %02d, so a month of 3 shows as "03" and a minute of
    // 5 as "05".
    dateTimeLabel.setText(getResources().getString(2131558617) + ": " + year + "/" + String.format("%02d", new Object[] { Integer.valueOf(month) }) + "/" + String.format("%02d", new Object[] { Integer.valueOf(day) }) + " " + String.format("%02d", new Object[] { Integer.valueOf(hour) }) + ":" + String.format("%02d", new Object[] { Integer.valueOf(minute) }) + ":" + String.format("%02d", new Object[] { Integer.valueOf(second) }));
    // Matches difficultyLevel 1, which is written to the plan below.
    setRating(1);
    // Only the labels of fields that were just filled become visible. Date, time, travel,
    // distance, horizon and energy labels stay hidden, along with the time icon.
    nameLabel.setVisibility(0);
    ascentLabel.setVisibility(0);
    minAltitudeLabel.setVisibility(0);
    maxAltitudeLabel.setVisibility(0);
    memoLabel.setVisibility(0);
    altitudeLabel.setVisibility(0);
    startDateLabel.setVisibility(4);
    startTimeLabel.setVisibility(4);
    endTimeLabel.setVisibility(4);
    travelTimeLabel.setVisibility(4);
    distanceLabel.setVisibility(4);
    descentLabel.setVisibility(4);
    energyLabel.setVisibility(4);
    timeIconImage.setVisibility(4);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "RECORD";
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).title = record.title;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setEndAltitude(record.endAltitude);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setIntegratedDown(-record.descent);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setIntegratedUp(record.ascent);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).journeyNote = record.memo;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setStartAltitude(record.startAltitude);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).difficultyLevel = 1;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).recordId = record.fileName;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).isLocationFixed = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedDay = day;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedMonth = month;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedYear = year;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedHour = hour;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedMinute = minute;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedSecond = second;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialDay = day;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialMonth = month;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialYear = year;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialHour = hour;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialMinute = minute;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialSecond = second;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).deleted = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endAltitudeMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).walkingTimeMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).integratedDownMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).integratedUpMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startAltitudeMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endTimeMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startTimeMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startDateMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).altitudeMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).horizonMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).isNameFixed = true;
  }
  
  /**
   * Copies PlanUtils.selectedPreset into the form, the map and the selected plan, then refreshes
   * the energy field. Only the start date, start time and end time stay missing afterwards.
   */
  public final void loadPresetPlan()
  {
    PresetData preset = PlanUtils.selectedPreset;
    // With no preset, nothing changes, and modified is not set.
    if (preset == null) {
      return;
    }
    modified = true;
    nameEdit.setText(preset.name);
    // The preset's values are written with an "m" suffix whatever the unit is; onActivityResult
    // runs updateDistanceLabels straight after this method.
    distanceEdit.setText(PlanUtils.selectedPreset.summitAltitude + "m");
    ascentEdit.setText(PlanUtils.selectedPreset.endAltitude + "m");
    descentEdit.setText(PlanUtils.selectedPreset.horizonDistance + "m");
    // The display shows the preset's integratedDown negated, but the plan stores it unchanged
    // below. loadRecordPlan does the reverse: it shows the record's value as it is and stores its
    // negation.
    minAltitudeEdit.setText(-PlanUtils.selectedPreset.integratedDown + "m");
    maxAltitudeEdit.setText(PlanUtils.selectedPreset.integratedUp + "m");
    memoEdit.setText(PlanUtils.selectedPreset.memo);
    altitudeEdit.setText(PlanUtils.selectedPreset.startAltitude + "m");
    startDateEdit.setText("");
    startTimeEdit.setText("");
    endTimeEdit.setText("");
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeZone(TimeZone.getDefault());
    int year = calendar.get(1);
    int month = calendar.get(2) + 1;
    int day = calendar.get(5);
    int hour = calendar.get(11);
    int minute = calendar.get(12);
    int second = calendar.get(13);
    dateTimeLabel.setText(getResources().getString(2131558617) + ": " + year + "/" + String.format("%02d", new Object[] { Integer.valueOf(month) }) + "/" + String.format("%02d", new Object[] { Integer.valueOf(day) }) + " " + String.format("%02d", new Object[] { Integer.valueOf(hour) }) + ":" + String.format("%02d", new Object[] { Integer.valueOf(minute) }) + ":" + String.format("%02d", new Object[] { Integer.valueOf(second) }));
    // The travel time text is built from the preset's travelHour through
    // ViewHelper.appendFormatted with ":", followed by travelMinute padded to two digits.
    TextView travelTimeView = travelTimeEdit;
    StringBuilder travelTimeBuilder = new StringBuilder();
    ViewHelper.appendFormatted("%02d", new Object[] { Integer.valueOf(PlanUtils.selectedPreset.travelHour) }, travelTimeBuilder, ":");
    travelTimeView.setText(travelTimeBuilder.append(String.format("%02d", new Object[] { Integer.valueOf(PlanUtils.selectedPreset.travelMinute) })).toString());
    location = new LatLng(PlanUtils.selectedPreset.latitude, PlanUtils.selectedPreset.longitude);
    // DecimalFormat keeps up to five decimals and drops trailing zeros. A latitude of 35.123456
    // shows as 35.12346, and 35.5 shows as 35.5.
    latitudeLabel.setText(getResources().getString(2131558618) + "  : " + new DecimalFormat("##.#####").format(PlanUtils.selectedPreset.latitude));
    longitudeLabel.setText(getResources().getString(2131558628) + "  : " + new DecimalFormat("###.#####").format(PlanUtils.selectedPreset.longitude));
    setRating(PlanUtils.selectedPreset.difficultyLevel);
    // The marker of an earlier plan choice goes before the new one is placed.
    removeMarker();
    // The new marker is kept in the marker field, so the next removeMarker call can take it off
    // the map.
    GoogleMapWrapper map = googleMap;
    MarkerOptionsData markerOptions = new MarkerOptionsData();
    markerOptions.position = new LatLng(PlanUtils.selectedPreset.latitude, PlanUtils.selectedPreset.longitude);
    marker = map.addMarker(markerOptions);
    // The camera is centred on the preset's summit.
    googleMap.moveCamera(PlanUtils.newCameraPosition(new LatLng(PlanUtils.selectedPreset.latitude, PlanUtils.selectedPreset.longitude)));
    // The type text uses entry 45 in every locale, and timeZoneIndex is also set to 45 below so the
    // two agree.
    timeZoneEdit.setText(StringArrays.getTimeZoneNames(getBaseContext())[45]);
    // Unlike the record and blank paths, a preset leaves the edit switch usable.
    editSwitch.setEnabled(true);
    editSwitch.setClickable(true);
    ViewHelper.setTextColorRes(this, 2131034173, statusLabel);
    // Travel time, the time icon and the summit distance fields become visible. The three date and
    // time labels stay hidden, because the preset supplies none of them.
    nameLabel.setVisibility(0);
    timeIconImage.setVisibility(0);
    distanceLabel.setVisibility(0);
    ascentLabel.setVisibility(0);
    descentLabel.setVisibility(0);
    minAltitudeLabel.setVisibility(0);
    maxAltitudeLabel.setVisibility(0);
    memoLabel.setVisibility(0);
    altitudeLabel.setVisibility(0);
    travelTimeLabel.setVisibility(0);
    startDateLabel.setVisibility(4);
    startTimeLabel.setVisibility(4);
    endTimeLabel.setVisibility(4);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "PRESET";
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).altitude = (double)PlanUtils.selectedPreset.summitAltitude;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setEndAltitude(PlanUtils.selectedPreset.endAltitude);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).horizonDistance = (double)PlanUtils.selectedPreset.horizonDistance;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setIntegratedDown(PlanUtils.selectedPreset.integratedDown);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setIntegratedUp(PlanUtils.selectedPreset.integratedUp);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).journeyNote = PlanUtils.selectedPreset.memo;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).setStartAltitude(PlanUtils.selectedPreset.startAltitude);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).latitude = PlanUtils.selectedPreset.latitude;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).longitude = PlanUtils.selectedPreset.longitude;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).difficultyLevel = PlanUtils.selectedPreset.difficultyLevel;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).walkingHours = PlanUtils.selectedPreset.travelHour;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).walkingMinutes = PlanUtils.selectedPreset.travelMinute;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).title = PlanUtils.selectedPreset.name;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).timeZoneIndex = 45;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).isLocationFixed = false;
    // The preset brings its summit, so the plan keeps the location it shows.
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).summitMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedDay = day;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedMonth = month;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedYear = year;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedHour = hour;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedMinute = minute;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedSecond = second;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialDay = day;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialMonth = month;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialYear = year;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialHour = hour;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialMinute = minute;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialSecond = second;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).deleted = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).walkingTimeMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).altitudeMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endAltitudeMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).horizonMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).integratedDownMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).integratedUpMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startAltitudeMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).isNameFixed = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).timeZoneMissing = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startDateMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startTimeMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endTimeMissing = true;
    // Runs last, after all of the plan's values have been written.
    updateEnergy();
  }
  
  /**
   * Returns the selected plan to a blank state: every value is marked missing, the rating is 1,
   * the marker is removed and the camera is moved to the current or fallback location.
   */
  public final void resetPlan()
  {
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).title = "";
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).altitudeMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "BLANK";
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endAltitudeMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).endTimeMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).horizonMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).integratedDownMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).integratedUpMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).isNameFixed = true;
    // Same fix-or-fallback choice as in loadRecordPlan, but here the camera is moved to the result
    // as well.
    LocationHelper locationHelper = new LocationHelper(this);
    if (locationHelper.location != null) {
      location = new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude());
    } else {
      location = new LatLng(51.477811D, 0.0D);
    }
    // Any preset marker is removed before the camera moves.
    removeMarker();
    googleMap.moveCamera(PlanUtils.newCameraPosition(location));
    latitudeLabel.setText(getResources().getString(2131558618) + " : --.-----");
    longitudeLabel.setText(getResources().getString(2131558628) + " : --.-----");
    timeZoneEdit.setEnabled(false);
    timeZoneEdit.setTextColor(getResources().getColor(2131034199));
    editSwitch.setEnabled(false);
    statusLabel.setTextColor(getResources().getColor(2131034199));
    // This runs before difficultyLevel is set, so the plan ends up with level 1 and the default time-zone
    // text.
    setDefaultTimeZone();
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).difficultyLevel = 1;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startDateMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startAltitudeMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).startTimeMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).walkingTimeMissing = true;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).deleted = false;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).isLocationFixed = false;
    // All field labels are hidden, including the ones a loader had made visible.
    hideOptionalFields();
    // The calendar's zone is a SimpleTimeZone named "UTC" rather than the device default used by
    // the two loaders. The month still gets 1 added.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeZone(new SimpleTimeZone(2, "UTC"));
    int year = calendar.get(1);
    int month = calendar.get(2) + 1;
    int day = calendar.get(5);
    int hour = calendar.get(11);
    int minute = calendar.get(12);
    int second = calendar.get(13);
    // Matches the difficultyLevel of 1 set above. dateTimeLabel is not updated by this method.
    setRating(1);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedDay = day;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedMonth = month;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedYear = year;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedHour = hour;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedMinute = minute;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedSecond = second;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialDay = day;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialMonth = month;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialYear = year;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialHour = hour;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialMinute = minute;
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).serialSecond = second;
  }
  
  /**
   * Shows the energy value from ClimbPlanFiles.computeClimbScore in the unit chosen in
   * WatchSettings, or hides its label when the score is null.
   */
  public final void updateEnergy()
  {
    // computeClimbScore is called again for the text. When it returns null, only the label is
    // hidden and energyEdit keeps its old text.
    if (ClimbPlanFiles.computeClimbScore() != null)
    {
      energyLabel.setVisibility(0);
      if (WatchSettings.getInstance().energyUnit == 0) {
        // energyUnit 0 selects kcal; any other value selects kJ.
        energyEdit.setText(ClimbPlanFiles.computeClimbScore() + "kcal");
      } else {
        // 1 kcal = 4.184 kJ
        energyEdit.setText((int)(ClimbPlanFiles.computeClimbScore().intValue() * 4.184F) + "kJ");
      }
    }
    else
    {
      energyLabel.setVisibility(4);
    }
  }
  
  /**
   * Fills the first empty slot, start time before end time, with the given hour and minute. When
   * both slots already have text, nothing changes.
   */
  public final void fillTimeSlot(int hour, int minute)
  {
    PlanData plan = (PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex);
    String timeText = startTimeEdit.getText().toString();
    // The start field takes the end field's text, while the plan's start fields take the hour and
    // minute arguments.
    if (TextUtils.isEmpty(timeText))
    {
      startTimeEdit.setText(endTimeEdit.getText().toString());
      startTimeLabel.setVisibility(0);
      plan.startHour = hour;
      plan.startMinute = minute;
      plan.startTimeMissing = false;
      return;
    }
    timeText = endTimeEdit.getText().toString();
    // Reached only when the start time has text. The end field takes the start field's text and
    // the plan's end fields take the arguments.
    if (TextUtils.isEmpty(timeText))
    {
      endTimeEdit.setText(startTimeEdit.getText().toString());
      endTimeLabel.setVisibility(0);
      plan.endHour = hour;
      plan.endMinute = minute;
      plan.endTimeMissing = false;
      return;
    }
  }
  
  /**
   * Safe to call repeatedly: the field is cleared after removal, so a second call does nothing.
   */
  public final void removeMarker()
  {
    if (marker != null) {
      marker.remove();
      marker = null;
    }
  }

  /**
   * Stamps the plan's updated fields and dateTimeLabel with the current time, but only when
   * dateSet is true. The rating clicks in onClick call it.
   */
  public final void setCurrentDateTime()
  {
    if (!dateSet) {
      return;
    }
    // The calendar uses the default zone. Only the updated fields change; the serial fields that
    // the loaders also set are left alone.
    Calendar calendar = Calendar.getInstance();
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedDay = calendar.get(5);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedMonth = (calendar.get(2) + 1);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedYear = calendar.get(1);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedHour = calendar.get(11);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedMinute = calendar.get(12);
    ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).updatedSecond = calendar.get(13);
    TextView labelView = dateTimeLabel;
    StringBuilder builder = new StringBuilder();
    // This label uses " : " between the title and the time, whereas the loaders use ": ".
    builder.append(getResources().getString(2131558617));
    builder.append(" : ");
    builder.append(calendar.get(1));
    builder.append("/");
    ViewHelper.appendFormatted("%02d", new Object[] { Integer.valueOf(calendar.get(2) + 1) }, builder, "/");
    ViewHelper.appendFormatted("%02d", new Object[] { Integer.valueOf(calendar.get(5)) }, builder, " ");
    ViewHelper.appendFormatted("%02d", new Object[] { Integer.valueOf(calendar.get(11)) }, builder, ":");
    ViewHelper.appendFormatted("%02d", new Object[] { Integer.valueOf(calendar.get(12)) }, builder, ":");
    labelView.setText(builder.append(String.format("%02d", new Object[] { Integer.valueOf(calendar.get(13)) })).toString());
  }
  
  /**
   * The panel is made visible before its slide-in animation starts, and the overlay behind it is
   * shown with a solid background.
   */
  public final void showPanel()
  {
    panelLayout.setVisibility(0);
    panelLayout.startAnimation(slideInAnimation);
    overlayView.setVisibility(0);
    overlayView.setBackgroundColor(-16777216);
    showAnimator.start();
  }
  
  /**
   * The slide-out animation starts and the panel is set to GONE in the same call. The overlay is
   * removed as well.
   */
  public final void hidePanel()
  {
    panelLayout.startAnimation(slideOutAnimation);
    panelLayout.setVisibility(8);
    hideAnimator.start();
    overlayView.setVisibility(8);
  }
  
  /**
   * Opens a small dialog to edit one field's value. The field's current text, minus its unit
   * suffix, becomes the starting input. ValueInputClickListener gets the input, the dialog, the
   * target field and the unit when OK is pressed.
   */
  public final void showValueEditDialog(String title, String unit, EditText target)
  {
    Dialog dialog = new Dialog(this);
    dialog.setTitle(title);
    dialog.setOnShowListener(new DialogStyleListener(this, dialog, 0));
    View dialogView = getLayoutInflater().inflate(2131427378, null);
    EditText valueInput = (EditText)dialogView.findViewById(2131230861);
    TextView okButton = (TextView)dialogView.findViewById(2131230866);
    TextView cancelButton = (TextView)dialogView.findViewById(2131230865);
    // Focus and select-all on focus are requested before any text is set, so the text written
    // below starts out selected.
    valueInput.requestFocus();
    valueInput.setSelectAllOnFocus(true);
    // Reset on every call, so an empty field leaves previousText as "".
    previousText = "";
    String currentText = target.getText().toString();
    // The id is minAltitudeEdit's. Its minus sign is removed before the suffix is stripped, so
    // "-350m" becomes "350m" and then "350".
    if (target.getId() == 2131230975) {
      currentText = target.getText().toString().replace("-", "");
    }
    // Strip the unit suffix ("m" or "ft") from the current value
    if (!currentText.isEmpty()) {
      // Text containing "m" after its first character loses one trailing character; any other text
      // loses two, as for "ft". For example, "1200m" gives "1200" and "3937ft" gives "3937".
      if (currentText.indexOf("m") > 0)
      {
        valueInput.setText(currentText.substring(0, currentText.length() - 1));
        previousText = currentText.substring(0, currentText.length() - 1);
      }
      else
      {
        valueInput.setText(currentText.substring(0, currentText.length() - 2));
        previousText = currentText.substring(0, currentText.length() - 2);
      }
    }
    TextView unitLabel = (TextView)dialogView.findViewById(2131230862);
    // An empty unit means plain text: the input type is switched to text, and the field's full
    // text replaces the stripped value and is selected.
    if (unit.equals(""))
    {
      valueInput.setInputType(1);
      valueInput.setText(target.getText().toString());
      valueInput.selectAll();
    }
    else if ((target.getId() != 2131230972) && (target.getId() != 2131230981) && (target.getId() != 2131230977))
    {
      valueInput.setInputType(2);
    }
    else
    {
      // Those three fields get number input with the signed flag (2 | 4096), so a minus sign can
      // be typed.
      valueInput.setInputType(4098);
    }
    unitLabel.setText(unit);
    AppHelpers.applyTypeface(this, dialogView);
    dialog.setContentView(dialogView);
    okButton.setOnClickListener(new ValueInputClickListener(this, valueInput, dialog, target, unit));
    // Cancel uses ClickActionListener with tag 1, and taps outside the dialog do not close it.
    cancelButton.setOnClickListener(new ClickActionListener(this, dialog, 1));
    dialog.setCanceledOnTouchOutside(false);
    // Mode 4 asks for the soft keyboard to be visible when the dialog's window gets focus.
    dialog.getWindow().setSoftInputMode(4);
    dialog.show();
    // The dialog's size comes from two dimension resources and is applied after show().
    dialog.getWindow().setLayout(getResources().getDimensionPixelSize(2131099893), getResources().getDimensionPixelSize(2131099892));
    ((InputMethodManager)getSystemService("input_method")).toggleSoftInput(2, 0);
  }
  
  /**
   * Static helper that shows a message dialog stating the allowed range. The activity is passed in
   * explicitly because the method has no instance.
   */
  public static void showRangeDialog(PlanDetailActivity activity, String message, String prefix, String suffix, int minValue, int maxValue)
  {
    Dialog dialog = new Dialog(activity);
    // The no-title feature (1) is requested before setContentView, which Android requires for
    // window features.
    dialog.requestWindowFeature(1);
    View dialogView = activity.getLayoutInflater().inflate(2131427401, null);
    AppHelpers.keepTextCase(dialogView);
    dialog.setContentView(dialogView);
    AppHelpers.applyTypeface(activity, dialogView);
    TextView messageView = (TextView)dialog.findViewById(2131230952);
    // A message containing "Input" is treated as a template. Its last "y" becomes maxValue and its
    // last "x" becomes minValue, and the unit goes before the last period. For example, "Input x
    // to y." with 0 and 5000 in metres becomes "Input 0 to 5000m."
    if (message.contains("Input"))
    {
      // Replace the "y" and "x" placeholders with the values and add the unit before the period
      StringBuilder builder = new StringBuilder(message);
      // Both positions are taken from the original message. The last "x" must therefore come
      // before the last "y", or the later insert would land in shifted text.
      int yIndex = message.lastIndexOf("y");
      builder.deleteCharAt(yIndex);
      builder.insert(yIndex, Integer.toString(maxValue));
      int xIndex = message.lastIndexOf("x");
      builder.deleteCharAt(xIndex);
      builder.insert(xIndex, Integer.toString(minValue));
      // The message must contain a period, because lastIndexOf returns -1 without one and the
      // insert needs a valid index.
      int periodIndex = builder.lastIndexOf(".");
      // altitudeUnit 0 appends "m"; any other value appends "ft".
      if (WatchSettings.getInstance().altitudeUnit == 0) {
        builder.insert(periodIndex, "m");
      } else {
        builder.insert(periodIndex, "ft");
      }
      messageView.setText(builder);
    }
    else
    {
      Resources resources = activity.getResources();
      // Other messages are built from prefix, three string resources, the two bounds and suffix;
      // the message argument itself is not shown.
      messageView.setText(ViewHelper.newBuilder(prefix).append(resources.getString(2131558589)).append(minValue).append(resources.getString(2131558590)).append(maxValue).append(suffix).append(resources.getString(2131558591)).toString());
    }
    ((TextView)dialog.findViewById(2131230951)).setOnClickListener(new DismissClickListener(dialog, 0));
    dialog.show();
    dialog.getWindow().setLayout(activity.getResources().getDimensionPixelSize(2131099893), activity.getResources().getDimensionPixelSize(2131099892));
  }
  
  /**
   * The dialog must have a focused view, because its window token comes from getCurrentFocus().
   */
  public static void hideKeyboardForDialog(Context context, Dialog dialog)
  {
    ((InputMethodManager)context.getApplicationContext().getSystemService("input_method")).hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
  }
  
  /**
   * Rating n puts the first image resource on images 1 to n and the second on the rest. For rating
   * 3, images 1 to 3 get the first and image 4 gets the second. A value outside 1 to 4 leaves all
   * four images unchanged.
   */
  public final void setRating(int rating)
  {
    if (rating != 1)
    {
      if (rating != 2)
      {
        if (rating != 3)
        {
          if (rating == 4)
          {
            rating1Image.setImageResource(2131165485);
            rating2Image.setImageResource(2131165485);
            rating3Image.setImageResource(2131165485);
            rating4Image.setImageResource(2131165485);
          }
        }
        else
        {
          rating1Image.setImageResource(2131165485);
          rating2Image.setImageResource(2131165485);
          rating3Image.setImageResource(2131165485);
          rating4Image.setImageResource(2131165484);
        }
      }
      else
      {
        rating1Image.setImageResource(2131165485);
        rating2Image.setImageResource(2131165485);
        rating3Image.setImageResource(2131165484);
        rating4Image.setImageResource(2131165484);
      }
    }
    else
    {
      rating1Image.setImageResource(2131165485);
      rating2Image.setImageResource(2131165484);
      rating3Image.setImageResource(2131165484);
      rating4Image.setImageResource(2131165484);
    }
  }
  
  /**
   * Copies the name and memo fields into the plan when either differs from its original. Once
   * modified is set, the plan's deleted flag is cleared. It runs before every click, on back, on
   * the back button and in onPause.
   */
  public final void saveChanges()
  {
    // A change in either field copies both fields, not just the one that changed.
    if ((!originalName.equals(nameEdit.getText().toString())) || (!originalMemo.equals(memoEdit.getText().toString())))
    {
      modified = true;
      ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).journeyNote = memoEdit.getText().toString();
      ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).title = nameEdit.getText().toString();
    }
    // modified is already true after onCreate, so this clears deleted on every call.
    if (modified) {
      ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).deleted = false;
    }
  }
  
  /**
   * The view's window token is used, so any attached view of this window will do.
   */
  public final void hideKeyboard(View view)
  {
    ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  
  /**
   * Uses 17sp for empty fields and 15sp for filled ones. Only the eleven fields registered with
   * this watcher in onCreate reach this method.
   */
  @Override
  public final void afterTextChanged(Editable editable)
  {
    // Empty fields use a larger text size than filled ones
    if (editable.length() == 0)
    {
      // The changed field is found by comparing hash codes with each field's text, in the order
      // listed. The first match wins, so if two fields' texts hash alike, the earlier field is
      // resized.
      int hashCode = editable.hashCode();
      if (hashCode == startDateEdit.getText().hashCode())
      {
        // Unit 2 is scaled pixels (sp).
        startDateEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == startTimeEdit.getText().hashCode())
      {
        startTimeEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == endTimeEdit.getText().hashCode())
      {
        endTimeEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == travelTimeEdit.getText().hashCode())
      {
        travelTimeEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == startDateEdit.getText().hashCode())
      {
        startDateEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == distanceEdit.getText().hashCode())
      {
        distanceEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == altitudeEdit.getText().hashCode())
      {
        altitudeEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == ascentEdit.getText().hashCode())
      {
        ascentEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == maxAltitudeEdit.getText().hashCode())
      {
        maxAltitudeEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == minAltitudeEdit.getText().hashCode())
      {
        minAltitudeEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == descentEdit.getText().hashCode())
      {
        descentEdit.setTextSize(2, 17.0F);
      }
      else if (hashCode == energyEdit.getText().hashCode())
      {
        energyEdit.setTextSize(2, 17.0F);
      }
    }
    else
    {
      // Same chain as above, applying 15sp to the field that now has text.
      int hashCode = editable.hashCode();
      if (hashCode == startDateEdit.getText().hashCode())
      {
        startDateEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == startTimeEdit.getText().hashCode())
      {
        startTimeEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == endTimeEdit.getText().hashCode())
      {
        endTimeEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == travelTimeEdit.getText().hashCode())
      {
        travelTimeEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == startDateEdit.getText().hashCode())
      {
        startDateEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == distanceEdit.getText().hashCode())
      {
        distanceEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == altitudeEdit.getText().hashCode())
      {
        altitudeEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == ascentEdit.getText().hashCode())
      {
        ascentEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == maxAltitudeEdit.getText().hashCode())
      {
        maxAltitudeEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == minAltitudeEdit.getText().hashCode())
      {
        minAltitudeEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == descentEdit.getText().hashCode())
      {
        descentEdit.setTextSize(2, 15.0F);
      }
      else if (hashCode == energyEdit.getText().hashCode())
      {
        energyEdit.setTextSize(2, 15.0F);
      }
    }
  }
  
  /**
   * Returns the view with that id as the content view BaseActivity asks for.
   */
  @Override
  public final View getContentView()
  {
    return findViewById(2131231003);
  }
  
  /**
   * Handles the three requests this activity starts: 1 for a preset, 2 for a record and 3 for the
   * Bluetooth dialog opened from the footer.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is RESULT_OK. Only a successful result loads a preset or a record.
    if (resultCode == -1) {
      if (requestCode != 1)
      {
        if (requestCode != 2)
        {
          if (requestCode == 3)
          {
            // The "record added" label is shown only when the result carries that extra set to
            // true.
            if (data != null) {
              if (data.getBooleanExtra("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_SHOW_RECORD_ADDED", false)) {
                recordAddedLabel.setVisibility(0);
              }
            }
            // The runnable is posted to run 2000 ms later, on a Handler for the current thread's
            // looper.
            new Handler().postDelayed(new PlanDetailRunnable(this, 0), 2000L);
          }
        }
        else
        {
          loadRecordPlan();
          // The record's values are written in metres too, so the labels are refreshed as for a
          // preset.
          updateDistanceLabels();
          hidePanel();
        }
      }
      else
      {
        // Request 1 loads the preset and converts its metre values to the chosen unit; then the
        // panel is closed.
        loadPresetPlan();
        updateDistanceLabels();
        hidePanel();
      }
    } else if ((requestCode == 1) || (requestCode == 2)) {
      showPanel();
    }
  }
  
  /**
   * Routes clicks by view id. The ids match the views wired up in onCreate, such as the four
   * rating images, the two create layouts, the footer, the map link, the edit fields, back, show
   * and overlay.
   */
  @Override
  public void onClick(View view)
  {
    // Runs before every case, so the name and memo are captured even on clicks that lead away from
    // this screen.
    saveChanges();
    switch (view.getId())
    {
      // Views with no case here, such as energyEdit and memoEdit, only run saveChanges.
      default: 
        return;
      // The four rating images set difficultyLevel 1 to 4 and reset the source to BLANK, since a
      // manual rating no longer matches a preset or record.
      case 2131231002: 
        // rating4Image: level 4. The three cases below do the same for levels 3 to 1; each stamps
        // the time, hides the time icon and marks the plan BLANK.
        modified = true;
        setCurrentDateTime();
        timeIconImage.setVisibility(4);
        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "BLANK";
        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).difficultyLevel = 4;
        setRating(4);
        return;
      case 2131231001: 
        modified = true;
        setCurrentDateTime();
        timeIconImage.setVisibility(4);
        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "BLANK";
        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).difficultyLevel = 3;
        setRating(3);
        return;
      case 2131231000: 
        modified = true;
        setCurrentDateTime();
        timeIconImage.setVisibility(4);
        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "BLANK";
        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).difficultyLevel = 2;
        setRating(2);
        return;
      case 2131230999: 
        modified = true;
        setCurrentDateTime();
        timeIconImage.setVisibility(4);
        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "BLANK";
        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).difficultyLevel = 1;
        setRating(1);
        return;
      case 2131230998: 
      {
        // createRecordLayout: plan type 1 with request code 2, which onActivityResult answers with
        // loadRecordPlan.
        Intent intent = new Intent(this, CreatePlanActivity.class);
        intent.putExtra("plan type", 1);
        intent.putExtra("state before", 1);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        return;
      }
      case 2131230997: 
      {
        // createPlanLayout: plan type 0 with request code 1, which onActivityResult answers with
        // loadPresetPlan.
        Intent intent = new Intent(this, CreatePlanActivity.class);
        intent.putExtra("plan type", 0);
        intent.putExtra("state before", 1);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        return;
      }
      case 2131230988: 
      {
        // mapLinkButton opens a geo URI limited to the Google Maps package.
        Uri uri = Uri.parse("geo:51.477811, 0?z=5");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setPackage("com.google.android.apps.maps");
        // The intent starts only if some activity resolves it, so a device without that app does
        // nothing here instead of throwing.
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        }
        return;
      }
      case 2131230987: 
        // footerLayout opens the Bluetooth dialog with request code 3 and then saves every plan
        // through ClimbPlanFiles.saveClimbPlans. Both version branches make the same call.
        if (Build.VERSION.SDK_INT >= 21) {
          BaseBleActivity.showBluetoothDialog(view, this, 3);
        } else {
          BaseBleActivity.showBluetoothDialog(view, this, 3);
        }
        ClimbPlanFiles.saveClimbPlans(getApplicationContext());
        return;
      case 2131230985: 
        showTimeZoneDialog();
        return;
      case 2131230984: 
      {
        // The travel time picker also receives the energy field and its label; the start and end
        // pickers get null for those.
        TimePickerFragment travelTimePicker = TimePickerFragment.newInstance(travelTimeEdit, energyEdit, travelTimeLabel, energyLabel, timeIconImage, getResources().getString(2131558641));
        activeDialogFragment = travelTimePicker;
        travelTimePicker.show(getSupportFragmentManager(), "timePickerTravelTime");
        return;
      }
      case 2131230982: 
      {
        TimePickerFragment startTimePicker = TimePickerFragment.newInstance(startTimeEdit, null, startTimeLabel, null, timeIconImage, getResources().getString(2131558637));
        activeDialogFragment = startTimePicker;
        startTimePicker.show(getSupportFragmentManager(), "timePickerStartTime");
        return;
      }
      case 2131230981: 
        // Every value field opens the same dialog, with "m" when altitudeUnit is 0 and "ft"
        // otherwise.
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558636), "m", altitudeEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558636), "ft", altitudeEdit);
        }
        return;
      case 2131230979: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558613), "m", descentEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558613), "ft", descentEdit);
        }
        return;
      case 2131230978: 
      {
        TimePickerFragment endTimePicker = TimePickerFragment.newInstance(endTimeEdit, null, endTimeLabel, null, timeIconImage, getResources().getString(2131558611));
        activeDialogFragment = endTimePicker;
        endTimePicker.show(getSupportFragmentManager(), "timePickerEndTime");
        return;
      }
      case 2131230977: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558610), "m", ascentEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558610), "ft", ascentEdit);
        }
        return;
      case 2131230976: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558615), "m", maxAltitudeEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558615), "ft", maxAltitudeEdit);
        }
        return;
      case 2131230975: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558614), "m", minAltitudeEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558614), "ft", minAltitudeEdit);
        }
        return;
      case 2131230974: 
      {
        // The date picker is built directly and its fields are set before show(); the time pickers
        // use newInstance instead.
        EditText dateEdit = startDateEdit;
        TextView dateLabel = startDateLabel;
        String dateTitle = getResources().getString(2131558635);
        Context baseContext = getBaseContext();
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.dateField = dateEdit;
        datePicker.title = dateTitle;
        datePicker.dateLabel = dateLabel;
        datePicker.context = baseContext;
        activeDialogFragment = datePicker;
        datePicker.show(getSupportFragmentManager(), "DatePickerStartDate");
        return;
      }
      case 2131230972: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558597), "m", distanceEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558597), "ft", distanceEdit);
        }
        return;
      case 2131230968: 
        // The back button. saveChanges runs a second time here, then the activity finishes with
        // RESULT_OK, the same as the back key in onKeyDown.
        saveChanges();
        setResult(-1);
        finish();
        return;
      case 2131230967: 
        // showButton opens the panel, and a click on the overlay closes it.
        showPanel();
        return;
      case 2131230966: 
        hidePanel();
        return;
    }
  }
  
  /**
   * Inflates the layout, shows a one-time guide, binds every view to its field and listener, and
   * attaches the map callbacks.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // After a restore, focus events are suppressed unless a picker was showing when the state was
    // saved. The first getBoolean result is not used.
    if (savedInstanceState != null)
    {
      savedInstanceState.getBoolean("dialog");
      if (savedInstanceState.getBoolean("dialog")) {
        suppressFocus = false;
      } else {
        suppressFocus = true;
      }
    }
    setContentView(2131427402);
    applyEdgeToEdgeInsets();
    // Set before any loader runs, so onStop writes the plan on every stop of this activity.
    modified = true;
    // Show the first-run guide once per watch model
    if (LoadScreenActivity.watchModel == 1)
    {
      // Each watch model has its own preferences file, so the guide shows once per model.
      SharedPreferences preferences = getSharedPreferences("Open first app S810", 0);
      if (preferences.getBoolean("open first plan detail", true))
      {
        // commit() writes the flag at once, before the guide appears.
        preferences.edit().putBoolean("open first plan detail", false).commit();
        View guideView = getLayoutInflater().inflate(2131427403, null);
        AppHelpers.applyTypeface(this, guideView);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(guideView);
        TextView closeButton = (TextView)guideView.findViewById(2131230991);
        AlertDialog guideDialog = builder.create();
        closeButton.setOnClickListener(new DialogDismissListener(guideDialog, 2));
        guideDialog.show();
      }
    }
    else
    {
      SharedPreferences preferences = getSharedPreferences("Open first app S830", 0);
      if (preferences.getBoolean("open first plan detail", true))
      {
        preferences.edit().putBoolean("open first plan detail", false).commit();
        View guideView = getLayoutInflater().inflate(2131427403, null);
        AppHelpers.applyTypeface(this, guideView);
        // Only this model's guide also gets keepTextCase, and its dismiss listener uses tag 3
        // instead of 2.
        AppHelpers.keepTextCase(guideView);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(guideView);
        TextView closeButton = (TextView)guideView.findViewById(2131230991);
        AlertDialog guideDialog = builder.create();
        closeButton.setOnClickListener(new DialogDismissListener(guideDialog, 3));
        guideDialog.show();
      }
    }
    ImageView backButton = (ImageView)findViewById(2131230968);
    showButton = ((ImageView)findViewById(2131230967));
    overlayView = findViewById(2131230966);
    panelLayout = ((LinearLayout)findViewById(2131230996));
    footerLayout = ((LinearLayout)findViewById(2131230987));
    infoLayout = ((LinearLayout)findViewById(2131231006));
    scrollView = ((ScrollView)findViewById(2131231004));
    // 131072 is FOCUS_BEFORE_DESCENDANTS, so the scroll view can take focus before its fields do.
    // Together with touch-mode focus, this keeps a field from grabbing focus and opening its
    // picker on its own.
    scrollView.setDescendantFocusability(131072);
    scrollView.setFocusable(true);
    scrollView.setFocusableInTouchMode(true);
    scrollView.setOnTouchListener(new TouchHandlerListener(0, this));
    recordAddedLabel = ((TextView)findViewById(2131231021));
    nameLabel = ((TextView)findViewById(2131231015));
    createPlanLayout = ((LinearLayout)findViewById(2131230997));
    createRecordLayout = ((LinearLayout)findViewById(2131230998));
    timeIconImage = ((ImageView)findViewById(2131230989));
    ((ImageView)findViewById(2131230990)).setImageResource(((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).iconResId);
    RelativeLayout mapLayout = (RelativeLayout)findViewById(2131230993);
    latitudeLabel = ((TextView)findViewById(2131230992));
    longitudeLabel = ((TextView)findViewById(2131230994));
    editSwitch = ((Switch)findViewById(2131230971));
    // The edit switch's changes go to SwitchCheckListener rather than to this class.
    editSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));
    rating1Image = ((ImageView)findViewById(2131230999));
    rating2Image = ((ImageView)findViewById(2131231000));
    rating3Image = ((ImageView)findViewById(2131231001));
    rating4Image = ((ImageView)findViewById(2131231002));
    // The ratings are handled in onClick by id, where each one sets difficultyLevel.
    rating1Image.setOnClickListener(this);
    rating2Image.setOnClickListener(this);
    rating3Image.setOnClickListener(this);
    rating4Image.setOnClickListener(this);
    dateTimeLabel = ((TextView)findViewById(2131230970));
    startDateLabel = ((TextView)findViewById(2131231009));
    distanceLabel = ((TextView)findViewById(2131231007));
    energyLabel = ((TextView)findViewById(2131231008));
    endTimeLabel = ((TextView)findViewById(2131231011));
    descentLabel = ((TextView)findViewById(2131231012));
    memoLabel = ((TextView)findViewById(2131231016));
    startTimeLabel = ((TextView)findViewById(2131231018));
    travelTimeLabel = ((TextView)findViewById(2131231019));
    timeZoneLabel = ((TextView)findViewById(2131231020));
    altitudeLabel = ((TextView)findViewById(2131231017));
    ascentLabel = ((TextView)findViewById(2131231010));
    maxAltitudeLabel = ((TextView)findViewById(2131231014));
    minAltitudeLabel = ((TextView)findViewById(2131231013));
    statusLabel = ((TextView)findViewById(2131231276));
    TextView typeLabelView = (TextView)findViewById(2131231020);
    mapLinkButton = ((TextView)findViewById(2131230988));
    nameEdit = ((EditText)findViewById(2131230983));
    nameEdit.setOnFocusChangeListener(this);
    // The name field gets TextSizeWatcher tag 0 instead of this class's watcher.
    nameEdit.addTextChangedListener(new TextSizeWatcher(this, 0));
    startDateEdit = ((EditText)findViewById(2131230974));
    // Input type 0 lets the field show text without opening the keyboard for typing. Each such
    // field is edited through the picker or dialog that its click or focus opens.
    startDateEdit.setInputType(0);
    startTimeEdit = ((EditText)findViewById(2131230982));
    startTimeEdit.setInputType(0);
    endTimeEdit = ((EditText)findViewById(2131230978));
    endTimeEdit.setInputType(0);
    travelTimeEdit = ((EditText)findViewById(2131230984));
    travelTimeEdit.setInputType(0);
    distanceEdit = ((EditText)findViewById(2131230972));
    distanceEdit.setInputType(0);
    altitudeEdit = ((EditText)findViewById(2131230981));
    altitudeEdit.setInputType(0);
    ascentEdit = ((EditText)findViewById(2131230977));
    ascentEdit.setInputType(0);
    maxAltitudeEdit = ((EditText)findViewById(2131230976));
    maxAltitudeEdit.setInputType(0);
    minAltitudeEdit = ((EditText)findViewById(2131230975));
    minAltitudeEdit.setInputType(0);
    descentEdit = ((EditText)findViewById(2131230979));
    descentEdit.setInputType(0);
    energyEdit = ((EditText)findViewById(2131230973));
    // Energy is derived, so it is disabled rather than given a picker.
    energyEdit.setEnabled(false);
    memoEdit = ((CustomEditText)findViewById(2131230980));
    // The footer is handed to the memo, and onFocusChange removes the footer while the memo has
    // focus.
    memoEdit.setFooterView(footerLayout);
    memoEdit.setFocusable(true);
    memoEdit.setOnFocusChangeListener(new FocusChangeListener(this, 0));
    memoEdit.addTextChangedListener(new TextSizeWatcher(this, 1));
    collapseButton = ((TextView)findViewById(2131230986));
    expandButton = ((TextView)findViewById(2131230969));
    expandButton.setOnClickListener(new ToggleClickListener(this, 0));
    collapseButton.setOnClickListener(new ToggleClickListener(this, 1));
    timeZoneEdit = ((EditText)findViewById(2131230985));
    timeZoneEdit.setInputType(0);
    // Every clickable view shares this class as listener; onClick tells them apart by id.
    backButton.setOnClickListener(this);
    showButton.setOnClickListener(this);
    footerLayout.setOnClickListener(this);
    overlayView.setOnClickListener(this);
    createPlanLayout.setOnClickListener(this);
    createRecordLayout.setOnClickListener(this);
    startDateEdit.setOnClickListener(this);
    startTimeEdit.setOnClickListener(this);
    endTimeEdit.setOnClickListener(this);
    travelTimeEdit.setOnClickListener(this);
    distanceEdit.setOnClickListener(this);
    altitudeEdit.setOnClickListener(this);
    ascentEdit.setOnClickListener(this);
    maxAltitudeEdit.setOnClickListener(this);
    minAltitudeEdit.setOnClickListener(this);
    descentEdit.setOnClickListener(this);
    energyEdit.setOnClickListener(this);
    memoEdit.setOnClickListener(this);
    timeZoneEdit.setOnClickListener(this);
    mapLinkButton.setOnClickListener(this);
    // The focus handler opens each field's picker or dialog and recolours its label.
    startDateEdit.setOnFocusChangeListener(this);
    startTimeEdit.setOnFocusChangeListener(this);
    endTimeEdit.setOnFocusChangeListener(this);
    travelTimeEdit.setOnFocusChangeListener(this);
    distanceEdit.setOnFocusChangeListener(this);
    altitudeEdit.setOnFocusChangeListener(this);
    ascentEdit.setOnFocusChangeListener(this);
    maxAltitudeEdit.setOnFocusChangeListener(this);
    minAltitudeEdit.setOnFocusChangeListener(this);
    descentEdit.setOnFocusChangeListener(this);
    energyEdit.setOnFocusChangeListener(this);
    memoEdit.setOnFocusChangeListener(this);
    timeZoneEdit.setOnFocusChangeListener(this);
    // These eleven fields are the ones afterTextChanged resizes. The name, memo and time-zone
    // fields are not registered here.
    startDateEdit.addTextChangedListener(this);
    startTimeEdit.addTextChangedListener(this);
    endTimeEdit.addTextChangedListener(this);
    travelTimeEdit.addTextChangedListener(this);
    distanceEdit.addTextChangedListener(this);
    altitudeEdit.addTextChangedListener(this);
    ascentEdit.addTextChangedListener(this);
    maxAltitudeEdit.addTextChangedListener(this);
    minAltitudeEdit.addTextChangedListener(this);
    descentEdit.addTextChangedListener(this);
    energyEdit.addTextChangedListener(this);
    WorkaroundMapFragment mapFragment = (WorkaroundMapFragment)getFragmentManager().findFragmentById(2131230995);
    // PlanDetailHolder becomes the fragment's map callback, and MapReadyHolder is delivered the
    // map below.
    mapFragment.mapCallback = new PlanDetailHolder(this);
    MapReadyHolder mapReadyHolder = new MapReadyHolder(this);
    // The map callback must be registered on the main thread; any other thread gets an
    // IllegalStateException here.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      throw new IllegalStateException("getMapAsync must be called on the main thread.");
    }
    // Deliver the map right away if it exists, otherwise queue the callback
    MapLifecycleHelper lifecycleHelper = mapFragment.lifecycleHelper;
    // If the fragment's map already exists, getMapAsync is called on it at once. Otherwise the
    // holder waits in mapReadyCallbacks until the map is created.
    GoogleMapWrapper map = lifecycleHelper.map;
    if (map != null) {
      map.getMapAsync(mapReadyHolder);
    } else {
      lifecycleHelper.mapReadyCallbacks.add(mapReadyHolder);
    }
  }
  
  /**
   * On gaining focus, a field opens its editor and hides the keyboard, and its label takes one
   * colour resource. On losing focus, the label takes another colour resource. Focus gained while
   * suppressFocus is true changes nothing.
   */
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      if (suppressFocus) {
        return;
      }
      switch (view.getId())
      {
      default: 
        return;
      // The time-zone field opens its list; the keyboard is hidden because the field takes no
      // typed text.
      case 2131230985: 
        showTimeZoneDialog();
        hideKeyboard(view);
        ViewHelper.setTextColorRes(this, 2131034149, timeZoneLabel);
        return;
      case 2131230984: 
      {
        TimePickerFragment travelTimePicker = TimePickerFragment.newInstance(travelTimeEdit, energyEdit, travelTimeLabel, energyLabel, timeIconImage, getResources().getString(2131558641));
        activeDialogFragment = travelTimePicker;
        travelTimePicker.show(getSupportFragmentManager(), "timePickerTravelTime");
        hideKeyboard(view);
        ViewHelper.setTextColorRes(this, 2131034149, travelTimeLabel);
        return;
      }
      // The name field only recolours its label; it is typed into directly.
      case 2131230983: 
        ViewHelper.setTextColorRes(this, 2131034149, nameLabel);
        return;
      case 2131230982: 
      {
        TimePickerFragment startTimePicker = TimePickerFragment.newInstance(startTimeEdit, null, startTimeLabel, null, timeIconImage, getResources().getString(2131558637));
        activeDialogFragment = startTimePicker;
        startTimePicker.show(getSupportFragmentManager(), "timePickerStartTime");
        hideKeyboard(view);
        ViewHelper.setTextColorRes(this, 2131034149, startTimeLabel);
        return;
      }
      case 2131230981: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558636), "m", altitudeEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558636), "ft", altitudeEdit);
        }
        ViewHelper.setTextColorRes(this, 2131034149, altitudeLabel);
        return;
      // Memo focus removes the footer, and it stays removed until other code shows it again.
      case 2131230980: 
        ViewHelper.setTextColorRes(this, 2131034149, memoLabel);
        footerLayout.setVisibility(8);
        return;
      case 2131230979: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558613), "m", descentEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558613), "ft", descentEdit);
        }
        ViewHelper.setTextColorRes(this, 2131034149, descentLabel);
        return;
      case 2131230978: 
      {
        TimePickerFragment endTimePicker = TimePickerFragment.newInstance(endTimeEdit, null, endTimeLabel, null, timeIconImage, getResources().getString(2131558611));
        activeDialogFragment = endTimePicker;
        endTimePicker.show(getSupportFragmentManager(), "timePickerEndTime");
        hideKeyboard(view);
        ViewHelper.setTextColorRes(this, 2131034149, endTimeLabel);
        return;
      }
      case 2131230977: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558610), "m", ascentEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558610), "ft", ascentEdit);
        }
        ViewHelper.setTextColorRes(this, 2131034149, ascentLabel);
        return;
      case 2131230976: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558615), "m", maxAltitudeEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558615), "ft", maxAltitudeEdit);
        }
        ViewHelper.setTextColorRes(this, 2131034149, maxAltitudeLabel);
        return;
      case 2131230975: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558614), "m", minAltitudeEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558614), "ft", minAltitudeEdit);
        }
        ViewHelper.setTextColorRes(this, 2131034149, minAltitudeLabel);
        return;
      case 2131230974: 
      {
        EditText dateEdit = startDateEdit;
        TextView dateLabel = startDateLabel;
        String dateTitle = getResources().getString(2131558635);
        Context baseContext = getBaseContext();
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.dateField = dateEdit;
        datePicker.title = dateTitle;
        datePicker.dateLabel = dateLabel;
        datePicker.context = baseContext;
        activeDialogFragment = datePicker;
        datePicker.show(getSupportFragmentManager(), "DatePickerStartDate");
        hideKeyboard(view);
        ViewHelper.setTextColorRes(this, 2131034149, startDateLabel);
        return;
      }
      case 2131230972: 
        if (WatchSettings.getInstance().altitudeUnit == 0) {
          showValueEditDialog(getResources().getString(2131558597), "m", distanceEdit);
        } else {
          showValueEditDialog(getResources().getString(2131558597), "ft", distanceEdit);
        }
        ViewHelper.setTextColorRes(this, 2131034149, distanceLabel);
        return;
      }
    }
    // Loss of focus, or gain while suppressed, is not handled by the switch above, because every
    // case there returns.
    switch (view.getId())
    {
    default: 
      return;
    // Losing focus only recolours the label, except for the memo.
    case 2131230985: 
      ViewHelper.setTextColorRes(this, 2131034199, timeZoneLabel);
      return;
    case 2131230984: 
      ViewHelper.setTextColorRes(this, 2131034199, travelTimeLabel);
      return;
    case 2131230983: 
      ViewHelper.setTextColorRes(this, 2131034199, nameLabel);
      return;
    case 2131230982: 
      ViewHelper.setTextColorRes(this, 2131034199, startTimeLabel);
      return;
    case 2131230981: 
      ViewHelper.setTextColorRes(this, 2131034199, altitudeLabel);
      return;
    case 2131230980: 
      // Leaving the memo rechecks its expand controls. An empty memo also hides the time icon and
      // marks the plan BLANK.
      updateMemoExpansion();
      if (memoEdit.getText().toString().equals(""))
      {
        timeIconImage.setVisibility(4);
        ((PlanData)ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex)).createdFrom = "BLANK";
      }
      ViewHelper.setTextColorRes(this, 2131034199, memoLabel);
      return;
    case 2131230979: 
      ViewHelper.setTextColorRes(this, 2131034199, descentLabel);
      return;
    case 2131230978: 
      ViewHelper.setTextColorRes(this, 2131034199, endTimeLabel);
      return;
    case 2131230977: 
      ViewHelper.setTextColorRes(this, 2131034199, ascentLabel);
      return;
    case 2131230976: 
      ViewHelper.setTextColorRes(this, 2131034199, maxAltitudeLabel);
      return;
    case 2131230975: 
      ViewHelper.setTextColorRes(this, 2131034199, minAltitudeLabel);
      return;
    case 2131230974: 
      ViewHelper.setTextColorRes(this, 2131034199, startDateLabel);
      return;
    case 2131230972: 
      ViewHelper.setTextColorRes(this, 2131034199, distanceLabel);
      return;
    }
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is Back. It saves, sets RESULT_OK and finishes, and returns true so the default
    // handling is skipped.
    if (keyCode == 4)
    {
      saveChanges();
      setResult(-1);
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onPause()
  {
    // Runs before super.onPause, so the plan holds the latest name and memo before onStop writes
    // it.
    saveChanges();
    super.onPause();
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    // Focus events are allowed again once the activity resumes. The flag only blocks events that
    // arrive while the window's saved state is restored.
    suppressFocus = false;
  }
  
  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    // Only a date or time picker updates restoreDialog; for any other fragment or null, the
    // earlier value is saved again.
    DialogFragment dialogFragment = activeDialogFragment;
    if ((dialogFragment instanceof DatePickerFragment)) {
      restoreDialog = ((DatePickerFragment)dialogFragment).dialogShown;
    }
    if ((dialogFragment instanceof TimePickerFragment)) {
      restoreDialog = ((TimePickerFragment)dialogFragment).shown;
    }
    outState.putBoolean("dialog", restoreDialog);
    super.onSaveInstanceState(outState);
  }
  
  @Override
  public final void onStop()
  {
    // Writes only the selected plan. onPause, which runs before this, has already copied the name
    // and memo into it.
    if (modified)
    {
      int selectedIndex = ClimbPlanFiles.selectedIndex;
      ClimbPlanFiles.writeClimbPlan(getApplicationContext(), selectedIndex);
    }
    super.onStop();
  }
  
  /**
   * Required by TextWatcher; only afterTextChanged does any work.
   */
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {}
}
