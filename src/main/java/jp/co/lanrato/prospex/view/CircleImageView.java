/*
 * Draws its drawable clipped to a circle: the bitmap is cropped to a centered square, scaled to
 * the view's width on both sides, masked by a filled circle with SRC_IN compositing and drawn at
 * the view's top-left. Drawing is skipped when there is no drawable or the view has zero size; the
 * drawable must be a BitmapDrawable, and every bitmap is rebuilt on each onDraw.
 */
package jp.co.lanrato.prospex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView
{
    public CircleImageView(Context context, AttributeSet paramAttributeSet)
    {
        super(context, paramAttributeSet, 0);
    }

    @Override
    public final void onDraw(Canvas paramCanvas)
    {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
        if ((this.getWidth() == 0) || (this.getHeight() == 0))
            return;

        Bitmap bitmap1 = ((BitmapDrawable)drawable).getBitmap();
        if (bitmap1 != null)
        {
            // Mutable ARGB_8888 copy of the source image
            Bitmap bitmap2 = bitmap1.copy(Bitmap.Config.ARGB_8888, true);
            int widthCirclePix = this.getWidth();
            int width = bitmap2.getWidth();
            int height = bitmap2.getHeight();
            int xPos, yPos, size;
            int widthToHeight = width - height;

            // Crop the centered square
            if (width >= height) {
                size = height;
                yPos = 0;
                xPos = widthToHeight / 2;
            } else {
                size = width;
                yPos = Math.abs(widthToHeight) / 2;
                xPos = 0;
            }
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap2, xPos, yPos, size, size, null, true);

            // Only the view's width is used, so the circle's diameter ignores the view's height.
            Bitmap bitmap3 = Bitmap.createScaledBitmap(croppedBitmap, widthCirclePix, widthCirclePix, true);

            Bitmap output = Bitmap.createBitmap(bitmap3.getWidth(), bitmap3.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            Rect rect = new Rect(0,0, bitmap3.getWidth(), bitmap3.getHeight());

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.parseColor("#BAB399"));
            canvas.drawCircle(output.getWidth() / 2.0F + 0.7f, output.getHeight() / 2.0F +
                    0.7f, output.getWidth() / 2.0F + 0.1f, paint);
            // The circle supplies the alpha; SRC_IN keeps the bitmap's pixels only where the
            // circle was drawn, so the circle's color itself never shows.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap3, rect, rect, paint);

            paramCanvas.drawBitmap(output,0.0F,0.0F,null);
        }

    }
}
