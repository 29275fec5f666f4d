/*
 * The in-app photo picker's shared lists: media-store and record photos whose path holds
 * "prospex", and the other gallery photos. One instance, filled by LoadImagesTask.
 */
package app.insets;

import android.content.Context;

import java.util.ArrayList;

import app.settings.PhotoEntry;
import jp.co.lanrato.prospex.activity.MainApplication;

public final class DismissTarget {
    public static DismissTarget instance;
    public final ArrayList<PhotoEntry> galleryItems;
    public final ArrayList<PhotoEntry> prospexItems;
    /** The application context the media store is queried with. */
    public Context context;

    public DismissTarget(int capacity) {
        this.galleryItems = new ArrayList<>(capacity);
        this.prospexItems = new ArrayList<>(capacity);
        this.context = MainApplication.instance;
    }
}
