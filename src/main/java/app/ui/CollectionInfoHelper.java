/*
 * Wraps CollectionInfo.obtain to describe a non-hierarchical collection of n rows and n2 columns.
 */
package app.ui;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class CollectionInfoHelper {
	  public static AccessibilityNodeInfo.CollectionInfo createCollectionInfo(final int n, final int n2) {
	      return AccessibilityNodeInfo.CollectionInfo.obtain(n, n2, false, 0);
	  }
}
