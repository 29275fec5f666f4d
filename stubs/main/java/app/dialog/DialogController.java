/*
 * Stand-in for an appcompat AlertDialog.Builder internal that the R8-copied app/core/AlertBuilder names
 * (the appcompat classes are package-private); no job reaches it.
 * AlertController: the dialog parts that AlertBuilder.create fills, and the button, handler and dialog
 * that ButtonClickListener (kind DISMISS_DIALOG) reads.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class DialogController {
    public View customTitleView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public ImageView iconView;
    public int listLayout = android.R.layout.select_dialog_item;
    public int singleChoiceItemLayout = android.R.layout.select_dialog_singlechoice;
    public int listItemLayout = android.R.layout.select_dialog_item;
    public int checkedItem = -1;
    public ListAdapter adapter;
    public ListView listView;
    public Button button;
    public Handler handler;
    public Object dialog;
}
