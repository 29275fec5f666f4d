/*
 * A horizontal row of plain Views used as dots: setDotNumber rebuilds the row with that many dots,
 * sized and spaced from dimension resources, and setCurrentPosition activates the dot at one index
 * and deactivates the rest.
 */
package jp.co.lanrato.prospex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorView extends LinearLayout
{
    public IndicatorView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setCurrentPosition(int paramInt)
    {
        // An index outside the row leaves every dot deactivated.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setActivated(i == paramInt);
    }

    public void setDotNumber(int paramInt)
    {
        if (getChildCount() > 0)
            removeAllViews();
        for (int i = 0; i < paramInt; i++)
        {
            View localView = new View(getContext());
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(2131099896), getResources().getDimensionPixelSize(2131099894));
            // Every dot but the last gets a right margin, so spacing only falls between dots.
            if (i != paramInt - 1)
                localLayoutParams.rightMargin = getResources().getDimensionPixelSize(2131099895);
            localView.setLayoutParams(localLayoutParams);
            localView.setBackgroundResource(2131165382);
            addView(localView);
        }
    }
}
