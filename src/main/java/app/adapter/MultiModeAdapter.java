/*
 * One adapter class serves two lists, chosen by constructor. Mode 0 is a fixed five-cell grid of
 * record images read from RecordData through AppHelpers. Mode 1 lists the entries of a
 * MenuListPresenter's menu with the expanded entry hidden. In mode 1, selectedIndex holds that
 * entry's list index or -1; updateSelection recomputes it in the constructor and on every
 * notifyDataSetChanged, and getCount and getFilteredItem use it to shift positions.
 */
package app.adapter;

import android.content.Context;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.image.ImageUtils;
import app.settings.RecordData;

import menu.ItemDataView;
import menu.MenuEntry;
import menu.MenuListPresenter;
import menu.PresenterMenu;

import java.util.ArrayList;

import jp.co.lanrato.prospex.R;

/**
 * Multi-mode adapter supporting two modes via a mode constant:
 * - mode 0: grid of record images, five cells.
 * - mode 1: menu entry list that leaves out the expanded entry.
 */
public final class MultiModeAdapter extends BaseAdapter {

    /**
     * Fixed at construction: 0 from the Context constructor, 1 from the MenuListPresenter
     * constructor.
     */
    public final int mode;
    /**
     * A Context in mode 0 and a MenuListPresenter in mode 1; the casts in each branch rely on this
     * pairing.
     */
    public final Object source;
    /**
     * In mode 1 this is the list index of the expanded entry, or -1. In mode 0 it holds the fixed
     * value set by the Context constructor, which getView passes to inflate.
     */
    public int selectedIndex;

    /**
     * Returns the menu entry at the given position, skipping the selected entry.
     */
    public MenuEntry getFilteredItem(int index) {
        MenuListPresenter editor = (MenuListPresenter) source;
        PresenterMenu cd = editor.menu;
        // Refreshes before reading items, so the index is applied to the menu's current list.
        cd.refreshItems();
        ArrayList itemsList = cd.items;
        editor.getClass();
        int sel = selectedIndex;
        int adjustedIndex;
        // Positions at or after the hidden entry shift up by one. With four items and the expanded
        // entry at 1, position 0 maps to 0, 1 to 2 and 2 to 3.
        if (sel >= 0 && index >= sel) {
            adjustedIndex = index + 1; // offset index to skip selected position
        } else {
            adjustedIndex = index;
        }
        return (MenuEntry) itemsList.get(adjustedIndex);
    }

    /**
     * Finds the position of the expanded entry, or -1 when there is none.
     */
    public void updateSelection() {
        MenuListPresenter editor = (MenuListPresenter) source;
        PresenterMenu cd = editor.menu;
        MenuEntry selected = cd.expandedItem;
        if (selected != null) {
            cd.refreshItems();
            ArrayList list = cd.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Matches by identity, so an equal but distinct entry does not count; the first
                // match wins.
                if (((MenuEntry) list.get(i)) == selected) {
                    selectedIndex = i;
                    return;
                }
            }
        }
        // Reached when nothing is expanded or the expanded entry is not in the list.
        selectedIndex = -1;
    }

    @Override
    public int getCount() {
        switch (mode) {
            case 0:
                return 5; // mode 0: fixed grid of 5 cells
            default: {
                MenuListPresenter editor = (MenuListPresenter) source;
                PresenterMenu cd = editor.menu;
                cd.refreshItems();
                int count = cd.items.size();
                editor.getClass();
                // Kept in step with getFilteredItem: four items with one hidden give 3 positions,
                // and the last of them maps to index 3.
                if (selectedIndex >= 0) {
                    count--; // exclude the selected item from the list
                }
                return count;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        switch (mode) {
            case 0: {
                // Mode 0 items are String record names from the RecordData stored under AppHelpers.selectedIndex.
                // Since getCount reports five, that list must hold at least five entries.
                ArrayList records = (ArrayList) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos();
                return (String) records.get(position);
            }
            default: {
                return getFilteredItem(position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        switch (mode) {
            case 0:
            default:
                return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                View view = convertView;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) ((Context) source).getSystemService("layout_inflater");
                    // Inflates with selectedIndex, which in mode 0 holds the fixed value from the
                    // Context constructor.
                    view = inflater.inflate(selectedIndex, null);
                }

                ImageView cell = (ImageView) view.findViewById(R.id.signal_record);

                ArrayList records = (ArrayList) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos();
                String record = (String) records.get(position);

                // An empty record name shows a fixed image resource. Otherwise the file at
                // folderPath + "/" + name is decoded through ImageUtils.decodeSampledBitmap with
                // 300 by 300 as arguments.
                if (record.equals("")) {
                    cell.setImageResource(2131165298);
                } else {
                    String path = ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).fileName + "/"
                            + (String) ((ArrayList) ((RecordData) AppHelpers.getRecords().get(AppHelpers.selectedIndex)).getPhotos()).get(position);
                    cell.setImageBitmap(ImageUtils.decodeSampledBitmap(path, 300, 300));
                }

                AppHelpers.applyTypeface(view.getContext(), view);
                return view;
            }
            default: {
                View view = convertView;
                if (view == null) {
                    MenuListPresenter editor = (MenuListPresenter) source;
                    // Inflated against parent without attaching. The view must be an ItemDataView
                    // for the bind cast below.
                    view = editor.inflater.inflate(2131427344, parent, false);
                }
                ((ItemDataView) view).setItemData(getFilteredItem(position));
                return view;
            }
        }
    }

    /**
     * Mode 1 recomputes the hidden position before observers are told, so their following getCount
     * and getItem calls see the new layout.
     */
    @Override
    public void notifyDataSetChanged() {
        switch (mode) {
            case 1:
                updateSelection();
                super.notifyDataSetChanged();
                return;
            default:
                super.notifyDataSetChanged();
                return;
        }
    }

    /**
     * Computes the initial selection, so the first getCount already hides the expanded entry.
     */
    public MultiModeAdapter(MenuListPresenter editor) {
        this.mode = 1;
        this.source = editor;
        this.selectedIndex = -1;
        updateSelection();
    }

    public MultiModeAdapter(Context ctx) {
        this.mode = 0;
        this.source = ctx;
        this.selectedIndex = 2131427418;
    }
}
