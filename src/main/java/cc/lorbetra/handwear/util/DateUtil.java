/*
 * Calendar helpers in the default time zone: same-date checks for millisecond timestamps, and the
 * Monday-to-Sunday bounds of the week holding a time.
 */
package cc.lorbetra.handwear.util;

import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateUtil {
    private static final String TAG = "DateUtil";

    /**
     * 判断是不是今天的缓存
     */
    public static boolean isToday(long time) {
        // Compares year, month and day of month in the default time zone. A time of 0 means no
        // cache and gives false.
        boolean isToday = false;
        if (time == 0) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        //当前时间
        int tMonth = today.get(Calendar.MONTH);
        int tDay = today.get(Calendar.DATE);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(time);
        //上次缓存时间
        int lMonth = last.get(Calendar.MONTH);
        int lDay = last.get(Calendar.DATE);
        if (tMonth == lMonth && tDay == lDay && today.get(Calendar.YEAR) == last.get(Calendar.YEAR)) {
            isToday = true;
        }
        return isToday;
    }

    /**
     * True when both times fall on the same calendar date; a 0 in either argument gives false.
     * RunDataUtil calls it with the current time as differentTime.
     */
    public static boolean isSameToday(long time, long differentTime) {
        boolean isSameToday = false;
        if (time == 0 || differentTime == 0) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        //当前时间
        today.setTimeInMillis(differentTime);
        int tYear = today.get(Calendar.YEAR);
        int tMonth = today.get(Calendar.MONTH);
        int tDay = today.get(Calendar.DATE);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(time);
        //上次缓存时间
        int lYear = last.get(Calendar.YEAR);
        int lMonth = last.get(Calendar.MONTH);
        int lDay = last.get(Calendar.DATE);
        if (tMonth == lMonth && tDay == lDay && tYear == lYear) {
            isSameToday = true;
        }
        return isSameToday;
    }

    /**
     * 获取一周的时间
     */
    public static Map<String, Long> getDayWeek(long time) {
        // Returns the Monday-to-Sunday week containing time, as "startTime" at Monday 00:00:00.000
        // and "stopTime" at Sunday 23:59:59.999.
        Map<String, Long> resultMap = new HashMap<>();
        Calendar cd = Calendar.getInstance();
        cd.setTimeZone(TimeZone.getDefault());
        cd.setTimeInMillis(time);
        // 获得当前日期是一个星期的第几天
        int dayWeek = cd.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Remapping Sunday to 8 puts it at the
        // end of the week begun by Monday (2). For Wednesday (4) the code goes back 2 days and
        // forward 4.
        if (dayWeek == 1) {
            dayWeek = 8;
        }
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        long startTime = time - 24 * 60 * 60 * 1000 * (dayWeek - 2);
        Calendar cal1 = Calendar.getInstance();
        // The weekday and the dates and times below are all in the default zone.
        cal1.setTimeInMillis(startTime);

        int y = cal1.get(Calendar.YEAR);
        int m = cal1.get(Calendar.MONTH);
        int d = cal1.get(Calendar.DAY_OF_MONTH);
        // set with hour, minute and second leaves milliseconds alone, hence the separate
        // MILLISECOND call.
        cal1.set(y, m, d, 0, 0, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        long endTime = time + (24 * 60 * 60 * 1000 * ((8 - dayWeek)));
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(endTime);
        y = cal2.get(Calendar.YEAR);
        m = cal2.get(Calendar.MONTH);
        d = cal2.get(Calendar.DAY_OF_MONTH);
        cal2.set(y, m, d, 23, 59, 59);
        cal2.set(Calendar.MILLISECOND, 999);
        resultMap.put("startTime", cal1.getTimeInMillis());
        resultMap.put("stopTime", cal2.getTimeInMillis());
        Log.d(TAG, "startTime : " + cal1.getTimeInMillis() + "---stopTime : " + cal2.getTimeInMillis());
        return resultMap;
    }
}
