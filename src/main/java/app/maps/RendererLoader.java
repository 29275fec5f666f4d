package app.maps;

import android.content.Context;

import app.renderer.RendererFactory;

/** Loads the map renderer's factory (Google Play services' creator, or its stand-in). */
public class RendererLoader {
    public static RendererFactory createRendererFactory(Context context) throws InitException {
        return util.AppUtils.getCreator(context);
    }
}
