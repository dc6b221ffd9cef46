/*
 * Shows today's sleep from the AppContext data as a ratio histogram of consecutive segments, with
 * the total sleep in hours and minutes and the start and end times. When there is nothing to draw
 * it shows a placeholder text instead. initSleep keeps only records whose day is 0 and turns each
 * into a SleepSegment. It inserts a type-0 segment for any gap between one record's end and the
 * next record's start. It then scales all durations so they sum to about 5000. transformTime maps
 * clock strings to minutes, so gaps across midnight come out as positive differences.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.entity.handwear.MyHandwearData;
import cc.lorbetra.handwear.entity.handwear.SleepDetail;
import cc.lorbetra.handwear.view.widget.view.RatioHistogramView;

import java.util.ArrayList;
import java.util.List;

public class DataSleepFragment extends BaseFragment {

    @BindView(R.id.sleep_chart)
    RatioHistogramView ratioHistogramView;

    @BindView(R.id.sleep_true_hour)
    TextView sleepTrueHour;

    @BindView(R.id.sleep_true_minute)
    TextView sleepTrueMinute;

    @BindView(R.id.sleep_detail)
    TextView sleepDetail;

    @BindView(R.id.sleep_start_time)
    TextView sleepStartTime;

    @BindView(R.id.sleep_end_time)
    TextView sleepEndTime;

    private View view;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_data_sleep;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater,container,savedInstanceState);
        try {
            initSleep();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initSleep() throws Exception {
        MyHandwearData myHandwearData = AppContext.getInstance().getMyHandwearData();


        List<SleepDetail> sleepDetailList = myHandwearData.getSleepDetailList();
        // An empty record list shows only the placeholder.
        if (sleepDetailList.size() == 0) {
            initBlankSleep();
        } else {
            ratioHistogramView.setVisibility(View.VISIBLE);
            sleepDetail.setVisibility(View.INVISIBLE);
            List<SleepDetail> todaySleepDetailList = new ArrayList<>();
            for (int x = 0; x < sleepDetailList.size(); x++) {
                // Kept records stay in list order. The first one supplies the start time and the
                // last one the end time, so the displayed span follows list order, not the
                // earliest or latest clock time.
                if (sleepDetailList.get(x).getDay() == 0) todaySleepDetailList.add(sleepDetailList.get(x));
            }

            if (todaySleepDetailList.size() == 0) {
                initBlankSleep();
            } else {

                String realStartTime = todaySleepDetailList.get(0).getStartTime();
                String realEndTime = todaySleepDetailList.get(todaySleepDetailList.size() - 1).getEndTime();
                int datatime = 0;
                int realTotalTime = 0;

                List<SleepSegment> sleepSegmentList = new ArrayList<>();
                for (int x = 0; x < todaySleepDetailList.size(); x++) {
                    SleepDetail sleepDetail = todaySleepDetailList.get(x);
                    SleepSegment sleepSegment = new SleepSegment();
                    sleepSegment.setType(sleepDetail.getType());
                    sleepSegment.setTotalTime(sleepDetail.getTotalTime());
                    sleepSegmentList.add(sleepSegment);

                    // datatime sums every recorded segment, including type 0, and the inserted gaps.
                    datatime += sleepDetail.getTotalTime();
                    // Type-0 records widen the chart but are left out of the displayed sleep
                    // total.
                    if (sleepDetail.getType() != 0) {
                        realTotalTime += sleepDetail.getTotalTime();
                    }

                    // 两段睡眠之间的空隙作为类型 0 的片段插入
                    if (x != todaySleepDetailList.size() - 1) {
                        SleepDetail nextSleepDetail = todaySleepDetailList.get(x + 1);
                        int thisEnd = transformTime(sleepDetail.getEndTime());
                        int nextStart = transformTime(nextSleepDetail.getStartTime());
                        // A gap is added only when both times parse to nonzero minutes and differ.
                        // For example, an end of "23:30" (1410) and a next start of "01:00" (1500)
                        // give a 90-minute gap segment.
                        if (thisEnd != nextStart && thisEnd != 0 && nextStart != 0) {
                            SleepSegment gapSegment = new SleepSegment();
                            gapSegment.setType(0);
                            gapSegment.setTotalTime(nextStart - thisEnd);
                            datatime += nextStart - thisEnd;
                            sleepSegmentList.add(gapSegment);
                        }
                    }
                }

                if (sleepSegmentList.size() == 0) {
                    initBlankSleep();
                } else {
                    // datatime is 0 only when all segments and gaps last 0 minutes; the
                    // placeholder is shown then instead of scaling by a zero total.
                    if (datatime == 0) {
                        initBlankSleep();
                    } else {
                        // Scales minutes so segments and gaps sum to about 5000, the view's
                        // resolution. A datatime of 480 gives about 10.42, so a 60-minute segment
                        // becomes 625.
                        float scale = (float) 5000 / datatime;
                        int[] progress = new int[sleepSegmentList.size()];
                        int[] type = new int[sleepSegmentList.size()];
                        String[] xValues = new String[sleepSegmentList.size()];
                        for (int x = 0; x < sleepSegmentList.size(); x++) {
                            // The cast truncates, so the progress values can sum to slightly less
                            // than 5000.
                            progress[x] = (int) (sleepSegmentList.get(x).getTotalTime() * scale);
                            type[x] = sleepSegmentList.get(x).getType();
                        }
                        // Only the outer labels carry text: the start time under the first bar and
                        // the end time under the last, with the middle ones blank. With a single
                        // segment, its only label shows the end time.
                        xValues[0] = realStartTime + "";
                        if (sleepSegmentList.size() < 2) {
                            xValues[0] = realEndTime + "";
                        } else {
                            xValues[sleepSegmentList.size() - 1] = realEndTime + "";
                            for (int x = 1; x < sleepSegmentList.size() - 1; x++) {
                                xValues[x] = "";
                            }
                        }
                        ratioHistogramView.setValues(xValues, new String[]{""}, type, progress);
                        // Example: a realTotalTime of 435 minutes shows as 7 hours and 15 minutes.
                        int hour = realTotalTime / 60;
                        int minute = realTotalTime % 60;
                        sleepTrueHour.setText(hour + "");
                        sleepTrueMinute.setText(minute + "");
                        ratioHistogramView.start(true);
                        sleepStartTime.setText(realStartTime);
                        sleepEndTime.setText(realEndTime);
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE hides the histogram but keeps its layout space, so the placeholder does not shift
     * other views.
     */
    private void initBlankSleep() {
        sleepDetail.setVisibility(View.VISIBLE);
        ratioHistogramView.setVisibility(View.INVISIBLE);
    }

    // 将 "HH:mm" 转为分钟数，20 点之前的时间视为次日
    private int transformTime(String timeString) {
        // Strings without ':' map to 0, which the gap check treats as unknown. A non-numeric part
        // throws, and onCreateView catches it. Examples: "07:15" gives (24 + 7) * 60 + 15 = 1875,
        // and "22:00" gives 1320.
        if (!timeString.contains(":")) return 0;
        int h = Integer.parseInt(timeString.split(":")[0]);
        int m = Integer.parseInt(timeString.split(":")[1]);

        return h < 20 ? (24 + h) * 60 + m : h * 60 + m;
    }

    /**
     * One histogram bar: totalTime is a duration in minutes and type is copied from SleepDetail,
     * or 0 for an inserted gap.
     */
    class SleepSegment {
        private int totalTime;
        private int type;

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the root kept in view from its parent when the fragment is destroyed, so the
        // field no longer refers to a view still attached to the old container.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
