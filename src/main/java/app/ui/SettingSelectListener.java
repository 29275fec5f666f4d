/*
 * Item-selected listener for two kinds of list. Kind 0 is the weight unit spinner of a
 * SettingActivity: it redraws both weight labels in the chosen unit from the stored kg values,
 * then saves the position as weightUnit. Kind 1 makes a ListPopup's DropDownList show its
 * selection again, and any other kind does nothing.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.settings.WatchSettings;
import util.PlanUtils;
import widget.DropDownList;
import widget.ListPopup;

import jp.co.lanrato.prospex.activity.SettingActivity;

public final class SettingSelectListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object owner;

    public SettingSelectListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 0:
                SettingActivity settingActivity = (SettingActivity) owner;
                // Position 0 is kg: stored values are shown after PlanUtils.roundToInt, capped at
                // 180 and 90, the same upper limits SettingInputListener applies. A label whose
                // missing flag is set keeps its text.
                if (i == 0) {
                    if (!WatchSettings.getInstance().userWeightMissing) {
                        settingActivity.targetWeightText.setText(Math.min(PlanUtils.roundToInt(Double.valueOf(WatchSettings.getInstance().userWeight)).intValue(), 180) + "kg");
                    }
                    if (!WatchSettings.getInstance().luggageWeightMissing) {
                        settingActivity.weightText.setText(Math.min(PlanUtils.roundToInt(Double.valueOf(WatchSettings.getInstance().luggageWeight)).intValue(), 90) + "kg");
                    }
                } else {
                    // Any other position is lb: kg times 2.2, rounded and capped at 200 and 395;
                    // for example, 20 kg of luggage shows 44lb.
                    if (!WatchSettings.getInstance().luggageWeightMissing) {
                        TextView weightView = settingActivity.weightText;
                        double d = WatchSettings.getInstance().luggageWeight;
                        // 2.2f widened to double is about 2.2000000477, so the product sits
                        // slightly above the exact multiple before rounding.
                        double d2 = 2.2f;
                        weightView.setText(Math.min(PlanUtils.roundToInt(Double.valueOf(d * d2)).intValue(), 200) + "lb");
                    }
                    if (!WatchSettings.getInstance().userWeightMissing) {
                        TextView targetWeightView = settingActivity.targetWeightText;
                        double d3 = WatchSettings.getInstance().userWeight;
                        double d4 = 2.2f;
                        targetWeightView.setText(Math.min(PlanUtils.roundToInt(Double.valueOf(d3 * d4)).intValue(), 395) + "lb");
                    }
                }
                // Saved only after the labels are redrawn; the stored weights stay in kg and are
                // not touched.
                WatchSettings.getInstance().weightUnit = i;
                return;
            case 1:
                // -1 is AdapterView.INVALID_POSITION, which leaves the popup as it is.
                if (i != -1) {
                    DropDownList dropDownListView = ((ListPopup) owner).dropDownList;
                    if (dropDownListView != null) {
                        dropDownListView.setListSelectionHidden(false);
                        return;
                    }
                    return;
                }
                return;
            default:
        }
    }

    private void ignoreWeightUnitSelection(AdapterView adapterView) {
    }

    private void ignorePopupSelection(AdapterView adapterView) {
    }

    private void ignoreSuggestionSelection(AdapterView adapterView) {
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
