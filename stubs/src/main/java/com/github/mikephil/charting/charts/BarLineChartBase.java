// Stand-in for MPAndroidChart's BarLineChartBase (v3.0.x API): a chart with an x axis and left/right
// y axes. Draws axis lines, grid lines and labels (through the axes' formatters), the data (by the
// subclass), value texts and the marker at the highlighted entry; a tap highlights the nearest entry.
// Dragging and scaling are not offered, so their switches only record the choice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    private float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Ignored here; the library fills the content area with a grey background when this is
     * enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** Works out the value ranges (the left axis gives the y range) and the plot area; false without data. */
    private boolean prepare() {
        float[] r = getData() == null ? null : getData().getRange();
        if (r == null) return false;
        XAxis x = getXAxis();
        xMin = x.getAxisMinimum(r[0]);
        xMax = x.getAxisMaximum(r[1]);
        // The y range is stretched down to zero with no margin; the library adds 10 % of the range
        // above and below and does not force zero.
        yMin = axisLeft.getAxisMinimum(Math.min(0, r[2]));
        yMax = axisLeft.getAxisMaximum(r[3]);
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
        float xLabels = x.isEnabled() ? dp(x.getTextSize() + 6) : 0;
        boolean bottom = x.getPosition() == XAxis.XAxisPosition.BOTTOM;
        // Each enabled y axis gets a fixed 32 dp strip; the library fits the strip to its widest
        // label.
        content.set(getPaddingLeft() + dp(extraLeft) + (axisLeft.isEnabled() ? dp(32) : 0),
                getPaddingTop() + dp(extraTop) + (bottom ? 0 : xLabels) + dp(8),
                getWidth() - getPaddingRight() - dp(extraRight) - (axisRight.isEnabled() ? dp(32) : 0),
                getHeight() - getPaddingBottom() - dp(extraBottom) - (bottom ? xLabels : 0));
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (!prepare()) {
            paint.setColor(0xFF808080);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText(getNoDataText(), getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawYAxis(c, axisLeft, content.left, true);
        // The right axis is labelled with the left axis range; the library scales each y axis on
        // its own.
        drawYAxis(c, axisRight, content.right, false);
        drawXAxis(c);
        drawData(c);
        for (IDataSet<? extends Entry> set : getData().getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            // Value texts use the set colour and a 0.## format here; the library uses the set's
            // value text colour and value formatter.
            paint.setColor(set.getColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                c.drawText(new DecimalFormat("0.##").format(e.getY()), px(e.getX()),
                        valueY(py(e.getY()), paint.getTextSize()), paint);
            }
        }
        Highlight[] h = getHighlighted();
        IMarker marker = getMarker();
        if (h != null && marker != null) {
            // Only the first highlight gets a marker; the library marks every highlighted entry.
            marker.refreshContent(getHighlightedEntry(), h[0]);
            marker.draw(c, px(h[0].getX()), py(h[0].getY()));
        }
    }

    /** Draws every data set inside content, using px/py. */
    protected abstract void drawData(Canvas c);

    /** Baseline of an entry's value text whose point is at pixel y. */
    protected float valueY(float y, float textSize) {
        return y - dp(4);
    }

    private void setLinePaint(int color, AxisBase axis, boolean grid) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(color);
        paint.setPathEffect(grid ? axis.getGridDashPathEffect() : null);
    }

    private void setTextPaint(AxisBase axis, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(align);
    }

    private void drawYAxis(Canvas c, YAxis axis, float lineX, boolean left) {
        if (!axis.isEnabled()) return;
        int n = Math.max(axis.getLabelCount(), 2);
        for (int i = 0; i < n; i++) {
            // Labels are evenly spaced and unrounded; the library picks rounded steps unless the
            // label count is forced.
            float v = yMin + (yMax - yMin) * i / (n - 1);
            if (axis.isDrawGridLinesEnabled()) {
                setLinePaint(axis.getGridColor(), axis, true);
                c.drawLine(content.left, py(v), content.right, py(v), paint);
            }
            setTextPaint(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            c.drawText(axis.getFormattedLabel(v), lineX + (left ? -dp(4) : dp(4)), py(v) + paint.getTextSize() / 3, paint);
        }
        setLinePaint(axis.getAxisLineColor(), axis, false);
        if (axis.isDrawZeroLineEnabled() && yMin < 0 && yMax > 0) {
            c.drawLine(content.left, py(0), content.right, py(0), paint);
        }
        c.drawLine(lineX, content.top, lineX, content.bottom, paint);
    }

    private void drawXAxis(Canvas c) {
        XAxis axis = getXAxis();
        if (!axis.isEnabled()) return;
        boolean bottom = axis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? content.bottom : content.top;
        int n = Math.max(axis.getLabelCount(), 2);
        for (int i = 0; i < n; i++) {
            float v = xMin + (xMax - xMin) * i / (n - 1);
            if (axis.isDrawGridLinesEnabled()) {
                setLinePaint(axis.getGridColor(), axis, true);
                c.drawLine(px(v), content.top, px(v), content.bottom, paint);
            }
            setTextPaint(axis, Paint.Align.CENTER);
            c.drawText(axis.getFormattedLabel(v), px(v), bottom ? lineY + dp(4) + paint.getTextSize() : lineY - dp(4), paint);
        }
        setLinePaint(axis.getAxisLineColor(), axis, false);
        c.drawLine(content.left, lineY, content.right, lineY, paint);
    }

    /** With touch enabled, lifting a finger highlights the entry nearest to it along x. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isTouchEnabled() || !prepare()) return false;
        // Any finger lift highlights here, judged by x alone; the library reacts only to a single
        // tap, by pixel distance, within a maximum distance.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = xMin + (ev.getX() - content.left) / content.width() * (xMax - xMin);
            int bestSet = -1;
            float bestDist = Float.MAX_VALUE;
            for (int s = 0; s < getData().getDataSets().size(); s++) {
                IDataSet<? extends Entry> set = getData().getDataSets().get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float d = Math.abs(set.getEntryForIndex(i).getX() - x);
                    if (d < bestDist) {
                        bestDist = d;
                        bestSet = s;
                    }
                }
            }
            highlightValue(x, bestSet);
        }
        return true;
    }
}
