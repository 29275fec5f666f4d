/*
 * A ScrollView that keeps its children from taking focus on their own: it reports no focusables
 * and answers descendant focus requests as handled without passing focus to any child.
 */
package jp.co.lanrato.prospex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class NonFocusingScrollView extends ScrollView
{
    public NonFocusingScrollView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public final ArrayList<View> getFocusables(int paramInt)
    {
        return new ArrayList();
    }

    @Override
    public final boolean onRequestFocusInDescendants(int paramInt, Rect paramRect)
    {
        return true;
    }

    @Override
    public final void requestChildFocus(View paramView1, View paramView2)
    {
        // The direct child is passed in place of the focused descendant.
        super.requestChildFocus(paramView1, paramView1);
    }
}
