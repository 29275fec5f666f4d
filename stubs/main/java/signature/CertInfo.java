/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * The certificate of an installed package, compared with the known ones.
 */
package signature;

import java.util.Arrays;

public final class CertInfo extends CertData {
    public final byte[] cert;

    public CertInfo(byte[] cert) {
        super(Arrays.copyOf(cert, 25));
        this.cert = cert;
    }

    @Override
    public byte[] getCertBytes() {
        return cert;
    }
}
