/*
 * Declares the presenter contract MenuPopup implements: set up for a MenuBuilder, react to the
 * menu closing and to submenu selection, take a MenuCallback, update views and items, and expand
 * or collapse item action views.
 */
package menu;

import android.content.Context;

public interface MenuPresenter {
    void initForMenu(Context context, MenuBuilder menu);
    // メニューが閉じられたときの処理
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
    // サブメニューを開く
    boolean onSubMenuSelected (SubMenuBuilder subMenu);
    // コールバックを設定する
    void setCallback(MenuCallback callback);
    void updateView();
    boolean prepareItems();
    // アイテムのアクションビューを拡張する
    boolean expandItemActionView(MenuItemData item);
    // アイテムのアクションビューを閉じる
    boolean collapseItemActionView(MenuItemData item);
}
