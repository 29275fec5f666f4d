/*
 * Wraps platform accessibility actions in one type and keeps the scroll forward, backward, up and
 * down actions as constants. The static block builds one wrapper per standard action id. Each
 * wrapper stores either the platform action it was given or, when none was given, an
 * AccessibilityAction built from the id. Equality and hashing go through that stored value, so
 * wrappers around equal platform actions compare equal.
 */
package support.compat;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat{

    public static final AccessibilityActionCompat SCROLL_FORWARD;
    public static final AccessibilityActionCompat SCROLL_BACKWARD;
    public static final AccessibilityActionCompat SCROLL_UP;
    public static final AccessibilityActionCompat SCROLL_DOWN;
    /**
     * Holds the action passed in or one built from its id; it is null only when the action passed
     * in was null and SDK is below 21.
     */
    public final Object value;

    static{
        // These legacy ids come with no action object, so on SDK 21 and up the constructor builds
        // an AccessibilityAction from each id.
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_FOCUS, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_CLEAR_FOCUS, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_SELECT, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_CLEAR_SELECTION, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_CLICK, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_LONG_CLICK, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY, ScrollCommand.class);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY, ScrollCommand.class);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_NEXT_HTML_ELEMENT, ScrollDirectionCommand.class);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_PREVIOUS_HTML_ELEMENT, ScrollDirectionCommand.class);
        SCROLL_FORWARD = new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        SCROLL_BACKWARD = new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_COPY, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_PASTE, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_CUT, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_SET_SELECTION, SetTextCommand.class);

        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_EXPAND, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_COLLAPSE, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_DISMISS, null);
        new AccessibilityActionCompat(null,AccessibilityNodeInfo.ACTION_SET_TEXT, ShowTextSuggestionsCommand.class);

        // Newer actions use the platform constant when the SDK has it; below that level null is
        // passed and the constructor builds the action from the android.R.id value instead.
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 23) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN:null,android.R.id.accessibilityActionShowOnScreen, null);
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 23) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION:null,android.R.id.accessibilityActionScrollToPosition, ScrollToPositionCommand.class);
        // SCROLL_UP takes the API 23 constant on 23 and up; on 21 and 22 it holds a freshly built
        // action with the same id.
        SCROLL_UP = new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 23) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP:null,android.R.id.accessibilityActionScrollUp, null);
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 23) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT:null,android.R.id.accessibilityActionScrollLeft, null);
        SCROLL_DOWN = new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 23) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN:null,android.R.id.accessibilityActionScrollDown, null);
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 23) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT:null,android.R.id.accessibilityActionScrollRight, null);

        // Page actions need SDK 29; on 21 to 28 they are built from their ids.
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 29) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP:null,android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 29) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN:null,android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 29) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT:null,android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 29) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT:null,android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 23) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK:null,android.R.id.accessibilityActionContextClick, null);

        // The groups below follow the same pattern with their own thresholds: 24 for set progress,
        // 26 for move window, 28 for tooltips, 30 for press-and-hold and IME enter, 32 for drag,
        // and 33 for text suggestions.
        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 24) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS:null,android.R.id.accessibilityActionSetProgress, SetProgressCommand.class);

        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 26) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW:null,android.R.id.accessibilityActionMoveWindow, MoveWindowCommand.class);

        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 28) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP:null,android.R.id.accessibilityActionShowTooltip, null);

        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 28) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP:null,android.R.id.accessibilityActionHideTooltip, null);

        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 30) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD:null,android.R.id.accessibilityActionPressAndHold, null);

        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 30) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER:null,android.R.id.accessibilityActionImeEnter, null);

        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 32) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START:null,android.R.id.accessibilityActionDragStart, null);

        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 32) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP:null,android.R.id.accessibilityActionDragDrop, null);

        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 32) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL:null,android.R.id.accessibilityActionDragCancel, null);

        new AccessibilityActionCompat((Build.VERSION.SDK_INT >= 33) ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS:null,android.R.id.accessibilityActionShowTextSuggestions, null);
    }

    public AccessibilityActionCompat(Object action, int actionId, Class<?> commandArguments)
    {
        super();
        // A given platform action is stored as is; otherwise, on SDK 21 and up, an
        // AccessibilityAction with no label is built from actionId. Below 21 the null is kept,
        // because AccessibilityAction first exists at 21. Example: ACTION_CLICK with a null action
        // on SDK 30 stores new AccessibilityAction(ACTION_CLICK, null).
        this.value = ((Build.VERSION.SDK_INT < 21) ||(action != null))? action : new AccessibilityNodeInfo.AccessibilityAction(actionId, null);
    }

    @Override
    public boolean equals(Object o){
        // Null and non-wrapper arguments are unequal, while two null values count as equal, so
        // below SDK 21 all null-backed wrappers equal one another.
        if(o == null)
            return false;
        if(!(o instanceof AccessibilityActionCompat))
            return false;
        Object obj = ((AccessibilityActionCompat)o).value;
        if(value == null)
        {
            if (obj != null)
                return false;
        }
        else if(!value.equals(obj))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        Object obj= value;
        // Matches equals: a null value hashes to 0, and any other value uses its own hash.
        return obj != null ? obj.hashCode():0x00;
    }
}
