/*
 * Binds the list returned by AppHelpers.getRecords() to rows, each showing the record's time, a date line with its
 * weekday and a photo thumbnail. ArrayAdapter's own storage is not used: getCount and getItem read
 * AppHelpers.getRecords() on every call, so anyone changing that list must call notifyDataSetChanged. Each
 * listener built here keeps this adapter and a row position, and they share lastClickTime for the
 * one-second tap guard.
 */
package app.adapter;

import app.image.ImageUtils;
import app.settings.RecordData;
import app.ui.MultiplexHandler;
import app.ui.ViewHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.activity.RecordListActivity;
import jp.co.lanrato.prospex.view.CircleImageView;

public final class RecordAdapter extends ArrayAdapter {

    public final RecordListActivity activity;
    public final int layoutResId;
    /**
     * Written by RecordItemClickListener kinds 0 to 2; because it starts at 0, the first tap is
     * measured against boot time.
     */
    public long lastClickTime = 0;
    /**
     * Stays null unless set elsewhere; RecordDeleteDialogListener checks it before using its
     * target.
     */
    public MultiplexHandler listener;

    public RecordAdapter(RecordListActivity activity) {
        // The superclass list stays empty, because the overrides below supply the count and the
        // items.
        super(activity, R.layout.record_list_item);
        layoutResId = R.layout.record_list_item;
        this.activity = activity;
    }

    public final int getCount() {
        return AppHelpers.getRecords().size();
    }
    public final Object getItem(int position) {
        return (RecordData) AppHelpers.getRecords().get(position);
    }

    public final long getItemId(int position) {
        // Ids equal positions, so they change when an earlier record is deleted.
        return position;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        RecordViewHolder viewHolder;
        Context context = activity;
        // A row is inflated and its holder built only when no recycled view is offered; a recycled
        // view brings its holder in the tag.
        if (convertView == null) {
            viewHolder = new RecordViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);

            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.photo);
            viewHolder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.photo_layout);
            viewHolder.menuLayout = (RelativeLayout) convertView.findViewById(R.id.menu_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordViewHolder) convertView.getTag();
        }

        RecordData record = (RecordData) AppHelpers.getRecords().get(position);

        viewHolder.titleView.setText(record.title);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so windSpeed is used as a one-based month (3 becomes
        // index 2, March) and brightness as the day of the month.
        calendar.set(record.year, record.month - 1, record.day);
        // Locale.US keeps the weekday English on every device, and toUpperCase gives forms such as
        // MON.
        String _week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US).toUpperCase(Locale.US);
        TextView subTitle = viewHolder.subtitleView;
        StringBuilder builder = new StringBuilder();
        builder.append(context.getResources().getString(R.string.record_date_label));
        builder.append(" : ");
        builder.append(record.year);
        builder.append("/");
        ViewHelper.appendFormatted("%02d", new Object[]{record.month}, builder, "/");
        // brightness is zero-padded to two digits, so 5 prints as 05.
        builder.append(String.format("%02d", record.day));
        builder.append(" (");
        builder.append(_week);
        builder.append(")");
        String value = builder.toString();

        subTitle.setText(value);
        // Counts the non-empty entries of the item list; an empty string marks a slot with no
        // photo.
        int count = 0;
        int itemCount = ((RecordData) AppHelpers.getRecords().get(position)).getPhotos().size();
        for (int i = 0; i < itemCount; i++)
        if (!((RecordData) AppHelpers.getRecords().get(position)).getPhotos().get(i).equals(""))
                count++;
        // With no photos, a fixed drawable is shown and the tap uses kind 0, which opens the
        // detail without expecting a result.
        if (count == 0) {
            Bitmap tmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.record_no_photo);
            viewHolder.imageView.setImageBitmap(tmp);
            viewHolder.photoLayout.setOnClickListener(new RecordItemClickListener(this,position,0));
        } else {
            // sleepScore is used as the index of the selected item, so it must lie within the item
            // list or get throws.
            if (((RecordData) AppHelpers.getRecords().get(position)).getPhotos().get(((RecordData) AppHelpers.getRecords().get(position)).photoIndex).equals("")) {
                // the selected photo is empty, so show the first one that exists
                String photoPath = "";
                int ii;
                for (ii = 0; ii < ((RecordData) AppHelpers.getRecords().get(position)).getPhotos().size(); ii++) {
                    if (!((RecordData) AppHelpers.getRecords().get(position)).getPhotos().get(ii).equals("")) {
                        photoPath = (String) ((RecordData) AppHelpers.getRecords().get(position)).getPhotos().get(ii);
                        break;
                    }
                }
                // Items are file names relative to folderPath; the image is decoded with a 300 by
                // 300 target.
                Bitmap tmp = ImageUtils.decodeSampledBitmap(((RecordData) AppHelpers.getRecords().get(position)).fileName + "/" + photoPath, 300, 300);
                viewHolder.imageView.setImageBitmap(tmp);
                // Kind 2 marks that a fallback photo is shown; the click listener treats it the
                // same as kind 1.
                viewHolder.photoLayout.setOnClickListener(new RecordItemClickListener(this,position,2));
            } else {
                String photoPath = ((RecordData) AppHelpers.getRecords().get(position)).fileName + "/" + (String) ((RecordData) AppHelpers.getRecords().get(position)).getPhotos().get(((RecordData) AppHelpers.getRecords().get(position)).photoIndex);
                Bitmap tmp = ImageUtils.decodeSampledBitmap(photoPath, 300, 300);
                viewHolder.imageView.setImageBitmap(tmp);
                viewHolder.photoLayout.setOnClickListener(new RecordItemClickListener(this,position,1));
            }
        }
        // The menu area always gets kind 3, which the click listener handles in its default branch
        // by opening the delete menu.
        viewHolder.menuLayout.setOnClickListener(new RecordItemClickListener(this,position,3));

        // Applied to the whole row on every bind, whether the row is new or recycled.
        AppHelpers.applyTypeface(convertView.getContext(), convertView);

        return convertView;
    }
}
