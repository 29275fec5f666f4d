/*
 * Covers how a photo reaches one of a record's photo slots and ends at the crop screen. It may be
 * picked from the system library through a chooser, picked from the in-app gallery offered in that
 * chooser, or shot by the camera while the screen is recreated. It also covers deleting a slot,
 * sampling a thumbnail by height, and a crop screen opened with no photo. Native graphics mode
 * makes bitmaps real, so PNGs written by image can be decoded back. AsyncTask work is run inline
 * and a record folder is placed before each test; pickFromLibrary and crop are the shared steps
 * that tap a slot and drive the crop screen.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.widget.GridView;
import app.guide.PickerFragment;
import app.image.ImageUtils;
import app.insets.DismissTarget;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import jp.co.lanrato.prospex.Host;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.RecordFolders;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J12: a photo picked from the library or the in-app gallery is cropped into its slot; a slot is deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RecordSelectPhotoActivityTest.DescriptorExif.class)
public class RecordSelectPhotoActivityTest {
    /** Host: Robolectric cannot dup a file descriptor, so EXIF is read from a stream on the same descriptor. */
    @Implements(ExifInterface.class)
    public static class DescriptorExif {
        /**
         * The ExifInterface being constructed, into which the parsed state is copied.
         */
        @RealObject
        private ExifInterface real;

        @Implementation
        protected void __constructor__(FileDescriptor fd) throws Exception {
            // Replaces the descriptor constructor: a second ExifInterface parses the image through
            // a stream on the same descriptor.
            ExifInterface read = new ExifInterface(new FileInputStream(fd));
            // Copying just the attribute map and the byte order hands the real object the parsed
            // tags; these private field names must match the framework's ExifInterface or
            // ReflectionHelpers cannot find them.
            for (String field : new String[]{"mAttributes", "mExifByteOrder"}) {
                ReflectionHelpers.setField(real, field, ReflectionHelpers.getField(read, field));
            }
        }
    }

    private Application app;
    /**
     * The record folder placed for each test; photos are saved in it under their slot number, as
     * 0.png or 2.png below.
     */
    private File folder;

    @Before
    public void placeRecord() {
        // AsyncTask work runs at once on the calling thread, so saves and decodes are done by the
        // time each click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        RecordFolders.reset(app);
        folder = RecordFolders.place(app, 2021, 3, 7, 6, 32, 15, 1260, 1300);
        AppHelpers.loadRecords(app);
    }

    @Test
    public void libraryPhotoIsCroppedIntoItsSlotAndDeleted() throws Exception {
        RecordDetailActivity detail = RecordDetailActivityTest.open().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.record_detail_photo_btn).performClick();
        ActivityController<RecordSelectPhotoActivity> controller = Host.follow(detail, RecordSelectPhotoActivity.class);
        RecordSelectPhotoActivity select = controller.get();

        // Slot 0 is the one filled and then deleted below.
        Intent chooser = pickFromLibrary(select, 0);
        Intent picked = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_GET_CONTENT, picked.getAction());
        assertEquals("image/*", picked.getType());
        // Answers the chooser as the library would, with a file URI to a 60x80 PNG.
        shadowOf(select).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(new File(app.getCacheDir(), "pick.png")))));
        crop(select);

        // The crop result is saved as the slot number plus .png in the record folder.
        File saved = new File(folder, "0.png");
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        assertEquals("0.png", AppHelpers.getRecords().get(0).getPhotos().get(0));
        controller.pause().stop();
        // Dropping the cached records and reloading shows the slot was written to disk, not only
        // set in memory.
        AppHelpers.records = null;
        AppHelpers.loadRecords(app);
        assertEquals("slot kept in record.xml", "0.png", AppHelpers.getRecords().get(0).getPhotos().get(0));

        // back to the detail, whose pager shows the photo
        controller.start().resume();
        select.findViewById(R.id.record_select_photo_activity_back_button).performClick();
        RecordDetailActivity shown = Host.follow(select, RecordDetailActivity.class).get();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) shown.findViewById(R.id.record_detail_pager)).getAdapter().getCount());

        // delete the slot
        GridView grid = select.findViewById(R.id.record_select_photo_activity_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        select.findViewById(R.id.record_select_photo_activity_btn_delete).performClick();
        assertFalse(saved.exists());
        assertEquals("", AppHelpers.getRecords().get(0).getPhotos().get(0));
    }

    @Test
    public void inAppGalleryAnswersWithARecordPhotoThatGoesToTheCropScreen() throws Exception {
        image(new File(folder, "2.png"));
        // The list has at least three slots; slot 2 of record 0 now names the file written above,
        // and saveRecord stores it.
        AppHelpers.getRecords().get(0).getPhotos().set(2, "2.png");
        AppHelpers.saveRecord(0);
        // An empty MediaStore result means the gallery can only list record photos, so the single
        // item asserted below is 2.png.
        RoboCursor noMedia = new RoboCursor();
        noMedia.setColumnNames(java.util.Arrays.asList("_id", "_data"));
        noMedia.setResults(new Object[0][]);
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noMedia);
        DismissTarget.instance = null;
        RecordSelectPhotoActivity select = Robolectric.buildActivity(RecordSelectPhotoActivity.class).setup().get();

        Intent chooser = pickFromLibrary(select, 1);
        Parcelable[] offered = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The in-app gallery is the first extra intent the chooser offers.
        Intent galleryIntent = (Intent) offered[0];
        assertEquals(RecordDetailGalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());
        ActivityController<RecordDetailGalleryActivity> galleryController = Robolectric.buildActivity(RecordDetailGalleryActivity.class, galleryIntent).setup();
        RecordDetailGalleryActivity gallery = galleryController.get();
        ShadowLooper.idleMainLooper();
        GridView photos = gallery.findViewById(R.id.grid);
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The gallery's answer goes back to the select screen as the chooser's result.
        shadowOf(select).receiveResult(chooser, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        Intent crop = shadowOf(select).getNextStartedActivity();
        assertEquals(RecordDetailPhotoTriming.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(folder, "2.png")), crop.getParcelableExtra("photo_uri"));
        // The crop target is slot 1, the one tapped before Library, not slot 2 where the chosen
        // photo lives.
        assertEquals(1, crop.getIntExtra("fileName", -1));

        // Closing the gallery does not wait for a thumbnail that is still loading.
        ((PickerFragment) gallery.getSupportFragmentManager().getFragments().get(0)).executor.execute(() -> {
            try {
                Thread.sleep(10_000);
            } catch (InterruptedException e) {
            }
        });
        // Destroying the gallery must take well under the ten-second task, so teardown does not
        // wait for the executor's running work.
        long start = System.nanoTime();
        galleryController.pause().stop().destroy();
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
    }

    @Test
    public void aThumbnailAskedForByHeightAloneKeepsItsShape() throws Exception {
        // The image is 60x80; asking for height 40 with width 0 gives 60 × 40 / 80 = 30 for the
        // width, keeping the 3:4 shape.
        Bitmap thumb = ImageUtils.decodeSampledBitmap(image(new File(app.getCacheDir(), "tall.png")).getPath(), 0, 40);
        assertEquals(30, thumb.getWidth());
        assertEquals(40, thumb.getHeight());
    }

    @Test
    public void cameraShotTakenWhileTheScreenWasRecreatedGoesToTheChosenSlot() throws Exception {
        ActivityController<RecordSelectPhotoActivity> controller = Robolectric.buildActivity(RecordSelectPhotoActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.record_select_photo_activity_grid);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // As the camera button does below API 29: the shot goes to a file of its own.
        File shot = image(new File(app.getCacheDir(), "IMG_1.jpg"));
        controller.get().photoPath = shot.getPath();
        // recreate builds a new instance from the saved state; the slot chosen and the path set on
        // the old instance must survive it.
        RecordSelectPhotoActivity select = controller.recreate().get();
        // The data intent is null, so the path in the crop intent can only come from the photoPath
        // carried over from the old instance.
        select.onActivityResult(0, Activity.RESULT_OK, null);
        Intent crop = shadowOf(select).getNextStartedActivity();
        assertEquals(shot.getPath(), crop.getStringExtra("data"));
        assertEquals(2, crop.getIntExtra("fileName", -1));
    }

    @Test
    public void cropScreenWithoutAPhotoClosesCancelled() {
        // No photo extra at all: the crop screen finishes at once with RESULT_CANCELED instead of
        // waiting for a save.
        RecordDetailPhotoTriming trim = Robolectric.buildActivity(RecordDetailPhotoTriming.class,
                new Intent(app, RecordDetailPhotoTriming.class)).setup().get();
        assertTrue(trim.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trim).getResultCode());
    }

    /** Taps a slot, then Library; returns the chooser the activity started. */
    private static Intent pickFromLibrary(RecordSelectPhotoActivity select, int slot) {
        GridView grid = select.findViewById(R.id.record_select_photo_activity_grid);
        grid.performItemClick(grid.getChildAt(slot), slot, slot);
        select.findViewById(R.id.record_select_photo_activity_btn_library).performClick();
        // Lets 300 ms of main-looper time pass, so a delayed start of the chooser has happened
        // before it is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent chooser = shadowOf(select).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }

    /** Opens the crop screen the activity asked for, saves, and hands its answer back. */
    private static void crop(RecordSelectPhotoActivity select) {
        Intent intent = shadowOf(select).getNextStartedActivity();
        RecordDetailPhotoTriming trim = Robolectric.buildActivity(RecordDetailPhotoTriming.class, intent).setup().get();
        // Still open means the image decoded; a crop screen with nothing to load finishes right
        // away, as the last test shows.
        assertFalse("image decoded", trim.isFinishing());
        trim.findViewById(R.id.record_detail_photo_triming_save_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(trim.isFinishing());
        // The crop screen's own result code and data go back to the select screen as if the system
        // had returned them.
        shadowOf(select).receiveResult(intent, shadowOf(trim).getResultCode(), shadowOf(trim).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static File image(File file) throws Exception {
        // A solid 60x80 PNG; the parent folder is made first because the cache or record folder
        // may not exist yet.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
