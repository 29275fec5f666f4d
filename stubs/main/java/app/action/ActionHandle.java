package app.action;

/**
 * Stand-in for appcompat ActionMode.finish() as the context bar's close button calls it
 * (ButtonClickListener kind 5), used only by library code copied into the app. Not app code.
 */
public interface ActionHandle {
    void close();
}
