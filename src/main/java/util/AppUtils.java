package util;

import android.content.Context;
import android.os.IBinder;

import mapdelegate.CreatorDelegate;
import playservices.PlayServicesAvailability;

public final class AppUtils {
    /** The class Google Play services would load the map renderer from (a stand-in here). */
    public static final String RENDERER_CLASS = "mapsrenderer.CreatorImpl";
    private static CreatorDelegate creator;

    private AppUtils() {}

    /**
     * The renderer's ICreator, loaded once; without Google Play services (or too old a one) this
     * throws with the availability code.
     */
    public static synchronized CreatorDelegate getCreator(Context context) throws ServicesUnavailableException {
        int code = PlayServicesAvailability.checkAvailability(context, 12451000);
        if (code != 0) {
            throw new ServicesUnavailableException(code);
        }
        if (creator == null) {
            try {
                creator = new CreatorDelegate((IBinder) Class.forName(RENDERER_CLASS).getConstructor(Context.class).newInstance(context.getApplicationContext()));
            } catch (ReflectiveOperationException e) {
                throw new ServicesUnavailableException(1);
            }
        }
        return creator;
    }
}
