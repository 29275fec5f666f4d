package app.widget;

/**
 * Stand-in for an unidentified library position listener that library code copied into the app (MultiplexHandler) implements.
 * Not app code.
 */
public interface PositionListener {
    void onPositionChanged(int position);
}
