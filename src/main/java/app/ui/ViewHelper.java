/*
 * Static helpers that build strings and apply text, images and colors to views from resource ids,
 * several of them through a GuideStepFragment.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import app.guide.GuideStepFragment;
import android.content.Context;
import jp.co.lanrato.prospex.activity.PlanDetailActivity;

public abstract class ViewHelper {

    public static Drawable loadDrawable(Context context) {
        return context.getDrawable(0);
    }

    /**
     * Plain string concatenation adds no separator: a File for /data plus x.txt gives /datax.txt,
     * so path needs its own leading separator to name a child.
     */
    public static String joinPath(File file, String path) {
        return file + path;
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    /**
     * a and b are added as ints before appending, so 2 and 1 append 3, not 21.
     */
    public static void appendStepNumber(int a, int b, StringBuilder sb, TextView textView) {
        sb.append(a + b);
        textView.setText(sb.toString());
    }

    public static void setImageRes(GuideStepFragment fragment, int id, ImageView imageView) {
        imageView.setImageDrawable(fragment.requireContext().getDrawable(id));
    }

    public static void appendText(GuideStepFragment fragment, int id, StringBuilder sb, String str) {
        sb.append(fragment.getString(id));
        sb.append(str);
    }

    /**
     * The TextView receives the builder's whole content, including anything appended earlier, not
     * only the new parts.
     */
    public static void setText(GuideStepFragment fragment, int id, StringBuilder sb, String str, TextView textView) {
        sb.append(fragment.getString(id));
        sb.append(str);
        textView.setText(sb.toString());
    }

    /** Throws ClassCastException unless obj is null. */
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * String.format uses the default locale, so number and date formatting follows the device
     * setting.
     */
    public static void appendFormatted(String format, Object[] args, StringBuilder sb, String str) {
        sb.append(String.format(format, args));
        sb.append(str);
    }

    public static void setTextColorRes(PlanDetailActivity activity, int id, TextView textView) {
        textView.setTextColor(activity.getResources().getColor(id));
    }
}
