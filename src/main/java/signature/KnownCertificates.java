/*
 * Holds the fixed certificate entries that signature checks compare against.
 */
package signature;

public abstract class KnownCertificates {
    public static final CertData[] KNOWN_CERTIFICATES = {new KnownCertificate(CertData.getLatin1Bytes(""), 0), new KnownCertificate(CertData.getLatin1Bytes(""), 1)};
}
