/*
 * Delayed step for the graph screen. Mode 0 turns its orientation listener back on. Any other mode
 * opens the back gate by setting isPermitBack.
 */
package app.ui;

import jp.co.lanrato.prospex.activity.RecordDetailGraphActivity;

public final class RecordGraphDelayTask implements Runnable {
	public final RecordDetailGraphActivity activity;
	public final int mode;
	
	public RecordGraphDelayTask(RecordDetailGraphActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	/**
	 * Both steps touch fields of the activity, so the activity must be set up before the task
	 * runs.
	 */
	public final void run() {
        switch(this.mode)
        {
        case 0:
            this.activity.mOrientationListener.enable();
            break;
        default:
            final RecordDetailGraphActivity activity = this.activity;
            activity.isPermitBack = true;
            // A back press that came while isPermitBack was false is carried out now.
            if (activity.hasBack) {
                activity.onBackPressed();
            }
            break;
        }
	}
}
