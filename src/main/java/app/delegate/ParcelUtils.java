/*
 * Writes an IInterface into a parcel by delegating to ParcelHelper.writeInterface, and keeps no
 * state.
 */
package app.delegate;

import android.os.IInterface;
import android.os.Parcel;

import mapbinder.ParcelHelper;

public final class ParcelUtils {
    private ParcelUtils() {}

    public static void writeObject(Parcel data, IInterface value) {
        ParcelHelper.writeInterface(data, value);
    }
}
