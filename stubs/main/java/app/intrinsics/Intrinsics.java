package app.intrinsics;

/** Stand-in for kotlin.jvm.internal.Intrinsics (used by library code copied into ClimbPlanFiles). Not app code. */
public final class Intrinsics {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
