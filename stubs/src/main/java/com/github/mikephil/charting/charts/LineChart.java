// Stand-in for MPAndroidChart's LineChart (v3.0.x API): draws each line data set as a straight or cubic
// path, with an optional fill below it (drawable or colour) and optional circles at the entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas c) {
        for (ILineDataSet set : getData().getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) continue;
            Path line = new Path();
            float prevX = 0, prevY = 0;
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX()), y = py(e.getY());
                if (i == 0) {
                    line.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit at the midpoint x, which gives flat tangents at
                    // every entry; MPAndroidChart instead places them from the neighbouring
                    // entries and the cubic intensity.
                    line.cubicTo((prevX + x) / 2, prevY, (prevX + x) / 2, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always closes down to the content bottom here, while MPAndroidChart
                // closes to the line its fill formatter gives.
                fill.lineTo(prevX, content.bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                Drawable d = set.getFillDrawable();
                if (d != null) {
                    int saved = c.save();
                    c.clipPath(fill);
                    d.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    d.draw(c);
                    c.restoreToCount(saved);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setPathEffect(null);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(85);
                    c.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setPathEffect(set.getDashPathEffect());
            paint.setColor(set.getColor());
            c.drawPath(line, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < n; i++) {
                    Entry e = set.getEntryForIndex(i);
                    // Circles take the line colour here; MPAndroidChart keeps a separate circle
                    // colour list that setColor does not change.
                    paint.setColor(set.getColor());
                    c.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(0xFFFFFFFF);
                        c.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()) / 2, paint);
                    }
                }
            }
            paint.setPathEffect(null);
        }
    }
}
