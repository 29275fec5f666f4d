/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * Writes a binder interface into a parcel.
 */
package ipc;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelHelper {
    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
