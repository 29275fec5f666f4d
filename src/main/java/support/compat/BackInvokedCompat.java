/*
 * Registers a back callback on the dispatcher at overlay priority, so it runs ahead of callbacks
 * registered at default priority.
 */
package support.compat;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackInvokedCompat{

    public static void registerBackInvokedCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback){
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
