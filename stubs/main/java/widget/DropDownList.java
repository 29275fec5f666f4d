package widget;

/**
 * Stand-in for appcompat's DropDownListView selection hiding (SettingSelectListener kind 1), used
 * only by library code copied into the app. Not app code.
 */
public abstract class DropDownList {
    public abstract void setListSelectionHidden(boolean hide);
}
