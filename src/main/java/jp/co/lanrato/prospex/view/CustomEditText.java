/*
 * An EditText that takes the back key before the input method: on its release it hides the soft
 * keyboard, shows footerView, drops focus and consumes the event. footerView must be set through
 * setFooterView first.
 */
package jp.co.lanrato.prospex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CustomEditText extends EditText
{
    public final Context context;
    public LinearLayout footerView;

    public CustomEditText(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
    }

    /**
     * Every other key, and the back key's press, returns false so normal handling continues.
     */
    @Override
    public final boolean onKeyPreIme(int paramInt, KeyEvent paramKeyEvent)
    {

        // Back key released: hide the keyboard and show the footer again
        if ((paramInt != KeyEvent.KEYCODE_BACK) || (paramKeyEvent.getAction() != KeyEvent.ACTION_UP))
            return false;
        ((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
        this.footerView.setVisibility(View.VISIBLE);
        clearFocus();
        return true;
    }

    public void setFooterView(LinearLayout paramLinearLayout)
    {
        this.footerView = paramLinearLayout;
    }
}
