/*
 * Rewrites inserted text with a newline before any character that would push its line past the
 * view's inner width. Each character is measured on its own with the view's paint.
 */
package widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * Breaks the text line by line at any character (not only at spaces), so that each line fits the
 * width of its view.
 */
public class WrapTextFilter implements InputFilter {
    public final TextView view;

    public WrapTextFilter(TextView view) {
        this.view = view;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The view's width is 0 until layout, so the inner width is not positive; returning null
        // then leaves the input unchanged.
        int width = this.view.getWidth() - this.view.getPaddingLeft() - this.view.getPaddingRight();
        if (width <= 0) {
            return null;
        }
        TextPaint paint = this.view.getPaint();
        StringBuilder sb = new StringBuilder();
        float lineWidth = 0f;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c == '\n') {
                lineWidth = 0f;
                sb.append(c);
                continue;
            }
            float w = paint.measureText(String.valueOf(c));
            // Line width counts from the start of the inserted text, not from text already in the
            // view. With an inner width of 100 and characters 40 wide, the third character would
            // reach 120, so lines hold two characters. The lineWidth > 0 test puts a single
            // character wider than the view on its own line, with no empty line before it.
            if (lineWidth + w > width && lineWidth > 0f) {
                sb.append('\n');
                lineWidth = 0f;
            }
            sb.append(c);
            lineWidth += w;
        }
        return sb.toString();
    }
}
