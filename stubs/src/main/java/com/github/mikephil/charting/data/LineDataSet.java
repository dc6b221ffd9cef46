// Stand-in for MPAndroidChart's LineDataSet (v3.0.x API): a line's entries and how LineChart draws it.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /**
     * Only two of MPAndroidChart's modes exist here; its stepped and horizontal Bezier modes are
     * missing.
     */
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private float lineWidth = 2.5f;
    private DashPathEffect dashPathEffect;
    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private float circleRadius = 8f;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private int fillColor = 0xFF8CEAFF;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** The highlight is drawn as a plain marker; its line style is not used. */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
    }

    /**
     * The width is kept in dp and is not clamped, unlike MPAndroidChart, which limits it to 0.2
     * through 10 and stores pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }
}
