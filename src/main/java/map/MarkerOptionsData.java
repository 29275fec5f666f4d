package map;

import com.google.android.gms.maps.model.LatLng;

/** What a new marker looks like (MarkerOptions): its position. */
public class MarkerOptionsData {
    public LatLng position;
}
