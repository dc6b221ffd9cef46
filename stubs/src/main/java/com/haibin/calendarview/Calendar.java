// Stand-in for haibin CalendarView's Calendar: one day (1-based month) with an optional scheme text.
// toString gives the "yyyyMMdd" key used by CalendarView.setSchemeDate; getLunar gives the lunar day.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** Scheme text is drawn in one fixed readable colour, so the colour is not kept. */
    public void setSchemeColor(int schemeColor) {
    }

    /** The day of the lunar month (初一 to 三十), from the platform's Chinese calendar. */
    public String getLunar() {
        java.util.Calendar gregorian = java.util.Calendar.getInstance();
        gregorian.clear();
        gregorian.set(year, month - 1, day);
        int lunarDay = new ChineseCalendar(gregorian.getTime()).get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        return "" + "初十廿".charAt((lunarDay - 1) / 10) + "一二三四五六七八九十".charAt((lunarDay - 1) % 10);
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%d%02d%02d", year, month, day);
    }
}
