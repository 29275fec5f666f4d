/*
 * One Runnable type that does two jobs, chosen by kind. Kind 0 is built from an adapter, a photo
 * and an image view. It loads a thumbnail for a picker grid cell, rotates it by the file's EXIF
 * orientation, stores it in result and posts DispatchRunnable(9, this) to that view to hand the
 * bitmap back. Kind 1 is built for a popup menu: it closes the parent menu at once and then opens
 * the entry's submenu.
 */
package app.guide;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.provider.MediaStore;

import java.io.IOException;

import app.adapter.MultiSourceAdapter;
import app.image.ImageUtils;
import app.settings.PhotoEntry;
import app.ui.DispatchRunnable;
import app.ui.MultiplexHandler;
import jp.co.lanrato.prospex.view.SquareImageView;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupMenuInfo;

public final class BackgroundRunnable implements Runnable {
    public final int kind;
    /**
     * For kind 0 this holds the bitmap once run finishes; for kind 1 it holds the submenu passed
     * to the constructor.
     */
    public Object result;
    public final Object view;
    public final Object owner;
    public final Object item;

    public BackgroundRunnable(MultiSourceAdapter adapter, PhotoEntry item, SquareImageView image) {
        this.kind = 0;
        this.owner = adapter;
        this.item = item;
        this.view = image;
    }

    public BackgroundRunnable(MultiplexHandler handler, PopupMenuInfo entry, MenuEntry iconView, MenuModel subMenu) {
        this.kind = 1;
        this.owner = handler;
        this.item = entry;
        this.view = iconView;
        this.result = subMenu;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    PickerFragment host = (PickerFragment) ((MultiSourceAdapter) this.owner).context;
                    boolean isGallery = host instanceof PhotoGalleryFragment;
                    PhotoEntry entry = (PhotoEntry) this.item;
                    // Gallery hosts read a media-store thumbnail by the entry's _id, while other
                    // hosts decode the file at label, sampled down toward 100x100.
                    if (isGallery) {
                        this.result = MediaStore.Images.Thumbnails.getThumbnail(host.getActivity().getContentResolver(), entry.kind, 3, null);
                    } else {
                        this.result = ImageUtils.decodeSampledBitmap(entry.label, 100, 100);
                    }
                    Bitmap bitmap = (Bitmap) this.result;
                    String str = entry.label;
                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(str);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Rotation uses the Orientation tag, or 0 when the tag is absent or the EXIF
                    // could not be read. Any exception in the decoding above is caught below, and
                    // in that case nothing is posted to the view.
                    this.result = ImageUtils.rotateBitmapByExif(bitmap, exif == null ? 0 : exif.getAttributeInt("Orientation", 0));
                    ((SquareImageView) this.view).post(new DispatchRunnable(9, this));
                    break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            case 1:
                if (this.item != null) {
                    // closeImmediately is true only while close(false) runs and is reset right
                    // after, so the flag affects just this one close.
                    MultiplexHandler handler = (MultiplexHandler) this.owner;
                    ((CascadingPopup) handler.target).closeImmediately = true;
                    ((PopupMenuInfo) this.item).menu.close(false);
                    ((CascadingPopup) handler.target).closeImmediately = false;
                }
                MenuEntry iconView = (MenuEntry) this.view;
                // The submenu opens only for an enabled entry that has one, and flag 4 is passed
                // to performItemAction unchanged.
                if (iconView.isEnabled() && iconView.hasSubMenu()) {
                    MenuModel subMenu = (MenuModel) this.result;
                    subMenu.performItemAction(iconView, null, 4);
                    break;
                }
                break;
        }
    }
}
