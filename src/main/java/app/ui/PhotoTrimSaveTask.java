/*
 * Writes a trimmed bitmap as a PNG into the selected record's folder off the main thread, then
 * hands the file name back to the calling screen. doInBackground builds the name from the
 * activity's mOpenFileNo. onPostExecute puts that name in the result intent and finishes the
 * activity.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import jp.co.lanrato.prospex.others.AppHelpers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import app.settings.RecordData;
import jp.co.lanrato.prospex.activity.RecordDetailPhotoTriming;

public final class PhotoTrimSaveTask extends AsyncTask
{

    public final RecordDetailPhotoTriming activity;
    public final Bitmap bitmap;

    public PhotoTrimSaveTask(final RecordDetailPhotoTriming activity, final Bitmap bitmap) {
        super();
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public final Object doInBackground(Object[] params) {
        String s = null;
        final String fileName = null;
        try {
            Calendar instance=Calendar.getInstance();
            instance.get(1);
            instance.get(2);
            instance.get(5);
            instance.get(11);
            instance.get(12);
            instance.get(13);
            // Example: mOpenFileNo 3 gives "3.png" under the record's fileName folder, and an
            // existing file with that name is overwritten.
            s = this.activity.mOpenFileNo + ".png";
            final File file = new File(((RecordData)AppHelpers.getRecords().get(AppHelpers.selectedIndex)).fileName + "/" + s);
            // The try-with-resources block closes the stream even if compress throws.
            try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
                this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            }
        }
        catch (Exception ex) {
            // On any failure the result is null, so the caller still gets RESULT_OK but with a
            // null "data" extra.
            s = fileName;
            ex.printStackTrace();
        }
        return s;
    }

    public final void onPreExecute() {
    }

    public final void onPostExecute(final Object o) {
        final String s = (String)o;
        final Intent intent = new Intent();
        intent.putExtra("data", s);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
