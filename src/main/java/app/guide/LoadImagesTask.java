/*
 * Builds the picker's photo list in the background and shows it in the host's grid. doInBackground
 * refills the two shared lists held by DismissTarget.instance. Media-store images whose file still
 * exists go to prospexItems when their path contains "prospex" and to galleryItems otherwise;
 * photos of each record are then appended to prospexItems unless already present. The host gets
 * galleryItems when it is a PhotoGalleryFragment and prospexItems otherwise. onPostExecute wraps
 * that list in a MultiSourceAdapter for the host's grid.
 */
package app.guide;

import jp.co.lanrato.prospex.others.AppHelpers;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.MultiSourceAdapter;
import app.insets.DismissTarget;
import app.settings.PhotoEntry;
import app.settings.RecordData;
import app.settings.WatchDataComparator;

public final class LoadImagesTask extends AsyncTask<Void, Void, List<PhotoEntry>> {

    public final PickerFragment host;

    public LoadImagesTask(PickerFragment host) {
        this.host = host;
    }

    @Override
    public final List<PhotoEntry> doInBackground(Void[] voids) {
        // The shared instance is created on demand, and both of its lists are cleared before
        // reuse, so each run replaces what the previous run collected.
        if (DismissTarget.instance == null) {
            DismissTarget.instance = new DismissTarget(2);
        }
        DismissTarget inst = DismissTarget.instance;
        ArrayList<PhotoEntry> gallery = (ArrayList) inst.galleryItems;
        gallery.clear();
        ArrayList<PhotoEntry> prospex = (ArrayList) inst.prospexItems;
        prospex.clear();
        ArrayList<PhotoEntry> allImages = new ArrayList<>();
        // Rows come newest first by date_added; each row's _id becomes the entry's kind and its
        // _data path becomes the label.
        Cursor imageCursor = ((Context) inst.context).getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, null, null, "date_added desc");
        if (imageCursor.moveToFirst()) {
            do {
                PhotoEntry e = new PhotoEntry();
                e.kind = imageCursor.getInt(imageCursor.getColumnIndex("_id"));
                e.label = imageCursor.getString(imageCursor.getColumnIndex("_data"));
                allImages.add(e);
            } while (imageCursor.moveToNext());
        }
        imageCursor.close();
        for (PhotoEntry photo : allImages) {
            File f = new File(photo.label);
            // Rows whose file no longer exists are dropped, and the file's modification time is
            // kept as the timestamp.
            if (f.exists()) {
                photo.timestamp = f.lastModified();
                if (photo.label.contains("prospex")) {
                    prospex.add(photo);
                } else {
                    gallery.add(photo);
                }
            }
        }
        // Adds the records' photos that aren't listed already
        ArrayList<PhotoEntry> recordPhotos = new ArrayList<>();
        for (RecordData r : (ArrayList<RecordData>) AppHelpers.getRecords()) {
            if (r.getPhotos() != null) {
                nextItem:
                for (String item : (ArrayList<String>) r.getPhotos()) {
                    File f2 = new File(r.fileName + "/" + item);
                    if (!item.equals("") && f2.exists()) {
                        PhotoEntry recordPhoto = new PhotoEntry();
                        // Record photos take Integer.MIN_VALUE as kind instead of a media-store
                        // _id.
                        recordPhoto.kind = Integer.MIN_VALUE;
                        recordPhoto.label = r.fileName + "/" + item;
                        recordPhoto.timestamp = f2.lastModified();
                        if (prospex != null) {
                            for (PhotoEntry known : prospex) {
                                // Paths are compared without regard to case, so a record file
                                // already listed in prospexItems is skipped even when the case
                                // differs, e.g. .../A.JPG against .../a.jpg.
                                if (recordPhoto.label.equalsIgnoreCase(known.label)) {
                                    continue nextItem;
                                }
                            }
                        }
                        recordPhotos.add(recordPhoto);
                    }
                }
            }
        }
        prospex.addAll(recordPhotos);
        // Sorting happens after the merge, so the appended record photos are ordered together with
        // the media-store ones.
        Collections.sort(prospex, new WatchDataComparator(1));
        if (this.host instanceof PhotoGalleryFragment) {
            if (DismissTarget.instance == null) {
                DismissTarget.instance = new DismissTarget(2);
            }
            // The host's items field and the returned list are the same shared list object that
            // this task filled.
            this.host.items = (ArrayList) DismissTarget.instance.galleryItems;
            return this.host.items;
        }
        if (DismissTarget.instance == null) {
            DismissTarget.instance = new DismissTarget(2);
        }
        this.host.items = (ArrayList) DismissTarget.instance.prospexItems;
        return this.host.items;
    }

    @Override
    public final void onPostExecute(List<PhotoEntry> list) {
        // Runs on the main thread, so the grid's adapter can be replaced here; the adapter
        // receives the host as its context and the list as its data.
        if (list != null) {
            MultiSourceAdapter adapter = new MultiSourceAdapter(this.host, list);
            this.host.gridView.setAdapter(adapter);
        }
    }
}
