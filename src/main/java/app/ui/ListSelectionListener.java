/*
 * Applies a two-list weather choice to the selected record when the dialog button is clicked. In
 * each list, the first active item sets the weather icon on the activity and stores the name at
 * the same index of RecordData.WEATHER_NAMES, so list order must match that array. A list with no
 * active item leaves its field unchanged. Only the first list's items are cleared afterwards.
 */
package app.ui;

import jp.co.lanrato.prospex.others.AppHelpers;

import android.content.DialogInterface;

import app.settings.RecordData;
import app.settings.RecordItem;
import jp.co.lanrato.prospex.activity.RecordDetailActivity;

public final class ListSelectionListener implements DialogInterface.OnClickListener {
    public final RecordDetailActivity activity;
    public final RecordImageAdapter firstList;
    public final RecordImageAdapter secondList;

    public ListSelectionListener(RecordDetailActivity activity, RecordImageAdapter firstList, RecordImageAdapter secondList) {
        this.activity = activity;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        for (int b = 0; b < this.firstList.items.size(); b++) {
            RecordItem recordItem = (RecordItem)this.firstList.items.get(b);
            if (recordItem.active) {
                this.activity.weather1Icon.setImageResource(recordItem.iconResId);
                ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).weather1 = RecordData.WEATHER_NAMES[b];
                break;
            }
        }
        this.firstList.items.clear();
        for (int b1 = 0; b1 < this.secondList.items.size(); b1++) {
            RecordItem recordItem = (RecordItem)this.secondList.items.get(b1);
            if (recordItem.active) {
                this.activity.weather2Icon.setImageResource(recordItem.iconResId);
                ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).weather2 = RecordData.WEATHER_NAMES[b1];
                return;
            }
        }
    }
}
