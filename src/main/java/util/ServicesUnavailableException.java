/*
 * Passes the availability error code unchanged to InitException's constructor.
 */
package util;

import app.maps.InitException;

public class ServicesUnavailableException extends InitException {
    public ServicesUnavailableException(int errorCode) {
        super(errorCode);
    }
}
