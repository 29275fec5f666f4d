/*
 * Stand-in for an androidx.core WindowInsetsCompat / ViewCompat internal that the R8-copied library code
 * in app/insets names; no job reaches it. WindowInsetsCompat.BuilderImpl30 (API 30 and up); builds like InsetsBuilder20.
 */
package app.insets;

public class InsetsBuilder30 extends InsetsBuilder29 {
    public InsetsBuilder30(WindowInsetsCompat source) {
        super(source);
    }
}
