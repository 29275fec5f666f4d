package menu;

/**
 * プレゼンターからメニューアイテムのGUI表示まで。
 */
public interface ItemDataView {
    /**
     * レンダリングされたデータを結合する
     * @param itemData レンダリングするアイテムを表すアイテムデータオブジェクト
     */
    void setItemData(MenuItemData itemData);

    /**
     * 現在結合されているアイテムデータを取得する
     * @return 現在結合されているアイテムデータ
     */
    MenuItemData getItemData();
}
