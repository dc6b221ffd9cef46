/*
 * Shows a week of running records: initData reads the saved run files whose numeric names fall
 * inside the week range from DateUtil.getDayWeek, parses each into a list of RunningEntity
 * samples, and fills the summary list. initChart then reuses the same runEntityList to sum each
 * run's final distance into Monday-to-Sunday bars. The time map is shared with the axis formatter,
 * which labels each bar with a date counted from the week start. onCreateView calls initData
 * before initChart, and the chart depends on that order because initChart reads only what initData
 * stored.
 */
package cc.lorbetra.handwear.view.activity.run.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.adapter.DataDayAdapter;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.entity.data.DataDayEntity;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.util.DateUtil;
import cc.lorbetra.handwear.util.FileIOUtils;
import cc.lorbetra.handwear.util.FileUtils;
import cc.lorbetra.handwear.view.widget.view.RunWeekMarkerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

//运动详情 周数据
public class RunDetailWeekFragment extends BaseFragment {
    private static final String TAG = "RunDetailWeekFragment";
    /**
     * Summary rows for the list adapter. The list is cleared at the start of initData so that a
     * repeated call does not append a second set.
     */
    private List<DataDayEntity> dataDayEntityList = new ArrayList<>();
    private View view;
    @BindView(R.id.run_week_chart)
    BarChart mChart;
    @BindView(R.id.run_week_list)
    ListView weekList;
    /**
     * One parsed sample list per matching run file. initData fills it and initChart reads it, and
     * entries may be null.
     */
    private List<List<RunningEntity>> runEntityList = new ArrayList<>();
    /**
     * Holds "startTime" and "stopTime" bounds. The file filter and the x-axis labels both read
     * them.
     */
    private Map<String, Long> time = new HashMap<>();

    public RunDetailWeekFragment() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_data_run_week;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData and initChart use view and the bound chart and list fields, so both methods run
        // after the base call.
        view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initChart();
        return view;
    }

    private void initData() {
        dataDayEntityList.clear();
        runEntityList.clear();
        List<File> fileList = FileUtils.listFilesInDir(AppContext.sFilePath);
        // Defaults to now. A "date" extra on the host activity's intent replaces it, and
        // Bundle.getLong returns 0 when extras exist but lack that key.
        long checkTime = System.currentTimeMillis();
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                checkTime = bundle.getLong("date");
            }
        }
        time = DateUtil.getDayWeek(checkTime);
        //如果没有数据初始化 空白数据
        if (fileList == null){
            initBlank();
            return;
        }
        if (fileList.size() == 0) {
            initBlank();
            return;
        } else {
            // 删除非文件和不属于指定时间的文件
            for (Iterator<File> iterator = fileList.iterator(); iterator.hasNext(); ) {
                File file = iterator.next();
                String fileName = file.getName();
                Log.d(TAG, "initData: " + fileName);
                // The match is a substring test, so ".txt" anywhere in the name keeps the file.
                if ( !fileName.contains(".txt")) {
                    iterator.remove();
                    continue;
                }
                // The part before the first dot is parsed as a timestamp and kept only when it
                // lies inclusively between the two bounds.
                String fileNameStart = fileName.split("\\.")[0];
                long startTime = time.get("startTime");
                long stopTime = time.get("stopTime");
                if ( !(startTime <= Long.parseLong(fileNameStart) && Long.parseLong(fileNameStart) <= stopTime)) {
                    iterator.remove();
                }
            }

            Log.d(TAG, "file size : " + fileList.size());
            // Gson yields null for empty content, and such lists are skipped in the loops that
            // follow.
            for (int x = 0; x < fileList.size(); x++) {
                File file = fileList.get(x);
                String result = FileIOUtils.readFile2String(file);
                List<RunningEntity> entityList = new ArrayList<>();
                Type type = new TypeToken<List<RunningEntity>>() {
                }.getType();
                Gson gson = new GsonBuilder().create();
                entityList = gson.fromJson(result, type);
                runEntityList.add(entityList);
                Log.d(TAG, "initData: " + result);
            }
            int totalStep = 0;//步数
            long totalTime = 0;//时长
            double totalDistance = 0;//公里
            int totalSpeed = 0;//配速
            int runNum = 0;
            int heartNum = 0;
            int totalHeart = 0;
            // Samples appear to be cumulative, so each run adds only its last step count, distance
            // and pace, and its duration is its last time minus its first. Heart rate is summed
            // over every sample of every run.
            for (int x = 0; x < runEntityList.size(); x++) {
                List<RunningEntity> runningEntityList = runEntityList.get(x);
                if (runningEntityList != null) {
                    if (runningEntityList.size() > 0) {
                        runNum++;
                        RunningEntity firstEntity = runningEntityList.get(0);
                        RunningEntity lastEntity = runningEntityList.get(runningEntityList.size() - 1);
                        totalStep = totalStep + lastEntity.getStep();
                        totalTime = totalTime + (lastEntity.getTime() - firstEntity.getTime());
                        totalDistance = totalDistance + lastEntity.getDistance();
                        totalSpeed = totalSpeed + lastEntity.getSpeedSecond();
                        for (int i = 0; i < runningEntityList.size(); i++) {
                            heartNum++;
                            totalHeart = totalHeart + runningEntityList.get(i).getHeart();
                        }
                    }
                }
            }
            // The defaults of 60 BPM and zero pace stay in place when no run has samples. Both
            // counters grow together, so one is zero only when the other is.
            int averageHeart = 60;
            int averageSpeed = 0;
            if (heartNum != 0 && runNum != 0) {
                // Integer averages: samples 70, 80 and 90 give 240 / 3 = 80, and run paces of 300
                // and 331 give 631 / 2 = 315.
                averageHeart = totalHeart / heartNum;
                averageSpeed = totalSpeed / runNum;
            }
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            String distance = decimalFormat.format(totalDistance);
            // The weekly target distance comes from the app config and is 0 when no config is
            // loaded.
            Config config = AppContext.getInstance().getConfig();
            double weekKm;
            // If every file was filtered out, execution still reaches here and the rows show 0.00
            // and 0 instead of the blank placeholders.
            if (config == null){
                weekKm = 0d;
            }else {
                weekKm = config.getStandardWeek();
            }
            String weekKmDistance = decimalFormat.format(weekKm);

            //总公里
            DataDayEntity dataDayEntity1 = new DataDayEntity();
            dataDayEntity1.setType(5);
            dataDayEntity1.setTitle("总公里");
            dataDayEntity1.setInfoFirst(distance);
            dataDayEntity1.setUnitFirst("公里");
            dataDayEntityList.add(dataDayEntity1);
            //目标公里
            DataDayEntity dataDayEntity6 = new DataDayEntity();
            dataDayEntity6.setType(5);
            dataDayEntity6.setTitle("目标公里");
            dataDayEntity6.setInfoFirst(weekKmDistance);
            dataDayEntity6.setUnitFirst("公里");
            dataDayEntityList.add(dataDayEntity6);
            //步数
            DataDayEntity dataDayEntity2 = new DataDayEntity();
            dataDayEntity2.setType(5);
            dataDayEntity2.setTitle("步数");
            dataDayEntity2.setInfoFirst(String.valueOf(totalStep));
            dataDayEntity2.setUnitFirst("步");
            dataDayEntityList.add(dataDayEntity2);
            //跑步时长
            DataDayEntity dataDayEntity3 = new DataDayEntity();
            dataDayEntity3.setType(5);
            dataDayEntity3.setTitle("运动时长");
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            // 28800000 ms is 8 hours; the shift offsets the formatter's UTC+8 time zone, so 5400000 ms
            // shows 01:30:00. HH wraps at 24 hours.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            // totalTime is the sum of the per-run last-minus-first times computed above.
            String duration = sdf.format(new Date(totalTime - 28800000));
            dataDayEntity3.setInfoFirst(duration);
            dataDayEntityList.add(dataDayEntity3);
            //平均心率
            DataDayEntity dataDayEntity4 = new DataDayEntity();
            dataDayEntity4.setType(5);
            dataDayEntity4.setTitle("平均心率");
            dataDayEntity4.setInfoFirst(String.valueOf(averageHeart));
            dataDayEntity4.setUnitFirst("BPM");
            dataDayEntityList.add(dataDayEntity4);
            //平均配速
            DataDayEntity dataDayEntity5 = new DataDayEntity();
            dataDayEntity5.setType(5);
            dataDayEntity5.setTitle("平均配速");
            dataDayEntity5.setInfoFirst(toSpeed(averageSpeed));
            dataDayEntityList.add(dataDayEntity5);
            // The adapter is created with the fragment's view context, so view must already be
            // set.
            DataDayAdapter dataDayAdapter = new DataDayAdapter(view.getContext(), R.layout.item_data_detail_day_list, dataDayEntityList);
            weekList.setAdapter(dataDayAdapter);
        }
    }

    private void initChart() {
        // Seven slots indexed Monday = 0 through Sunday = 6.
        float[] distance = {0, 0, 0, 0, 0, 0, 0};
        for (int x = 0; x < runEntityList.size(); x++) {
            List<RunningEntity> runningEntityList = runEntityList.get(x);
            if (runningEntityList != null) {
                if (runningEntityList.size() > 0) {
                    RunningEntity lastEntity = runningEntityList.get(runningEntityList.size() - 1);
                    // US symbols keep the decimal point a dot so that Float.parseFloat can read
                    // the text: 3.456 becomes "3.46" and then 3.46f.
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    float lastDistance = Float.parseFloat(decimalFormat.format(lastEntity.getDistance()));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(lastEntity.getTime());
                    // The day of the last sample decides the bar. Calendar counts Sunday as 1 and
                    // Monday as 2, so Wednesday (4) goes to slot 2.
                    int current = calendar.get(Calendar.DAY_OF_WEEK);
                    if (current == 1) {
                        //星期天 特殊处理
                        distance[6] = distance[6] + lastDistance;
                    } else {
                        distance[current - 2] = distance[current - 2] + lastDistance;
                    }
                }
            }
        }
        mChart.setDrawValueAboveBar(true);
        //设置描述
        mChart.getDescription().setEnabled(false);
        //设置没有数据的显示
        mChart.setNoDataText("");
        //设置是否可以触摸
        mChart.setTouchEnabled(true);
        //图表是否可以拖动
        mChart.setDragEnabled(false);
        //设置是否可以缩放
        mChart.setScaleEnabled(false);
        //pinchZoomEnabled为true那么X、Y轴会同时缩放，如果pinchZoomEnabled为false那么X、Y轴单独缩放
        mChart.setPinchZoom(false);
        //背景是否着色
        mChart.setDrawGridBackground(false);
        //设置上下左右空余间隙
        mChart.setExtraBottomOffset(25);
        mChart.setExtraTopOffset(25);
        mChart.setExtraLeftOffset(25);
        mChart.setExtraRightOffset(25);
        //设置图表x轴
        XAxis xAxis = mChart.getXAxis();
        //让x轴仅显示在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置x轴坐标上的格子线
        xAxis.setDrawGridLines(false);
        //设置X轴线的颜色
        xAxis.setAxisLineColor(getResources().getColor(R.color.run_text_color));
        //设置标签的颜色
        xAxis.setTextColor(Color.GRAY);
        //设置标签的大小
        xAxis.setTextSize(12);
        //x轴距离边界距离
        xAxis.setSpaceMax(0f);
        // With no extra space past the last value and a minimum of 0, the axis spans exactly the
        // entries 0 to 6.
        xAxis.setAxisMinimum(0);
        //重写x轴显示
        xAxis.setValueFormatter(new MyXAxisValueFormatter());
        //设置右侧不显示轴
        mChart.getAxisRight().setEnabled(false);
        //设置左侧不显示轴
        mChart.getAxisLeft().setEnabled(false);
        //图例
        Legend l = mChart.getLegend();
        //设置图表下面不显示数标题
        l.setEnabled(false);

        //设置动画
        mChart.animateY(3000);

        //设置图表数据
        ArrayList<BarEntry> value = new ArrayList();
        // The bar x positions 0 to 6 match the day offsets that getTime adds to startTime.
        for (int x = 0; x < distance.length; x++) {
            value.add(new BarEntry(x, distance[x]));
        }
        BarDataSet barDataSet = new BarDataSet(value, "");
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData barData = new BarData(dataSets);
        // Each bar is 0.3 of one x unit wide.
        barData.setBarWidth(0.3f);
        barData.setDrawValues(false);
        mChart.setData(barData);
        //设置主动的x轴标题个数
        mChart.getXAxis().setLabelCount(7, true);
        // The marker view is shown when a bar is touched, since touch is enabled above.
        RunWeekMarkerView mv = new RunWeekMarkerView(view.getContext(), R.layout.widget_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        mChart.invalidate();
    }

    /**
     * Adds x whole days of milliseconds to the week start and formats the result as "M.d". For
     * example, x = 2 gives the date two days after the start. Any exception, such as a missing
     * "startTime", returns the empty string.
     */
    private String getTime(int x) {
        String startTimeString = "";
        try {
            long startTime = time.get("startTime");
            // The local time shadows the time field from here on.
            long time = startTime + (x * 24 * 60 * 60 * 1000);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("M.d", Locale.CHINA);
            startTimeString = dateFormat.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startTimeString;
    }

    /**
     * Casting the axis value to int truncates it, so 2.7 is labelled like 2.
     */
    class MyXAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return getTime((int) value);
        }
    }

    /**
     * Builds the same six rows as initData in the same order, with dashed placeholders in place of
     * values.
     */
    private void initBlank() {
        DataDayEntity dataDayEntity1 = new DataDayEntity();
        dataDayEntity1.setType(5);
        dataDayEntity1.setTitle("总公里");
        dataDayEntity1.setInfoFirst("-.---");
        dataDayEntity1.setUnitFirst("公里");
        dataDayEntityList.add(dataDayEntity1);
        //目标公里
        DataDayEntity dataDayEntity6 = new DataDayEntity();
        dataDayEntity6.setType(5);
        dataDayEntity6.setTitle("目标公里");
        dataDayEntity6.setInfoFirst("-.---");
        dataDayEntity6.setUnitFirst("公里");
        dataDayEntityList.add(dataDayEntity6);
        //步数
        DataDayEntity dataDayEntity2 = new DataDayEntity();
        dataDayEntity2.setType(5);
        dataDayEntity2.setTitle("步数");
        dataDayEntity2.setInfoFirst("--");
        dataDayEntity2.setUnitFirst("步");
        dataDayEntityList.add(dataDayEntity2);
        //跑步时长
        DataDayEntity dataDayEntity3 = new DataDayEntity();
        dataDayEntity3.setType(5);
        dataDayEntity3.setTitle("运动时长");
        dataDayEntity3.setInfoFirst("--:--:--");
        dataDayEntityList.add(dataDayEntity3);
        //平均心率
        DataDayEntity dataDayEntity4 = new DataDayEntity();
        dataDayEntity4.setType(5);
        dataDayEntity4.setTitle("平均心率");
        dataDayEntity4.setInfoFirst("--");
        dataDayEntity4.setUnitFirst("BPM");
        dataDayEntityList.add(dataDayEntity4);
        //平均配速
        DataDayEntity dataDayEntity5 = new DataDayEntity();
        dataDayEntity5.setType(5);
        dataDayEntity5.setTitle("平均配速");
        dataDayEntity5.setInfoFirst("--'--\"");
        dataDayEntityList.add(dataDayEntity5);
        DataDayAdapter dataDayAdapter = new DataDayAdapter(view.getContext(), R.layout.item_data_detail_day_list, dataDayEntityList);
        weekList.setAdapter(dataDayAdapter);
    }

    /**
     * Converts a pace in seconds into m'ss". For example, 330 gives 5'30" and 65 gives 1'05".
     * Values of 3600 or more are capped, so 3700 gives m = 61, which is capped to 60'00".
     */
    private String toSpeed(int speed) {
        int m = 0;
        int s = 0;

        m = speed / 60;
        s = speed % 60;
        if (m >= 60) {
            m = 60;
            s = 0;
        }

        // A single-digit seconds value gets a leading zero.
        if (String.valueOf(s).toCharArray().length == 1) {
            return m + "'0" + s + "\"";
        } else {
            return m + "'" + s + "\"";
        }
    }
}
