/*
 * Plain mutable holder of a bitmap with its kind, timestamp and label.
 */
package app.settings;

import android.graphics.Bitmap;

public final class PhotoEntry {
	public Bitmap bitmap;
	public int kind;
	public long timestamp;
	public String label;
}
