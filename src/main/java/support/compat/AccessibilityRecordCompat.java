/*
 * Static pass-throughs that read and set the maximum horizontal and vertical scroll offsets on an
 * AccessibilityRecord, each calling the record's own method.
 */
package support.compat;

import android.view.accessibility.AccessibilityRecord;

public abstract class AccessibilityRecordCompat{

    public static int getMaxScrollX(AccessibilityRecord record){
        return record.getMaxScrollX();
    }

    public static int getMaxScrollY(AccessibilityRecord record){
        return record.getMaxScrollY();
    }

    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX){
        record.setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY){
        record.setMaxScrollY(maxScrollY);
    }
}
