package popup;

import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Stand-in for appcompat AppCompatSpinner's drop-down popup (ListItemClickListener kind 2), used
 * only by library code copied into the app. Not app code.
 */
public abstract class PopupDialog {
    public AdapterView spinner;
    public ListAdapter adapter;

    public abstract void dismiss();
}
