/*
 * Watches one record text field chosen by mode: 0 for the title, 1 for the note, and any other
 * value for the comment. Each change first makes the field's label visible (0), then
 * afterTextChanged makes it invisible (4) if the text is now empty, so clearing the field leaves
 * the label hidden. Note and comment edits also refresh their expand state.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import jp.co.lanrato.prospex.activity.RecordDetailActivity;

public final class TextChangeWatcher implements TextWatcher {
    public final int mode;
    public final RecordDetailActivity activity;
    public TextChangeWatcher(RecordDetailActivity activity , int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode)
        {
            case 0:
                // This only hides the label; showing it is left to onTextChanged, which runs
                // before this for the same edit.
                if (editable.length() == 0)
                    this.activity.titleLabel.setVisibility(4);
                return;
            case 1:
                if (editable.length() == 0)
                    this.activity.noteLabel.setVisibility(4);
                this.activity.updateNoteExpandState();
                return;
            default:
                if (editable.length() == 0)
                {
                    this.activity.commentLabel.setVisibility(4);
                }
                this.activity.updateCommentExpandState();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Runs on every edit, deletions included, so the label reappears as soon as anything
        // changes.
        switch (mode){

            case 0:
                this.activity.titleLabel.setVisibility(0);
                return;
            case 1:
                this.activity.noteLabel.setVisibility(0);
                return;
            default:
                this.activity.commentLabel.setVisibility(0);
                return;
        }
    }
}
