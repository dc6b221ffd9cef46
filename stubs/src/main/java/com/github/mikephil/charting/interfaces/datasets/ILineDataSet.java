// Stand-in for MPAndroidChart's ILineDataSet (v3.0.x API): what LineChart reads from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet extends IDataSet<Entry> {
    float getLineWidth();

    DashPathEffect getDashPathEffect();

    LineDataSet.Mode getMode();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    float getCircleRadius();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    int getFillColor();
}
