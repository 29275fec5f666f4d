/*
 * Forwards null checks to checks.Preconditions, which throws NullPointerException on null and
 * otherwise returns the same value.
 */
package app.common;

public final class Preconditions {
    private Preconditions() {}

    public static <T> T checkNotNull(T value) {
        return checks.Preconditions.checkNotNull(value);
    }

    public static <T> T checkNotNull(T value, Object message) {
        return checks.Preconditions.checkNotNullWithMessage(value, message);
    }
}
