package model;

/**
 * One cell of the photo-slot grid: its kind and whether it is selected.
 */
public final class PhotoItem {
    public final int kind;
    public final boolean selected;

    public PhotoItem(int kind, boolean selected) {
        this.kind = kind;
        this.selected = selected;
    }
}
