/*
 * Stand-in for the emoji2 EmojiSpan (emoji2 is not in use) that ModuleHelper.deleteSpansInSelection
 * looks up; no job reaches it.
 */
package androidx.emoji2.text;

import android.text.style.ReplacementSpan;

public abstract class EmojiSpan extends ReplacementSpan {
}
