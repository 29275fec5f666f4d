package app.widget;

import menu.MenuCallback;
import menu.MenuModel;

/**
 * Stand-in for appcompat's ActionMenuPresenter (its callback and menu) as library code copied into the app (MultiplexHandler) uses it.
 * Not app code.
 */
public abstract class ActionPresenter {
    public MenuCallback callback;
    public MenuModel menu;
}
