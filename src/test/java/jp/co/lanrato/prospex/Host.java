/*
 * Plays the part of the Android device and its user around the app, for the tests and
 * StartExample. It can install the Play services package, answer permission requests, and turn an
 * activity's started-activity intent into a running controller of the next screen. It can also
 * list the visible texts of a screen and its showing dialog, find a showing tutorial dialog, and
 * render a screen to a PNG file. Robolectric records permission requests as started activities, so
 * follow first removes them and then reads the real target. texts and savePng both walk the
 * activity's decor view first and then the latest showing dialog.
 */
package jp.co.lanrato.prospex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.guide.TutorialDialogFragment;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The host's part in tests and the start example: what Android and the user's device do around the app. */
public final class Host {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Host() {
    }

    /** Installs the Play services package that the splash asks for. */
    public static void installPlayServices() {
        // Registers the package with Robolectric's shadow package manager, so a lookup of
        // com.google.android.gms finds it.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.setLongVersionCode(12451000L);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Answers the permission requests of an activity as a user who allows them all, until none is pending. */
    public static void grantPermissions(Activity activity) {
        // getLastRequestedPermission keeps returning the same request until a new one is made, so
        // this remembered reference is what ends the loop once no new request appears.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest answered = null;
        // Caps the loop at five rounds, for the case where each answer leads the activity to ask
        // for more permissions.
        for (int n = 0; n < 5; n++) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || request == answered) {
                return;
            }
            answered = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as granted.
            int[] results = new int[request.requestedPermissions.length];
            // Delivers the answer straight to the activity, as the system would after the user
            // closed the permission prompt.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** Takes the permission requests, which Robolectric records as started activities, off the started list. */
    private static void dropPermissionIntents(Activity activity) {
        Intent next;
        // Peeks before taking, so removal stops at the first intent that is not a permission
        // request and that intent stays queued.
        while ((next = shadowOf(activity).peekNextStartedActivity()) != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Starts the activity that the given one asked for, and gives its window the focus, as Android would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Without this step, a pending permission request would be read as the started activity
        // and the type check below would fail.
        dropPermissionIntents(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        // setup takes the activity through create, start and resume. Giving the window focus then
        // runs code that waits for focus.
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
    }

    /** The texts shown on a screen, and on its newest dialog if one is showing. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // The screen's texts come first, then those of the dialog, so the list follows how they
        // are layered.
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The tutorial dialog showing on a screen once its pending work has run, or null. */
    public static TutorialDialogFragment tutorial(FragmentActivity activity) {
        // Runs pending main-looper work first, so a fragment transaction that is still queued has
        // been done before the fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A tutorial fragment counts only if its dialog is showing, and the first one found is
            // returned.
            if (fragment instanceof TutorialDialogFragment && ((TutorialDialogFragment) fragment).getDialog().isShowing()) {
                return (TutorialDialogFragment) fragment;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text that is blank after trimming is left out, and other text is stored trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child order, so texts come out in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws a screen (and its showing dialog) into target/screens/NAME.png. */
    public static File savePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap always has this fixed 720 by 1280 size, whatever the emulated display is.
        int width = 720;
        int height = 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Starts from white, so the parts of the screen that draw nothing come out white.
        canvas.drawColor(Color.WHITE);
        draw(root, canvas, width, height, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            // Dims the screen below a showing dialog with black at alpha 0x66 (102 of 255, about
            // 40 percent).
            canvas.drawColor(0x66000000);
            View decor = dialog.getWindow().getDecorView();
            canvas.save();
            // Places the dialog 40 px from the left and a quarter of the way down, 640 px wide and
            // at most 640 px tall.
            canvas.translate(40, height / 4f);
            draw(decor, canvas, width - 80, height / 2, false);
            canvas.restore();
        }
        // The path is relative to the working directory the tests run in.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void draw(View view, Canvas canvas, int width, int height, boolean exact) {
        // The width is always exact. The screen's height is exact too, but a dialog gets AT_MOST,
        // so it keeps its own height up to the half-screen limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, exact ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        // The view is laid out at the origin with its measured size, so it draws at the canvas's
        // current origin.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
    }
}
