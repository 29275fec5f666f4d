/*
 * Writes each spinner selection straight into one unit field of the WatchSettings instance, using
 * the item position as the unit code, so a spinner's item order defines the stored codes. It never
 * reads the stored value back or changes any view.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.settings.WatchSettings;

/**
 * Spinner callback. unitSetting selects the unit setting: 0 for altitude, 1 for pressure, 2 for
 * temperature, and anything else for energy. The selected index is stored as the unit code.
 */
public final class SettingSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int unitSetting;

    public SettingSpinnerListener(int unitSetting) {
        this.unitSetting = unitSetting;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.unitSetting) {
            case 0:
                WatchSettings.getInstance().altitudeUnit = i;
                return;
            case 1:
                WatchSettings.getInstance().pressureUnit = i;
                return;
            case 2:
                WatchSettings.getInstance().temperatureUnit = i;
                return;
            default:
                WatchSettings.getInstance().energyUnit = i;
                return;
        }
    }

    private void ignoreAltitudeSelection(AdapterView adapterView) {

    }

    private void ignorePressureSelection(AdapterView adapterView) {

    }

    private void ignoreEnergySelection(AdapterView adapterView) {

    }

    private void ignoreTemperatureSelection(AdapterView adapterView) {

    }

    /**
     * An emptied selection leaves the stored unit unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
