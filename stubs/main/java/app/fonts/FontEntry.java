/*
 * Stand-in for androidx.core FontsContractCompat.FontInfo, as the pair constructor of app/core/AlertBuilder
 * names it; no job reaches it.
 * Only the type is used.
 */
package app.fonts;

public abstract class FontEntry {
}
