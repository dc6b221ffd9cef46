/*
 * Builds a one-day summary list for sport, sleep or heart-rate data, picked by an integer "type"
 * extra on the hosting activity's intent. onCreateView lets the base class create the view, then
 * initData attaches an adapter to the list view over dataDayEntityList, clears that list, fills it
 * through initSport, initSleep or initHeart, and finally tells the adapter to redraw. Each fill
 * method reads only the first entry of the matching list in the shared MyHandwearData from
 * AppContext. When that list is null or empty, a blank variant adds the same titles in the same
 * order with "--" placeholders.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.adapter.DataDayAdapter;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.entity.data.DataDayEntity;
import cc.lorbetra.handwear.entity.handwear.ActionInfo;
import cc.lorbetra.handwear.entity.handwear.ActionTimeDistributionInfo;
import cc.lorbetra.handwear.entity.handwear.HeartRateInfo;
import cc.lorbetra.handwear.entity.handwear.MyHandwearData;
import cc.lorbetra.handwear.entity.handwear.SleepDetail;
import cc.lorbetra.handwear.entity.handwear.SleepInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据页面
 */

public class DataDetailDayFragment extends BaseFragment {

    @Override
    public int getContentViewId() {
        return R.layout.fragment_data_detail_day;
    }

    /**
     * Assigned by the generated binding class and set back to null by its unbind.
     */
    @BindView(R.id.data_detail_day_list)
    ListView dataDetailDayList;
    @BindView(R.id.data_detail_day_title)
    TextView dataDetailText;
    private DataDayAdapter dataDayAdapter;
    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<DataDayEntity> dataDayEntityList = new ArrayList<>();
    private View view;
    /**
     * 0 selects sport, 1 sleep, 2 heart rate; any other value leaves the list empty and the title
     * untouched.
     */
    private int type;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initData takes its context for the adapter; initData also uses
        // the bound views, so they must already be set when this call returns.
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Any exception, such as a number format error while parsing readings, is only printed and
        // the view is still returned, possibly with some rows missing.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initData() throws Exception {
        //获取传递过来的值（运动,睡眠,心率）
        type = 0;
        if (getActivity() != null) {
            // An absent extra, or no attached activity, leaves type at 0, which shows sport.
            type = getActivity().getIntent().getIntExtra("type", 0);
        }
        dataDayAdapter = new DataDayAdapter(view.getContext(), R.layout.item_data_detail_day_list, dataDayEntityList);
        dataDetailDayList.setAdapter(dataDayAdapter);
        // Cleared before filling so that rows are not added twice to the shared list.
        dataDayEntityList.clear();


        if (type == 0) {
            initSport();
            dataDetailText.setText("今日运动详情");
        } else if (type == 1) {
            dataDetailText.setText("今日睡眠详情");
            initSleep();
        } else if (type == 2) {
            dataDetailText.setText("今日心率详情");
            initHeart();
        }

        // The fill methods change the list without notifying, so this one call is what makes the
        // rows appear.
        dataDayAdapter.notifyDataSetChanged();
    }

    private void initSport() {
        MyHandwearData myHandwearData = AppContext.getInstance().getMyHandwearData();
        // A null or empty list falls back to placeholder rows instead of indexing into it.
        if (myHandwearData.getActionInfoList() == null || myHandwearData.getActionInfoList().size() == 0) {
            initBlankSport();
            return;
        }

        // Only index 0 is read; any later entries are ignored.
        ActionInfo actionInfo = myHandwearData.getActionInfoList().get(0);

        int step = actionInfo.getSteps();

        // The cast truncates toward zero, so 245.9 becomes 245.
        int calories = (int) actionInfo.getCalories();

        int distance = actionInfo.getDistance();

        // A missing distribution counts as no active time.
        String actionTDTime = myHandwearData.getActionTimeDistributionInfoList().isEmpty() ? ""
                : myHandwearData.getActionTimeDistributionInfoList().get(0).getActionTimeDistributions();

        // An empty string is mapped to no elements because "".split(",") yields one empty element,
        // which parseInt would reject.
        String[] actionTDTimeArray = actionTDTime.isEmpty() ? new String[0] : actionTDTime.split(",");

        // Each nonzero slot adds its value times 5, and the sum is then divided by 60 with integer
        // division; for "3,0,12" the sum is 15 + 60 = 75, which becomes 1.
        int time = 0;
        for (String anActionTDTimeArray : actionTDTimeArray) {
            int single = Integer.parseInt(anActionTDTimeArray);
            if (single != 0) {
                time = time + single * 5;
            }
        }


        //总步数
        DataDayEntity dataDayEntity1 = new DataDayEntity();
        dataDayEntity1.setTitle("总步数");
        dataDayEntity1.setInfoFirst(step + "");
        dataDayEntity1.setUnitFirst("步");
        dataDayEntity1.setType(type);

        //活动时长
        time = time / 60;
        DataDayEntity dataDayEntity2 = new DataDayEntity();
        dataDayEntity2.setTitle("活动时长");
        dataDayEntity2.setType(type);
        // Zero and values under 60 go to the second slot in minutes; 60 and above are split, so
        // 135 gives 2 hours 15 minutes, while an exact multiple such as 120 sets only the first
        // slot with 2 hours.
        if (time == 0) {
            dataDayEntity2.setInfoSecond("0");
            dataDayEntity2.setUnitSecond("分钟");
        } else if (time < 60) {
            dataDayEntity2.setInfoSecond(time + "");
            dataDayEntity2.setUnitSecond("分钟");
        } else {
            if (time % 60 == 0) {
                dataDayEntity2.setInfoFirst(time / 60 + "");
                dataDayEntity2.setUnitFirst("小时");
            } else {
                dataDayEntity2.setInfoFirst(time / 60 + "");
                dataDayEntity2.setUnitFirst("小时");

                dataDayEntity2.setInfoSecond(time % 60 + "");
                dataDayEntity2.setUnitSecond("分钟");
            }
        }


        //热量消耗
        DataDayEntity dataDayEntity3 = new DataDayEntity();
        dataDayEntity3.setTitle("消耗能量");
        dataDayEntity3.setInfoFirst(calories + "");
        dataDayEntity3.setUnitFirst("千卡");
        dataDayEntity3.setType(type);

        //运动里程
        DataDayEntity dataDayEntity4 = new DataDayEntity();
        dataDayEntity4.setTitle("运动里程");
        // Values of 1000 and above are shown in kilometres truncated to one decimal: 1234 becomes
        // 12.34, floors to 12, then divides to 1.2; lower values are shown unchanged with the
        // metre unit.
        if (distance >= 1000) {
            float distanceKm = (float) distance / 100;
            distanceKm = (float) Math.floor(distanceKm) / 10;
            dataDayEntity4.setInfoFirst(distanceKm + "");
            dataDayEntity4.setUnitFirst("千米");
        } else {
            dataDayEntity4.setInfoFirst(distance + "");
            dataDayEntity4.setUnitFirst("米");
        }
        dataDayEntity4.setType(type);

        // Row order here sets the display order, which matches initBlankSport.
        dataDayEntityList.add(dataDayEntity1);
        dataDayEntityList.add(dataDayEntity2);
        dataDayEntityList.add(dataDayEntity3);
        dataDayEntityList.add(dataDayEntity4);
    }

    private void initSleep() {
        MyHandwearData myHandwearData = AppContext.getInstance().getMyHandwearData();

        // A missing sleep summary falls back to placeholder rows.
        if (myHandwearData.getSleepInfoList() == null || myHandwearData.getSleepInfoList().size() == 0) {
            initBlankSleep();
            return;
        }

        SleepInfo sleepInfo = myHandwearData.getSleepInfoList().get(0);
        List<SleepDetail> sleepDetailList = myHandwearData.getSleepDetailList();
        SleepDetail sleepDetail = null;
        // Takes the first detail whose day is 0 and stops there; if none matches, the start time
        // stays "无".
        for (int x = 0; x < sleepDetailList.size(); x++) {
            SleepDetail xSleepDetail = sleepDetailList.get(x);
            if (xSleepDetail.getDay() == 0) {
                sleepDetail = xSleepDetail;
                break;
            }
        }

        String startTime = "无";
        if (sleepDetail != null) {
            startTime = sleepDetail.getStartTime();
        }


        // These durations are split the same way as the activity time, so 430 shows as 7 hours 10
        // minutes.
        int totalSleep = sleepInfo.getTotalTime();
        int lightSleep = sleepInfo.getLightTime();
        int restfulTime = sleepInfo.getRestfulTime();
        int soberTime = sleepInfo.getSoberTime();

        //总睡眠
        DataDayEntity dataDayEntity1 = new DataDayEntity();
        if (totalSleep == 0) {
            dataDayEntity1.setInfoSecond("0");
            dataDayEntity1.setUnitSecond("分钟");
        } else if (totalSleep < 60) {
            dataDayEntity1.setInfoSecond(totalSleep + "");
            dataDayEntity1.setUnitSecond("分钟");
        } else {
            if (totalSleep % 60 == 0) {
                dataDayEntity1.setInfoFirst(totalSleep / 60 + "");
                dataDayEntity1.setUnitFirst("小时");
            } else {
                dataDayEntity1.setInfoFirst(totalSleep / 60 + "");
                dataDayEntity1.setUnitFirst("小时");

                dataDayEntity1.setInfoSecond(totalSleep % 60 + "");
                dataDayEntity1.setUnitSecond("分钟");
            }
        }
        dataDayEntity1.setTitle("总睡眠");
        dataDayEntity1.setType(type);

        //入睡时间
        DataDayEntity dataDayEntity2 = new DataDayEntity();
        dataDayEntity2.setTitle("入睡时间");
        // The start time string is shown exactly as stored, with no unit.
        dataDayEntity2.setInfoFirst(startTime);
        dataDayEntity2.setType(type);
        //深睡时长
        DataDayEntity dataDayEntity3 = new DataDayEntity();
        if (restfulTime == 0) {
            dataDayEntity3.setInfoSecond("0");
            dataDayEntity3.setUnitSecond("分钟");
        } else if (restfulTime < 60) {
            dataDayEntity3.setInfoSecond(restfulTime + "");
            dataDayEntity3.setUnitSecond("分钟");
        } else {
            if (restfulTime % 60 == 0) {
                dataDayEntity3.setInfoFirst(restfulTime / 60 + "");
                dataDayEntity3.setUnitFirst("小时");
            } else {
                dataDayEntity3.setInfoFirst(restfulTime / 60 + "");
                dataDayEntity3.setUnitFirst("小时");

                dataDayEntity3.setInfoSecond(restfulTime % 60 + "");
                dataDayEntity3.setUnitSecond("分钟");
            }
        }

        dataDayEntity3.setTitle("深睡时长");
        dataDayEntity3.setType(type);

        //浅睡时长
        DataDayEntity dataDayEntity4 = new DataDayEntity();
        if (lightSleep == 0) {
            dataDayEntity4.setInfoSecond("0");
            dataDayEntity4.setUnitSecond("分钟");
        } else if (lightSleep < 60) {
            dataDayEntity4.setInfoSecond(lightSleep + "");
            dataDayEntity4.setUnitSecond("分钟");
        } else {
            if (lightSleep % 60 == 0) {
                dataDayEntity4.setInfoFirst(lightSleep / 60 + "");
                dataDayEntity4.setUnitFirst("小时");
            } else {
                dataDayEntity4.setInfoFirst(lightSleep / 60 + "");
                dataDayEntity4.setUnitFirst("小时");

                dataDayEntity4.setInfoSecond(lightSleep % 60 + "");
                dataDayEntity4.setUnitSecond("分钟");
            }
        }
        dataDayEntity4.setTitle("浅睡时长");
        dataDayEntity4.setType(type);


        //清醒时长
        DataDayEntity dataDayEntity5 = new DataDayEntity();
        if (soberTime == 0) {
            dataDayEntity5.setInfoSecond("0");
            dataDayEntity5.setUnitSecond("分钟");
        } else if (soberTime < 60) {
            dataDayEntity5.setInfoSecond(soberTime + "");
            dataDayEntity5.setUnitSecond("分钟");
        } else {
            if (soberTime % 60 == 0) {
                dataDayEntity5.setInfoFirst(soberTime / 60 + "");
                dataDayEntity5.setUnitFirst("小时");
            } else {
                dataDayEntity5.setInfoFirst(soberTime / 60 + "");
                dataDayEntity5.setUnitFirst("小时");

                dataDayEntity5.setInfoSecond(soberTime % 60 + "");
                dataDayEntity5.setUnitSecond("分钟");
            }
        }
        dataDayEntity5.setTitle("清醒时长");
        dataDayEntity5.setType(type);


        // Rows are added in the same order as initBlankSleep, but this order differs from the
        // order of the calculations above.
        dataDayEntityList.add(dataDayEntity1);
        dataDayEntityList.add(dataDayEntity2);
        dataDayEntityList.add(dataDayEntity3);
        dataDayEntityList.add(dataDayEntity4);
        dataDayEntityList.add(dataDayEntity5);
    }

    private void initHeart() {
        MyHandwearData myHandwearData = AppContext.getInstance().getMyHandwearData();
        // A missing heart-rate list falls back to placeholder rows.
        if (myHandwearData.getHeartRateInfoList() == null || myHandwearData.getHeartRateInfoList().size() == 0) {
            initBlankHeart();
            return;
        }
        HeartRateInfo heartRateInfo = myHandwearData.getHeartRateInfoList().get(0);

        // The empty-string guard avoids the single empty element that split would produce.
        String[] heartArray = heartRateInfo.getMeasureData().isEmpty() ? new String[0] : heartRateInfo.getMeasureData().split(",");

        // Minimum starts at Integer.MAX_VALUE so the first nonzero reading replaces it; zero
        // readings are skipped and do not affect the maximum, minimum or count.
        int max = 0;    //最大值
        int min = Integer.MAX_VALUE;   //最小值
        int total = 0;  //总（算平均）
        int count = 0;  //个数 (算平均)
        int average = 0;  //平均值
        for (String aHeartArray : heartArray) {
            int heartBPM = Integer.parseInt(aHeartArray);
            if (heartBPM != 0) {
                count++;
                total = total + heartBPM;
                if (max < heartBPM) {
                    max = heartBPM;
                }
                if (min > heartBPM) {
                    min = heartBPM;
                }
            }
        }

        //算平均值
        if (count != 0) {
            // Integer average over nonzero readings only: for "70,0,75,81" the count is 3 and the
            // total is 226, which gives 75.
            average = total / count;
        } else {
            // With no nonzero readings the minimum is reset so that Integer.MAX_VALUE is never
            // shown; the maximum and the average stay 0.
            min = 0;
        }


        DataDayEntity dataDayEntity1 = new DataDayEntity();
        dataDayEntity1.setTitle("平均心率");
        dataDayEntity1.setInfoFirst(average + "");
        dataDayEntity1.setUnitFirst("BPM");
        dataDayEntity1.setType(type);

        DataDayEntity dataDayEntity2 = new DataDayEntity();
        dataDayEntity2.setTitle("最高心率");
        dataDayEntity2.setInfoFirst(max + "");
        dataDayEntity2.setUnitFirst("BPM");
        dataDayEntity2.setType(type);

        DataDayEntity dataDayEntity3 = new DataDayEntity();
        dataDayEntity3.setTitle("最低心率");
        dataDayEntity3.setInfoFirst(min + "");
        dataDayEntity3.setUnitFirst("BPM");
        dataDayEntity3.setType(type);

        dataDayEntityList.add(dataDayEntity1);
        dataDayEntityList.add(dataDayEntity2);
        dataDayEntityList.add(dataDayEntity3);

    }

    /**
     * Placeholder rows with the same titles and order as initSport; the activity row fills both
     * the hour and minute slots, and distance uses the kilometre unit.
     */
    private void initBlankSport() {
        DataDayEntity dataDayEntity1 = new DataDayEntity();
        dataDayEntity1.setTitle("总步数");
        dataDayEntity1.setInfoFirst("--");
        dataDayEntity1.setUnitFirst("步");
        dataDayEntity1.setType(type);

        DataDayEntity dataDayEntity2 = new DataDayEntity();
        dataDayEntity2.setTitle("活动时长");
        dataDayEntity2.setType(type);
        dataDayEntity2.setInfoFirst("--");
        dataDayEntity2.setUnitFirst("小时");

        dataDayEntity2.setInfoSecond("--");
        dataDayEntity2.setUnitSecond("分钟");


        DataDayEntity dataDayEntity3 = new DataDayEntity();
        dataDayEntity3.setTitle("消耗能量");
        dataDayEntity3.setInfoFirst("--");
        dataDayEntity3.setUnitFirst("千卡");
        dataDayEntity3.setType(type);

        DataDayEntity dataDayEntity4 = new DataDayEntity();
        dataDayEntity4.setTitle("运动里程");
        dataDayEntity4.setInfoFirst("--");
        dataDayEntity4.setUnitFirst("千米");
        dataDayEntity4.setType(type);


        dataDayEntityList.add(dataDayEntity1);
        dataDayEntityList.add(dataDayEntity2);
        dataDayEntityList.add(dataDayEntity3);
        dataDayEntityList.add(dataDayEntity4);
    }

    /**
     * Placeholder rows with the same titles and order as initSleep.
     */
    private void initBlankSleep() {
        //总睡眠
        DataDayEntity dataDayEntity1 = new DataDayEntity();
        dataDayEntity1.setInfoFirst("--");
        dataDayEntity1.setUnitFirst("小时");
        dataDayEntity1.setInfoSecond("--");
        dataDayEntity1.setUnitSecond("分钟");
        dataDayEntity1.setTitle("总睡眠");
        dataDayEntity1.setType(type);
        //入睡时间
        DataDayEntity dataDayEntity2 = new DataDayEntity();
        dataDayEntity2.setTitle("入睡时间");
        // The start-time placeholder uses a clock shape rather than the plain "--".
        dataDayEntity2.setInfoFirst("--:--");
        dataDayEntity2.setType(type);
        //深睡时长
        DataDayEntity dataDayEntity3 = new DataDayEntity();
        dataDayEntity3.setInfoFirst("--");
        dataDayEntity3.setUnitFirst("小时");
        dataDayEntity3.setInfoSecond("--");
        dataDayEntity3.setUnitSecond("分钟");

        dataDayEntity3.setTitle("深睡时长");
        dataDayEntity3.setType(type);
        //浅睡时长
        DataDayEntity dataDayEntity4 = new DataDayEntity();
        dataDayEntity4.setInfoFirst("--");
        dataDayEntity4.setUnitFirst("小时");
        dataDayEntity4.setInfoSecond("--");
        dataDayEntity4.setUnitSecond("分钟");
        dataDayEntity4.setTitle("浅睡时长");
        dataDayEntity4.setType(type);
        //清醒时长
        DataDayEntity dataDayEntity5 = new DataDayEntity();
        dataDayEntity5.setInfoFirst("--");
        dataDayEntity5.setUnitFirst("小时");
        dataDayEntity5.setInfoSecond("--");
        dataDayEntity5.setUnitSecond("分钟");
        dataDayEntity5.setTitle("清醒时长");
        dataDayEntity5.setType(type);
        dataDayEntityList.add(dataDayEntity1);
        dataDayEntityList.add(dataDayEntity2);
        dataDayEntityList.add(dataDayEntity3);
        dataDayEntityList.add(dataDayEntity4);
        dataDayEntityList.add(dataDayEntity5);
    }

    /**
     * Placeholder rows with the same titles and order as initHeart.
     */
    private void initBlankHeart() {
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

}
