package app.menu;

import menu.PopupMenuInfo;

/**
 * Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo as library code copied into the app (MultiplexHandler) names it;
 * the same thing as menu.PopupMenuInfo. Not app code.
 */
public abstract class ShownMenuInfo extends PopupMenuInfo {
}
