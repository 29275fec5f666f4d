/*
 * Wraps the binder that GoogleMapWrapper.getUiSettings receives from call code 25, under the UI
 * settings descriptor.
 */
package mapdelegate;

import android.os.IBinder;

import ipc.BinderProxy;

/** The map's UI settings (IUiSettingsDelegate): 18 setMapToolbarEnabled. */
public final class UiSettingsDelegateProxy extends BinderProxy {
    public UiSettingsDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }
}
