/*
 * Picker for media-store photos. onCreateView inflates the shared thumbnail_gallery layout with the gallery
 * heading and puts ButtonClickListener(2) on the close icon, and findGridView returns that
 * layout's grid. Because it is a PhotoGalleryFragment, LoadImagesTask gives it galleryItems and
 * BackgroundRunnable loads media-store thumbnails for it.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.ui.ButtonClickListener;
import jp.co.lanrato.prospex.R;

public class PhotoGalleryFragment extends PickerFragment {
    @Override
    public final GridView findGridView() {
        return (GridView) this.rootView.findViewById(R.id.grid);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.thumbnail_gallery, container, false);
        TextView headerLabel = (TextView) this.rootView.findViewById(R.id.thumbnail_gallery_title);
        headerLabel.setText(getString(R.string.photo_selector_photo_gallery_heading));
        this.rootView.findViewById(R.id.close_icon).setOnClickListener(new ButtonClickListener(2, this));
        return this.rootView;
    }
}
