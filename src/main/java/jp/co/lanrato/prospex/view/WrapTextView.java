/*
 * A TextView that stores the text and buffer type last passed to setText and returns that copy
 * from getText and length. Its only input filter is a WrapTextFilter built with this view, and
 * each layout pass sets the stored text again so it runs through the filter once more.
 */
package jp.co.lanrato.prospex.view;

import widget.WrapTextFilter;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class WrapTextView extends TextView
{
    public TextView.BufferType bufferType = TextView.BufferType.NORMAL;
    public CharSequence text = "";

    public WrapTextView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        InputFilter[] arrayOfInputFilter = { new WrapTextFilter(this) };
        setFilters(arrayOfInputFilter);
    }

    @Override
    public CharSequence getText()
    {
        return this.text;
    }

    @Override
    public final int length()
    {
        return this.text.length();
    }

    @Override
    public final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        // The superclass onLayout is not called here.
        setText(this.text, this.bufferType);
    }

    @Override
    public final void setText(CharSequence paramCharSequence, TextView.BufferType paramBufferType)
    {
        this.text = paramCharSequence;
        this.bufferType = paramBufferType;
        super.setText(paramCharSequence, paramBufferType);
    }
}
