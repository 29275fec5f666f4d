/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * A known certificate: its bytes, hashed on their first 25 bytes.
 */
package signature;

import java.util.Arrays;

public final class KnownCertificate extends CertData {
    public final byte[] cert;
    public final int index;

    public KnownCertificate(byte[] cert, int index) {
        super(Arrays.copyOf(cert, 25));
        this.cert = cert;
        this.index = index;
    }

    @Override
    public byte[] getCertBytes() {
        return cert;
    }
}
