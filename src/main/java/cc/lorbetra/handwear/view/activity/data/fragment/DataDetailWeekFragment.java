/*
 * Builds a seven-day detail screen for one of three kinds of wearable data: activity, sleep or
 * heart rate. The kind comes from the integer extra "type" on the hosting activity's intent.
 * onCreateView calls initData, which attaches two adapters to the member lists. Then one of
 * initSport, initSleep or initHeart clears those lists and refills them from the MyHandwearData
 * held by AppContext, giving one list row per source entry and three summary cards for the grid;
 * when the source lists are empty, the matching initBlank method adds seven placeholder rows and
 * dash-filled cards instead. getOldDate produces the row titles from a day offset, while
 * transferTime and transferTimeToNum format and parse minute counts for the sleep view.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.adapter.DataDayAdapter;
import cc.lorbetra.handwear.adapter.DataWeekAdapter;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.entity.data.DataDayEntity;
import cc.lorbetra.handwear.entity.data.DataWeekEntity;
import cc.lorbetra.handwear.entity.handwear.ActionInfo;
import cc.lorbetra.handwear.entity.handwear.ActionTimeDistributionInfo;
import cc.lorbetra.handwear.entity.handwear.HeartRateInfo;
import cc.lorbetra.handwear.entity.handwear.MyHandwearData;
import cc.lorbetra.handwear.entity.handwear.SleepDetail;
import cc.lorbetra.handwear.entity.handwear.SleepInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：周数据详情
 */
public class DataDetailWeekFragment extends BaseFragment {

    /**
     * Summary grid; each init method, blank or not, adds exactly three cards to dataDayEntityList
     * for it.
     */
    @BindView(R.id.data_detail_week_grid)
    GridView dataDetailWeekGrid;
    /**
     * Per-day list over dataWeekEntityList; its row count equals the number of source entries, or
     * seven for the placeholders.
     */
    @BindView(R.id.data_detail_week_list)
    ListView dataDetailWeekList;
    @BindView(R.id.data_detail_week_title)
    TextView dataDetailText;

    private View view;
    private DataDayAdapter dataDayAdapter;
    private DataWeekAdapter dataWeekAdapter;
    /**
     * The adapters are created over these same list objects, and the init methods only clear and
     * add to them before initData notifies the adapters.
     */
    private List<DataDayEntity> dataDayEntityList = new ArrayList<DataDayEntity>();
    private List<DataWeekEntity> dataWeekEntityList = new ArrayList<DataWeekEntity>();
    private int type;  //0--运动；1--睡眠；2--心率；

    @Override
    public int getContentViewId() {
        return R.layout.fragment_data_detail_week;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class supplies the root view; initData reads its context and the bound widgets,
        // so it has to run after this call.
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Any exception thrown while filling is only printed, for example a NumberFormatException
        // from a malformed comma-separated value. The view is still returned, but the notify calls
        // at the end of initData are skipped and the lists may be half filled.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initData() throws Exception {
        // Defaults to sport when there is no hosting activity or the intent lacks the extra. A
        // value other than 0, 1 or 2 leaves both lists empty and the title unchanged.
        type = 0;

        if (getActivity() != null) {
            type = getActivity().getIntent().getIntExtra("type", 0);
        }

        //grid
        dataDayAdapter = new DataDayAdapter(view.getContext(), R.layout.item_data_detail_week_grid, dataDayEntityList);
        // The adapters are attached before the lists are filled; the notify calls at the end make
        // them show what the init method added.
        dataDetailWeekGrid.setAdapter(dataDayAdapter);
        dataWeekAdapter = new DataWeekAdapter(view.getContext(), R.layout.item_data_detail_week_list, dataWeekEntityList);
        dataDetailWeekList.setAdapter(dataWeekAdapter);

        if (type == 0) {
            initSport();
            dataDetailText.setText("近7日运动详情");
        } else if (type == 1) {
            dataDetailText.setText("近7日睡眠详情");
            initSleep();
        } else if (type == 2) {
            dataDetailText.setText("近7日心率详情");
            initHeart();
        }

        dataDayAdapter.notifyDataSetChanged();
        dataWeekAdapter.notifyDataSetChanged();
    }

    /**
     * Sums steps, active time and calories over the action entries, adding one row per entry and
     * then three total cards. Placeholders appear only when both source lists are empty. With
     * distributions but no action entries there are no rows and the cards show 0.
     */
    private void initSport() {
        dataWeekEntityList.clear();
        dataDayEntityList.clear();
        MyHandwearData myHandwearData = AppContext.getInstance().getMyHandwearData();
        List<ActionInfo> actionInfoList = myHandwearData.getActionInfoList(); //总共
        List<ActionTimeDistributionInfo> actionTimeDistributionInfoList = myHandwearData.getActionTimeDistributionInfoList();
        if (actionInfoList.size() == 0 && actionTimeDistributionInfoList.size() == 0) {
            initBlankSport();
        } else {
            int totalStep = 0;
            int totalCalories = 0;
            int totalHour = 0;
            int totalMinute = 0;

            // Steps and calories build up as plain sums, while time is kept as separate hour and
            // minute totals that are carried after the loop.
            for (int x = 0; x < actionInfoList.size(); x++) {
                ActionInfo actionInfo = actionInfoList.get(x);
                totalStep = totalStep + actionInfo.getSteps();
                // The running calorie sum is cast back to int after each addition.
                totalCalories = (int) (totalCalories + actionInfo.getCalories());

                // Reads the distribution at the same index as the action entry, so both lists are
                // read in the same day order. A day without one counts as no active time.
                ActionTimeDistributionInfo actionTimeDistributionInfo =
                        x < actionTimeDistributionInfoList.size() ? actionTimeDistributionInfoList.get(x) : null;
                String tdTime = actionTimeDistributionInfo == null ? "" : actionTimeDistributionInfo.getActionTimeDistributions();
                // An empty string yields no values instead of the single empty token that split
                // would return and Integer.parseInt would reject.
                String[] tdTimeArray = tdTime.isEmpty() ? new String[0] : tdTime.split(",");
                int thisTime = 0;
                for (String aTdTimeArray : tdTimeArray) {
                    thisTime = thisTime + Integer.parseInt(aTdTimeArray);
                }

                DataWeekEntity dataWeekEntity = new DataWeekEntity();
                dataWeekEntity.setImageFirst(R.drawable.item_sport_one);
                dataWeekEntity.setImageSecond(R.drawable.item_sport_two);
                dataWeekEntity.setImageThird(R.drawable.item_sport_three);
                dataWeekEntity.setTitle(getOldDate(actionInfo.getDayNumber()));
                dataWeekEntity.setInfoFirst(actionInfo.getSteps() + ""); //步数
                // The summed values are multiplied by 5 and divided by 60 with integer truncation.
                // A sum of 100 gives 500 / 60 = 8, shown as "8m".
                thisTime = (thisTime * 5) / 60;
                String result;
                // Formats the day as none, minutes, whole hours, or hours plus minutes. The parts
                // go into separate totals; 135 shows "2h15m" and adds 2 to totalHour and 15 to
                // totalMinute.
                if (thisTime == 0) {
                    result = "无";
                } else if (thisTime < 60) {
                    result = thisTime + "m";
                    totalMinute = totalMinute + thisTime;
                } else if (thisTime % 60 == 0) {
                    result = (thisTime / 60) + "h";
                    totalHour = totalHour + (thisTime / 60);
                } else {
                    result = (thisTime / 60) + "h" + (thisTime % 60) + "m";
                    totalMinute = totalMinute + (thisTime % 60);
                    totalHour = totalHour + (thisTime / 60);
                }
                dataWeekEntity.setInfoSecond(result);
                dataWeekEntity.setInfoThird((int) actionInfo.getCalories() + "");
                dataWeekEntityList.add(dataWeekEntity);
            }
            // Carries whole hours out of the minute total. Three days of 45 minutes leave
            // totalMinute at 135, which becomes 2 more hours and 15 minutes.
            if (totalMinute >= 60) {
                if (totalMinute % 60 == 0) {
                    totalHour = totalHour + (totalMinute / 60);
                    totalMinute = 0;
                } else {
                    totalHour = totalHour + (totalMinute / 60);
                    totalMinute = totalMinute % 60;
                }
            }

            DataDayEntity dataDayEntity1 = new DataDayEntity();
            dataDayEntity1.setTitle("总步数");
            dataDayEntity1.setInfoFirst((totalStep) + "");
            dataDayEntity1.setUnitFirst("步");
            dataDayEntity1.setType(type);
            DataDayEntity dataDayEntity2 = new DataDayEntity();
            dataDayEntity2.setTitle("总时间");
            // Picks which fields the time card fills: minutes alone under an hour, hours alone
            // when minutes are zero, both otherwise. An all-zero total shows "0" minutes.
            if (totalHour == 0 && totalMinute == 0) {
                dataDayEntity2.setInfoSecond("0");
                dataDayEntity2.setUnitSecond("分钟");
            } else if (totalHour == 0) {
                dataDayEntity2.setInfoSecond(totalMinute + "");
                dataDayEntity2.setUnitSecond("分钟");
            } else if (totalMinute == 0) {
                dataDayEntity2.setInfoFirst((totalHour) + "");
                dataDayEntity2.setUnitFirst("小时");
            } else {
                dataDayEntity2.setInfoFirst((totalHour) + "");
                dataDayEntity2.setUnitFirst("小时");
                dataDayEntity2.setInfoSecond(totalMinute + "");
                dataDayEntity2.setUnitSecond("分钟");
            }
            dataDayEntity2.setType(type);
            DataDayEntity dataDayEntity3 = new DataDayEntity();
            dataDayEntity3.setTitle("总消耗");
            dataDayEntity3.setInfoFirst((totalCalories) + "");
            dataDayEntity3.setUnitFirst("千卡");
            dataDayEntity3.setType(type);

            dataDayEntityList.add(dataDayEntity1);
            dataDayEntityList.add(dataDayEntity2);
            dataDayEntityList.add(dataDayEntity3);
        }
    }

    /**
     * Builds one row per sleep entry with total sleep, deep sleep and the matched start time, then
     * three average cards. Unlike the sport view, details are matched to entries by day number,
     * not by position.
     */
    private void initSleep() {
        dataWeekEntityList.clear();
        dataDayEntityList.clear();
        MyHandwearData myHandwearData = AppContext.getInstance().getMyHandwearData();
        List<SleepInfo> sleepInfoList = myHandwearData.getSleepInfoList(); //总共
        List<SleepDetail> sleepDetailList = myHandwearData.getSleepDetailList();
        // Placeholders are used only when both lists are empty. Details with no sleep entries give
        // no rows and three cards showing none.
        if (sleepInfoList.size() == 0 && sleepDetailList.size() == 0) {
            initBlankSleep();
        } else {
            int totalSleepTime = 0;
            int totalRestfulTime = 0;
            int totalFallSleepTime = 0;
            int totalNum = 0;
            int fallNum = 0;

            for (int x = 0; x < sleepInfoList.size(); x++) {
                SleepInfo sleepInfo = sleepInfoList.get(x);
                DataWeekEntity dataWeekEntity = new DataWeekEntity();
                dataWeekEntity.setImageFirst(R.drawable.item_sleep_one);
                dataWeekEntity.setImageSecond(R.drawable.item_sleep_two);
                dataWeekEntity.setImageThird(R.drawable.item_sleep_three);
                dataWeekEntity.setTitle(getOldDate(sleepInfo.getDayNumber()));

                SleepDetail sleepDetail = null;
                // A linear search takes the first detail whose day equals this entry's day number.
                // With no match the row shows none and the day is left out of the fall-asleep
                // average.
                for (int y = 0; y < sleepDetailList.size(); y++) {
                    SleepDetail xSleepDetail = sleepDetailList.get(y);
                    if (xSleepDetail.getDay() == sleepInfo.getDayNumber()) {
                        sleepDetail = xSleepDetail;
                        break;
                    }
                }
                if (sleepDetail == null) {
                    dataWeekEntity.setInfoSecond("无");
                } else {
                    dataWeekEntity.setInfoSecond(sleepDetail.getStartTime());
                    // Start times become minute counts in which early-morning hours are shifted
                    // past midnight, so evening and after-midnight times can be averaged together.
                    totalFallSleepTime = totalFallSleepTime + transferTimeToNum(sleepDetail.getStartTime());
                    fallNum++;
                }

                dataWeekEntity.setInfoFirst(transferTime(sleepInfo.getTotalTime())); //总时间
                totalSleepTime = totalSleepTime + sleepInfo.getTotalTime();
                // Only days with non-zero total sleep count toward totalNum, the divisor for both
                // the total and the deep-sleep averages. Totals of 420, 0 and 480 give totalNum 2
                // and an average of 450.
                if (sleepInfo.getTotalTime() != 0) {
                    totalNum++;
                }
                dataWeekEntity.setInfoThird(transferTime(sleepInfo.getRestfulTime())); //深睡
                totalRestfulTime = totalRestfulTime + sleepInfo.getRestfulTime();

                dataWeekEntityList.add(dataWeekEntity);
            }

            int totalAverage = 0;
            if (totalNum != 0) {
                totalAverage = (totalSleepTime) / (totalNum);
            }
            DataDayEntity dataDayEntity1 = new DataDayEntity();
            dataDayEntity1.setTitle("平均睡眠");
            dataDayEntity1.setType(type);
            // A zero average puts none in the unit slot and leaves the value fields unset.
            // Otherwise minutes are split like transferTime, so 450 shows 7 小时 30 分钟.
            if (totalAverage == 0) {
                dataDayEntity1.setUnitSecond("无");
            } else if (totalAverage < 60) {
                dataDayEntity1.setInfoSecond((totalAverage) + "");
                dataDayEntity1.setUnitSecond("分钟");
            } else if (totalAverage % 60 == 0) {
                dataDayEntity1.setInfoFirst((totalAverage / 60) + "");
                dataDayEntity1.setUnitFirst("小时");
            } else {
                dataDayEntity1.setInfoFirst((totalAverage / 60) + "");
                dataDayEntity1.setUnitFirst("小时");
                dataDayEntity1.setInfoSecond((totalAverage % 60) + "");
                dataDayEntity1.setUnitSecond("分钟");
            }

            int fallAverage = 0;
            if (fallNum != 0) {
                fallAverage = (totalFallSleepTime) / (fallNum);
            }
            DataDayEntity dataDayEntity2 = new DataDayEntity();
            dataDayEntity2.setTitle("平均入睡");
            dataDayEntity2.setType(type);
            if (fallAverage == 0) {
                dataDayEntity2.setUnitSecond("无");
            } else {
                // The average is on the shifted scale from transferTimeToNum, so an hour of 24 or
                // more wraps back. 23:30 (1410) and 00:30 (1470) average to 1440, which is hour 24
                // and displays as "00:00".
                int hour = fallAverage / 60;
                int minute = fallAverage % 60;
                if (hour >= 24) {
                    hour = hour - 24;
                }
                String result;
                // Pads hour and minute to two digits, so hour 9 and minute 5 give "09:05".
                if (hour < 10) {
                    result = "0" + hour + ":";
                } else {
                    result = hour + ":";
                }
                if (minute < 10) {
                    result = result + "0" + minute;
                } else {
                    result = result + minute;
                }
                dataDayEntity2.setInfoFirst(result);
            }

            int totalRestfulAverage = 0;
            if (totalNum != 0) {
                totalRestfulAverage = (totalRestfulTime) / (totalNum);
            }
            DataDayEntity dataDayEntity3 = new DataDayEntity();
            dataDayEntity3.setTitle("平均深睡");
            dataDayEntity3.setType(type);
            if (totalRestfulAverage == 0) {
                dataDayEntity3.setUnitSecond("无");
            } else if (totalRestfulAverage < 60) {
                dataDayEntity3.setInfoSecond((totalRestfulAverage) + "");
                dataDayEntity3.setUnitSecond("分钟");
            } else if (totalRestfulAverage % 60 == 0) {
                dataDayEntity3.setInfoFirst((totalRestfulAverage / 60) + "");
                dataDayEntity3.setUnitFirst("小时");
            } else {
                dataDayEntity3.setInfoFirst((totalRestfulAverage / 60) + "");
                dataDayEntity3.setUnitFirst("小时");
                dataDayEntity3.setInfoSecond((totalRestfulAverage % 60) + "");
                dataDayEntity3.setUnitSecond("分钟");
            }

            dataDayEntityList.add(dataDayEntity1);
            dataDayEntityList.add(dataDayEntity2);
            dataDayEntityList.add(dataDayEntity3);
        }
    }

    /**
     * Computes each day's average, maximum and minimum from comma-separated readings, skipping
     * zero readings, then derives weekly figures from those rows.
     */
    private void initHeart() {
        dataWeekEntityList.clear();
        dataDayEntityList.clear();
        MyHandwearData myHandwearData = AppContext.getInstance().getMyHandwearData();
        List<HeartRateInfo> heartRateInfoList = myHandwearData.getHeartRateInfoList();
        if (heartRateInfoList.size() == 0) {
            initBlankHeart();
        } else {
            for (int x = 0; x < heartRateInfoList.size(); x++) {
                HeartRateInfo heartRateInfo = heartRateInfoList.get(x);
                String heart = heartRateInfo.getMeasureData();
                // As in initSport, an empty string gives no readings rather than an unparseable
                // empty token.
                String[] heartArray = heart.isEmpty() ? new String[0] : heart.split(",");
                int total = 0;
                int num = 0;
                int max = 0;
                // min starts at Integer.MAX_VALUE so the first non-zero reading replaces it, and
                // it is reset to 0 when a day has none. For "0,72,80,0,65": total 217, num 3,
                // average 72, max 80, min 65.
                int min = Integer.MAX_VALUE;
                int average = 0;
                for (String aHeartArray : heartArray) {
                    int single = Integer.parseInt(aHeartArray);
                    if (single != 0) {
                        total = total + single;
                        num++;
                        if (max < single) {
                            max = single;
                        }
                        if (min > single) {
                            min = single;
                        }
                    }
                }
                if (num != 0) {
                    average = total / num;
                } else {
                    min = 0;
                }

                DataWeekEntity dataWeekEntity = new DataWeekEntity();
                dataWeekEntity.setImageFirst(R.drawable.item_heart_one);
                dataWeekEntity.setImageSecond(R.drawable.item_heart_two);
                dataWeekEntity.setImageThird(R.drawable.item_heart_three);
                dataWeekEntity.setTitle(getOldDate(heartRateInfo.getDayNumber()));
                dataWeekEntity.setInfoFirst(average + "");
                dataWeekEntity.setInfoSecond(max + "");
                dataWeekEntity.setInfoThird(min + "");

                dataWeekEntityList.add(dataWeekEntity);
            }

            int totalAverage = 0;
            int totalMax = 0;
            int totalMin = Integer.MAX_VALUE;
            int total = 0;
            int num = 0;
            // Re-parses the strings just stored in the rows, so this loop depends on the row loop
            // having run and on the list having been cleared first. Days with average 0 are
            // skipped for all three figures. The weekly average is the mean of daily averages: 72
            // and 60 give 66.
            for (int x = 0; x < dataWeekEntityList.size(); x++) {
                DataWeekEntity dataWeekEntity = dataWeekEntityList.get(x);
                int average = Integer.parseInt(dataWeekEntity.getInfoFirst());
                int max = Integer.parseInt(dataWeekEntity.getInfoSecond());
                int min = Integer.parseInt(dataWeekEntity.getInfoThird());
                if (average != 0) {
                    num++;
                    total = total + average;
                    if (totalMax < max) {
                        totalMax = max;
                    }
                    if (totalMin > min) {
                        totalMin = min;
                    }
                }
            }

            if (num != 0) {
                totalAverage = (total) / (num);
            } else {
                // With no usable day the minimum would stay at Integer.MAX_VALUE, so it is shown
                // as 0, matching the zero average and maximum.
                totalMin = 0;
            }
            DataDayEntity dataDayEntity1 = new DataDayEntity();
            dataDayEntity1.setTitle("平均心率");
            dataDayEntity1.setInfoFirst((totalAverage) + "");
            dataDayEntity1.setUnitFirst("BPM");
            dataDayEntity1.setType(type);
            DataDayEntity dataDayEntity2 = new DataDayEntity();
            dataDayEntity2.setTitle("最高心率");
            dataDayEntity2.setInfoFirst((totalMax) + "");
            dataDayEntity2.setUnitFirst("BPM");
            dataDayEntity2.setType(type);
            DataDayEntity dataDayEntity3 = new DataDayEntity();
            dataDayEntity3.setTitle("最低心率");
            dataDayEntity3.setInfoFirst((totalMin) + "");
            dataDayEntity3.setUnitFirst("BPM");
            dataDayEntity3.setType(type);

            dataDayEntityList.add(dataDayEntity1);
            dataDayEntityList.add(dataDayEntity2);
            dataDayEntityList.add(dataDayEntity3);
        }
    }

    /**
     * Sleep placeholder: seven rows dated today back to six days ago with no values, plus dash
     * cards. Like the other blank builders it does not clear the lists and relies on the caller
     * having done so.
     */
    private void initBlankSleep() {
        for (int x = 0; x < 7; x++) {
            DataWeekEntity dataWeekEntity = new DataWeekEntity();
            dataWeekEntity.setImageFirst(R.drawable.item_sleep_one);
            dataWeekEntity.setImageSecond(R.drawable.item_sleep_two);
            dataWeekEntity.setImageThird(R.drawable.item_sleep_three);
            dataWeekEntity.setTitle(getOldDate(x));
            dataWeekEntityList.add(dataWeekEntity);
        }

        DataDayEntity dataDayEntity1 = new DataDayEntity();
        dataDayEntity1.setTitle("平均睡眠");
        dataDayEntity1.setInfoFirst("--");
        dataDayEntity1.setUnitFirst("小时");
        dataDayEntity1.setInfoSecond("--");
        dataDayEntity1.setUnitSecond("分钟");
        dataDayEntity1.setType(type);
        DataDayEntity dataDayEntity2 = new DataDayEntity();
        dataDayEntity2.setTitle("平均入睡");
        dataDayEntity2.setInfoFirst("--:--");
        dataDayEntity2.setType(type);
        DataDayEntity dataDayEntity3 = new DataDayEntity();
        dataDayEntity3.setTitle("平均深睡");
        dataDayEntity3.setInfoFirst("--");
        dataDayEntity3.setUnitFirst("小时");
        dataDayEntity3.setInfoSecond("--");
        dataDayEntity3.setUnitSecond("分钟");
        dataDayEntity3.setType(type);

        dataDayEntityList.add(dataDayEntity1);
        dataDayEntityList.add(dataDayEntity2);
        dataDayEntityList.add(dataDayEntity3);
    }

    /**
     * Sport placeholder with the same seven dated rows and dash-filled step, time and calorie
     * cards.
     */
    private void initBlankSport() {
        for (int x = 0; x < 7; x++) {
            DataWeekEntity dataWeekEntity = new DataWeekEntity();
            dataWeekEntity.setImageFirst(R.drawable.item_sport_one);
            dataWeekEntity.setImageSecond(R.drawable.item_sport_two);
            dataWeekEntity.setImageThird(R.drawable.item_sport_three);
            dataWeekEntity.setTitle(getOldDate(x));
            dataWeekEntityList.add(dataWeekEntity);
        }

        DataDayEntity dataDayEntity1 = new DataDayEntity();
        dataDayEntity1.setTitle("总步数");
        dataDayEntity1.setInfoFirst("--");
        dataDayEntity1.setUnitFirst("步");
        dataDayEntity1.setType(type);
        DataDayEntity dataDayEntity2 = new DataDayEntity();
        dataDayEntity2.setTitle("总时间");
        dataDayEntity2.setInfoFirst("--");
        dataDayEntity2.setUnitFirst("小时");
        dataDayEntity2.setInfoSecond("--");
        dataDayEntity2.setUnitSecond("分钟");
        dataDayEntity2.setType(type);
        DataDayEntity dataDayEntity3 = new DataDayEntity();
        dataDayEntity3.setTitle("总消耗");
        dataDayEntity3.setInfoFirst("--");
        dataDayEntity3.setUnitFirst("千卡");
        dataDayEntity3.setType(type);

        dataDayEntityList.add(dataDayEntity1);
        dataDayEntityList.add(dataDayEntity2);
        dataDayEntityList.add(dataDayEntity3);
    }

    /**
     * Heart-rate placeholder with seven dated rows and dash-filled average, maximum and minimum
     * cards.
     */
    private void initBlankHeart() {
        for (int x = 0; x < 7; x++) {
            DataWeekEntity dataWeekEntity = new DataWeekEntity();
            dataWeekEntity.setImageFirst(R.drawable.item_heart_one);
            dataWeekEntity.setImageSecond(R.drawable.item_heart_two);
            dataWeekEntity.setImageThird(R.drawable.item_heart_three);
            dataWeekEntity.setTitle(getOldDate(x));
            dataWeekEntityList.add(dataWeekEntity);
        }

        DataDayEntity dataDayEntity1 = new DataDayEntity();
        dataDayEntity1.setTitle("平均心率");
        dataDayEntity1.setInfoFirst("--");
        dataDayEntity1.setUnitFirst("BPM");
        dataDayEntity1.setType(type);
        DataDayEntity dataDayEntity2 = new DataDayEntity();
        dataDayEntity2.setTitle("最高心率");
        dataDayEntity2.setInfoFirst("--");
        dataDayEntity2.setUnitFirst("BPM");
        dataDayEntity2.setType(type);
        DataDayEntity dataDayEntity3 = new DataDayEntity();
        dataDayEntity3.setTitle("最低心率");
        dataDayEntity3.setInfoFirst("--");
        dataDayEntity3.setUnitFirst("BPM");
        dataDayEntity3.setType(type);

        dataDayEntityList.add(dataDayEntity1);
        dataDayEntityList.add(dataDayEntity2);
        dataDayEntityList.add(dataDayEntity3);
    }

    //当前日期减去distanceDay天，格式化
    public static String getOldDate(int distanceDay) {
        SimpleDateFormat dft = new SimpleDateFormat("M月d日", Locale.CHINA);
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        // Calendar is lenient by default, so a day-of-month below 1 rolls back into the previous
        // month. On the 3rd, an offset of 5 sets day -2, which normalizes to a date in the month
        // before.
        date.set(Calendar.DATE, date.get(Calendar.DATE) - distanceDay);
        Date endDate = null;
        try {
            // The pattern carries no year, so parsing the formatted text and formatting it again
            // yields the same month-day string.
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dft.format(endDate);
    }

    private String transferTime(int time) {
        // Gives none, "45m", "2h" and "2h15m" for 0, 45, 120 and 135 minutes.
        return time == 0 ? "无" : time < 60 ? (time + "m") : (time % 60 == 0 ? ((time / 60) + "h") : (time / 60) + "h" + (time % 60) + "m");
    }

    /**
     * Converts "HH:mm" to minutes, adding 24 hours to hours below 20 so times after midnight sort
     * after evening ones: "23:30" gives 1410 and "01:15" gives 1515. A string without a colon
     * returns 0, and non-numeric parts make Integer.parseInt throw.
     */
    private int transferTimeToNum(String time) {
        int i = 0;
        if (time.contains(":")) {
            int hour = Integer.parseInt(time.split(":")[0]);
            int minute = Integer.parseInt(time.split(":")[1]);
            if (hour < 20) {
                hour = hour + 24;
            }
            i = (hour * 60) + minute;
        }
        return i;
    }
}
