// Stand-in for MPAndroidChart's BarChart (v3.0.x API): draws each bar entry as a rectangle of the data's
// bar width (in x units) from zero to its value; value texts go above the bar or inside its top.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected void drawData(Canvas c) {
        float half = getData().getBarWidth() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (IBarDataSet set : getData().getDataSets()) {
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                c.drawRect(px(e.getX() - half), py(Math.max(e.getY(), 0)),
                        px(e.getX() + half), py(Math.min(e.getY(), 0)), paint);
            }
        }
    }

    @Override
    protected float valueY(float y, float textSize) {
        return drawValueAboveBar ? super.valueY(y, textSize) : y + textSize + dp(2);
    }
}
