/*
 * Orientation listener with two kinds. Kind 0, on the record detail screen, opens the graph screen
 * when the device turns to landscape. Any other kind, on the graph screen, closes it when the
 * device returns to portrait. Landscape means 60 to 90 or 270 to 300 degrees, and portrait means 0
 * to 59 or 301 to 360. Angles in between, such as 180, and the unknown orientation -1 do nothing.
 */
package app.ui;

import android.content.Intent;
import android.view.OrientationEventListener;

import jp.co.lanrato.prospex.activity.RecordDetailActivity;
import jp.co.lanrato.prospex.activity.RecordDetailGraphActivity;

public final class RecordDetailOrientationListener extends OrientationEventListener
{
	public final BaseActivity target;
    public final int kind;
		
	public RecordDetailOrientationListener(BaseActivity target, BaseActivity context, int kind) {
		super(context, 3);
        this.kind = kind;
        this.target = target;
	}
	
	public final void onOrientationChanged(int rotation) {
        switch(this.kind)
        {
        case 0:
            // Turning to landscape opens the graph once; it is re-armed when the device is back in portrait
            if ((rotation >= 60 && rotation <= 90) || (rotation >= 270 && rotation <= 300)) {
                // The static sInitialized flag is shared by every kind-0 listener.
                if (!RecordDetailActivity.sInitialized) {
                    return;
                }
                // The flag is cleared before the isActive check, so an inactive screen still uses
                // up this landscape turn.
                RecordDetailActivity.sInitialized = false;
                RecordDetailActivity activity = ((RecordDetailActivity)this.target);
                if (!activity.isActive) {
                    return;
                }
                // The listener is disabled and isActive cleared before the graph starts, so
                // further landscape readings cannot launch it twice. The record is saved before
                // the new screen opens.
                activity.orientationListener.disable();
                activity.isActive = false;
                activity.saveRecord();
                activity.startActivity(new Intent(activity, RecordDetailGraphActivity.class));
            }
            else if ((rotation >= 0 && rotation < 60) || (rotation > 300 && rotation <= 360)) {
                RecordDetailActivity.sInitialized = true;
            }
            break;
        default:
            // Back in portrait: close the graph screen
            if ((rotation >= 0 && rotation < 60) || (rotation > 300 && rotation <= 360)) {
                RecordDetailGraphActivity activity = (RecordDetailGraphActivity)this.target;
                activity.finish();
            }
            break;
        }
    }
}
