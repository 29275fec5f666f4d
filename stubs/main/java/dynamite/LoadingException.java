/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * DynamiteModule.LoadingException.
 */
package dynamite;

public class LoadingException extends Exception {
    public LoadingException(String message) {
        super(message);
    }
}
