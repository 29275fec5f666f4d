/*
 * Shows one image of the record at index AppHelpers.selectedIndex in the list from AppHelpers.getRecords(). pageIndex selects a
 * file name from that record's item list, and the image is decoded by
 * ImageUtils.decodeScaledBitmap from folderPath + "/" + name.
 */
package app.guide;

import jp.co.lanrato.prospex.others.AppHelpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageUtils;
import app.settings.RecordData;
import jp.co.lanrato.prospex.R;

public class RecordGraphFragment extends Fragment {
    public int pageIndex;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container argument is not used here.
        View rootView = inflater.inflate(R.layout.record_graph_dialog, (ViewGroup) null);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.graph_iv);
        FragmentActivity context = getActivity();
        String str = ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).fileName;
        List itemlist = ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos();
        int i = this.pageIndex;
        imageView.setImageBitmap(ImageUtils.decodeScaledBitmap(context, str + "/" + (String) ((ArrayList) itemlist).get(i)));
        return rootView;
    }
}
