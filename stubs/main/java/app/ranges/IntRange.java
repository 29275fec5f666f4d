package app.ranges;

/** Stand-in for kotlin.ranges.IntRange (used by library code copied into ClimbPlanFiles). Not app code. */
public class IntRange {
    public final int first;
    public final int last;

    public IntRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
