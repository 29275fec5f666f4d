/*
 * Takes a photo passed in the starting intent, rotates it by its EXIF orientation and shows it in
 * a CropImageView for cropping. The photo arrives as a content Uri in "photo_uri" on Android Q and
 * later, and as a file path in "data" on earlier versions. Save hands the cropped bitmap to
 * PhotoTrimSaveTask. Cancel returns RESULT_CANCELED. If the image cannot be decoded, the activity
 * cancels and finishes during creation.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.BaseActivity;
import app.ui.PhotoTrimSaveTask;

import app.image.ImageUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import java.io.FileDescriptor;
import java.io.IOException;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.view.CropImageView;

@SuppressLint("SetJavaScriptEnabled")
public class RecordDetailPhotoTriming extends BaseActivity implements View.OnClickListener{
	public CropImageView mCropImageView;
	public Bitmap mCropImageBitmap;
	public int mOpenFileNo = 0;
	public boolean mCheckTwiceClick = false;

	@Override
	public final View getContentView() {
		return findViewById(R.id.record_detail_photo_triming_base);
	}
	
	@Override
	public void onClick(View v){
		// The first click on either button latches this flag, and every later click is ignored.
		// Only onCreate clears it.
		if(mCheckTwiceClick){
			return;
		}
		mCheckTwiceClick = true;
		switch(v.getId()){
		case R.id.record_detail_photo_triming_cancel_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.record_detail_photo_triming_save_btn:
			// The crop is taken from the view's current selection, and the saving itself is left
			// to the task.
			Bitmap cropped = mCropImageView.getCroppedImage();
			PhotoTrimSaveTask saveTask = new PhotoTrimSaveTask(this, cropped);
			saveTask.execute();		
			break;
		}	
	}

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_detail_photo_triming_layout);
		applyEdgeToEdgeInsets();
	
		mCropImageView = (CropImageView)findViewById(R.id.crop_image_view);
		ImageView cancel_btn = (ImageView)findViewById(R.id.record_detail_photo_triming_cancel_btn);
		ImageView save_btn = (ImageView)findViewById(R.id.record_detail_photo_triming_save_btn);
		
		mCheckTwiceClick = false;
		
		cancel_btn.setOnClickListener(this);
		save_btn.setOnClickListener(this);
	
		Intent intent = getIntent();
		
		// With no intent, the view stays empty but both buttons remain wired.
		if(intent == null){
			return;
		}
		
        // The "fileName" extra is read as an int, defaulting to 0, and kept for later use.
        mOpenFileNo = intent.getIntExtra("fileName", 0);
		String imageFilePath = null;
		Uri imageUri = null;
		Bitmap srcBitmap = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			imageUri = intent.getParcelableExtra("photo_uri");
			ParcelFileDescriptor parcelFileDescriptor = null;
			try {
				// Any exception while opening or decoding is printed and leaves srcBitmap null,
				// which the check below turns into a cancelled result.
				parcelFileDescriptor = getApplicationContext().getContentResolver().openFileDescriptor(imageUri, "r");
				if (parcelFileDescriptor != null) {
					FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
					srcBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
					parcelFileDescriptor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			imageFilePath = intent.getStringExtra("data");
			srcBitmap = ImageUtils.decodeScaledBitmap(getApplicationContext(), imageFilePath);
		}
        
        // Both API paths reach this point, so a failed decode on either path ends the activity.
        if(srcBitmap == null){
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		
        // Orientation stays 0 on the older path if the EXIF data cannot be opened.
        int orientation = 0 ;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			orientation = ImageUtils.readExifOrientation(getApplicationContext(), imageUri);
		}else{
			ExifInterface exifInterface = null;
			try {
				exifInterface = new ExifInterface(imageFilePath);
				// 0 is used when the image carries no orientation tag, or when it cannot be read.
				orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The rotation is applied before the bitmap is stored and shown, so the crop works on the
		// upright image.
		srcBitmap = ImageUtils.rotateBitmapByExif(srcBitmap, orientation);
        mCropImageBitmap = srcBitmap;
        
        mCropImageView.setImageBitmap(mCropImageBitmap);
	}
}
