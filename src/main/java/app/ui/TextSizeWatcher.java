package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import jp.co.lanrato.prospex.activity.PlanDetailActivity;

/**
 * Kind 0 the plan name, kind 1 the memo: the caption label shows while there is text, and an empty
 * field uses the larger hint size (17sp, 15sp with text). The memo also updates its expand arrows.
 */
public final class TextSizeWatcher implements TextWatcher {
    public final int kind;
    public final PlanDetailActivity activity;

    public TextSizeWatcher(PlanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextView field = kind == 0 ? activity.nameEdit : activity.memoEdit;
        TextView label = kind == 0 ? activity.nameLabel : activity.memoLabel;
        if (editable.length() == 0) {
            label.setVisibility(4);
            field.setTextSize(2, 17.0F);
        } else {
            field.setTextSize(2, 15.0F);
        }
        if (kind == 1) {
            activity.updateMemoExpansion();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        (kind == 0 ? activity.nameLabel : activity.memoLabel).setVisibility(0);
    }
}
