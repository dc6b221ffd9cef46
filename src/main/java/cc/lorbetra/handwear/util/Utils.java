package cc.lorbetra.handwear.util;

import android.content.Context;

/**
 * Keeps the application context for the helpers that take none.
 */
public final class Utils {

    private static Context context;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
