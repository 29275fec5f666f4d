/*
 * Immutable pair of Rects compared by value. equals needs a RectPair whose first and second both
 * match under the null-safe ObjectsCompat.equal, hashCode XORs the two rect hashes, and toString
 * prints both.
 */
package app.core;

import android.graphics.Rect;

public final class RectPair {
    public final Rect first;
    public final Rect second;
    public RectPair(Rect first, Rect second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        boolean bool1 = other instanceof RectPair;
        boolean bool = false;
        if (!bool1)
            return false;
        RectPair pair = (RectPair) other;
        boolean bool2 = bool;
        if (ObjectsCompat.equal(pair.first, this.first)) {
            if (ObjectsCompat.equal(pair.second, this.second))
                bool2 = true;
        }
        return bool2;
    }

    @Override
    public final int hashCode() {
        // Both rects must be non-null here, unlike in equals.
        return this.first.hashCode() ^ this.second.hashCode();
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
