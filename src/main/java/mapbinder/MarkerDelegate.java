package mapbinder;

import android.os.IInterface;

/** A marker on the map (IMarkerDelegate). */
public interface MarkerDelegate extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";
}
