/*
 * Lets the user drag an image under a fixed crop frame and cut out what lies inside it.
 * setImageBitmap picks landscape or portrait from the bitmap's shape, scales the frame bitmap and
 * the image to a shared height or width, and sets needsInit; onDraw then centers the frame in the
 * parent and centers the image once. Touch drags move the image, clamped so it keeps covering the
 * frame, and getCroppedImage reads the frame's region using the resulting offsets.
 * onAttachedToWindow must run before onDraw, which reads parentView.
 */
package jp.co.lanrato.prospex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class CropImageView extends ImageView
{
    public static final int MODE_PORTRAIT = 1;
    public static final int MODE_LANDSCAPE = 2;
    public int frameTop = 0;
    public float frameLeft;
    public int frameHeight;
    public int frameWidth;
    public int mode =1;
    public int frameBottom;
    /**
     * True after setImageBitmap; the next onDraw centers the image once and clears it, so later
     * positions come only from drags.
     */
    public boolean needsInit = true;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Image position on the canvas: X is used only in landscape mode, Y only in portrait.
     */
    public float imageOffsetX;
    public float imageOffsetY;
    public Bitmap frameImage;
    public Bitmap image;
    public View parentView;

    public CropImageView(Context context, AttributeSet paramAttributeSet)
    {
        super(context, paramAttributeSet);
        this.frameImage = BitmapFactory.decodeResource(getResources(), 2131165481);
    }

    public int getCropFrameHeight()
    {
        return this.frameHeight;
    }

    public int getCropFrameWidth()
    {
        return this.frameWidth;
    }

    /**
     * Landscape: x is the frame's left edge measured on the image, floored at 0, so frameLeft 40
     * and imageOffsetX -60 give 100, and the width is capped at the image's. Portrait: the full
     * image width from frameTop minus imageOffsetY. frameLeft and frameTop are set in onDraw, so a
     * draw must come first.
     */
    public Bitmap getCroppedImage()
    {
        Bitmap bitmap;

        if (this.mode == MODE_LANDSCAPE) {
            float x = this.frameLeft - this.imageOffsetX;
            int width;
            if (x < 0){
                x = 0;
            }
            if (this.image.getWidth() < this.frameWidth) {
                width = this.image.getWidth();
            } else {
                width = this.frameWidth;
            }
            bitmap = Bitmap.createBitmap(this.image, (int)x, 0, width, this.frameHeight);
            return bitmap;
        } else {
            return Bitmap.createBitmap(this.image, 0, (int)(this.frameTop - this.imageOffsetY), this.image.getWidth(), this.frameHeight);
        }
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        this.parentView = ((View)getParent());
    }

    @Override
    public final void onDraw(Canvas paramCanvas)
    {
        super.onDraw(paramCanvas);
        // A frameTop of 0 means it is not yet computed; it is set once to center the frame
        // vertically, so parent height 1000 and frameHeight 300 give 350.
        if ((this.frameTop == 0) && (this.frameImage != null))
        {
            this.frameTop =(int) (this.parentView.getHeight() / 2.0F - this.frameHeight / 2.0F);
            this.frameBottom = (this.frameTop + this.frameHeight);
        }

        if (this.image != null)
        {
            if (this.mode == MODE_LANDSCAPE)
            {
                if (this.needsInit)
                {
                    this.imageOffsetX = (this.parentView.getWidth() / 2.0F - this.image.getWidth() / 2.0F);
                    this.needsInit = false;
                }
                paramCanvas.drawBitmap(this.image, this.imageOffsetX, this.frameTop,null);
            }
            else
            {
                if (this.needsInit)
                {
                    // Centers the image on the frame: frameTop 350, frameHeight 300 and image
                    // height 500 give 350 + 150 - 250 = 250.
                    this.imageOffsetY = ( this.frameTop + this.frameHeight / 2.0F - this.image.getHeight() / 2.0F);
                    this.needsInit = false;
                }
                paramCanvas.drawBitmap(this.image, 0.0F, this.imageOffsetY, null);
            }
        }
        if (this.frameImage != null)
        {
            if (this.mode == MODE_LANDSCAPE) {
                // Recomputed on every draw in landscape; in portrait frameLeft keeps its initial
                // 0.
                this.frameLeft = (this.parentView.getWidth() / 2.0F - this.frameWidth / 2.0F);
            }
            paramCanvas.drawBitmap(this.frameImage, this.frameLeft, this.frameTop, null);
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        switch (paramMotionEvent.getAction())
        {
            default:
                return true;
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so each move adds the finger's travel since the previous
                // event.
                this.lastTouchX = paramMotionEvent.getRawX();
                this.lastTouchY = paramMotionEvent.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = paramMotionEvent.getRawY() - this.lastTouchY;
                float deltaX = paramMotionEvent.getRawX() - this.lastTouchX;
                this.imageOffsetX += deltaX;
                this.imageOffsetY += deltaY;
                this.lastTouchX = paramMotionEvent.getRawX();
                this.lastTouchY = paramMotionEvent.getRawY();
                // Keep the image covering the crop frame
                if (this.mode == MODE_LANDSCAPE)
                {
                    // Dragging right stops when the image's left edge reaches the frame's,
                    // dragging left when its right edge reaches the frame's right: frameLeft 40,
                    // frameWidth 300 and image width 500 keep imageOffsetX between -160 and 40.
                    if ((this.imageOffsetX >= this.frameLeft) && (deltaX > 0.0F))
                        this.imageOffsetX = this.frameLeft;
                    else if ((this.imageOffsetX + this.image.getWidth() <= this.frameLeft + this.frameWidth) && (deltaX < 0.0F))
                        this.imageOffsetX = (this.frameLeft + this.frameWidth - this.image.getWidth());
                }
                else
                {
                    // The same clamp vertically, keeping imageOffsetY between frameBottom minus
                    // the image height and frameTop.
                    if ((this.imageOffsetY >= this.frameTop) && (deltaY > 0.0F))
                        this.imageOffsetY =  this.frameTop;
                    else if ((this.imageOffsetY + this.image.getHeight() <= this.frameBottom) && (deltaY < 0.0F))
                        this.imageOffsetY = (this.frameBottom - this.image.getHeight());
                }
                invalidate();
                return true;
        }

    }

    public void setCropFrameHeight(int paramInt)
    {
        this.frameHeight = paramInt;
    }

    public void setCropFrameWidth(int paramInt)
    {
        this.frameWidth = paramInt;
    }

    @Override
    public void setImageBitmap(Bitmap paramBitmap)
    {
        int j;
        // A null bitmap is ignored, leaving the current image and mode in place.
        if (paramBitmap == null)
        {
            return;
        }
        else if (paramBitmap .getWidth()> paramBitmap .getHeight())
        {
            j = MODE_LANDSCAPE;
        }
        else
        {
            j= MODE_PORTRAIT;
        }
        this.mode = j;

        if (this.mode == MODE_LANDSCAPE) {
            // The frame is scaled to the dimension resource's pixel height keeping its aspect, and
            // the image to the same height: a 2000×1000 photo with frameHeight 300 becomes
            // 600×300.
            float scale = getResources().getDimensionPixelSize(2131099899) * 1.0F / this.frameImage.getHeight() * 1.0F;
            Bitmap bitmapRaw = Bitmap.createScaledBitmap(this.frameImage, (int)(this.frameImage.getWidth() * scale), getResources().getDimensionPixelSize(2131099899), true);
            this.frameImage = bitmapRaw;
            this.frameHeight = this.frameImage.getHeight();
            this.frameWidth = bitmapRaw.getWidth();
            this.image = Bitmap.createScaledBitmap(paramBitmap, (int)(paramBitmap.getWidth() * (1.0F * this.frameHeight / paramBitmap .getHeight())), this.frameHeight, true);
        } else {
            int i = getResources().getDimensionPixelSize(2131099900);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            int width = 0;
            int height = 0;
            // getRealSize gives the full display size; where that method is missing, the older
            // getWidth and getHeight are used.
            try {
                wm.getDefaultDisplay().getRealSize(size);
                width = size.x;
                height = size.y;
            } catch (NoSuchMethodError e) {
                height = wm.getDefaultDisplay().getHeight();
                width = wm.getDefaultDisplay().getWidth();
            }
            Point screenSize = new Point(width, height);
            // The frame's width becomes the screen width minus the dimension resource on each
            // side, its height keeps the aspect, and the image is then scaled to that same width.
            float scale = (screenSize.x - i * 2) * 1.0F / this.frameImage.getWidth() * 1.0F;
            int j2 = (int)(this.frameImage.getHeight() * scale);
            Bitmap bitmapRaw = Bitmap.createScaledBitmap(this.frameImage, screenSize.x - i * 2, j2, true);
            this.frameImage = bitmapRaw;
            this.frameHeight = this.frameImage.getHeight();
            this.frameWidth = this.frameImage.getWidth();

            this.image = Bitmap.createScaledBitmap(paramBitmap, this.frameWidth, (int)(paramBitmap.getHeight() * (1.0F * this.frameWidth / paramBitmap .getWidth())), true);

        }

        this.needsInit = true;
        invalidate();
    }
}
