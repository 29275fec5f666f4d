/*
 * Stand-in for an appcompat AlertDialog.Builder internal that the R8-copied app/core/AlertBuilder names
 * (the appcompat classes are package-private); no job reaches it.
 * The list click handler: forwards a click to the listener of the builder and marks the item checked.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final DialogParams params;
    public final DialogController controller;

    public ItemClickHandler(DialogParams params, DialogController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        controller.checkedItem = position;
        if (params.itemClickListener instanceof AdapterView.OnItemClickListener) {
            ((AdapterView.OnItemClickListener) params.itemClickListener).onItemClick(parent, view, position, id);
        }
    }
}
