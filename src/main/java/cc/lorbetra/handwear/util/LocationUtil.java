/*
 * Reports whether location services are on. From KitKat onward it reads the LOCATION_MODE setting;
 * on older releases it reads the list of allowed providers.
 */
package cc.lorbetra.handwear.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class LocationUtil {
    /**
     * 判断定位服务是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isLocationEnabled(Context context) {
        boolean isEnable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                // A missing setting leaves locationMode at LOCATION_MODE_OFF, so the result is
                // false.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            isEnable = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            String locationProviders =
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // A null or empty provider list gives false; any listed provider gives true.
            isEnable = !TextUtils.isEmpty(locationProviders);
        }
        return isEnable;
    }
}
