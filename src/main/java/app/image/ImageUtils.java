/*
 * Static bitmap helpers: two decoders that first read only the image bounds and then decode with a
 * sample size that shrinks the image, plus an EXIF orientation reader and a matching rotator.
 * readExifOrientation yields the tag value that rotateBitmapByExif takes, and returns 0 when the
 * tag cannot be read.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;

public abstract class ImageUtils {
    public static Bitmap decodeSampledBitmap(String pathName, int destWidth, int destHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // The sample size is the smaller of the two integer ratios. For example, a 4000x3000 image
        // requested at 1000x1000 gives min(4, 3) = 3. A side asked for as 0 is unconstrained and
        // only the other side's ratio counts.
        int scale = (destWidth > 0 || destHeight > 0) ? Math.min(destWidth > 0 ? width / destWidth : Integer.MAX_VALUE, destHeight > 0 ? height / destHeight : Integer.MAX_VALUE) : 1;
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static Bitmap decodeScaledBitmap(Context context, String str) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(str, options);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
            int i = 1;
            int i2 = displayMetrics.widthPixels;
            int i3 = options.outWidth;
            // Only images wider than the screen are scaled, by the rounded ratio. For example, a
            // 3000 px image on a 1080 px screen gives round(2.78) = 3.
            if (i3 > i2) {
                i = Math.round(((float) i3) / ((float) i2));
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = i;
            return BitmapFactory.decodeFile(str, options2);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static Bitmap rotateBitmapByExif(Bitmap source, int orientation) {
        Bitmap origin;
        Matrix matrix = new Matrix();
        // Values follow the EXIF orientation tag: 3 is upside down, 6 and 8 need quarter turns,
        // and 2, 4, 5 and 7 are mirrored forms. 0, 1 and any other value return source unchanged.
        switch (orientation) {
            case 2:
                matrix.setScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix.setRotate(180.0f);
                break;
            case 4:
                matrix.setRotate(180.0f);
                // postScale applies the mirror after the rotation, so the order matters for the
                // combined cases.
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 5:
                matrix.setRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 6:
                matrix.setRotate(90.0f);
                break;
            case 7:
                matrix.setRotate(-90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 8:
                matrix.setRotate(-90.0f);
                break;
            default:
                return source;
        }
        try {
            origin = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // On success the source is recycled, so callers must use only the returned bitmap. On
            // OutOfMemoryError the method returns null and the source is left intact.
            source.recycle();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            origin = null;
        }
        return origin;
    }

    public static int readExifOrientation(Context context, Uri contentUri) {
        ExifInterface exif = null;
        // try-with-resources closes the descriptor after ExifInterface has read the tags in its
        // constructor.
        try (ParcelFileDescriptor parcelFd = context.getContentResolver().openFileDescriptor(contentUri, "r")) {
            if (parcelFd != null) {
                exif = new ExifInterface(parcelFd.getFileDescriptor());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            return exif.getAttributeInt("Orientation", 0);
        }
        return 0;
    }
}
