/*
 * Represents a certificate by its raw bytes and a cached hash, for both comparison and a binder
 * interface. The constructor accepts only 25-byte input and stores that array's hash, and
 * subclasses supply the bytes through getCertBytes. Equality compares the cached hashes first and
 * the full byte arrays second, while dispatchTransaction serves either the bytes or the hash to a
 * remote caller.
 */
package signature;

import android.os.Parcel;
import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertData extends ipc.BinderBase implements common.CertProvider {
    /**
     * Array hash of the bytes given to the constructor, returned by hashCode and written back for
     * transaction code 2.
     */
    public final int certHash;

    public CertData(byte[] cert) {
        super("com.google.android.gms.common.internal.ICertData", 0);
        // Any other length is rejected before hashing, so every instance was built from exactly 25
        // bytes.
        if (cert.length != 25) {
            throw new IllegalArgumentException();
        }
        this.certHash = Arrays.hashCode(cert);
    }

    /**
     * ISO-8859-1 maps each char from 0 to 255 to one byte of the same value, so n such chars give
     * n bytes; every JVM supports this charset.
     */
    public static byte[] getLatin1Bytes(String value) {
        try {
            return value.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException exception) {
            throw new AssertionError(exception);
        }
    }

    public abstract byte[] getCertBytes();

    @Override
    public final boolean equals(Object object) {
        if (object == null || !(object instanceof common.CertProvider)) {
            return false;
        }
        try {
            // keeps the RemoteException handler reachable for the compiler
            if (false) {
                throw (RemoteException) null;
            }
            common.CertProvider remoteCert = (common.CertProvider) object;
            // Cheap hash comparison rejects most mismatches before any byte arrays are fetched.
            if (((CertData) remoteCert).certHash != this.certHash) {
                return false;
            }
            byte[] remoteBytes = ((CertData) remoteCert).getCertBytes();
            byte[] certBytes = (byte[]) com.google.android.gms.dynamic.ObjectWrapper.unwrap(com.google.android.gms.dynamic.ObjectWrapper.wrap(remoteBytes));
            // Equal hashes can still come from different bytes, so the full arrays decide the
            // result.
            return Arrays.equals(getCertBytes(), certBytes);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.certHash;
    }

    // code 1 answers with the certificate bytes, code 2 with their hash
    @Override
    public final boolean dispatchTransaction(Parcel parcel, int code) {
        switch (code) {
            case 1:
                byte[] certBytes = getCertBytes();
                com.google.android.gms.dynamic.IObjectWrapper holder = com.google.android.gms.dynamic.ObjectWrapper.wrap(certBytes);
                // The no-exception header goes before the payload so the reply reads as a
                // successful call.
                parcel.writeNoException();
                ipc.ParcelHelper.writeInterface(parcel, holder);
                return true;
            case 2:
                parcel.writeNoException();
                parcel.writeInt(this.certHash);
                return true;
            default:
                // Unknown codes return false without writing anything to the parcel.
                return false;
        }
    }
}
