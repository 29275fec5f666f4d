/*
 * Stand-in for the InputConnection that ModuleHelper.deleteSpansInSelection (an R8 copy of emoji2
 * EmojiCompat.handleDeleteSurroundingText) batches its edit in; no job reaches it.
 */
package input;

public interface TextConnection {
    boolean beginBatchEdit();

    boolean endBatchEdit();
}
