/*
 * Click handler for the record screen's expand and collapse arrows. Mode 0 expands the comment, 1
 * collapses the note, 2 expands the note, and any other mode collapses the comment. Expanding sets
 * the field's lines to its current line count so all text shows, while collapsing fixes it at 4
 * lines. Each branch swaps which arrow is visible and sets the expanded flag before calling the
 * matching update method, so that method sees the new state.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import jp.co.lanrato.prospex.activity.RecordDetailActivity;

public final class ExpandToggleListener implements View.OnClickListener {
    public final int mode;
    public final RecordDetailActivity activity;
    public ExpandToggleListener(RecordDetailActivity activity ,int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0: {
                TextView commentInput = activity.commentInput;
                // getLineCount reflects the text as it is laid out now, so 7 wrapped lines give
                // setLines(7).
                commentInput.setLines(commentInput.getLineCount());
                activity.commentExpandArrow.setVisibility(View.INVISIBLE);
                activity.commentCollapseArrow.setVisibility(View.VISIBLE);
                activity.commentExpanded = true;
                activity.updateCommentExpandState();
                return;
            }
            case 1:
                activity.noteInput.setLines(4);
                activity.noteCollapseArrow.setVisibility(View.INVISIBLE);
                activity.noteExpandArrow.setVisibility(View.VISIBLE);
                activity.noteExpanded = false;
                activity.updateNoteExpandState();
                return;
            case 2: {
                TextView noteInput = activity.noteInput;
                noteInput.setLines(noteInput.getLineCount());
                activity.noteExpandArrow.setVisibility(View.INVISIBLE);
                activity.noteCollapseArrow.setVisibility(View.VISIBLE);
                activity.noteExpanded = true;
                activity.updateNoteExpandState();
                return;
            }
            default:
                activity.commentInput.setLines(4);
                activity.commentCollapseArrow.setVisibility(View.INVISIBLE);
                activity.commentExpandArrow.setVisibility(View.VISIBLE);
                activity.commentExpanded = false;
                activity.updateCommentExpandState();
                return;

        }
    }
}
