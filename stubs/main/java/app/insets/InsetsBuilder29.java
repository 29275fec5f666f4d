/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it. WindowInsetsCompat.BuilderImpl29 (API 29 and up); builds like InsetsBuilder20.
 */
package app.insets;

public class InsetsBuilder29 extends InsetsBuilder20 {
    public InsetsBuilder29(WindowInsetsCompat source) {
        super(source);
    }
}
