package menu;

/**
 * 一連のMenuBuilderを管理するためのコールバック。
 */
public interface MenuCallback {
    // メニューを閉じる
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);
    // サブメニューを開く
    boolean onOpenSubMenu(MenuModel subMenu);
}
