/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * The activity that shows a Play services error dialog and hears its cancel.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.DialogInterface;

public abstract class GoogleApiActivity extends Activity implements DialogInterface.OnCancelListener {
}
