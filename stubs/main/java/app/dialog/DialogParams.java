/*
 * Stand-in for an appcompat AlertDialog.Builder internal that the R8-copied app/core/AlertBuilder names
 * (the appcompat classes are package-private); no job reaches it.
 * AlertController.AlertParams: what the builder collected.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import app.menu.MenuKeyHandler;

public class DialogParams {
    public final Context context;
    public final LayoutInflater inflater;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public Object adapter;
    public Object itemClickListener;
    public boolean singleChoice;
    public int checkedItem = -1;
    public MenuKeyHandler keyListener;

    public DialogParams(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
