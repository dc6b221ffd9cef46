/*
 * Shows the first heart-rate record held by AppContext as a smoothed line chart of 36 averaged
 * points, plus one overall average in beats per minute. When there is no reading it shows a
 * placeholder text instead. onCreateView inflates through BaseFragment and then calls initHeart.
 * initHeart reduces the measure string to bucket averages and hands them to initChart, which
 * styles and fills mChart. The view field keeps the inflated root, so initChart can reach its
 * Context.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.entity.handwear.HeartRateInfo;
import cc.lorbetra.handwear.entity.handwear.MyHandwearData;
import cc.lorbetra.handwear.view.widget.view.MyMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;

public class DataHeartFragment extends BaseFragment {
    /**
     * initHeart reads these bound views, so they must already be set when it runs after
     * super.onCreateView.
     */
    @BindView(R.id.heart_chart)
    LineChart mChart;

    @BindView(R.id.heart_true)
    TextView trueBPM;

    @BindView(R.id.heart_detail)
    TextView heartDetail;

    private View view;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_data_heart;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater,container,savedInstanceState);

        // Any failure while building the chart, such as non-numeric measure data, is printed, and
        // the view is still returned.
        try {
            initHeart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initHeart() throws Exception {
        MyHandwearData myHandwearData = AppContext.getInstance().getMyHandwearData();
        // Only the first HeartRateInfo is used. An empty list, or an empty measure string in that
        // first entry, shows heartDetail and hides the chart; INVISIBLE keeps the chart's layout
        // space.
        if(myHandwearData.getHeartRateInfoList().size() == 0 || myHandwearData.getHeartRateInfoList().get(0).getMeasureData().isEmpty()){
            heartDetail.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.INVISIBLE);
        }else {
            mChart.setVisibility(View.VISIBLE);
            heartDetail.setVisibility(View.INVISIBLE);
            HeartRateInfo heartRateInfo = myHandwearData.getHeartRateInfoList().get(0);
            // 288 comma-separated integers make 36 buckets of 8; missing values count as 0. A value
            // that is not a number throws out of initHeart.
            String[] heartArray = heartRateInfo.getMeasureData().split(",");
            int num;
            int data;
            // trueScore and readingCount gather every nonzero reading across all buckets, so the
            // displayed figure is an average over readings, not over bucket averages.
            int trueScore = 0;
            int readingCount = 0;
            int[] heartAverage = new int[36];
            // 每 8 个测量值取一次非零平均值
            for(int x =0;x < 36;x++){
                num = 0;
                data = 0;
                for(int y = x*8;y < x*8+8;y++){
                    // Indexes past the end of the split array count as 0, so a string shorter than
                    // 288 values still fills all 36 buckets.
                    int h = y < heartArray.length ? Integer.parseInt(heartArray[y]) : 0;
                    if(h != 0){
                        data += h;
                        num++;

                        trueScore += h;
                        readingCount++;
                    }
                }
                // A bucket with only zeros plots as 0. For example, readings 70,0,80,0,0,0,0,0
                // give data 150 and num 2, so the average is 75 by integer division.
                if(num == 0) heartAverage[x] = 0;
                else heartAverage[x] = data/num;
            }
            initChart(heartAverage);
            // With no nonzero reading this avoids dividing by zero, and the label shows 0. For
            // example, readings 70, 80 and 90 give 240/3 = 80.
            if(readingCount == 0) readingCount = 1;
            trueScore = trueScore /readingCount;
            // The int is turned into a String first, because TextView.setText(int) would treat it
            // as a resource id.
            trueBPM.setText(""+trueScore);
        }
    }

    /**
     * Configures mChart and sets one LineDataSet from the averages: x is the bucket index 0 to 35
     * and y is the average. Touch stays on for the marker, while dragging and zooming are off.
     */
    private void initChart(int[] heartAverage) throws Exception {

        // 不绘制网格背景
        mChart.setDrawGridBackground(false);

        // 不显示图表的描述
        mChart.getDescription().setEnabled(false);

        // 启用触摸手势
        mChart.setTouchEnabled(true);

        // 禁用拖动和缩放
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        // 没有数据时显示文字
        mChart.setNoDataText("");

        // 设置标记视图
        MyMarkerView mv = new MyMarkerView(view.getContext(), R.layout.widget_marker_view);
        // The marker is built from view's Context, so view must already hold the inflated root;
        // onCreateView sets it before initHeart runs.
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        // 禁用X轴
        XAxis mXAxis = mChart.getXAxis();
        mXAxis.setEnabled(false);

        // 实例化左侧轴
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        // The y range is fixed at 0 to 120, and setLabelCount(4, true) forces four evenly spaced
        // labels: 0, 40, 80 and 120.
        leftAxis.setAxisMaximum(120f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);

        // 设置其他属性
        leftAxis.setTextColor(0xff999999);
        leftAxis.setGridColor(0xfffac257);
        leftAxis.setLabelCount(4,true);
        leftAxis.setDrawLimitLinesBehindData(true);

        // 禁用右侧轴
        mChart.getAxisRight().setEnabled(false);

        ArrayList<Entry> values = new ArrayList<>();
        int value = 0;
        for (int i = 0; i < heartAverage.length; i++) {
            // Averages at or above 120 are drawn at 120 (for example, 135 becomes 120), so the
            // line stays inside the fixed axis range.
            value = heartAverage[i] >= 120 ? 120 : heartAverage[i];
            values.add(new Entry(i, value));
        }

        LineDataSet set1;

        // 创建一个数据集,并给它一个类型
        set1 = new LineDataSet(values, "");
        // A dash of 10 with a space of 0 draws a solid line.
        set1.enableDashedLine(10f, 0f, 0f);
        set1.enableDashedHighlightLine(10f, 0f, 0f);
        set1.setLineWidth(1f);
        set1.setDrawValues(false);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setFormSize(15.f);
        set1.setColor(0xfffac257);
        // The drawable fill is used only on API 18 and later; older devices get a flat yellow
        // fill.
        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.background_light_orange);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.YELLOW);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        mChart.setData(data);

        // The chart animates over 3000 ms on both axes each time onCreateView builds it.
        mChart.animateXY(3000, 3000);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setEnabled(false);
    }
}
