package scroll;

/**
 * Stand-in for androidx.core AutoScrollHelper.ClampedScroller, read by library code copied into
 * the app (DispatchRunnable kind 10). Not app code.
 */
public abstract class ScrollerState {
    public long startTime;
    public long stopTime;
    public long lastDeltaTime;
    public long rampDownDuration;
    public float stopValue;
    public float velocity;

    public abstract float valueAt(long currentTime);
}
