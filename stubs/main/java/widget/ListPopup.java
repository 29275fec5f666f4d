package widget;

/**
 * Stand-in for appcompat ListPopupWindow's drop-down list field (SettingSelectListener kind 1),
 * used only by library code copied into the app. Not app code.
 */
public abstract class ListPopup {
    public DropDownList dropDownList;
}
