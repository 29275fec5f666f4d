/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it.
 * ContentInfoCompat.BuilderCompat31Impl (API 31 and up); collects the same parts as ClipBuilderLegacy.
 */
package app.insets;

import android.content.ClipData;

public class ClipBuilderApi31 extends ClipBuilderLegacy {
    public ClipBuilderApi31(ClipData clip, int source) {
        super(clip, source);
    }
}
