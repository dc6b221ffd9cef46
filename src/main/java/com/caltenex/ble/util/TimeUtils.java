/*
 * Gives the local-midnight timestamp a number of days back from today. The time fields are cleared
 * before the days are subtracted, so 0 gives today's start and 1 gives yesterday's. A negative
 * count gives a future day.
 */
package com.caltenex.ble.util;

import java.util.Calendar;

public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 往前第 day 天本地零点的时间戳（毫秒）。
     */
    public static long getTimestamp(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -day);
        return calendar.getTimeInMillis();
    }
}
