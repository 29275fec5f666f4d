/*
 * One adapter class with three behaviours selected by the constructor used. Kind 0 lists
 * KeyValue pairs from an ArrayList, kind 1 shows PhotoEntry thumbnails for a PickerFragment, and
 * kind 2 wraps another ListAdapter for a DragSortListView. source and context hold different types
 * per kind, and each branch casts them to match. In kind 2 the structural methods delegate to the
 * wrapped adapter, getView wraps its rows in DragItemLayout containers, and a DataSetDispatcher
 * relays the wrapped adapter's data changes.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.cursor.DataSetDispatcher;
import app.guide.BackgroundRunnable;
import app.guide.PickerFragment;
import app.settings.KeyValue;
import app.settings.PhotoEntry;
import app.widget.CheckableDragItemLayout;
import app.widget.DragItemLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.view.DragSortListView;
import jp.co.lanrato.prospex.view.SquareImageView;

/**
 * Multi-source adapter supporting three data sources via discriminator constant:
 * - kind 0: ArrayList-backed list of label-value pairs.
 * - kind 1: image preview grid backed by a photo list.
 * - kind 2: wraps an inner ListAdapter to render DragSortListView items with drag capabilities.
 */
public final class MultiSourceAdapter extends BaseAdapter {

    /**
     * Set only by the constructors to 0, 1 or 2; the default switch branches handle kind 2.
     */
    public final int kind;
    /**
     * ArrayList of KeyValue for kind 0, List of PhotoEntry for kind 1, wrapped ListAdapter for
     * kind 2.
     */
    public final Object source;
    /**
     * Context for kind 0, PickerFragment for kind 1, DragSortListView for kind 2.
     */
    public final Object context;

    @Override
    public boolean areAllItemsEnabled() {
        switch (kind) {
            case 2:
                // Kind 2 forwards enablement, view types, stable ids and emptiness to the wrapped
                // adapter so the list treats wrapped rows like the inner ones; kinds 0 and 1 keep
                // BaseAdapter's defaults.
                return ((ListAdapter) this.source).areAllItemsEnabled();
            default:
                return super.areAllItemsEnabled();
        }
    }

    @Override
    public int getCount() {
        switch (kind) {
            case 0:
                return ((ArrayList) this.source).size();
            case 1: {
                List photos = (List) this.source;
                // A null photo list counts as empty here, whereas kind 0 requires a non-null list.
                return photos == null ? 0 : photos.size();
            }
            default:
                return ((ListAdapter) this.source).getCount();
        }
    }

    @Override
    public Object getItem(int i) {
        switch (kind) {
            case 0:
                return (KeyValue) ((ArrayList) this.source).get(i);
            case 1:
                return ((List) this.source).get(i);
            default:
                return ((ListAdapter) this.source).getItem(i);
        }
    }

    @Override
    public long getItemId(int i) {
        switch (kind) {
            case 0:
                return i;
            case 1:
                // The id is the element's hashCode, so equal entries share an id and a null
                // element throws.
                return ((List) this.source).get(i).hashCode();
            default:
                return ((ListAdapter) this.source).getItemId(i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (kind) {
            case 2:
                return ((ListAdapter) this.source).getItemViewType(position);
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public boolean hasStableIds() {
        switch (kind) {
            case 2:
                return ((ListAdapter) this.source).hasStableIds();
            default:
                return super.hasStableIds();
        }
    }

    @Override
    public boolean isEmpty() {
        switch (kind) {
            case 2:
                return ((ListAdapter) this.source).isEmpty();
            default:
                return super.isEmpty();
        }
    }

    @Override
    public boolean isEnabled(int position) {
        switch (kind) {
            case 2:
                return ((ListAdapter) this.source).isEnabled(position);
            default:
                return super.isEnabled(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        switch (kind) {
            case 2:
                return ((ListAdapter) this.source).getViewTypeCount();
            default:
                return super.getViewTypeCount();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        switch (kind) {
            case 0: {
                DetailViewHolder holder;
                View v = view;
                if (v == null) {
                    LayoutInflater inflater = (LayoutInflater) ((Context) context).getSystemService("layout_inflater");
                    // New rows are inflated from a fixed id and tagged with a DetailViewHolder;
                    // recycled rows must already carry that tag.
                    v = inflater.inflate(R.layout.row_label_value, null);
                    holder = new DetailViewHolder();
                    holder.titleView = (TextView) v.findViewById(R.id.keyWord);
                    holder.valueView = (TextView) v.findViewById(R.id.valueWord);
                    v.setTag(holder);
                } else {
                    holder = (DetailViewHolder) v.getTag();
                }

                KeyValue detail = (KeyValue) ((ArrayList) this.source).get(i);
                holder.titleView.setText(detail.key);
                holder.valueView.setText(detail.value);

                AppHelpers.applyTypeface(v.getContext(), v);
                return v;
            }
            case 1: {
                // the old view is cleared and a fresh one is always created
                if (view != null) {
                    // Clears the old view's drawable and drawing cache before it is dropped in
                    // favour of the new view.
                    ImageView oldView = (ImageView) view;
                    oldView.setImageDrawable(null);
                    oldView.destroyDrawingCache();
                }
                SquareImageView imageView = new SquareImageView(viewGroup.getContext());
                // -1 for both sizes is MATCH_PARENT.
                imageView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                PhotoEntry entry = (PhotoEntry) ((List) this.source).get(i);
                if (entry != null) {
                    Bitmap thumbnail = entry.bitmap;
                    // A cached thumbnail is shown at once. Otherwise a BackgroundRunnable with
                    // this adapter, the entry and the new view goes to the fragment's executor. A
                    // null entry leaves the cell empty.
                    if (thumbnail != null) {
                        imageView.setImageBitmap(thumbnail);
                    } else {
                        PickerFragment fragment = (PickerFragment) this.context;
                        fragment.executor.execute(new BackgroundRunnable(this, entry, imageView));
                    }
                }
                return imageView;
            }
            default: {
                DragSortListView listView = (DragSortListView) this.context;
                ListAdapter inner = (ListAdapter) this.source;

                DragItemLayout item;
                if (view == null) {
                    // For a new row the inner view is created first, because its type decides the
                    // wrapper: Checkable inner views get a CheckableDragItemLayout. A recycled
                    // wrapper keeps the class chosen when it was created.
                    View innerView = inner.getView(i, null, listView);
                    if (innerView instanceof Checkable) {
                        item = new CheckableDragItemLayout(listView.getContext());
                    } else {
                        item = new DragItemLayout(listView.getContext());
                    }
                    // Width MATCH_PARENT (-1), height WRAP_CONTENT (-2).
                    item.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                    item.addView(innerView);
                } else {
                    item = (DragItemLayout) view;
                    View innerChild = item.getChildAt(0);
                    // The wrapper's current child is handed back to the inner adapter for reuse.
                    // If a different view comes back, the child at index 0 is replaced, keeping
                    // one child per wrapper.
                    View updatedInner = inner.getView(i, innerChild, listView);
                    if (updatedInner != innerChild) {
                        if (innerChild != null) {
                            item.removeViewAt(0);
                        }
                        item.addView(updatedInner);
                    }
                }

                return item;
            }
        }
    }

    public MultiSourceAdapter(ArrayList source, Context ctx) {
        this.kind = 0;
        this.source = source;
        this.context = ctx;
    }

    public MultiSourceAdapter(PickerFragment picker, List photos) {
        this.kind = 1;
        this.context = picker;
        this.source = photos;
    }

    public MultiSourceAdapter(DragSortListView dragList, ListAdapter delegate) {
        this.kind = 2;
        this.context = dragList;
        this.source = delegate;
        // The dispatcher is registered with code 2 and this adapter, so data changes in the
        // wrapped adapter reach this one from construction on.
        delegate.registerDataSetObserver(new DataSetDispatcher(2, this));
    }
}
