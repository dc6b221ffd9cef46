// Stand-in for haibin CalendarView's CalendarView: one month as a grid (a row of weekday names, then six
// weeks from Sunday), each day with its scheme text from setSchemeDate under the number. Tapping a day
// selects it and calls onCalendarSelect(day, true); a horizontal swipe shows the next or previous month
// and selects its first day (today in the current month) with isClick false. Months are 1-based.
// There is no date range, so onCalendarOutOfRange is never called.
package com.haibin.calendarview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String WEEK = "日一二三四五六";
    private final int curYear, curMonth, curDay;
    private int year, month;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        year = curYear;
        month = curMonth;
        selected = day(curYear, curMonth, curDay);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    /** Marks days; keys are Calendar.toString() ("yyyyMMdd"). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        invalidate();
    }

    public void scrollToCurrent() {
        showMonth(curYear, curMonth);
    }

    /** Offers the ten years either side of year; picking one shows the same month in that year. */
    public void showYearSelectLayout(int year) {
        final int first = year - 10;
        String[] years = new String[21];
        for (int i = 0; i < years.length; i++) years[i] = String.valueOf(first + i);
        new AlertDialog.Builder(getContext()).setItems(years, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showMonth(first + which, month);
            }
        }).show();
    }

    /** Shows the month, tells a year change, and selects today there or else the first day (isClick false). */
    private void showMonth(int y, int m) {
        boolean yearChanged = y != year;
        year = y;
        month = m;
        if (yearChanged && yearListener != null) yearListener.onYearChange(y);
        select(y == curYear && m == curMonth ? curDay : 1, false);
    }

    private void select(int d, boolean isClick) {
        selected = day(year, month, d);
        invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(selected, isClick);
    }

    /** The day with its scheme when one was set. */
    private Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        Calendar scheme = schemes.get(c.toString());
        return scheme != null ? scheme : c;
    }

    /** Column of the month's first day, Sunday = 0. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = (int) (7 * 44 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            h = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, rh = getHeight() / 7f;
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(13 * density);
        paint.setColor(0xFF888888);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK.substring(i, i + 1), cw * i + cw / 2, rh / 2 + 5 * density, paint);
        }
        int first = firstColumn();
        // Only the month's own days are drawn and can be tapped, and the cells before and after
        // them stay blank, whereas the library by default also shows the neighbouring months'
        // days, and tapping one of them switches to that month.
        for (int d = 1; d <= daysInMonth(); d++) {
            int cell = first + d - 1;
            float cx = cw * (cell % 7) + cw / 2, top = rh * (cell / 7 + 1);
            boolean isSelected = selected.getYear() == year && selected.getMonth() == month && selected.getDay() == d;
            if (isSelected) {
                paint.setColor(0xFFFFD9A0);
                canvas.drawCircle(cx, top + rh / 2, Math.min(cw, rh) / 2 - 2 * density, paint);
            }
            boolean today = year == curYear && month == curMonth && d == curDay;
            paint.setColor(today ? 0xFFE05A00 : 0xFF333333);
            paint.setTextSize(15 * density);
            canvas.drawText(String.valueOf(d), cx, top + rh / 2, paint);
            Calendar scheme = day(year, month, d);
            if (scheme.getScheme() != null) {
                paint.setColor(0xFF2E7D32);
                paint.setTextSize(10 * density);
                canvas.drawText(scheme.getScheme(), cx, top + rh / 2 + 13 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > getWidth() / 4f) {
                int m = month + (dx < 0 ? 1 : -1);
                showMonth(m > 12 ? year + 1 : m < 1 ? year - 1 : year, m > 12 ? 1 : m < 1 ? 12 : m);
            } else {
                int row = (int) (ev.getY() / (getHeight() / 7f)) - 1;
                int col = Math.min((int) (ev.getX() / (getWidth() / 7f)), 6);
                int d = row * 7 + col - firstColumn() + 1;
                if (row >= 0 && d >= 1 && d <= daysInMonth()) select(d, true);
            }
        }
        return true;
    }
}
