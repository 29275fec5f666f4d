/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * ICertData: a certificate behind a binder.
 */
package common;

import android.os.IInterface;

public interface CertProvider extends IInterface {
}
