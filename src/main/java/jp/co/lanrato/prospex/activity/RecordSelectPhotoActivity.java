/*
 * Lets the user fill, replace or clear the photo slots of the record at AppHelpers.selectedIndex,
 * shown as a grid with one cell per entry of that record's photo list. onClick handles the camera,
 * library, delete, overlay and back buttons: the camera writes to a MediaStore row (API 29 and up)
 * or a temp file (below 29), kept in photoUri or photoPath. onActivityResult then turns a camera
 * result (request 0) or a picked image (request 1) into a path or uri and hands it to
 * RecordDetailPhotoTriming under request 2, whose result goes to PhotoSelectTask. The record is
 * edited in place and saved in onStop, while photoUri, photoPath and selectedPosition survive
 * recreation through the saved instance bundle.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.ListItemClickListener;
import app.ui.PhotoSelectTask;
import app.ui.BaseActivity;
import app.ui.DispatchRunnable;

import app.settings.RecordData;

import util.BufferSizes;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import model.PhotoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;


import jp.co.lanrato.prospex.others.AppHelpers;

import app.adapter.MultiModeAdapter;

import jp.co.lanrato.prospex.R;

public class RecordSelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    public Animation hideAnimation;
    public Animator hideAnimator;
    public LinearLayout menuLayout;
    public View overlayView;
    public MultiModeAdapter photoAdapter;
    /**
     * Filled in onCreate with one PhotoItem(1, false) per entry of the record's photo list.
     */
    public ArrayList photoItems;
    /**
     * Output of the pending capture or pick when it is a filesystem path (camera and picker below
     * API 29); read back in onActivityResult to scan, trim or delete it.
     */
    public String photoPath;
    /**
     * Output of the pending capture or pick when it is a uri: the MediaStore row inserted for the
     * camera, or the picked uri, on API 29 and up.
     */
    public Uri photoUri;
    /**
     * Photo slot the menu acts on; sent to the trimming screen as the "fileName" extra and used as
     * the list index by delete.
     */
    public int selectedPosition;
    public Animation showAnimation;
    public Animator showAnimator;
    public LinearLayout libraryButton, deleteButton, cameraButton;
    
    @Override
    public final View getContentView() {
        return findViewById(R.id.record_select_photo_activity_rl);
    }
    
    /**
     * Queries only the "_data" column of uri with the given selection and returns the first row's
     * value, or null when the query gives no cursor or no rows. The cursor is closed on every
     * path, including when the query or getColumnIndexOrThrow throws, in which case the exception
     * is rethrown to the caller.
     */
    public static String getDataColumn(RecordSelectPhotoActivity activity, Uri uri, String str, String[] strArr) {
        Cursor cursor = null;
        String[] strArr2 = {"_data"};
        try {
            cursor = activity.getContentResolver().query(uri, strArr2, str, strArr, null);
            if (cursor != null && cursor.moveToFirst()) {
                String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                if (cursor != null) {
                    cursor.close();
                }
                return string;
            } else if (cursor == null) {
                return null;
            } else {
                cursor.close();
                return null;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }
    
    /**
     * Streams the content of uri into a new temp file in the default temp directory and returns
     * its absolute path, so a provider without a usable "_data" column still yields a real file
     * for trimming. Any IOException returns null; deleteOnExit removes the file only when the VM
     * exits.
     */
    public static String copyUriToFile(RecordSelectPhotoActivity activity, Uri uri) {
        try {
            File createTempFile = File.createTempFile("stream2file", ".prospex");
            createTempFile.deleteOnExit();
            FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
            InputStream openInputStream = activity.getContentResolver().openInputStream(uri);
            byte[] bArr = new byte[BufferSizes.DEFAULT];
            while (true) {
                int read = openInputStream.read(bArr);
                if (-1 == read) {
                    openInputStream.close();
                    fileOutputStream.close();
                    return createTempFile.getAbsolutePath();
                }
                fileOutputStream.write(bArr, 0, read);
            }
        } catch (IOException unused) {
            return null;
        }
    }
    
    /**
     * Opens RecordDetailActivity with "type" 0 when none of the five slots holds a photo and 1
     * otherwise, then finishes this screen. Both the back button and the hardware back key go
     * through here.
     */
    public final void goToDetail() {
        Intent intent = new Intent(getApplicationContext(), RecordDetailActivity.class);
        if (countPhotos() == 0) {
            intent.putExtra("type", 0);
        } else {
            intent.putExtra("type", 1);
        }
        startActivity(intent);
        finish();
    }
    
    /**
     * Moves the record's photoIndex onto a filled slot after a delete. With no photos it is left
     * unchanged; with exactly one it moves to that slot; with more it moves only when its slot is
     * empty, to the highest filled slot. Example: ["a","","b","",""] with photoIndex 2, after
     * deleting slot 2, is ["a","","","",""]; the count is 1, so photoIndex becomes 0.
     */
    public final void updateSelectedIndex() {
        int count = countPhotos();
        int i = 0;
        if (count == 0) {
            return;
        }
        if (count == 1) {
            int i2 = 0;
            while (true) {
                if (i2 >= ((ArrayList) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos()).size()) {
                    break;
                } else if (!((String) ((ArrayList) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos()).get(i2)).equals("")) {
                    i = i2;
                    break;
                } else {
                    i2++;
                }
            }
            ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).photoIndex = i;
        } else if (((String) ((ArrayList) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos()).get(((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).photoIndex)).equals("")) {
            // search the five photo slots from the last one backwards
            int count2 = 4;
            while (true) {
                if (count2 < 0) {
                    break;
                } else if (!((String) ((ArrayList) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos()).get(count2)).equals("")) {
                    i = count2;
                    break;
                } else {
                    count2--;
                }
            }
            ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).photoIndex = i;
        }
    }
    
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Request 2 is the trimming screen; on RESULT_OK (-1) the trimmed image path in "data"
        // goes to PhotoSelectTask, and an empty path is ignored.
        if (i == 2 && i2 == -1) {
            String stringExtra = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(stringExtra)) {
                new PhotoSelectTask(this).execute(new String[]{stringExtra});
            }
        } else if (i == 0) {
            if (i2 != -1) {
                if (i2 != 0) {
                    String str = this.photoPath;
                    if (str != null) {
                        new File(str).delete();
                    } else {
                        Uri uri = this.photoUri;
                        if (uri != null) {
                            getContentResolver().delete(uri, null, null);
                        }
                    }
                } else if (this.photoPath != null) {
                    new File(this.photoPath).delete();
                } else if (this.photoUri != null) {
                    getContentResolver().delete(this.photoUri, null, null);
                }
            } else if (!TextUtils.isEmpty(this.photoPath)) {
                String str2 = this.photoPath;
                Intent intent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent2.setData(Uri.fromFile(new File(str2)));
                sendBroadcast(intent2);
                String str3 = this.photoPath;
                Intent intent3 = new Intent(this, RecordDetailPhotoTriming.class);
                intent3.putExtra("data", str3);
                intent3.putExtra("fileName", this.selectedPosition);
                startActivityForResult(intent3, 2);
            } else if (this.photoUri != null) {
                Uri uri2 = this.photoUri;
                Intent intent4 = new Intent(this, RecordDetailPhotoTriming.class);
                intent4.putExtra("photo_uri", uri2);
                intent4.putExtra("fileName", this.selectedPosition);
                startActivityForResult(intent4, 2);
            }
        } else if (i == 1 && i2 == -1 && intent != null) {
            Uri uri = null;
            String path = null;
            Uri data = intent.getData();
            // The in-app gallery (RecordDetailGalleryActivity) answers with a file path in "data".
            if (data == null && intent.getStringExtra("data") != null) data = Uri.fromFile(new File(intent.getStringExtra("data")));
            // From API 29 the picked uri itself is stored and handed to trimming; below 29 it is
            // resolved to a filesystem path stored in photoPath.
            if (Build.VERSION.SDK_INT >= 29) {
                this.photoUri = data;
                if (data != null) {
                    Intent intent5 = new Intent(this, RecordDetailPhotoTriming.class);
                    intent5.putExtra("photo_uri", data);
                    intent5.putExtra("fileName", this.selectedPosition);
                    startActivityForResult(intent5, 2);
                }
            } else {
                // Document uris are resolved by provider authority. An external storage id such as
                // "primary:DCIM/x.jpg" becomes the external storage root plus "/DCIM/x.jpg"; ids
                // of other volumes leave path null.
                if (DocumentsContract.isDocumentUri(this, data)) {
                    if ("com.android.externalstorage.documents".equals(data.getAuthority())) {
                        String[] split = DocumentsContract.getDocumentId(data).split(":");
                        if ("primary".equalsIgnoreCase(split[0])) {
                            path = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(data.getAuthority())) {
                        String documentId = DocumentsContract.getDocumentId(data);
                        // An id that is not a row number (such as "raw:/storage/...") is copied
                        // like a document of any other provider.
                        try {
                            // A numeric downloads id is looked up by row id in the public
                            // downloads table.
                            path = getDataColumn(this, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null);
                        } catch (NumberFormatException e) {
                            path = copyUriToFile(this, data);
                        }
                    } else if ("com.android.providers.media.documents".equals(data.getAuthority())) {
                        // Media document ids have the form "type:id"; for example "image:42" picks
                        // the Images table and queries the row whose _id is 42. An unknown type
                        // leaves uri null.
                        String[] split2 = DocumentsContract.getDocumentId(data).split(":");
                        String str5 = split2[0];
                        if ("image".equals(str5)) {
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(str5)) {
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(str5)) {
                            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        path = getDataColumn(this, uri, "_id=?", new String[]{split2[1]});
                    } else {
                        // Documents from any other provider are copied to a temp file.
                        path = copyUriToFile(this, data);
                    }
                } else if ("content".equalsIgnoreCase(data.getScheme())) {
                    String dataColumn = getDataColumn(this, data, null, null);
                    if (dataColumn == null) {
                        dataColumn = copyUriToFile(this, data);
                    }
                    path = dataColumn;
                } else if ("file".equalsIgnoreCase(data.getScheme())) {
                    path = data.getPath();
                }
                this.photoPath = path;
                // A null path, such as from a non-primary volume or a failed copy, ends handling
                // without trimming. A file of length 0, which is also what File.length gives for a
                // missing file, is skipped too.
                if (this.photoPath == null) {
                    return;
                }
                File file = new File(this.photoPath);
                if (file.length() != 0) {
                    if (!TextUtils.isEmpty(this.photoPath)) {
                        String str6 = this.photoPath;
                        Intent intent6 = new Intent(this, RecordDetailPhotoTriming.class);
                        intent6.putExtra("data", str6);
                        intent6.putExtra("fileName", this.selectedPosition);
                        startActivityForResult(intent6, 2);
                    }
                }
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button leads to goToDetail; every other id goes through the switch.
        if (id != R.id.record_select_photo_activity_back_button) {
            switch (id) {
                case R.id.record_select_photo_activity_btn_camera /*2131231100*/:
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // From API 29 the camera writes into a new MediaStore Images row under
                    // Pictures/<app name>, named IMG_ plus a yyyyMMdd_HHmmss timestamp. Its uri is
                    // kept in photoUri for onActivityResult; if the insert returns null the camera
                    // is not launched.
                    if (Build.VERSION.SDK_INT >= 29) {
                        Locale locale = Locale.ENGLISH;
                        String displayName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", locale).format(new Date()) + ".jpg";
                        String relativePath = "Pictures/" + getString(R.string.app_name);
                        ContentValues values = new ContentValues();
                        values.put("relative_path", relativePath);
                        values.put("_display_name", displayName);
                        values.put("mime_type", "image/jpg");
                        Uri insert = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (insert != null) {
                            this.photoUri = insert;
                            intent.putExtra("output", insert);
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        File file = null;
                        try {
                            file = createImageFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (file != null) {
                            this.photoPath = file.getAbsolutePath();
                            Uri outputUri;
                            if (Build.VERSION.SDK_INT <= 23) {
                                outputUri = Uri.fromFile(file);
                            } else {
                                outputUri = FileProvider.getUriForFile(this, "jp.co.lanrato.prospex.fileprovider", file);
                            }
                            intent.putExtra("output", outputUri);
                            startActivityForResult(intent, 0);
                        }
                    }
                    // The menu is hidden whether or not the camera was launched.
                    hideMenu();
                    break;
                case R.id.record_select_photo_activity_btn_delete /*2131231101*/:
                    // Delete removes the photo file under the record's fileName directory, then
                    // replaces the slot with an empty string instead of removing it. This keeps
                    // five positions so the other slots keep their indices; updateSelectedIndex
                    // then moves photoIndex off the emptied slot, and the grid is refreshed.
                    String photos = (String) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos().get(this.selectedPosition);
                    File file2 = new File(((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).fileName + "/" + photos);
                    if (file2.exists() && !file2.isDirectory()) {
                        file2.delete();
                    }
                    List photos2 = ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos();
                    if (photos2 != null && this.selectedPosition >= 0 && this.selectedPosition < ((ArrayList) photos2).size()) {
                        ((ArrayList) photos2).remove(this.selectedPosition);
                        ((ArrayList) photos2).add(this.selectedPosition, "");
                        updateSelectedIndex();
                        this.photoAdapter.notifyDataSetChanged();
                    }
                    hideMenu();
                    break;
                case R.id.record_select_photo_activity_btn_library /*2131231102*/:
                    hideMenu();
                    // The library is opened through DispatchRunnable(4) on uiHandler 300 ms after
                    // the menu starts hiding.
                    this.uiHandler.postDelayed(new DispatchRunnable(4, this), 300L);
                    break;
                // Tapping the overlay outside the menu only closes the menu.
                case R.id.record_select_photo_activity_blank /*2131231103*/:
                    hideMenu();
                    break;
                default:
                    break;
            }
        } else {
            goToDetail();
        }
    }
    
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.record_select_photo_activity);
        applyEdgeToEdgeInsets();
        // Restores the camera output uri or file path and the chosen slot when the activity is
        // recreated while the camera is open.
        if (bundle != null) {
            // These keys match the ones written in onSaveInstanceState.
            this.photoUri = (Uri) bundle.getParcelable("photo_uri");
            this.photoPath = bundle.getString("photo_path");
            this.selectedPosition = bundle.getInt("selected_position");
        }
        this.menuLayout = (LinearLayout) findViewById(R.id.record_select_photo_activity_menu);
        this.cameraButton = (LinearLayout) findViewById(R.id.record_select_photo_activity_btn_camera);
        this.libraryButton = (LinearLayout) findViewById(R.id.record_select_photo_activity_btn_library);
        this.deleteButton = (LinearLayout) findViewById(R.id.record_select_photo_activity_btn_delete);
        this.overlayView = findViewById(R.id.record_select_photo_activity_blank);
        GridView gridView = (GridView) findViewById(R.id.record_select_photo_activity_grid);
        ImageView imageView = (ImageView) findViewById(R.id.record_select_photo_activity_back_button);
        // Only on the Nexus 6 model, the divider gets margin_44px side margins and a margin_70px
        // top margin, and the grid uses margin_44px for both spacings.
        if (Build.MODEL.equals("Nexus 6")) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.record_select_photo_activity_divider);
            ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.margin_44px);
            layoutParams.setMargins(dimensionPixelSize, getResources().getDimensionPixelSize(R.dimen.margin_70px), dimensionPixelSize, 0);
            linearLayout.setLayoutParams(layoutParams);
            gridView.setHorizontalSpacing(dimensionPixelSize);
            gridView.setVerticalSpacing(dimensionPixelSize);
        }
        // The menu fades with view Animations, and the overlay with Animators targeted at
        // overlayView; hideMenu plays the hide pair.
        this.showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_aciton);
        this.hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_aciton_reverse);
        this.showAnimator = AnimatorInflater.loadAnimator(this, R.animator.alpha_aciton);
        this.showAnimator.setTarget(this.overlayView);
        this.hideAnimator = AnimatorInflater.loadAnimator(this, R.animator.alpha_aciton_reverse);
        this.hideAnimator.setTarget(this.overlayView);
        this.photoItems = new ArrayList();
        // AppHelpers.selectedIndex must already point at a valid record when this screen starts.
        RecordData recordData = (RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex);
        for (int i = 0; i < ((ArrayList) recordData.getPhotos()).size(); i++) {
            this.photoItems.add(new PhotoItem(1, false));
        }
        this.photoAdapter = new MultiModeAdapter(getApplicationContext());
        gridView.setAdapter(this.photoAdapter);
        gridView.setOnItemClickListener(new ListItemClickListener(0, this));
        this.cameraButton.setOnClickListener(this);
        this.libraryButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.overlayView.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }
    
    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; it goes to the detail screen instead of the default back
        // handling, and other keys keep the default handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        goToDetail();
        return true;
    }
    
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The pending camera output and the slot are saved because the activity can be recreated
        // before the camera result arrives; photo_uri is only written when set.
        Uri uri = this.photoUri;
        if (uri != null) {
            bundle.putParcelable("photo_uri", uri);
        }
        bundle.putString("photo_path", this.photoPath);
        bundle.putInt("selected_position", this.selectedPosition);
    }
    
    @Override
    public final void onStop() {
        // Persists the selected record every time the screen stops, which includes delete edits
        // and the finish in goToDetail.
        AppHelpers.saveRecord(AppHelpers.selectedIndex);
        super.onStop();
    }
    
    /**
     * Counts the non-empty entries among the first five slots, where an empty string marks an
     * empty slot; the record's photo list must hold at least five entries.
     */
    public final int countPhotos() {
        int i = 0;
        // the grid holds five photo slots
        for (int i2 = 0; i2 < 5; i2++) {
            if (!((String) ((ArrayList) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos()).get(i2)).equals("")) {
                i++;
            }
        }
        return i;
    }
    
    /**
     * Creates Pictures/<app name> if needed and makes a temp jpg in it named IMG_ plus the current
     * time, with createTempFile adding random digits so the name is unique. Returns null when the
     * folder cannot be created.
     */
    public final File createImageFile() throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        if (file.exists() || file.mkdirs()) {
            return File.createTempFile("IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()), ".jpg", file);
        }
        return null;
    }
    
    /**
     * Starts the fade-out of the menu and the overlay and sets both to GONE (8) right after.
     */
    public final void hideMenu() {
        this.menuLayout.startAnimation(this.hideAnimation);
        this.menuLayout.setVisibility(8);
        this.hideAnimator.start();
        this.overlayView.setVisibility(8);
    }
}
