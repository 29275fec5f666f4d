/*
 * One item-click listener for three screens, chosen by mode. Mode 0 shows the photo activity's
 * menu and overlay and remembers the tapped slot. Mode 1 returns the tapped PhotoEntry's label to
 * the caller and finishes. Mode 2 passes the choice to a popup's spinner and dismisses the popup.
 * Other modes do nothing.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import app.guide.PickerFragment;
import app.settings.PhotoEntry;
import jp.co.lanrato.prospex.activity.RecordSelectPhotoActivity;
import popup.PopupDialog;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
	
	public final int mode;
    public final Object target;
	
	public ListItemClickListener(int mode, final Object target) {
        this.mode = mode;
        this.target = target;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(this.mode) {
        case 0:
            final RecordSelectPhotoActivity activity = (RecordSelectPhotoActivity)this.target;
            activity.menuLayout.setVisibility(0);
            activity.menuLayout.startAnimation(activity.showAnimation);
            activity.overlayView.setVisibility(0);
            activity.overlayView.setBackgroundColor(-16777216);
            activity.showAnimator.start();
            // PhotoSelectTask later reads this position to decide whether a chosen photo is
            // appended or replaces a slot.
            activity.selectedPosition = position;
            break;
        case 1:
            Intent intent = null;
            final Adapter adapter = parent.getAdapter();
            final PhotoEntry item = (PhotoEntry)adapter.getItem(position);
            // A null item leaves the screen open and sets no result.
            if (item != null) {
                intent = new Intent();
                intent.putExtra("data", item.label);
                final PickerFragment pickerFragment = (PickerFragment)this.target;
                // -1 is RESULT_OK, and the caller receives the label under the "data" extra.
                pickerFragment.getActivity().setResult(-1, intent);
                pickerFragment.getActivity().finish();
            }
            break;
        case 2:
            PopupDialog instance3 = (PopupDialog)this.target;
            instance3.spinner.setSelection(position);
            AdapterView listView = instance3.spinner;
            // The spinner's own item click listener runs only when one is set, as if the row had
            // been tapped in the spinner itself.
            if (listView.getOnItemClickListener() != null) {
                listView.performItemClick(view, position, (long)instance3.adapter.getItemId(position));
            }
            instance3.dismiss();
            break;
        default:
            final SearchView searchVieww = (SearchView)this.target;
            break;
        }
	}
}
