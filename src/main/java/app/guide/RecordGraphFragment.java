/*
 * Shows one image of the record at index a_2.c_2 in the list from a_2.l(). pageIndex selects a
 * file name from that record's item list, and the image is decoded by
 * ImageUtils.decodeScaledBitmap from folderPath + "/" + name.
 */
package app.guide;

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
        String str = ((RecordData) android.support.v4.media.session.a_2.l().get(android.support.v4.media.session.a_2.c_2)).fileName;
        List itemlist = ((RecordData) android.support.v4.media.session.a_2.l().get(android.support.v4.media.session.a_2.c_2)).getNotes();
        int i = this.pageIndex;
        imageView.setImageBitmap(ImageUtils.decodeScaledBitmap(context, str + "/" + (String) ((ArrayList) itemlist).get(i)));
        return rootView;
    }
}
