/*
 * Shows a month calendar and marks each day that has saved running records with a progress number
 * against a per-weekday distance target. initData scans the files in AppContext.sFilePath and
 * reads each one as a JSON list of RunningEntity. It takes the last entry's distance, turns it
 * into a percentage of that weekday's target, and sums the percentages per day, capped at 100; the
 * results become scheme entries on the CalendarView. initView sets the header texts to the current
 * date and registers the listeners. Clicking a day opens DataDetailActivity in run mode for that
 * day and closes this screen.
 */
package cc.lorbetra.handwear.view.activity.data.date;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.util.FileIOUtils;
import cc.lorbetra.handwear.util.FileUtils;
import cc.lorbetra.handwear.view.activity.data.DataDetailActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择日期
 */
public class DataDatePickerActivity extends BaseActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {

    @BindView(R.id.tv_month_day)
    TextView mTextMonthDay;

    @BindView(R.id.tv_year)
    TextView mTextYear;

    @BindView(R.id.tv_lunar)
    TextView mTextLunar;

    @BindView(R.id.tv_current_day)
    TextView mTextCurrentDay;

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;

    @BindView(R.id.rl_tool)
    RelativeLayout mRelativeTool;

    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;

    @BindView(R.id.fl_current)
    FrameLayout frameLayout;

    /**
     * Year shown in the header. The header click opens the year selector at this year, and
     * onCalendarSelect updates it.
     */
    private int mYear;

    @Override
    public int getContentViewId() {
        return R.layout.activity_date_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Any failure while reading or parsing the record files is only printed, and the calendar
        // is left without marks.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置日期
     */
    @SuppressLint("SetTextI18n")
    protected void initView() {
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the calendar is collapsed, only the year selector opens. When it is
                // expanded, the lunar and year labels are also hidden and the month-day label
                // shows the year instead.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarView.showYearSelectLayout(mYear);
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        // The header starts at today: month and day as "M月D日", the year separately, and "今日" in
        // the lunar slot.
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

    }

    /**
     * 求取数据
     */
    protected void initData() throws Exception {

        List<CalendarProgress> calendarProgresses = new ArrayList<>();
        Map<String, Calendar> map = new HashMap<>();

        // Each file name must begin with a millisecond timestamp before its first dot, and that
        // timestamp dates the record. A name that does not parse as a long throws and ends
        // initData.
        List<File> fileList = FileUtils.listFilesInDir(AppContext.sFilePath);
        Config config = AppContext.getInstance().getConfig();
        Map<Integer, Double> standard = new HashMap<>();
        // Keys are java.util.Calendar DAY_OF_WEEK values 1 to 7, so every weekday has an entry.
        // Without a config all targets are 0, which makes every recorded day count as 100.
        if (config == null) {
            for (int i = 1; i < 8; i++) {
                standard.put(i, 0d);
            }
        } else {
            // 周标准减去周一至周五，剩余平分给周六和周日
            double stSat = (config.getStandardWeek() - config.getStandardMon() - config.getStandardTue() - config.getStandardWed() - config.getStandardThu() - config.getStandardFri()) / 2.0;
            // Worked example: a weekly target of 50 with 8 for each weekday leaves 50 - 40 = 10,
            // so Sunday and Saturday get 5 each.
            standard.put(java.util.Calendar.SUNDAY, stSat);
            standard.put(java.util.Calendar.MONDAY, config.getStandardMon());
            standard.put(java.util.Calendar.TUESDAY, config.getStandardTue());
            standard.put(java.util.Calendar.WEDNESDAY, config.getStandardWed());
            standard.put(java.util.Calendar.THURSDAY, config.getStandardThu());
            standard.put(java.util.Calendar.FRIDAY, config.getStandardFri());
            standard.put(java.util.Calendar.SATURDAY, stSat);
        }

        int percent;
        double km, st;
        CalendarProgress calendarProgress;
        RunningEntity entity;
        List<RunningEntity> runningEntities;
        for (int j = 0; j < fileList.size(); j++) {
            File file = fileList.get(j);
            String s = file.getName();
            String[] nameParts = s.split("\\.");
            String startString = nameParts[0];
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(startString));
            int week = calendar.get(java.util.Calendar.DAY_OF_WEEK);

            String file_string = FileIOUtils.readFile2String(file);
            Type listType = new TypeToken<List<RunningEntity>>() {
            }.getType();
            Gson gson = new GsonBuilder().create();
            runningEntities = gson.fromJson(file_string, listType);
            // A file whose JSON yields null or an empty list adds nothing. Otherwise only the last
            // record in the list supplies the distance.
            if (runningEntities != null && runningEntities.size() > 0) {
                entity = runningEntities.get(runningEntities.size() - 1);
                km = entity.getDistance();
                st = standard.get(week);
                // Percent of the day's target, truncated and capped. For example, 3 against a
                // target of 5 gives 60, and 7 against 5 gives 140, which is capped to 100. A
                // target of 0 or below counts the day as fully done.
                if (st > 0) {
                    percent = (int) (km * 100 / st);
                    if (percent >= 100) percent = 100;
                } else {
                    percent = 100;
                }
                // MONTH is zero-based in java.util.Calendar, so 1 is added to get 1-based months.
                int year = calendar.get(java.util.Calendar.YEAR);
                int month = calendar.get(java.util.Calendar.MONTH) + 1;
                int day = calendar.get(java.util.Calendar.DATE);
                boolean isHas = false;
                // Several files on the same day add up: 60 and 50 give 110, stored as 100. The
                // running sum is kept as the text string and parsed back here.
                for (int i = 0; i < calendarProgresses.size(); i++) {
                    calendarProgress = calendarProgresses.get(i);
                    if (calendarProgress.getYear() == year && calendarProgress.getMonth() == month
                            && calendarProgress.getDay() == day) {
                        if (calendarProgress.getText() != null) {
                            int size = Integer.parseInt(calendarProgress.getText());
                            size += percent;
                            if (size >= 100) {
                                size = 100;
                            }
                            calendarProgress.setText(String.valueOf(size));
                            isHas = true;
                            break;
                        }
                    }
                }
                if (!isHas) {
                    calendarProgress = new CalendarProgress(year,
                            month, day, String.valueOf(percent));
                    calendarProgresses.add(calendarProgress);
                }
            }
        }
        // Each day's progress becomes a scheme Calendar, keyed by the string form of an equal
        // Calendar built for the same day.
        for (int i = 0; i < calendarProgresses.size(); i++) {
            calendarProgress = calendarProgresses.get(i);
            map.put(getSchemeCalendar(calendarProgress).toString(),
                    getSchemeCalendar(calendarProgress));
        }
        mCalendarView.setSchemeDate(map);
    }

    /**
     * Copies a day's date, color and progress text onto a calendar-view Calendar; the progress
     * text becomes its scheme string.
     */
    private Calendar getSchemeCalendar(CalendarProgress calendarProgress) {
        Calendar calendar = new Calendar();
        calendar.setYear(calendarProgress.getYear());
        calendar.setMonth(calendarProgress.getMonth());
        calendar.setDay(calendarProgress.getDay());
        calendar.setSchemeColor(calendarProgress.getColor());
        calendar.setScheme(calendarProgress.getText());
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        if (isClick) {
            java.util.Calendar change = java.util.Calendar.getInstance();
            // The view's month is 1-based while java.util.Calendar's is 0-based, hence the minus
            // one. Hour, minute and second are zeroed so the extra points at the start of that
            // day.
            change.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(),
                    0, 0, 0);
            long date = change.getTimeInMillis();

            //选中某一天，跳转到跑步历史界面
            //下面的数据需要传递
            Intent intent = new Intent(this, DataDetailActivity.class);
            // Type 3 makes DataDetailActivity use the run fragments, and "date" is the value it
            // displays.
            intent.putExtra("type", 3);
            intent.putExtra("date", date);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onYearChange(int year) {
        // After a year change in the selector, the month-day label shows just that year.
        mTextMonthDay.setText(String.valueOf(year));
    }

    /**
     * Per-day accumulator used only inside initData: the date parts plus the capped percentage as
     * text.
     */
    class CalendarProgress {
        private int year;
        private int month;
        private int day;
        /**
         * Holds a color resource id, set to R.color.sport_text_color by both constructors.
         */
        private int color;
        private String text;

        public CalendarProgress() {
            this.color = R.color.sport_text_color;
        }

        public CalendarProgress(int year, int month, int day, String text) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.text = text;
            this.color = R.color.sport_text_color;
        }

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

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
