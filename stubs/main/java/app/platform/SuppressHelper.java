package app.platform;

/** Stand-in for kotlin's PlatformImplementations (addSuppressed), used by library code copied into ClimbPlanFiles. Not app code. */
public class SuppressHelper {
    public static final SuppressHelper INSTANCE = new SuppressHelper();

    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
