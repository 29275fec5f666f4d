package com.google.android.material.bottomsheet;

import drag.DragHelper;

/**
 * Stand-in for material's BottomSheetBehavior as library code copied into the app uses it
 * (BleDeviceTask default): its drag helper (m) and its state setter (v). Not app code.
 */
public abstract class BottomSheetBehavior {
    public DragHelper m;

    public abstract void v(int state);
}
