/*
 * Static helpers over java.util.Objects: null-safe equality and an order-dependent hash of all
 * arguments.
 */
package app.core;

import java.util.Objects;

public abstract class ObjectsCompat {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
    public static int hashAll(Object... objects) {
        return Objects.hash(objects);
    }
}
