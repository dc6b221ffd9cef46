// Stand-in for MPAndroidChart's IMarker (v3.0.x API): the view drawn over the highlighted entry.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {
    /** Shift from the entry's position to the marker's top-left corner. */
    MPPointF getOffset();

    /** Called before each draw with the highlighted entry. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the entry at pixel position (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}
