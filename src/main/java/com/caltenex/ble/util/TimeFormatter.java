/*
 * Builds clock strings for display: an hour-minute pair, or the current time in a pattern the
 * caller supplies. Both use Locale.US, so the digits do not change with the device locale.
 */
package com.caltenex.ble.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * "H:mm"，例如 7:05。
     */
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%d:%02d", hour, minute);
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
