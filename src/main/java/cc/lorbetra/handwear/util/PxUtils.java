package cc.lorbetra.handwear.util;

import android.content.Context;

public class PxUtils {

    /**
     * dp to whole pixels at the screen's density, rounded.
     */
    public static int dpToPx(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
