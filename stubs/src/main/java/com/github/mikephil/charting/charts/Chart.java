// Stand-in for MPAndroidChart's Chart (v3.0.x API): the data, x axis, description, legend, marker and
// highlight that a chart view keeps; drawing and touch are in BarLineChartBase. Animations are not
// played: the chart is simply redrawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private IMarker marker;
    private Highlight highlight;
    private Entry highlightEntry;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    protected float extraLeft, extraTop, extraRight, extraBottom;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Child views are not laid out in this stub, unlike MPAndroidChart, which lays each child over
     * the chart's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** Keeps the data and clears the highlight. */
    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /** Highlights the entry of data set dataSetIndex whose x is nearest to x, or clears when there is none. */
    public void highlightValue(float x, int dataSetIndex) {
        highlight = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size()) {
            IDataSet<? extends Entry> set = data.getDataSets().get(dataSetIndex);
            Entry best = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
            }
            if (best != null) highlight = new Highlight(best.getX(), best.getY(), dataSetIndex);
            highlightEntry = best;
        }
        invalidate();
    }

    /** The highlighted entries (at most one), or null when nothing is highlighted. */
    public Highlight[] getHighlighted() {
        return highlight == null ? null : new Highlight[]{highlight};
    }

    protected Entry getHighlightedEntry() {
        return highlight == null ? null : highlightEntry;
    }

    /**
     * Both durations are ignored here, and so is the single duration of animateY.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setExtraLeftOffset(float offset) {
        extraLeft = offset;
    }

    public void setExtraTopOffset(float offset) {
        extraTop = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRight = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottom = offset;
    }
}
