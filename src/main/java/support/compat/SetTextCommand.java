/*
 * Abstract StringArrays subclass with no members, passed by class to AccessibilityActionCompat.
 */
package support.compat;

import signature.StringArrays;

public abstract class SetTextCommand extends StringArrays{

}
