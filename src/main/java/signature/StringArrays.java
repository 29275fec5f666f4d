package signature;

import android.content.Context;

/** The language the app's screens are shown in: 2 = Japanese, 1 = any other language. */
public class StringArrays {
    public static int getLanguageType(Context context) {
        return "ja".equals(context.getResources().getConfiguration().locale.getLanguage()) ? 2 : 1;
    }
}
