package app.maps;

/** The map renderer cannot be loaded (Google Play services missing or too old); errorCode says why. */
public class InitException extends Exception {
    public final int errorCode;

    public InitException(int errorCode) {
        super("Google Play services not available: " + errorCode);
        this.errorCode = errorCode;
    }
}
