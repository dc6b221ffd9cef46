/*
 * Sends the user to a system settings screen about this app's battery treatment. The screen chosen
 * depends on the platform level and on whether a handler exists.
 */
package cc.lorbetra.handwear.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class SettingUtils {

    private SettingUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Asks the system to leave this app out of battery optimisation; falls back to the app's details screen.
     */
    public static void enterWhiteListSetting(Context context) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // The direct request action exists only from Android 6.0 (API 23), so older devices go
        // straight to the details screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context.startActivity(details);
            return;
        }
        try {
            // This action needs the REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission declared; a
            // device with no handler lands in the catch below.
            context.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, uri));
        } catch (ActivityNotFoundException e) {
            context.startActivity(details);
        }
    }
}
