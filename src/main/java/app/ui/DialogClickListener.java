/*
 * Dialog button handler whose mode picks both the action and the type host is cast to. Mode 0
 * replaces the selected plan in the shared plan list with a placeholder and saves the list, on a
 * PlanListActivity. Mode 1 retries the permission request and app setup, on a
 * MessageDialogFragment. Any other mode opens the system location settings through a
 * LocationHelper.
 */
package app.ui;

import android.content.ComponentCallbacks;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.guide.MessageDialogFragment;
import app.guide.PermissionRetryHost;
import app.climb.ClimbPlanFiles;
import app.settings.PlanData;
import app.sync.LocationHelper;

import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import jp.co.lanrato.prospex.activity.PlanListActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final ComponentCallbacks host;
    public  DialogClickListener(ComponentCallbacks host , int mode) {
        this.mode = mode;
        this.host = host;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode){
            case 0:
                // The removed plan is replaced by a new invalid PlanData at the same index, so the
                // list length and the other plans' positions stay the same.
                PlanData planData1 = (PlanData) ClimbPlanFiles.getPlans().get(ClimbPlanFiles.selectedIndex);
                ClimbPlanFiles.getPlans().remove(planData1);
                PlanData planData2 = new PlanData();
                // The icon name is built from the one-based position: selectedIndex 2 gives
                // "@drawable/img_list_number_03". getIdentifier returns 0 when no such resource
                // exists.
                String str = "@drawable/img_list_number_0" + (ClimbPlanFiles.selectedIndex + 1);
                int i = ((PlanListActivity)host).getResources().getIdentifier(str, null, ((PlanListActivity)host).getPackageName());
                planData2.setInvalid(true);
                planData2.iconResId = i;
                ClimbPlanFiles.getPlans().add(ClimbPlanFiles.selectedIndex, planData2);
                ((PlanListActivity)host).adapter.notifyDataSetChanged();
                ClimbPlanFiles.saveClimbPlans(((PlanListActivity)host).getApplicationContext());
                return;
            case 1:
                Fragment fragment = ((MessageDialogFragment)host).getParentFragment();
                FragmentActivity activity = ((MessageDialogFragment)host).getActivity();
                // The parent fragment is tried before the activity; when neither is a
                // PermissionRetryHost, nothing happens.
                if (fragment instanceof PermissionRetryHost) {
                    LoadScreenActivity screen = (LoadScreenActivity) (PermissionRetryHost) fragment;
                    // The flag is cleared first, so setup runs only if requestPermissionsForSdk
                    // has set it again by the time it returns.
                    screen.permissionsGranted = false;
                    screen.requestPermissionsForSdk();
                    if (screen.permissionsGranted)
                        screen.startAppSetup();
                } else if (activity instanceof PermissionRetryHost) {
                    LoadScreenActivity screen = (LoadScreenActivity) (PermissionRetryHost) activity;
                    screen.permissionsGranted = false;
                    screen.requestPermissionsForSdk();
                    if (screen.permissionsGranted)
                        screen.startAppSetup();
                }
                return;
            default:
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                ((LocationHelper)host).context.startActivity(intent);
                return;
        }
    }
}
