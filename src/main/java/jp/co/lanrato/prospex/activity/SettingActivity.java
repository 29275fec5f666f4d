/*
 * Builds and runs the settings screen for a connected watch. onCreate makes this activity the
 * listener for every switch and row, then fills the views from the shared WatchSettings instance
 * and several SharedPreferences files, hiding some rows for watchModel 1. Clicks open choice,
 * input, time-picker or Bluetooth dialogs, while switch changes are written straight into
 * WatchSettings or the default preferences. WatchSettings is persisted with saveSettings both
 * before a sync and in onStop. After a sync returns with request code 1, refreshSyncInfo redraws
 * the sync times; a local broadcast receiver is registered in onCreate and removed in onDestroy.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.BaseActivity;
import app.ui.BaseBleActivity;
import app.ui.CheckedListAdapter;
import app.ui.ClickActionListener;
import app.ui.DialogDismissListener;
import app.ui.DialogStyleListener;
import app.ui.DispatchReceiver;
import app.ui.DispatchRunnable;
import app.ui.ListDialogShowListener;
import app.ui.SettingChoiceListener;
import app.ui.SettingInputListener;
import app.ui.SettingSelectListener;
import app.ui.SettingSpinnerListener;
import app.ui.TypefaceArrayAdapter;

import app.guide.TimePickerFragment;

import app.settings.WatchSettings;

import app.lists.StringArrays;

import util.PlanUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.co.lanrato.prospex.R;

/**
 * Serves as the single click and checked-change listener for its own views, telling the sources
 * apart by view id in onClick and onCheckedChanged.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The position in each unit list is the index stored in WatchSettings and passed to
     * setSelection, so kg is 0 and lb is 1. Code below treats weightUnit 0 as kilograms, so this
     * order must not change.
     */
    public final List<String> weightUnits = Arrays.asList(
            new String[]{"kg", "lb"});

    /**
     * The spinner for this list is driven by WatchSettings.altitudeUnit, with index 0 for metres
     * and 1 for feet.
     */
    public final List<String> distanceUnits = Arrays.asList(
            new String[]{"m", "ft"});
    public final List<String> pressureUnits = Arrays.asList(
            new String[]{"hPa", "inHg"});
    public final List<String> temperatureUnits = Arrays.asList(
            new String[]{"°C", "°F"});
    public final List<String> energyUnits = Arrays.asList(
            new String[]{"kcal", "kJ"});
    /**
     * The labels, switches and spinners below are looked up once in onCreate and reused by
     * refreshSyncInfo and the dialogs; they stay null until onCreate has run.
     */
    public TextView timeFormatText;
    public TextView backlightText;
    public TextView powerSavingText;
    public TextView worldTimeText;
    public TextView lastSyncTimeText;
    public TextView lastSyncDateText;
    public TextView alarmCh1Text;
    public TextView alarmCh2Text;
    public TextView alarmCh3Text;
    public TextView languageText;
    public TextView weightText;
    public TextView targetWeightText;
    public TextView recordAddedText;
    public Spinner distanceSpinner;
    public Spinner weightSpinner;
    public Spinner pressureSpinner;
    public Spinner temperatureSpinner;
    public Spinner energySpinner;
    public Switch autoSyncSwitch;
    public Switch alarm1Switch;
    public Switch alarm2Switch;
    public Switch alarm3Switch;
    public Switch sunriseSunsetSwitch;
    public Switch recordRecoverSwitch;
    public LinearLayout syncLayout;
    /**
     * Holds the most recent choice dialog built by showChoiceDialog; each call overwrites it.
     */
    public AlertDialog dialog;

    /**
     * Registered for the local "action_sync_time" broadcast at the end of onCreate and
     * unregistered in onDestroy, so it only receives while this activity exists.
     */
    public final DispatchReceiver syncTimeReceiver = new DispatchReceiver(1, this);

    /**
     * Starts the top screen with a "From setting" extra set to true and plays the slide-in
     * animation. It then finishes this activity without a transition of its own, so only the
     * entering animation is seen. Both the back row and the hardware back key use it.
     */
    public final void returnToTopScreen() {
        Intent intent = new Intent(getApplicationContext(), TopScreenActivity.class);
        intent.putExtra("From setting", true);
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_enter, R.anim.from_nothing_exit);
        finishWithoutTransition();
    }

    /**
     * Labels for the backlight choice, indexed by WatchSettings.backLightIndex: index 0 shows "2 "
     * plus the seconds string and index 3 shows "5 " plus it. An index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException in onCreate.
     */
    public final CharSequence[] getIntervalOptions() {
        String hourText = getString(R.string.time_seconds);
        return new CharSequence[]{"2 " + hourText, "3 " + hourText, "4 " + hourText, "5 " + hourText};
    }

    /**
     * Labels for the power-saving choice, indexed by WatchSettings.powerSavingIndex. Index 0 is
     * "OFF" and indices 1 to 4 are durations built from fixed numbers joined with localized unit
     * strings.
     */
    public final CharSequence[] getPowerSavingOptions() {
        String reminderOff = "OFF";
        String hourText = getString(R.string.time_hours_unit);
        String minutesText = getString(R.string.time_minutes);
        String daysText = getString(R.string.time_hour);
        return new CharSequence[]{reminderOff, "30 " + minutesText, "1 " + daysText, "2 " + hourText, "4 " + hourText};
    }

    /**
     * Gives BaseActivity the root layout of this screen.
     */
    @Override
    public final View getContentView() {
        return findViewById(R.id.layout_setting);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        applyEdgeToEdgeInsets();

        // A first-visit notice is shown once per watch model. Each model keeps its own "open first
        // setting" flag in a separate preferences file, and the flag defaults to true when absent.
        if (LoadScreenActivity.watchModel == 1) {
            SharedPreferences settings = getSharedPreferences("Open first app S810", Context.MODE_PRIVATE);

            boolean firstTime = settings.getBoolean("open first setting", true);
            if (firstTime) {

                // The flag is cleared with a synchronous commit before the dialog is built, so the
                // notice is not shown again even if the app closes while it is open.
                settings.edit().putBoolean("open first setting", false)
                        .commit();

                AlertDialog.Builder outDialog = new AlertDialog.Builder(this);
                View layoutInflater = getLayoutInflater().inflate(R.layout.dlg_first_open_app_notification, null);
                outDialog.setView(layoutInflater);
                AppHelpers.applyTypeface(this, layoutInflater);
                AppHelpers.keepTextCase(layoutInflater);

                AlertDialog dlg = outDialog.create();
                TextView okBtn = (TextView) layoutInflater.findViewById(R.id.btn_ok);
                // The OK button dismisses the notice through DialogDismissListener; the second
                // argument differs between the two model branches.
                okBtn.setOnClickListener(new DialogDismissListener(dlg, 4));
                dlg.show();
            }

        } else {
            // Runs the same notice flow for any watchModel other than 1, using a different
            // preferences file so the two models are tracked apart.
            SharedPreferences settings = getSharedPreferences("Open first app S830", Context.MODE_PRIVATE);
            boolean firstTime = settings.getBoolean("open first setting", true);
            if (firstTime) {
                settings.edit().putBoolean("open first setting", false)
                        .commit();

                AlertDialog.Builder outDialog = new AlertDialog.Builder(this);
                View layoutInflater = getLayoutInflater().inflate(R.layout.dlg_first_open_app_notification, null);
                outDialog.setView(layoutInflater);
                AppHelpers.applyTypeface(this, layoutInflater);
                AppHelpers.keepTextCase(layoutInflater);

                AlertDialog dlg = outDialog.create();
                TextView okBtn = (TextView) layoutInflater.findViewById(R.id.btn_ok);
                okBtn.setOnClickListener(new DialogDismissListener(dlg, 5));
                dlg.show();
            }

        }

        ImageView backLayout = (ImageView) findViewById(R.id.layout_back_home);

        autoSyncSwitch = (Switch) findViewById(R.id.scb_auto_sync);
        alarm1Switch = (Switch) findViewById(R.id.scb_notify);
        alarm2Switch = (Switch) findViewById(R.id.scb_vibrate);
        alarm3Switch = (Switch) findViewById(R.id.scb_alarm3);
        sunriseSunsetSwitch = (Switch) findViewById(R.id.scb_reminder);
        recordRecoverSwitch = (Switch) findViewById(R.id.scb_resume_records);

        LinearLayout timeLayout = (LinearLayout) findViewById(R.id.layout_time_settings);
        LinearLayout languageLayout = (LinearLayout) findViewById(R.id.layout_language);
        LinearLayout goalLayout = (LinearLayout) findViewById(R.id.layout_goal);
        LinearLayout reminderLayout = (LinearLayout) findViewById(R.id.layout_stand_reminder);
        LinearLayout units = (LinearLayout) findViewById(R.id.layout_units);

        // For watchModel 1, the row that opens the time-zone choice and the units row are hidden.
        // Their click listeners are still attached below but cannot be reached.
        if (LoadScreenActivity.watchModel == 1) {
            languageLayout.setVisibility(LinearLayout.GONE);
            units.setVisibility(LinearLayout.GONE);
        }

        LinearLayout weightLayout = (LinearLayout) findViewById(R.id.layout_weight_settings);
        LinearLayout goalWeightLayout = (LinearLayout) findViewById(R.id.layout_target_weight_settings);
        syncLayout = (LinearLayout) findViewById(R.id.layout_sync);

        timeFormatText = (TextView) findViewById(R.id.txt_gender);
        backlightText = (TextView) findViewById(R.id.txt_goal);
        powerSavingText = (TextView) findViewById(R.id.txt_stand_reminder);
        worldTimeText = (TextView) findViewById(R.id.txt_language);
        alarmCh1Text = (TextView) findViewById(R.id.txt_alarm_ch_1);
        alarmCh2Text = (TextView) findViewById(R.id.txt_alarm_ch_2);
        alarmCh3Text = (TextView) findViewById(R.id.txt_alarm_ch_3);
        languageText = (TextView) findViewById(R.id.txt_mode);
        weightText = (TextView) findViewById(R.id.txt_weight);
        targetWeightText = (TextView) findViewById(R.id.txt_target_weight);
        lastSyncTimeText = (TextView) findViewById(R.id.txt_sync_time);
        lastSyncDateText = (TextView) findViewById(R.id.txt_sync_time2);
        recordAddedText = (TextView) findViewById(R.id.txt_record_added);

        distanceSpinner = (Spinner) findViewById(R.id.spr_distance);
        energySpinner = (Spinner) findViewById(R.id.spr_energy);
        pressureSpinner = (Spinner) findViewById(R.id.spr_pressure);
        temperatureSpinner = (Spinner) findViewById(R.id.spr_temperature);
        weightSpinner = (Spinner) findViewById(R.id.spr_weight);

        // The switches start checked before any listener is attached, so these calls do not write
        // to WatchSettings; the stored values are applied further down.
        autoSyncSwitch.setChecked(true);
        alarm1Switch.setChecked(true);
        alarm2Switch.setChecked(true);
        alarm3Switch.setChecked(true);
        sunriseSunsetSwitch.setChecked(true);

        // From here on, setChecked fires onCheckedChanged whenever the state actually changes.
        // Each later setChecked that turns a switch off therefore writes that same value back into
        // WatchSettings or the preferences.
        autoSyncSwitch.setOnCheckedChangeListener(this);
        alarm1Switch.setOnCheckedChangeListener(this);
        alarm2Switch.setOnCheckedChangeListener(this);
        alarm3Switch.setOnCheckedChangeListener(this);
        sunriseSunsetSwitch.setOnCheckedChangeListener(this);
        recordRecoverSwitch.setOnCheckedChangeListener(this);

        backLayout.setOnClickListener(this);
        syncLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        goalLayout.setOnClickListener(this);
        reminderLayout.setOnClickListener(this);

        weightLayout.setOnClickListener(this);
        alarmCh1Text.setOnClickListener(this);
        alarmCh2Text.setOnClickListener(this);
        alarmCh3Text.setOnClickListener(this);
        languageText.setOnClickListener(this);

        goalWeightLayout.setOnClickListener(this);

        // Each unit spinner gets its own adapter over the matching unit list. The distance,
        // pressure, temperature and energy spinners use SettingSpinnerListener with ids 0 to 3,
        // while weight uses SettingSelectListener, which also receives this activity.
        TypefaceArrayAdapter distanceAdapter = new TypefaceArrayAdapter(this, distanceUnits);
        distanceAdapter.setDropDownViewResource(R.layout.spinner_unit_heigh_drop_down_item);
        distanceSpinner.setAdapter(distanceAdapter);
        distanceSpinner
                .setOnItemSelectedListener(new SettingSpinnerListener(0));

        TypefaceArrayAdapter weightAdapter = new TypefaceArrayAdapter(this, weightUnits);
        weightAdapter.setDropDownViewResource(R.layout.spinner_unit_heigh_drop_down_item);
        weightSpinner.setAdapter(weightAdapter);
        weightSpinner.setOnItemSelectedListener(new SettingSelectListener(0, this));

        TypefaceArrayAdapter pressureAdapter = new TypefaceArrayAdapter(this, pressureUnits);
        pressureAdapter.setDropDownViewResource(R.layout.spinner_unit_heigh_drop_down_item);
        pressureSpinner.setAdapter(pressureAdapter);
        pressureSpinner.setOnItemSelectedListener(new SettingSpinnerListener(1));

        TypefaceArrayAdapter temperatureAdapter = new TypefaceArrayAdapter(this, temperatureUnits);
        temperatureAdapter.setDropDownViewResource(R.layout.spinner_unit_heigh_drop_down_item);

        temperatureSpinner.setAdapter(temperatureAdapter);
        temperatureSpinner.setOnItemSelectedListener(new SettingSpinnerListener(2));

        TypefaceArrayAdapter energyAdapter = new TypefaceArrayAdapter(this, energyUnits);
        energyAdapter.setDropDownViewResource(R.layout.spinner_unit_heigh_drop_down_item);
        energySpinner.setAdapter(energyAdapter);
        energySpinner.setOnItemSelectedListener(new SettingSpinnerListener(3));
        // WatchSettings is a process-wide singleton; the values read here are the in-memory copy
        // that the listeners on this screen change and that saveSettings later persists.
        WatchSettings appSettings = WatchSettings.getInstance();

        SharedPreferences appPreferences = this.getSharedPreferences("app_setting", MODE_PRIVATE);
        // The last-sync line is shown only after at least one sync has been recorded in the
        // "app_setting" preferences; otherwise the label keeps its layout text.
        if (appPreferences.getBoolean("has_at_least_one_time_synced_with_watch", false)) {
            StringBuilder dateBuilder = new StringBuilder();
            dateBuilder.append(String.format("%04d", Integer.valueOf(appSettings.lastSyncYear))).append("/");
            dateBuilder.append(String.format("%02d", Integer.valueOf(appSettings.lastSyncMonth))).append("/");
            dateBuilder.append(String.format("%02d", Integer.valueOf(appSettings.lastSyncDay))).append(" ");
            dateBuilder.append(String.format("%02d", Integer.valueOf(appSettings.lastSyncHour))).append(":");
            dateBuilder.append(String.format("%02d", Integer.valueOf(appSettings.lastSyncMinute))).append(":");
            dateBuilder.append(String.format("%02d", Integer.valueOf(appSettings.lastSyncSecond)));
            String formattedDate = dateBuilder.toString();
            // A year of 0 formats as "0000/"; for example, all fields 0 give "0000/00/00
            // 00:00:00". Such a date is treated as not set, so the label is left unchanged.
            if (formattedDate.indexOf("0000/") == -1) {
                lastSyncDateText.setText(this.getResources().getString(R.string.sync_time) + " : " + formattedDate);
            }
        }
        autoSyncSwitch.setChecked(appSettings.syncTimeAuto);

        boolean showSyncTime;
        // The preference that gates the next-sync line depends on the model: watchModel 0 reads
        // one key and every other model reads the other, both defaulting to false.
        if (LoadScreenActivity.watchModel == 0) {
            showSyncTime = appPreferences.getBoolean("pref_s830_is_last_sync_have_24h_on", false);
        } else {
            showSyncTime = appPreferences.getBoolean("pref_s810_is_last_sync_have_24h_on", false);
        }
        // The next-sync text is built like the last-sync text, as zero-padded year/month/day
        // hour:minute:second. Unlike refreshSyncInfo, onCreate does not hide the label when the
        // flag is false.
        if (showSyncTime) {
            StringBuilder syncTimeBuilder = new StringBuilder();
            syncTimeBuilder.append(String.format("%04d", Integer.valueOf(appSettings.nextSyncYear))).append("/");
            syncTimeBuilder.append(String.format("%02d", Integer.valueOf(appSettings.nextSyncMonth))).append("/");
            syncTimeBuilder.append(String.format("%02d", Integer.valueOf(appSettings.nextSyncDay))).append(" ");
            syncTimeBuilder.append(String.format("%02d", Integer.valueOf(appSettings.nextSyncHour))).append(":");
            syncTimeBuilder.append(String.format("%02d", Integer.valueOf(appSettings.nextSyncMinute))).append(":");
            syncTimeBuilder.append(String.format("%02d", Integer.valueOf(appSettings.nextSyncSecond)));
            String syncTimeString = syncTimeBuilder.toString();
            lastSyncTimeText.setText(this.getResources().getString(R.string.next_sync_time) + " : " + syncTimeString);
            lastSyncTimeText.setVisibility(View.VISIBLE);
        }

        // timeFormat must be 0 or 1 and selects the 12-hour or 24-hour label; the choice dialog in
        // onClick offers the same two strings in the same order.
        String[] timeFormatOptions = {getString(R.string.time_format_12_hour), getString(R.string.time_format_24_hour)};
        timeFormatText.setText(timeFormatOptions[appSettings.timeFormat]);

        backlightText.setText(getIntervalOptions()[appSettings.backLightIndex]);
        String powerSavingOption = getPowerSavingOptions()[appSettings.powerSavingIndex].toString();
        powerSavingText.setText(powerSavingOption);

        // watchModel 1 always shows sunrise/sunset as off. Because the switch started checked,
        // this change calls onCheckedChanged and sets sunriseSunsetEnabled to false in
        // WatchSettings.
        boolean showSunriseSunset = LoadScreenActivity.watchModel == 1 ? false : appSettings.sunriseSunsetEnabled;
        sunriseSunsetSwitch.setChecked(showSunriseSunset);

        // Each alarm switch takes its channel's active flag, and each label shows the channel's
        // hour and minute through AppHelpers.formatTime.
        alarm1Switch.setChecked(appSettings.alarm1Active);
        alarmCh1Text.setText(AppHelpers.formatTime(this, appSettings.alarm1Hour, appSettings.alarm1Minute));

        alarm2Switch.setChecked(appSettings.alarm2Active);
        // Channel 2 is first written as zero-padded "HH:MM" (hour 7 and minute 5 give "07:05"). It
        // is then replaced right away by the AppHelpers.formatTime result, which is what stays on
        // screen.
        TextView alarmChannel2Text = alarmCh2Text;
        StringBuilder alarmTimeBuilder = new StringBuilder();
        alarmTimeBuilder.append(String.format("%02d", Integer.valueOf(appSettings.alarm2Hour))).append(":");
        alarmTimeBuilder.append(String.format("%02d", Integer.valueOf(appSettings.alarm2Minute)));
        alarmChannel2Text.setText(alarmTimeBuilder.toString());
        alarmCh2Text.setText(AppHelpers.formatTime(this, appSettings.alarm2Hour, appSettings.alarm2Minute));

        alarm3Switch.setChecked(appSettings.alarm3Active);
        alarmCh3Text.setText(AppHelpers.formatTime(this, appSettings.alarm3Hour, appSettings.alarm3Minute));
        // worldTimeZoneIndex picks the name from StringArrays.getTimeZoneNames; the click handler
        // offers StringArrays.getTimeZoneChoices with the same index as the preselected item.
        worldTimeText.setText(StringArrays.getTimeZoneNames(getBaseContext())[appSettings.worldTimeZoneIndex]);

        // Weights are stored in kilograms. With weightUnit 0 they are shown rounded with a "kg"
        // suffix, and a missing flag blanks the label instead of showing a number.
        if (WatchSettings.getInstance().weightUnit == 0) {
            if (!appSettings.luggageWeightMissing) {
                weightText.setText((PlanUtils.roundToInt(Double.valueOf(appSettings.luggageWeight)).intValue()) + "kg");
            } else {
                weightText.setText("");
            }

            if (!appSettings.userWeightMissing) {
                targetWeightText.setText((PlanUtils.roundToInt(Double.valueOf(appSettings.userWeight)).intValue()) + "kg");
            } else {
                targetWeightText.setText("");
            }

        } else {
            if (!appSettings.luggageWeightMissing) {
                // For pounds, the stored kilograms are multiplied by 2.2 (a float literal widened
                // to double, about 2.2000000477) before rounding. So 70 kg gives about
                // 154.0000033, shown as 154lb.
                weightText.setText((PlanUtils.roundToInt(Double.valueOf(appSettings.luggageWeight * (double) 2.2F)).intValue()) + "lb");
            } else {
                weightText.setText("");
            }

            if (!appSettings.userWeightMissing) {
                targetWeightText.setText((PlanUtils.roundToInt(Double.valueOf(appSettings.userWeight * (double) 2.2F)).intValue()) + "lb");
            } else {
                targetWeightText.setText("");
            }

        }

        // Spinner positions come straight from the stored unit indices and must be 0 or 1 to match
        // the two-entry lists above.
        distanceSpinner.setSelection(appSettings.altitudeUnit);
        energySpinner.setSelection(appSettings.energyUnit);
        pressureSpinner.setSelection(appSettings.pressureUnit);
        temperatureSpinner.setSelection(appSettings.temperatureUnit);
        weightSpinner.setSelection(appSettings.weightUnit);

        // The record-recover state lives in the default preferences rather than WatchSettings,
        // under one key for watchModel 1 and another for all other models; onCheckedChanged writes
        // to the same keys.
        if (LoadScreenActivity.watchModel == 1) {
            recordRecoverSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("record_recover_810", false));
        } else {
            recordRecoverSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("record_recover_830", false));
        }

        // appLanguage indexes three labels (English, French and Japanese, in that order), matching
        // the choice dialog opened from the language label.
        String[] languageOptions = new String[]{getString(R.string.common_btn_lang_en), getString(R.string.common_btn_lang_fr), getString(R.string.common_btn_lang_ja)};
        languageText.setText(languageOptions[appSettings.appLanguage].toString());

        LocalBroadcastManager.getInstance(this).registerReceiver(syncTimeReceiver, new IntentFilter("action_sync_time"));
    }

    /**
     * Handles the return from the sync flow. Only RESULT_OK with request code 1, the code the sync
     * row passes to showBluetoothDialog, is acted on; any other result leaves the screen as it is.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            refreshSyncInfo();
            // The result intent may be null. Only a true extra shows the record-added label, and
            // nothing in this class hides it again.
            if (data != null) {
                boolean showRecordAdded = data.getBooleanExtra("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_SHOW_RECORD_ADDED", false);
                if (showRecordAdded) {
                    recordAddedText.setVisibility(View.VISIBLE);
                }
            }
            // After a 2000 ms delay, a DispatchRunnable with id 7 is run for this activity through
            // a Handler created on the calling thread.
            new Handler().postDelayed(new DispatchRunnable(7, this), 2000L);
            // Turning the record-recover switch off after a successful sync goes through
            // onCheckedChanged, which stores false under the current model's key if the switch was
            // on.
            recordRecoverSwitch.setChecked(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each alarm label opens its own TimePickerFragment, giving it the label to update and
            // a "CH1", "CH2" or "CH3" title prefix; the fragment tag differs per channel.
            case R.id.txt_alarm_ch_1: {
                TimePickerFragment dialog = new TimePickerFragment();
                dialog.alarmLabel = alarmCh1Text;
                dialog.title = "CH1 " + this.getString(R.string.alarm_set_);
                dialog.show(getSupportFragmentManager(), "alarmCH1");
                break;
            }
            case R.id.txt_alarm_ch_2: {
                TimePickerFragment dialog = new TimePickerFragment();
                dialog.alarmLabel = alarmCh2Text;
                dialog.title = "CH2 " + this.getString(R.string.alarm_set_);
                dialog.show(getSupportFragmentManager(), "alarmCH2");
                break;
            }
            case R.id.txt_alarm_ch_3: {
                TimePickerFragment dialog = new TimePickerFragment();
                dialog.alarmLabel = alarmCh3Text;
                dialog.title = "CH3 " + this.getString(R.string.alarm_set_);
                dialog.show(getSupportFragmentManager(), "alarmCH3");
                break;
            }
            case R.id.layout_back_home:
                returnToTopScreen();
                break;
            // Settings are saved before the Bluetooth dialog opens, so the persisted WatchSettings
            // match the screen when the sync starts. Both API-level branches make the same call
            // with request code 1, which onActivityResult checks.
            case R.id.layout_sync:
                WatchSettings.saveSettings(getApplicationContext());
                if (Build.VERSION.SDK_INT >= 21) {
                    BaseBleActivity.showBluetoothDialog(view, this, 1);
                    break;
                }
                BaseBleActivity.showBluetoothDialog(view, this, 1);
                break;
            // Each choice dialog receives the options, the current stored index as the preselected
            // item, and the row id that tells SettingChoiceListener which setting was picked.
            case R.id.layout_time_settings:
                showChoiceDialog(new CharSequence[]{getString(R.string.time_format_12_hour),
                        getString(R.string.time_format_24_hour)}, WatchSettings.getInstance().timeFormat, R.id.layout_time_settings);
                break;
            case R.id.txt_mode:
                showChoiceDialog(new CharSequence[]{getString(R.string.common_btn_lang_en),
                        getString(R.string.common_btn_lang_fr), getString(R.string.common_btn_lang_ja)},
                        WatchSettings.getInstance().appLanguage, R.id.txt_mode);
                break;
            case R.id.layout_goal:
                showChoiceDialog(getIntervalOptions(), WatchSettings.getInstance().backLightIndex, R.id.layout_goal);
                break;
            // The weight prompts pass "kg" or "lb" according to weightUnit; showInputDialog uses
            // the same value to prefill and cap the field.
            case R.id.layout_weight_settings:
                if (WatchSettings.getInstance().weightUnit == 0) {
                    showInputDialog(getString(R.string.carry_weight_input), R.id.layout_weight_settings, "kg");
                } else {
                    showInputDialog(getString(R.string.carry_weight_input), R.id.layout_weight_settings, "lb");
                }
                break;
            case R.id.layout_stand_reminder:
                showChoiceDialog(getPowerSavingOptions(), WatchSettings.getInstance().powerSavingIndex, R.id.layout_stand_reminder);
                break;
            // This row, whose label is worldTimeText, opens the time-zone choice; the language
            // list is opened from the txt_mode label instead.
            case R.id.layout_language:
                showChoiceDialog(StringArrays.getTimeZoneChoices(getBaseContext()),
                        WatchSettings.getInstance().worldTimeZoneIndex, R.id.layout_language);
                break;
            case R.id.layout_target_weight_settings:
                if (WatchSettings.getInstance().weightUnit == 0) {
                    showInputDialog(getString(R.string.current_weight_input), R.id.layout_target_weight_settings, "kg");
                } else {
                    showInputDialog(getString(R.string.current_weight_input), R.id.layout_target_weight_settings, "lb");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes each switch change straight into WatchSettings without saving it; the change reaches
     * storage when onStop or the sync row calls saveSettings. The record-recover switch is the
     * exception and is committed to the default preferences at once.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.scb_auto_sync:
                WatchSettings.getInstance().syncTimeAuto = isChecked;
                break;
            case R.id.scb_notify:
                WatchSettings.getInstance().alarm1Active = isChecked;
                break;
            case R.id.scb_vibrate:
                WatchSettings.getInstance().alarm2Active = isChecked;
                break;
            case R.id.scb_alarm3:
                WatchSettings.getInstance().alarm3Active = isChecked;
                break;
            case R.id.scb_reminder:
                WatchSettings.getInstance().sunriseSunsetEnabled = isChecked;
                break;
            // watchModel is read again at the moment of the change, so the key written matches the
            // one onCreate read for the same model.
            case R.id.scb_resume_records:
                if (LoadScreenActivity.watchModel == 1) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("record_recover_810", isChecked).commit();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("record_recover_830", isChecked).commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the sync part of the screen from WatchSettings after a sync, repeating onCreate's
     * formatting. It also hides the next-sync label when the model's flag is false, so a value
     * from an earlier sync does not stay visible.
     */
    public final void refreshSyncInfo() {
        WatchSettings appSettings = WatchSettings.getInstance();
        SharedPreferences prefs = this.getSharedPreferences("app_setting", MODE_PRIVATE);
        if (prefs.getBoolean("has_at_least_one_time_synced_with_watch", false)) {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("%04d", Integer.valueOf(appSettings.lastSyncYear))).append("/");
            builder.append(String.format("%02d", Integer.valueOf(appSettings.lastSyncMonth))).append("/");
            builder.append(String.format("%02d", Integer.valueOf(appSettings.lastSyncDay))).append(" ");
            builder.append(String.format("%02d", Integer.valueOf(appSettings.lastSyncHour))).append(":");
            builder.append(String.format("%02d", Integer.valueOf(appSettings.lastSyncMinute))).append(":");
            builder.append(String.format("%02d", Integer.valueOf(appSettings.lastSyncSecond)));
            String date = builder.toString();
            if (date.indexOf("0000/") == -1) {
                lastSyncDateText.setText(this.getResources().getString(R.string.sync_time) + " : " + date);
            }
        }
        // Re-applying syncTimeAuto may fire onCheckedChanged, which writes the same value back.
        autoSyncSwitch.setChecked(appSettings.syncTimeAuto);

        boolean is24hOn;
        if (LoadScreenActivity.watchModel == 0) {
            is24hOn = prefs.getBoolean("pref_s830_is_last_sync_have_24h_on", false);
        } else {
            is24hOn = prefs.getBoolean("pref_s810_is_last_sync_have_24h_on", false);
        }
        if (is24hOn) {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("%04d", Integer.valueOf(appSettings.nextSyncYear))).append("/");
            builder.append(String.format("%02d", Integer.valueOf(appSettings.nextSyncMonth))).append("/");
            builder.append(String.format("%02d", Integer.valueOf(appSettings.nextSyncDay))).append(" ");
            builder.append(String.format("%02d", Integer.valueOf(appSettings.nextSyncHour))).append(":");
            builder.append(String.format("%02d", Integer.valueOf(appSettings.nextSyncMinute))).append(":");
            builder.append(String.format("%02d", Integer.valueOf(appSettings.nextSyncSecond)));
            String nextSyncTimeString = builder.toString();
            lastSyncTimeText.setText(this.getResources().getString(R.string.next_sync_time) + " : " + nextSyncTimeString);
            lastSyncTimeText.setVisibility(View.VISIBLE);
        } else {
            lastSyncTimeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves the in-memory WatchSettings whenever the screen leaves the foreground, including when
     * returnToTopScreen finishes it, before passing on to the superclass.
     */
    @Override
    public final void onStop() {
        WatchSettings.saveSettings(getApplicationContext());
        super.onStop();
    }

    /**
     * The back key is consumed and routed through returnToTopScreen, so it starts the top screen
     * with the same extra and animation as the back row; other keys keep default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToTopScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a single-choice list dialog whose rows come from CheckedListAdapter and preselects
     * selectedIndex. The picked entry goes to SettingChoiceListener together with layoutId and the
     * original options array.
     */
    public final void showChoiceDialog(CharSequence[] options, int selectedIndex, int layoutId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String[] items;
        // The instanceof test checks the array's runtime type. A String[] is reused as it is,
        // while arrays created as CharSequence[], such as those from getIntervalOptions and
        // getPowerSavingOptions, are copied element by element with toString.
        if (options instanceof String[]) {
            items = (String[]) options;
        } else {
            items = new String[options.length];
            for (int i = 0; i < options.length; i++) {
                items[i] = options[i].toString();
            }
        }

        CheckedListAdapter adapter = new CheckedListAdapter(this, this, items);
        builder.setSingleChoiceItems(adapter, selectedIndex, new SettingChoiceListener(this, layoutId, options));

        builder.setCancelable(true);
        // The dialog is stored in the dialog field before it is shown, and ListDialogShowListener
        // is attached to run when it appears.
        dialog = builder.create();
        dialog.setOnShowListener(new ListDialogShowListener(this, 1));
        dialog.show();
    }

    /**
     * Shows a numeric entry dialog for carried weight or body weight, with message as the title
     * and unit shown beside the field. SettingInputListener receives the layout id, the field, the
     * unit and the dialog for handling OK.
     */
    public final void showInputDialog(String message, int layoutId, String unit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(message);

        // Inflate layout
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dlg_number_picker, null);
        AppHelpers.applyTypeface(this, dialogView);
        AppHelpers.keepTextCase(dialogView);
        final EditText inputEditText = (EditText) dialogView.findViewById(R.id.edt_number);
        final TextView unitText = (TextView) dialogView.findViewById(R.id.txt_unit);

        // Set unit and select text
        unitText.setText(unit);
        inputEditText.requestFocus();
        // Select-all on focus lets a typed number replace the prefilled one instead of being
        // appended to it.
        inputEditText.setSelectAllOnFocus(true);

        // Set default value based on settings
        if (layoutId == R.id.layout_weight_settings) {
            // Nothing is prefilled when the stored weight is marked missing, so the field keeps
            // what the layout defines.
            if (!WatchSettings.getInstance().luggageWeightMissing) {
                if (WatchSettings.getInstance().weightUnit == 0) {
                    int weight = PlanUtils.roundToInt(Double.valueOf(WatchSettings.getInstance().luggageWeight)).intValue();
                    inputEditText.setText(String.valueOf(weight));
                    // The prefill for carried weight is capped at 90 in kilograms; a stored 100 kg
                    // shows as 90.
                    if (PlanUtils.roundToInt(WatchSettings.getInstance().luggageWeight).intValue() > 90) {
                        inputEditText.setText("90");
                    }
                } else {
                    double kgWeight = WatchSettings.getInstance().luggageWeight;
                    double lb = kgWeight * (double) 2.2F;
                    int weight = PlanUtils.roundToInt(Double.valueOf(lb)).intValue();
                    inputEditText.setText(String.valueOf(weight));
                    // The cap in pounds is 200; for example, 95 kg becomes about 209 lb and is
                    // shown as 200.
                    if (PlanUtils.roundToInt(WatchSettings.getInstance().luggageWeight * (double) 2.2F).intValue() > 200) {
                        inputEditText.setText("200");
                    }
                }
            }
        } else if (layoutId == R.id.layout_target_weight_settings && !WatchSettings.getInstance().userWeightMissing) {
            // Body weight follows the same pattern with caps of 180 kg and 395 lb. For example, a
            // stored 190 kg shows 180, and 185 kg is about 407 lb, shown as 395.
            if (WatchSettings.getInstance().weightUnit == 0) {
                int weight = PlanUtils.roundToInt(Double.valueOf(WatchSettings.getInstance().userWeight)).intValue();
                inputEditText.setText(String.valueOf(weight));
                if (PlanUtils.roundToInt(WatchSettings.getInstance().userWeight).intValue() > 180) {
                    inputEditText.setText("180");
                }
            } else {
                double kgWeight = WatchSettings.getInstance().userWeight;
                double lb = kgWeight * (double) 2.2F;
                int weight = PlanUtils.roundToInt(Double.valueOf(lb)).intValue();
                inputEditText.setText(String.valueOf(weight));
                if (PlanUtils.roundToInt(WatchSettings.getInstance().userWeight * (double) 2.2F).intValue() > 395) {
                    inputEditText.setText("395");
                }
            }
        }

        builder.setView(dialogView);
        builder.setCancelable(true);

        AlertDialog inputDialog = builder.create();

        // Set OK button listener
        TextView okButton = (TextView) dialogView.findViewById(R.id.btn_number_ok);
        okButton.setOnClickListener(new SettingInputListener(this, layoutId, inputEditText, unit, inputDialog));

        // Set cancel button listener
        inputDialog.setCanceledOnTouchOutside(false);
        // Touching outside does not close the dialog. The cancel button closes it through
        // ClickActionListener, and the back key still can because the dialog is cancelable.
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ClickActionListener(this, inputDialog, 2));

        // Asks the window to show the keyboard together with the dialog, so the number can be
        // typed right away.
        inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        inputDialog.setOnShowListener(new DialogStyleListener(this, inputDialog, 5));
        inputDialog.show();
        // The window size comes from dimension resources and is applied once the dialog is already
        // showing.
        inputDialog.getWindow().setLayout(
                this.getResources().getDimensionPixelSize(R.dimen.number_picker_dialog_width),
                this.getResources().getDimensionPixelSize(R.dimen.number_picker_dialog_height));

        // toggleSoftInput is called in addition to the soft input mode above, to push the keyboard
        // open for the field that requested focus.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hard-coded: SHOW_FORCED = 2, no result
        inputManager.toggleSoftInput(2, 0);
    }

    /**
     * Unregisters the receiver registered in onCreate before the activity is torn down, so the
     * broadcast manager holds no reference to it afterwards.
     */
    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncTimeReceiver);
        super.onDestroy();
    }
}
