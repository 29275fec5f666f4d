package app.widget;

import android.os.Handler;
import android.widget.PopupWindow;

/**
 * Stand-in for appcompat ListPopupWindow's popup, handler and resize runnable
 * (TouchHandlerListener default), used only by library code copied into the app. Not app code.
 */
public abstract class ListPopup {
    public PopupWindow popup;
    public Handler handler;
    public Runnable resizePopupRunnable;
}
