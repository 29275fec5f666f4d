/*
 * Holds a fixed slot number and an active flag that starts false.
 */
package app.settings;

public final class RecordItem {
  public boolean active;
  public final int slot;

  public RecordItem(int slot)
  {
    this.slot = slot;
    this.active = false;
  }
}
