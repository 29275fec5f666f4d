/*
 * Static forwarders to newer platform methods for alarms, media descriptions and text layout.
 */
package support.compat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public abstract class ApiHelper{

    public static void setExactAlarm(AlarmManager mgr, long time, PendingIntent intent){
            // ELAPSED_REALTIME_WAKEUP puts time on the elapsedRealtime clock, counted from boot,
            // and wakes the device, while AllowWhileIdle lets the alarm fire during idle. This
            // alarm is exact; the next one may be deferred.
            mgr.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, intent);
    }

    public static void setInexactAlarm(AlarmManager mgr, long time, PendingIntent intent){
            mgr.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, intent);
    }

    public static void setMediaDescriptionUri(MediaDescription.Builder builder, Uri mediaUri) {
        builder.setMediaUri(mediaUri);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic){
        builder.setTextDirection(heuristic);
    }
}
