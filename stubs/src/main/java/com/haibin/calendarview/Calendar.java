// Stand-in for haibin CalendarView's Calendar: one day (1-based month) with an optional scheme text.
// toString gives the "yyyyMMdd" key used by CalendarView.setSchemeDate.
package com.haibin.calendarview;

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

    /** No lunar calendar is computed: the text is empty. */
    public String getLunar() {
        return "";
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%d%02d%02d", year, month, day);
    }
}
