/*
 * Reads a one-time device position when constructed. It checks which of the gps and network
 * providers are enabled, prefers the gps provider's last known fix, falls back to the network
 * provider's, and stores the coordinates in public fields. Updates are registered and then removed
 * before the constructor returns, so the fields hold whatever fix existed at construction unless
 * onLocationChanged is invoked. getLatitude and getLongitude re-read the stored Location on each
 * call, and showSettingsAlert builds a dialog on the same context.
 */
package app.sync;

import app.ui.DialogClickListener;
import app.ui.ExitOrCancelListener;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public final class LocationHelper extends Service implements LocationListener {
    public boolean gpsEnabled = false;
    public LocationManager locationManager;
    public boolean networkEnabled = false;
    public final Context context;
    public double latitude;
    public Location location;
    public double longitude;
    /**
     * Set true once either provider is enabled; it is false when both are off or when the
     * constructor's lookup throws.
     */
    public boolean canGetLocation = false;

    public LocationHelper(Context context) {
        this.context = context;
        try {
            // Any failure from here on, such as a SecurityException from requestLocationUpdates
            // without location permission, is caught below: the coordinates stay 0.0, location
            // null, and canGetLocation is cleared so callers do not send them as a position.
            LocationManager systemManager = (LocationManager) context.getSystemService("location");
            locationManager = systemManager;
            gpsEnabled = systemManager.isProviderEnabled("gps");
            boolean networkAvailable = locationManager.isProviderEnabled("network");
            networkEnabled = networkAvailable;
            if (gpsEnabled || networkAvailable) {
                canGetLocation = true;
                // location is always null at this point in the constructor, so this branch runs
                // whenever the gps provider is enabled.
                if (gpsEnabled && location == null) {
                    locationManager.requestLocationUpdates("gps", 0L, 1.0f, this);
                    LocationManager gpsManager = locationManager;
                    if (gpsManager != null) {
                        Location gpsLocation = gpsManager.getLastKnownLocation("gps");
                        location = gpsLocation;
                        if (gpsLocation != null) {
                            latitude = gpsLocation.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // The network provider is consulted only when gps gave no last known fix. For
                // example, gps is enabled but has never fixed, so getLastKnownLocation returns
                // null and control falls through to here.
                if (location == null && networkEnabled) {
                    locationManager.requestLocationUpdates("network", 0L, 1.0f, this);
                    LocationManager networkManager = locationManager;
                    if (networkManager != null) {
                        Location networkLocation = networkManager.getLastKnownLocation("network");
                        location = networkLocation;
                        if (networkLocation != null) {
                            latitude = networkLocation.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
            }
            // Listener registration is dropped before returning, so callbacks registered above do
            // not outlive the constructor.
            LocationManager currentManager = locationManager;
            if (currentManager != null) {
                currentManager.removeUpdates(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            canGetLocation = false;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onLocationChanged(Location newLocation) {
        // Keeps location and both coordinate fields in step; newLocation must be non-null or the
        // getLatitude call here throws.
        location = newLocation;
        latitude = newLocation.getLatitude();
        longitude = location.getLongitude();
    }

    public final double getLatitude() {
        // With no Location stored, returns the cached value, which is 0.0 if no fix was ever
        // found.
        Location current = location;
        if (current != null) {
            latitude = current.getLatitude();
        }
        return latitude;
    }

    @Override
    public final void onProviderDisabled(String str) {
    }

    @Override
    public final void onProviderEnabled(String str) {
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }

    public final double getLongitude() {
        Location current = location;
        if (current != null) {
            longitude = current.getLongitude();
        }
        return longitude;
    }

    /**
     * The button behaviour is decided entirely by the listener objects passed in; this method only
     * builds and shows the dialog.
     */
    public final void showSettingsAlert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("GPS is settings");
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        builder.setPositiveButton("Settings", new DialogClickListener(this, 2));
        builder.setNegativeButton("Cancel", new ExitOrCancelListener(1));
        builder.show();
    }
}
