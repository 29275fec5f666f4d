/*
 * Multi-purpose holder whose role is fixed by the constructor it was built with. Built from a
 * Context, it is a dialog builder: params holds DialogParams, size holds the resolved theme id,
 * and create turns both into an AppDialog. Built from a pool size, it is a fixed-capacity stack of
 * reusable objects kept in an Object array and used through acquire and release. Built from a size
 * and a FontEntry array, it only stores that pair. The methods of each role cast params to their
 * own type, so calling them on a holder of another role throws ClassCastException.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;

import app.dialog.AppDialog;
import app.dialog.CheckedItemListAdapter;
import app.dialog.DialogController;
import app.dialog.DialogParams;
import app.dialog.ItemClickHandler;
import app.fonts.FontEntry;
import app.menu.MenuKeyHandler;

/**
 * Shared holder used as an object pool, as a dialog builder and as a plain (size, entries) pair,
 * depending on the constructor.
 */
public class AlertBuilder {
    /**
     * Holds DialogParams, the Object[] pool or the FontEntry[], depending on the constructor; it
     * is never reassigned.
     */
    public final Object params;
    /**
     * Holds the entry count in the pool role, the theme id in the builder role and the caller's
     * value in the pair role.
     */
    public int size;

    public AppDialog create() {
        DialogParams params = (DialogParams) this.params;
        AppDialog dialog = new AppDialog(params.context, size);
        View view = params.customTitleView;
        DialogController alertController = dialog.controller;
        // A custom title view replaces the plain title and icon, so neither of them is applied
        // when it is set.
        if (view != null) {
            alertController.customTitleView = view;
        } else {
            // The title and icon are copied only when non-null, and the matching view is updated
            // only if the controller already holds it.
            CharSequence title = params.title;
            if (title != null) {
                alertController.title = title;
                TextView textView = alertController.titleView;
                if (textView != null) {
                    textView.setText(title);
                }
            }
            Drawable icon = params.icon;
            if (icon != null) {
                alertController.icon = icon;
                ImageView iconView = alertController.iconView;
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE);
                    alertController.iconView.setImageDrawable(icon);
                }
            }
        }
        if (params.adapter != null) {
            ListView listView = (ListView) params.inflater
                    .inflate(alertController.listLayout, null);
            // The row layout follows the choice mode: the single-choice layout when singleChoice
            // is set, otherwise the plain item layout.
            int valueOf = (params.singleChoice ? alertController.singleChoiceItemLayout : alertController.listItemLayout);
            ListAdapter adapter = (ListAdapter) params.adapter;
            ListAdapter listAdapter = adapter;
            if (adapter == null) {
                listAdapter = new CheckedItemListAdapter(params.context, valueOf);
            }
            alertController.adapter = listAdapter;
            alertController.checkedItem = params.checkedItem;
            // Items get a click handler only when a listener was supplied. Single choice also
            // switches the list to ListView.CHOICE_MODE_SINGLE (1).
            if (params.itemClickListener != null) {
                listView.setOnItemClickListener(new ItemClickHandler(params, alertController));
            }
            if (params.singleChoice)
                listView.setChoiceMode(1);
            alertController.listView = listView;
        }
        // Every dialog starts cancelable, including by a touch outside it, with no cancel or
        // dismiss listener; only the key listener comes from params.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        MenuKeyHandler onKeyListener = params.keyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    public Object acquire() {
        // Pops the last stored object, so reuse is last-in first-out, and clears the slot so the
        // pool keeps no reference to it. With size 3 it returns slot 2 and leaves size at 2; with
        // size 0 it returns null.
        if (this.size > 0) {
            int mSize = this.size - 1;
            Object[] mPool = (Object[]) params;
            Object result = mPool[mSize];
            mPool[mSize] = null;
            this.size--;
            return result;
        }
        return null;
    }

    public boolean release(Object instance) {
        // Identity scan of the filled slots: releasing the same instance twice throws
        // IllegalStateException, while an equal but distinct object is accepted.
        for (int i = 0; i < this.size; i++) {
            if (((Object[]) this.params)[i] == instance)
                throw new IllegalStateException("Already in the pool!");
        }
        // A full pool refuses the object and returns false, for example a 12-slot pool that
        // already holds 12.
        if (this.size < ((Object[]) this.params).length) {
            ((Object[]) this.params)[this.size] = instance;
            this.size++;
            return true;
        }
        return false;
    }

    public AlertBuilder(Context context) {
        // The theme resolved from 0 is resolved a second time for the context wrapper. It is also
        // stored in size, which create passes to AppDialog.
        int mTheme = AppDialog.resolveDialogTheme(context, 0);
        this.params =
             new DialogParams(new ContextThemeWrapper(context, AppDialog.resolveDialogTheme(context, mTheme)));
        this.size = mTheme;
    }

    public AlertBuilder(int maxPoolSize) {
        // Capacity must be positive. size starts at 0, so the pool begins empty.
        if (maxPoolSize > 0) {
            this.params = new Object[maxPoolSize];
            return;
        }
        throw new IllegalArgumentException("The max pool size must be > 0");
    }

    public AlertBuilder(int size, FontEntry[] entries) {
        this.size = size;
        this.params = entries;
    }
}
