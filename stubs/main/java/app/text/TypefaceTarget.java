package app.text;

import android.graphics.Typeface;

/**
 * Stand-in for androidx.core ResourcesCompat.FontCallback's delivery (DeferredTask mode 7), used
 * only by library code copied into the app. Not app code.
 */
public interface TypefaceTarget {
    void applyTypeface(Typeface typeface);
}
