package mapbinder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Writes binder interfaces and flagged parcelables the way the map interfaces expect. */
public final class ParcelHelper {
    private ParcelHelper() {}

    public static void writeInterface(Parcel data, IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** An int 1 then the value, or an int 0 for null. */
    public static void writeParcelable(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
            return;
        }
        data.writeInt(1);
        value.writeToParcel(data, 0);
    }
}
