/*
 * Null checks that return their argument unchanged, so a call can wrap an expression inline.
 */
package checks;

public final class Preconditions {
    private Preconditions() {}

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T checkNotNullWithMessage(T value, Object message) {
        if (value == null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
