package app.ui;

import android.os.AsyncTask;
import jp.co.lanrato.prospex.others.AppHelpers;

import java.util.List;

import app.settings.RecordData;
import jp.co.lanrato.prospex.activity.RecordSelectPhotoActivity;

/**
 * Puts the chosen photo path into the current record's photo list at the slot picked in the
 * activity.
 */
public final class PhotoSelectTask extends AsyncTask
{
    public final RecordSelectPhotoActivity activity;
    public String path;
    public RecordData record;

    public PhotoSelectTask(final RecordSelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    public final Object doInBackground(final Object[] array) {
        this.path = ((String[])array)[0];
        // The list is changed in place on a background thread, and the adapter is refreshed later
        // in onPostExecute.
        final List photos = (this.record = (RecordData)AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos();
        final RecordSelectPhotoActivity activity = this.activity;
        // Append when the empty slot after the last photo (at most 5) is chosen, otherwise replace
        if (activity.selectedPosition == photos.size() && photos.size() < 5) {
            photos.add(this.path);
        }
        else {
            // A filled slot is replaced in one step, so the grid never sees the list one entry
            // short. A position past the end still inserts there and throws IndexOutOfBounds if it
            // exceeds size; with 5 photos the end slot replaces nothing.
            if (activity.selectedPosition < this.record.getPhotos().size()) {
                photos.set(activity.selectedPosition, this.path);
            } else {
                photos.add(activity.selectedPosition, this.path);
            }
        }
        return null;
    }

    public final void onPostExecute(final Object o) {
        final RecordSelectPhotoActivity activity = this.activity;
        if (activity.photoAdapter != null) {
            activity.photoAdapter.notifyDataSetChanged();
        }
        // Runs on the UI thread after the list has changed.
        activity.updateSelectedIndex();
    }
}
