// Stand-in for MPAndroidChart's IDataSet (v3.0.x API): what the charts read from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    float getValueTextSize();
}
