/*
 * An ImageView measured as a square whose side comes from the width spec alone.
 */
package jp.co.lanrato.prospex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquareImageView extends ImageView
{
    public SquareImageView(Context context)
    {
        super(context);
    }

    public SquareImageView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public final void onMeasure(int paramInt1, int paramInt2)
    {
        // Example: an exact width spec of 300 gives 300×300, whatever height the parent offers.
        int i = View.getDefaultSize(getSuggestedMinimumWidth(), paramInt1);
        setMeasuredDimension(i, i);
    }

    @Override
    public final void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        // The new width is passed as the new height too, so the superclass sees a square size.
        super.onSizeChanged(paramInt1, paramInt1, paramInt3, paramInt4);
    }
}
