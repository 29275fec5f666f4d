/*
 * Handles taps in the create-plan activity's lists and opens a details dialog for the chosen
 * entry. Mode 0 shows a dialog filled from the record at the tapped position, at most once per
 * second. Any other mode acts as a two-step browser keyed on the activity's own mode: a tap in the
 * plan list swaps the list to that plan's presets and moves the activity to mode 1, and a tap
 * there loads the preset and shows its details. Both dialogs wire OK and cancel buttons to the
 * dialog and record in presetDialogShown which one was opened.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.SystemClock;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.adapter.TextItemAdapter;
import util.PlanUtils;
import app.settings.KeyValue;
import app.settings.PresetData;
import app.settings.RecordData;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.CreatePlanActivity;

public final class PlanItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Shared state lives on the activity: its mode, items, adapter, planName, filePath,
     * lastClickTime and presetDialogShown are read and written here.
     */
    public final CreatePlanActivity activity;
    /**
     * 0 for the record list; any other value for the plan/preset list.
     */
    public final int mode;

    public PlanItemClickListener(CreatePlanActivity createPlanActivity, int mode) {
        this.mode = mode;
        this.activity = createPlanActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int i = this.mode;
        CreatePlanActivity activity = this.activity;
        switch (i) {
            case 0:
                // Debounce on the monotonic clock: with lastClickTime 5000 ms, a tap at 5600 is
                // dropped and one at 6100 is handled and becomes the new mark. Dropped taps never
                // move the mark.
                if (SystemClock.elapsedRealtime() - activity.lastClickTime >= 1000) {
                    activity.lastClickTime = SystemClock.elapsedRealtime();
                    // The tapped position is kept in AppHelpers.selectedIndex and every field below is read back
                    // through it, so it must be set before the lookups.
                    AppHelpers.selectedIndex = position;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.plan_select_dialog, null);
                    AppHelpers.applyTypeface(activity, dialogView);
                    TextView nameText = (TextView) dialogView.findViewById(R.id.dialog_plan_name);
                    TextView distanceText = (TextView) dialogView.findViewById(R.id.dialog_distance_text);
                    TextView ascentText = (TextView) dialogView.findViewById(R.id.dialog_ascent_text);
                    TextView descentText = (TextView) dialogView.findViewById(R.id.dialog_descent_text);
                    TextView activityTypeText = (TextView) dialogView.findViewById(R.id.dialog_trail_text);
                    TextView altitudeText = (TextView) dialogView.findViewById(R.id.dialog_altitude_text);
                    TextView okBtn = (TextView) dialogView.findViewById(R.id.dialog_done);
                    TextView cancelBtn = (TextView) dialogView.findViewById(R.id.dialog_cancel);
                    // Each label re-reads the record list by selectedIndex. The labels do not
                    // follow the field names: distance shows endAltitude, ascent shows descent
                    // negated, descent shows ascent, the trail label shows memo and altitude shows
                    // startAltitude.
                    nameText.setText(((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).title);
                    distanceText.setText(((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).endAltitude + "m");
                    ascentText.setText(-((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).descent + "m");
                    descentText.setText(((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).ascent + "m");
                    activityTypeText.setText(((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).memo);
                    altitudeText.setText(((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).startAltitude + "m");
                    builder.setView(dialogView);
                    // fillPlanInfo runs on the inflated view before create(), so anything it
                    // changes on the view is already present when the dialog is built.
                    activity.fillPlanInfo(dialogView);
                    AlertDialog dialog = builder.create();
                    // The button listeners are attached after create() because each one takes the
                    // built dialog instance.
                    okBtn.setOnClickListener(new PlanCreateClickListener(activity,dialog,1));
                    cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 1));
                    // Flag set to false here and true for the preset dialog, so code reading
                    // presetDialogShown can tell which dialog opened last.
                    activity.presetDialogShown = false;
                    dialog.show();
                    return;
                } else {
                    return;
                }
            default:
                // The activity's mode 0 lists plans and 1 lists the presets of the chosen plan; taps
                // in any other mode do nothing.
                switch (activity.mode) {
                    case 0:
                        // position - 1 skips the header row at position 0, so tapping position 3
                        // uses items index 2 and plan id index 2. The header is removed and added
                        // back with the new title, and passing false keeps it unselectable.
                        activity.titleText.setText(((KeyValue) activity.items.get(position - 1)).key);
                        activity.listView.removeHeaderView(activity.headerView);
                        activity.headerView.setText(((KeyValue) activity.items.get(position - 1)).key);
                        activity.listView.addHeaderView(activity.headerView, null, false);
                        // The plan id list must keep the same order as items, since both are
                        // indexed with position - 1.
                        activity.planName = (String) PlanUtils.getPlanIds(activity.getApplicationContext()).get(position - 1);
                        ArrayList<KeyValue> presetList = new ArrayList<KeyValue>();
                        ArrayList<String> aryPresetId = PlanUtils.getPresetIds(activity.getApplicationContext(), activity.planName);
                        // Each preset id becomes a key with a null value, whatever its length.
                        for (int index = 0; index < aryPresetId.size(); index++) {
                            String presetId = (String) aryPresetId.get(index);
                            if (presetId.length() > 12) {
                                presetList.add(new KeyValue(presetId, null));
                            } else {
                                presetList.add(new KeyValue(presetId, null));
                            }
                        }
                        // Activity and adapter now share one list and notifyDataSetChanged redraws
                        // it. Mode 1 is set last, so only the next tap is handled as a preset
                        // choice.
                        activity.items = presetList;
                        TextItemAdapter planAdapter = activity.adapter;
                        planAdapter.items = presetList;
                        planAdapter.notifyDataSetChanged();
                        activity.mode = 1;
                        return;
                    case 1:
                        // Preset ids are fetched again for planName, so this list must match the
                        // one shown; filePath keeps the chosen id for the preset lookup below.
                        activity.filePath = (String) PlanUtils.getPresetIds(activity.getApplicationContext(), activity.planName).get(position - 1);
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                        View dialogView2 = activity.getLayoutInflater().inflate(R.layout.preset_select_dialog, null);
                        AppHelpers.applyTypeface(activity, dialogView2);
                        TextView nameText2 = (TextView) dialogView2.findViewById(R.id.dialog_preset_name);
                        TextView distanceText2 = (TextView) dialogView2.findViewById(R.id.dialog_distance);
                        TextView ascentText2 = (TextView) dialogView2.findViewById(R.id.dialog_ascent);
                        TextView descentText2 = (TextView) dialogView2.findViewById(R.id.dialog_descent);
                        TextView ascentAltitudeText = (TextView) dialogView2.findViewById(R.id.dialog_altitude_ascent);
                        TextView descentAltitudeText = (TextView) dialogView2.findViewById(R.id.dialog_altitude_descent);
                        TextView sportText = (TextView) dialogView2.findViewById(R.id.dialog_sport_modes);
                        TextView altitudeText2 = (TextView) dialogView2.findViewById(R.id.dialog_altitude);
                        TextView dateText = (TextView) dialogView2.findViewById(R.id.dialog_date);
                        TextView timeText = (TextView) dialogView2.findViewById(R.id.dialog_time);
                        TextView detailSettingsBtn = (TextView) dialogView2.findViewById(R.id.dialog_detail_settings);
                        ImageView star1 = (ImageView) dialogView2.findViewById(R.id.dialog_plan_star1);
                        ImageView star2 = (ImageView) dialogView2.findViewById(R.id.dialog_plan_star2);
                        ImageView star3 = (ImageView) dialogView2.findViewById(R.id.dialog_plan_star3);
                        ImageView star4 = (ImageView) dialogView2.findViewById(R.id.dialog_plan_star4);
                        TextView okBtn2 = (TextView) dialogView2.findViewById(R.id.preset_dialog_done);
                        TextView cancelBtn2 = (TextView) dialogView2.findViewById(R.id.preset_dialog_cancel);
                        // With a null preset, the labels, stars and detail button keep their
                        // layout defaults, but the dialog is still shown with its OK and cancel
                        // buttons wired.
                        PresetData preset = PlanUtils.getPreset(activity.getApplicationContext(), activity.filePath);
                        if (preset != null) {
                            nameText2.setText(preset.name);
                            // As in the record dialog, labels get other fields than their names:
                            // distance shows summitAltitude, ascent endAltitude, descent
                            // horizonDistance, the ascent altitude shows integratedDown negated
                            // and the descent altitude integratedUp.
                            distanceText2.setText(preset.summitAltitude + "m");
                            ascentText2.setText(preset.endAltitude + "m");
                            descentText2.setText(preset.horizonDistance + "m");
                            ascentAltitudeText.setText(-preset.integratedDown + "m");
                            descentAltitudeText.setText(preset.integratedUp + "m");
                            sportText.setText(preset.sportMode);
                            altitudeText2.setText(preset.startAltitude + "m");
                            // Month and day are zero-padded to two digits and the time part is
                            // fixed at 00:00:00. The travel time below uses the same padding, so 7
                            // hours and 5 minutes reads 07:05.
                            String startDate = activity.getString(R.string.start_date) + ": " + preset.year + "/" + String.format("%02d", preset.month) + "/" + String.format("%02d", preset.day) + " 00:00:00";
                            dateText.setText(startDate);
                            String startTime =
                                    String.format("%02d", preset.travelHour) + ":" + String.format("%02d", preset.travelMinute);
                            timeText.setText(startTime);
                            detailSettingsBtn.setOnClickListener(new ClickActionListener(activity, preset, 0));
                            // difficultyLevel n makes the first n stars big and the rest small;
                            // for example, 3 gives big, big, big, small. Values outside 1 to 4
                            // leave the layout's images untouched.
                            switch (preset.difficultyLevel) {
                                case 1:
                                    star1.setImageResource(R.drawable.star_ept_big);
                                    star2.setImageResource(R.drawable.star_ept_small);
                                    star3.setImageResource(R.drawable.star_ept_small);
                                    star4.setImageResource(R.drawable.star_ept_small);
                                    break;
                                case 2:
                                    star1.setImageResource(R.drawable.star_ept_big);
                                    star2.setImageResource(R.drawable.star_ept_big);
                                    star3.setImageResource(R.drawable.star_ept_small);
                                    star4.setImageResource(R.drawable.star_ept_small);
                                    break;
                                case 3:
                                    star1.setImageResource(R.drawable.star_ept_big);
                                    star2.setImageResource(R.drawable.star_ept_big);
                                    star3.setImageResource(R.drawable.star_ept_big);
                                    star4.setImageResource(R.drawable.star_ept_small);

                                    break;
                                case 4:
                                    star1.setImageResource(R.drawable.star_ept_big);
                                    star2.setImageResource(R.drawable.star_ept_big);
                                    star3.setImageResource(R.drawable.star_ept_big);
                                    star4.setImageResource(R.drawable.star_ept_big);
                                    break;
                            }
                        }
                        builder2.setView(dialogView2);
                        AlertDialog dialog2 = builder2.create();
                        okBtn2.setOnClickListener(new PlanCreateClickListener(activity, dialog2, 0));
                        cancelBtn2.setOnClickListener(new DialogDismissListener(dialog2, 0));
                        // Unlike the record dialog, the flag is set before fillPlanInfo, so
                        // fillPlanInfo already sees true here.
                        activity.presetDialogShown = true;
                        activity.fillPlanInfo(dialogView2);
                        dialog2.show();
                        return;
                    default:
                        return;
                }
        }
    }
}
