/*
 * Plan screen that fills one ListView in one of two forms, chosen by the launching intent's "plan
 * type" extra. Form 0 lists saved plan names under a non-selectable header. Form 1 lists the
 * records from AppHelpers.getRecords() as dated lines and shows an empty view when there are none. Taps go to
 * PlanItemClickListener, which gets a different mode argument per form. The back key routes
 * through handleBack, which either closes the screen or, in REMOTE mode, restores the plan-name
 * list. Whatever result a launched screen returns, this screen finishes and forwards OK or
 * CANCELED.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.BaseActivity;
import app.ui.ButtonClickListener;
import app.ui.PlanItemClickListener;
import app.ui.ViewHelper;

import app.adapter.TextItemAdapter;

import app.settings.KeyValue;
import app.settings.PresetData;
import app.settings.RecordData;
import app.settings.WatchSettings;

import util.PlanUtils;

import jp.co.lanrato.prospex.R;

import android.content.Intent;
import android.os.Bundle;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * プラン編集画面Activity
 */
public class CreatePlanActivity extends BaseActivity {
    /**
     * The screen starts in LOCAL, so back closes it unless mode has been switched to REMOTE.
     */
    public static final int DEFAULT_MODE = Mode.LOCAL;

    protected static class Mode {
        public static final int LOCAL = 0;
        public static final int REMOTE = 1;
    }

    public int mode = DEFAULT_MODE;

    /**
     * Raw list of KeyValue shared with adapter. handleBack replaces it and hands the new list to
     * adapter.items before notifying.
     */
    public ArrayList items;

    public String planName;
    public int planType;
    public String filePath;

    /**
     * Holds the "state before" extra, which handleBack reads in LOCAL mode.
     */
    public int stateBefore;

    public View emptyView;

    public ListView listView;
    public ImageView backButton;
    public TextView titleText;
    public TextView subtitleText;
    public TextView headerView;
    public TextItemAdapter adapter;
    public long lastClickTime = 0;

    /**
     * Chooses which views fillPlanInfo writes: preset values when true, the current record's
     * values when false.
     */
    public boolean presetDialogShown;

    @Override
    public final View getContentView() {
        return findViewById(R.id.create_plan_content);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_plan);
        applyEdgeToEdgeInsets();

        Intent intent = getIntent();
        if (intent != null)
        {
            // getExtras() is dereferenced directly, so the launching intent must carry extras.
            // Absent keys default to 0, which gives the plan-name list and state 0.
            planType = intent.getExtras().getInt("plan type", 0);
            stateBefore = intent.getExtras().getInt("state before", 0);
        }

        emptyView = findViewById(R.id.plan_list_empty);
        listView = findViewById(R.id.plan_list);
        backButton = findViewById(R.id.create_plan_back);
        titleText = findViewById(R.id.plan_title);
        subtitleText = findViewById(R.id.plan_subtitle);
        // Hidden up front; only the record form can show it again.
        emptyView.setVisibility(View.GONE);

        if (intent != null) {
            switch (planType)
            {
                case 0:
                    subtitleText.setText(getString(R.string.app_0000_0601_header));
                    // Plan names from PlanUtils, each wrapped as a KeyValue with a null value.
                    items = loadPlanItems();

                    adapter = new TextItemAdapter(
                            getApplicationContext(),
                            items,
                            0
                    );

                    titleText.setTextColor(getResources().getColor(R.color.colorBlue));

                    headerView = new TextView(this);
                    headerView.setPadding(getResources().getDimensionPixelSize(R.dimen.spaceSmall2_5), 0, 0, 0);
                    headerView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                    // The header's height is 48 dp converted to pixels, for example 144 px at
                    // density 3.0.
                    headerView.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    48,
                                    MainApplication.instance.getResources().getDisplayMetrics()
                            )
                    ));
                    headerView.setGravity(Gravity.CENTER_VERTICAL);
                    headerView.setText(getString(R.string.app_0000_0603_label_conditions));

                    // The header is added before setAdapter, as ListView requires on older
                    // platform versions. With isSelectable false, taps on the header are ignored,
                    // but it still takes position 0. List positions seen by the click listener are
                    // therefore one ahead of adapter indexes.
                    listView.addHeaderView(headerView, null, false);
                    listView.setAdapter(adapter);
                    listView.setHeaderDividersEnabled(false);
                    listView.setOnItemClickListener(new PlanItemClickListener(this, 1));

                    break;

                case 1:
                    subtitleText.setText(getString(R.string.app_0000_0602_header));
                    titleText.setVisibility(View.GONE);

                    items = new ArrayList<KeyValue>();
                    ArrayList<KeyValue> planList = new ArrayList<KeyValue>();
                    for (int i = 0; i < AppHelpers.getRecords().size(); i++)
                    {
                        RecordData r = (RecordData) AppHelpers.getRecords().get(i);
                        Calendar cal = Calendar.getInstance();
                        // Calendar is set from the record's year, month and day to find the
                        // weekday. The weekday is then named in short US English and upper-cased,
                        // for example SUN.
                        cal.set(r.year, r.month - 1, r.day);
                        String tmpDay = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US).toUpperCase();
                        // The record's displayTime becomes the row key.
                        String key = ((RecordData) AppHelpers.getRecords().get(i)).title;
                        StringBuilder builder = new StringBuilder();
                        // Row text is the date label, ": ", the year and a slash, then the month
                        // passed with %02d to ViewHelper.appendFormatted. It ends with the day
                        // padded to two digits and the weekday in parentheses.
                        builder.append(this.getString(R.string.app_0000_0635_label_date));
                        builder.append(": ");
                        builder.append(r.year);
                        builder.append("/");
                        ViewHelper.appendFormatted("%02d", new Object[] { r.month }, builder, "/");
                        String day = builder.append(String.format("%02d", r.day))
                            .append(" (").append(tmpDay).append(")")
                            .toString();
                        planList.add(new KeyValue(key, day));
                    }

                    items = planList;

                    adapter = new TextItemAdapter(
                            getApplicationContext(),
                            items,
                            1
                    );

                    // This form has no header, so list positions match record indexes.
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new PlanItemClickListener(this, 0));

                    // With no records, the empty view replaces the list entirely.
                    if ((AppHelpers.getRecords() == null) ||
                            (AppHelpers.getRecords().size() == 0)) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    break;
            }
        }

        backButton.setOnClickListener(new ButtonClickListener(0, this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            // Back is always consumed here and never reaches the default handling; handleBack
            // decides what happens.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, is passed on as RESULT_CANCELED.
        // Either way this screen closes as well.
        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public final void handleBack() {
        // LOCAL closes the screen. REMOTE does not close it but switches back to LOCAL and shows
        // the plan-name list.
        switch (mode) {
            case Mode.LOCAL:
                // States 0 and 1 both set RESULT_CANCELED. Any other value skips setResult,
                // leaving the platform's default canceled result, and still reaches the finish
                // below.
                switch (stateBefore)
                {
                    case 0:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;

                    case 1:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                }

                finish();
                break;

            case Mode.REMOTE:
                mode = Mode.LOCAL;
                titleText.setText(getString(R.string.app_0000_0603_label_conditions));
                // The header is removed and added again with its new text. This needs headerView,
                // which only the plan-type 0 branch of onCreate creates.
                listView.removeHeaderView(headerView);
                headerView.setText(getString(R.string.app_0000_0603_label_conditions));
                listView.addHeaderView(headerView, null, false);
                items = loadPlanItems();
                // The same adapter is kept and given the fresh list, so notifyDataSetChanged
                // redraws it without rebinding the ListView.
                adapter.items = items;
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public final void fillPlanInfo(View view)
    {
        // Only the feet setting writes anything. For any other unit the views keep their current
        // text.
        if (WatchSettings.getInstance().altitudeUnit == 1 /* feet */)
        {
            if (presetDialogShown)
            {
                TextView altMax = (TextView) view.findViewById(R.id.dialog_distance);
                TextView altMin = (TextView) view.findViewById(R.id.dialog_ascent);
                TextView baseMax = (TextView) view.findViewById(R.id.dialog_altitude_descent);
                TextView baseMin = (TextView) view.findViewById(R.id.dialog_altitude_ascent);
                TextView svlMax = (TextView) view.findViewById(R.id.dialog_descent);
                TextView svlMin = (TextView) view.findViewById(R.id.dialog_altitude);

                // The preset is read from filePath, which must be set before this is called.
                PresetData p = PlanUtils.loadPreset(getApplicationContext(), filePath);
                // メートルからフィートへの換算係数
                double feetPerMeter = 3.28084F;

                altMax.setText(Integer.toString(PlanUtils.roundToInt(p.summitAltitude * feetPerMeter).intValue()) + "ft");
                altMin.setText(Integer.toString(PlanUtils.roundToInt(p.endAltitude * feetPerMeter).intValue()) + "ft");
                baseMax.setText(Integer.toString(PlanUtils.roundToInt(p.integratedUp * feetPerMeter).intValue()) + "ft");
                // The minimum base value is shown negated after conversion.
                baseMin.setText(Integer.toString(-PlanUtils.roundToInt(p.integratedDown * feetPerMeter).intValue()) + "ft");
                svlMax.setText(Integer.toString(PlanUtils.roundToInt(p.horizonDistance * feetPerMeter).intValue()) + "ft");
                svlMin.setText(Integer.toString(PlanUtils.roundToInt(p.startAltitude * feetPerMeter).intValue()) + "ft");
            }
            else
            {
                TextView altMax = (TextView) view.findViewById(R.id.dialog_distance_text);
                TextView altMin = (TextView) view.findViewById(R.id.dialog_ascent_text);
                TextView rupMax = (TextView) view.findViewById(R.id.dialog_descent_text);
                TextView rupMin = (TextView) view.findViewById(R.id.dialog_altitude_text);

                // The record is picked by index AppHelpers.selectedIndex in the list AppHelpers.getRecords(), so that index must be
                // in range.
                RecordData record = (RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex);
                // メートルからフィートへの換算係数
                double feetPerMeter = 3.28084F;

                altMax.setText(Integer.toString(PlanUtils.roundToInt(record.endAltitude * feetPerMeter).intValue()) + "ft");
                // The stress value is shown negated, like the base minimum above.
                altMin.setText(Integer.toString(-PlanUtils.roundToInt(record.descent * feetPerMeter).intValue()) + "ft");
                rupMax.setText(Integer.toString(PlanUtils.roundToInt(record.ascent * feetPerMeter).intValue()) + "ft");
                rupMin.setText(Integer.toString(PlanUtils.roundToInt(record.startAltitude * feetPerMeter).intValue()) + "ft");
            }
        }
    }

    /**
     * Builds one KeyValue(name, null) per stored plan name, in the order PlanUtils returns them.
     * An empty name list gives an empty result.
     */
    public final ArrayList loadPlanItems()
    {
        ArrayList<KeyValue> items = new ArrayList<KeyValue>();

        for (int i = 0; i < ((ArrayList) PlanUtils.loadPlanNames(getApplicationContext())).size(); i++)
        {
            String key = (String) ((ArrayList) PlanUtils.loadPlanNames(getApplicationContext())).get(i);
            if (key.length() > 12)
            {
                items.add(new KeyValue(key,null));
            }
            else
            {
                items.add(new KeyValue(key,null));
            }
        }

        return items;
    }
}
