/*
 * Picker that, unlike PhotoGalleryFragment, receives prospexItems from LoadImagesTask and
 * file-decoded thumbnails from BackgroundRunnable. onCreateView inflates the same thumbnail_gallery layout
 * with the prospex photo heading and puts ButtonClickListener(3) on the close icon. findGridView
 * reads rootView, so it must run after onCreateView.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.ui.ButtonClickListener;
import jp.co.lanrato.prospex.R;

public class ThumbnailGalleryFragment extends PickerFragment {
    @Override
    public final GridView findGridView() {
        return (GridView) this.rootView.findViewById(R.id.grid);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.thumbnail_gallery, container, false);
        TextView headerLabel = (TextView) this.rootView.findViewById(R.id.thumbnail_gallery_title);
        headerLabel.setText(getString(R.string.photo_selector_prospex_photo_heading));
        this.rootView.findViewById(R.id.close_icon).setOnClickListener(new ButtonClickListener(3, this));
        return this.rootView;
    }
}
