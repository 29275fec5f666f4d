package app.wrapper;

import android.content.Context;

import dynamic.WrappedObject;

/** The app context handed to the renderer. */
public final class ContextHolder extends WrappedObject {
    public ContextHolder(Context context) {
        super(context);
    }
}
