/*
 * Holds a row's image view so recycled rows skip looking it up again.
 */
package app.ui;

import android.widget.ImageView;

public final class RecordItemViewHolder {
	public ImageView image;
}
