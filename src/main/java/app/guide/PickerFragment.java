/*
 * Shared base for the two photo pickers. onActivityCreated looks up the subclass's grid, attaches a
 * ListItemClickListener and starts a LoadImagesTask, which fills items and sets the grid's
 * adapter. Subclasses supply the grid through findGridView. A pool of five threads is kept for the
 * pickers' work, and onDestroy clears items and stops that pool before the base cleanup runs.
 */
package app.guide;

import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.settings.PhotoEntry;
import app.ui.ListItemClickListener;
import jp.co.lanrato.prospex.activity.RecordDetailGalleryActivity;

public abstract class PickerFragment extends BaseFragment {
    public GridView gridView;
    public RecordDetailGalleryActivity activity;
    public final ExecutorService executor = Executors.newFixedThreadPool(5);
    public ArrayList<PhotoEntry> items = new ArrayList<>();

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.gridView = findGridView();
        this.gridView.setOnItemClickListener(new ListItemClickListener(1, this));
        new LoadImagesTask(this).execute(new Void[0]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (RecordDetailGalleryActivity) getActivity();
    }

    public abstract GridView findGridView();

    @Override
    public final void onDestroy() {
        if (this.items != null) {
            this.items.clear();
        }
        if (this.executor != null) {
            // Queued thumbnail loads are dropped and running ones interrupted; the UI thread does
            // not wait for them to end.
            this.executor.shutdownNow();
        }
        super.onDestroy();
    }
}
