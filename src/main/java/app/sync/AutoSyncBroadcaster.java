/*
 * Sends one of four auto-sync enable or disable broadcasts, for s810 or s830, through the service
 * held by the given AutoSyncTask. AutoSyncTask posts these on the service's handlers with a delay,
 * so the switch happens some minutes after a scan starts.
 */
package app.sync;

import android.content.Intent;

public final class AutoSyncBroadcaster implements Runnable {
    public final int mode;

    public final AutoSyncTask task;

    public AutoSyncBroadcaster(final AutoSyncTask task, final int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        // Mode 0 disables s810, 1 enables s830 and 2 disables s830; any other value, such as the 3
        // that AutoSyncTask posts, enables s810.
        switch (mode) {
            case 0:
                Intent intent = new Intent("disable_s810_auto_sync");
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(task.service.getApplicationContext().getPackageName());
                task.service.sendBroadcast(intent);
                break;
            case 1:
                Intent intent1 = new Intent("enable_s830_auto_sync");
                intent1.setPackage(task.service.getApplicationContext().getPackageName());
                task.service.sendBroadcast(intent1);
                break;
            case 2:
                Intent intent2 = new Intent("disable_s830_auto_sync");
                intent2.setPackage(task.service.getApplicationContext().getPackageName());
                task.service.sendBroadcast(intent2);
                break;
            default:
                Intent intent3 = new Intent("enable_s810_auto_sync");
                intent3.setPackage(task.service.getApplicationContext().getPackageName());
                task.service.sendBroadcast(intent3);
                break;
        }
    }
}
