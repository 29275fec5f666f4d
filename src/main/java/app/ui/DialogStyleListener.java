/*
 * Restyles an Android dialog as soon as it is shown, choosing one of eight styling routines by the
 * mode given at construction. Each routine casts the stored dialog and owner objects back to the
 * concrete types it expects, so the mode and the objects passed in must match, or onShow throws
 * ClassCastException. Fonts and text case go through AppHelpers, and colors and sizes come from
 * the owner's resources. Platform title, template and panel views are looked up by name in the
 * "android" package, and a routine skips any whose id or view is not found.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.guide.DatePickerFragment;
import app.guide.TimePickerFragment;
import jp.co.lanrato.prospex.activity.PlanDetailActivity;
import jp.co.lanrato.prospex.activity.PlanListActivity;
import jp.co.lanrato.prospex.activity.RecordDetailActivity;
import jp.co.lanrato.prospex.activity.SettingActivity;

public final class DialogStyleListener implements DialogInterface.OnShowListener {
    /**
     * Selects the branch of onShow: values 0 to 6 pick specific routines, and every other value
     * falls to the time-picker routine.
     */
    public final int mode;
    /**
     * Holds the dialog with the first constructor but the activity with the second, so read each
     * case to see which field carries what.
     */
    public final Object target;
    public final Object owner;

    /**
     * Stores the dialog in target and the owning component in owner; modes 0 to 2 and 4 to 6, and
     * the default branch, read them this way.
     */
    public DialogStyleListener(Object o, Dialog dialog, int i) {
        mode = i;
        owner = o;
        target = dialog;
    }
    /**
     * Fixes mode at 3 with the fields reversed: target holds the activity and owner holds the
     * AlertDialog, which is how case 3 reads them.
     */
    public DialogStyleListener(FragmentActivity activity, AlertDialog alertDialog)
    {
        mode = 3;
        target = activity;
        owner = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialoginterface)
    {
        switch (mode)
        {
        case 0:
        {
            Context context = (PlanDetailActivity) owner;
            // getIdentifier returns 0 when the platform has no id named "title", so the check
            // below skips the lookup instead of searching for id 0.
            int identifier = context.getResources().getIdentifier("title", "id", "android");
            if (identifier > 0)
            {
                // The dialog's layout may not contain that view, so a null result leaves the title
                // unstyled rather than failing.
                TextView textview = (TextView) ((Dialog) target).findViewById(identifier);
                if (textview != null)
                {
                    AppHelpers.applyTypeface(context, textview);
                    AppHelpers.keepTextCase(textview);
                }
            }
            return;
        }

        case 1:
        {
            AlertDialog alertdialog = (AlertDialog) target;
            // By DialogInterface's constants, -2 is the negative button and -1 the positive one;
            // both get the same font and color resource, and the message view gets the font too.
            Button button = alertdialog.getButton(-2);
            Context context = (PlanListActivity) owner;
            AppHelpers.applyTypeface(context, button);
            alertdialog.getButton(-2).setTextColor(context.getResources().getColor(2131034149));
            AppHelpers.applyTypeface(context, alertdialog.getButton(-1));
            alertdialog.getButton(-1).setTextColor(context.getResources().getColor(2131034149));
            AppHelpers.applyTypeface(context, alertdialog.findViewById(android.R.id.message));
            return;
        }

        case 2:
        {
            AlertDialog alertdialog = (AlertDialog) target;
            // Held as a TextView because only text and color setters are used on it; Button
            // extends TextView.
            TextView button = alertdialog.getButton(-1);
            Context context = (RecordDetailActivity) owner;
            button.setTextColor(context.getResources().getColor(2131034149));
            // Both buttons get the same text and background colors before their font and text case
            // are set.
            alertdialog.getButton(-1).setBackgroundColor(context.getResources().getColor(2131034268));
            AppHelpers.applyTypeface(context, alertdialog.getButton(-1));
            AppHelpers.keepTextCase(alertdialog.getButton(-1));
            alertdialog.getButton(-2).setTextColor(context.getResources().getColor(2131034149));
            alertdialog.getButton(-2).setBackgroundColor(context.getResources().getColor(2131034268));
            AppHelpers.applyTypeface(context, alertdialog.getButton(-2));
            AppHelpers.keepTextCase(alertdialog.getButton(-2));
            int i1 = context.getResources().getIdentifier("alertTitle", "id", "android");
            if (i1 > 0)
            {
                TextView textview4 = (TextView) alertdialog.findViewById(i1);
                if (textview4 != null)
                {
                    textview4.setBackgroundColor(context.getResources().getColor(2131034268));
                    textview4.setTextColor(context.getResources().getColor(2131034173));
                    // Sets only left padding, from a dimension resource; top, right and bottom
                    // padding become 0.
                    textview4.setPadding(context.getResources().getDimensionPixelSize(2131099952), 0, 0, 0);
                    AppHelpers.applyTypeface(context, textview4);
                    AppHelpers.keepTextCase(textview4);
                }
            }
            int j1 = context.getResources().getIdentifier("title_template", "id", "android");
            if (j1 > 0)
            {
                LinearLayout linearlayout = (LinearLayout) alertdialog.findViewById(j1);
                if (linearlayout != null)
                {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title template spans the
                    // full width with zero start and end margins, replacing whatever layout params
                    // it had.
                    android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
                    layoutparams.setMarginEnd(0);
                    layoutparams.setMarginStart(0);
                    linearlayout.setLayoutParams(layoutparams);
                    linearlayout.setBackgroundColor(context.getResources().getColor(2131034268));
                }
            }
            // Panel coloring and the divider run only on API 21 and later; older versions keep
            // these panels as the platform draws them.
            if (Build.VERSION.SDK_INT >= 21)
            {
                int k2 = context.getResources().getIdentifier("buttonPanel", "id", "android");
                if (k2 > 0)
                {
                    ViewGroup viewgroup = (ViewGroup) alertdialog.findViewById(k2);
                    if (viewgroup != null)
                    {
                        viewgroup.setBackgroundColor(context.getResources().getColor(2131034268));
                    }
                }
                k2 = context.getResources().getIdentifier("topPanel", "id", "android");
                if (k2 > 0)
                {
                    // Cast to LinearLayout, so a topPanel of another type would throw
                    // ClassCastException; the divider is appended as its last child.
                    ViewGroup viewgroup1 = (LinearLayout) alertdialog.findViewById(k2);
                    if (viewgroup1 != null)
                    {
                        // divider line under the title
                        View view = new View(context);
                        // Full width, with its height taken from a dimension resource.
                        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, context.getResources().getDimensionPixelSize(2131099795)));
                        view.setBackgroundColor(context.getResources().getColor(2131034199));
                        viewgroup1.addView(view);
                    }
                }
            }
            return;
        }

        case 3:
        {
            // Mode 3 reads owner as the dialog and target as the activity, matching the second
            // constructor.
            AlertDialog alertdialog = (AlertDialog) owner;
            Button button = alertdialog.getButton(-1);
            AppHelpers.applyTypeface((FragmentActivity) target, button);
            AppHelpers.keepTextCase(alertdialog.getButton(-1));
            return;
        }

        case 4:
        {
            AlertDialog alertdialog1 = (AlertDialog) target;
            // The color comes from the owner activity's resources, but the typeface uses the
            // static BaseBleActivity.dialogActivity, so the two may come from different
            // activities.
            alertdialog1.getButton(-1).setTextColor(((BaseBleActivity) owner).getResources().getColor(2131034149));
            AppHelpers.applyTypeface(BaseBleActivity.dialogActivity, alertdialog1.getButton(-1));
            AppHelpers.keepTextCase(alertdialog1.getButton(-1));
            return;
        }

        case 5:
        {
            // Only the title's font and case are changed here; buttons and message keep their
            // defaults.
            Context context = (SettingActivity) owner;
            int k1 = context.getResources().getIdentifier("alertTitle", "id", "android");
            if (k1 > 0)
            {
                TextView textview11 = (TextView) ((AlertDialog) target).findViewById(k1);
                if (textview11 != null)
                {
                    AppHelpers.applyTypeface(context, textview11);
                    AppHelpers.keepTextCase(textview11);
                }
            }
            return;
        }

        case 6:
        {
            // negative, neutral and positive buttons
            int[] buttons = {-2, -3, -1};
            DatePickerDialog datePickerDialog = (DatePickerDialog) target;
            DatePickerFragment fragment = (DatePickerFragment) owner;
            // getButton returns null for a button the dialog does not have, so each of the three
            // is colored only if it is present.
            for (int j = 0; j < buttons.length; j++)
            {
                TextView textview2 = datePickerDialog.getButton(buttons[j]);
                if (textview2 != null)
                {
                    textview2.setTextColor(fragment.getResources().getColor(2131034149));
                }
            }

            int l = fragment.getResources().getIdentifier("alertTitle", "id", "android");
            if (l > 0)
            {
                TextView textview3 = (TextView) datePickerDialog.findViewById(l);
                if (textview3 != null)
                {
                    // The font uses the fragment's context field, while colors come from
                    // fragment.getResources().
                    AppHelpers.applyTypeface(fragment.context, textview3);
                    AppHelpers.keepTextCase(textview3);
                }
            }
            return;
        }

        // Every mode other than 0 to 6 lands here, so an unknown mode is treated as a time-picker
        // dialog.
        default:
        {
            // negative, neutral and positive buttons
            int[] buttons = {-2, -3, -1};
            TimePickerDialog timePickerDialog = (TimePickerDialog) target;
            Fragment fragment = (TimePickerFragment) owner;
            for (int i = 0; i < buttons.length; i++)
            {
                TextView textview1 = timePickerDialog.getButton(buttons[i]);
                if (textview1 != null)
                {
                    textview1.setTextColor(fragment.getResources().getColor(2131034149));
                }
            }

            int k = fragment.getResources().getIdentifier("alertTitle", "id", "android");
            if (k > 0)
            {
                TextView textview = (TextView) timePickerDialog.findViewById(k);
                if (textview != null)
                {
                    // getActivity() supplies the context for the font in this branch.
                    AppHelpers.applyTypeface(fragment.getActivity(), textview);
                    AppHelpers.keepTextCase(textview);
                }
            }
            return;
        }
        }
    }
}
