/*
 * Holds a fixed weather icon (drawable id) and an active flag that starts false.
 */
package app.settings;

public final class RecordItem {
  public boolean active;
  public final int iconResId;

  public RecordItem(int iconResId)
  {
    this.iconResId = iconResId;
    this.active = false;
  }
}
