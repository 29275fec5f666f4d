/*
 * Stand-in for an appcompat AlertDialog.Builder internal that the R8-copied app/core/AlertBuilder names
 * (the appcompat classes are package-private); no job reaches it.
 * The key listener of a menu dialog (appcompat MenuDialogHelper); what it does with a key is left
 * to a subclass.
 */
package app.menu;

import android.content.DialogInterface;

public abstract class MenuKeyHandler implements DialogInterface.OnKeyListener {
}
