/*
 * Draws a horizontal strip of colored segments, each as wide as its share of the progress values,
 * above a baseline with optional axis labels. setValues supplies the labels, a type per segment
 * that picks one of three colors, and the values. start() runs a 2-second HistogramAnimation,
 * which scales each value into aniProgress and invalidates. onDraw then lays aniProgress out from
 * left to right. Widths are divided by resolution, which init sets to the default sum and
 * setValues leaves unchanged. Callers pass a matching value through setResolution. When touch is
 * enabled it marks one of up to seven slots in selected.
 */
package cc.lorbetra.handwear.view.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cc.lorbetra.handwear.R;

public class RatioHistogramView extends View {

    private final int TRUE = 1;
    private Paint xLinePaint;
    private Paint hLinePaint;
    private Paint titlePaint;
    private Paint paint;
    private int padding = 20;
    /**
     * Color code per segment: 0, 1 and any other value each pick a different color in onDraw.
     */
    private int[] type = {2, 1, 2, 0, 1, 2, 0, 1, 2, 1};
    private int[] progress = {500, 500, 500, 500, 500, 500, 500, 500, 500, 500};
    private String[] yValues = {};
    private String[] xValues = {"20:00", "", "", "", "", "", "", "", "", "8:00"};
    private int[] selected;
    private boolean touchable = false;
    private Boolean showYValues = false;
    private Boolean showXValues = false;

    private HistogramAnimation ani;

    private int curX;
    private int[] aniProgress;
    private Bitmap bitmap;

    /**
     * Denominator for segment widths. When it equals the sum of progress, the segments exactly
     * fill the width between the two paddings.
     */
    private int resolution = 0;

    private boolean showAnimat;

    public void setShowYValues(Boolean showYValues) {
        this.showYValues = showYValues;
    }

    public void setShowXValues(Boolean showXValues) {
        this.showXValues = showXValues;
    }

    /**
     * If showAnimat is false, every frame of the animation, the first included, shows full widths.
     */
    public void start(boolean showAnimat) {
        this.showAnimat = showAnimat;
        startAnimation(ani);
    }

    /**
     * The arrays are kept as passed. onDraw indexes type by the same index as aniProgress, so type
     * is expected to be at least as long as progress.
     */
    public void setValues(String[] xValues, String[] yValues, int[] type, int[] progress) {
        this.xValues = xValues;
        this.yValues = yValues;
        this.progress = progress;
        this.type = type;
        // selected and aniProgress are sized to match progress. The bars stay at zero until start()
        // runs.
        this.selected = new int[progress.length];
        this.aniProgress = new int[progress.length];
        for (int i = 0; i < progress.length; i++) {
            selected[i] = 0;
            aniProgress[i] = 0;
        }
    }

    /**
     * This should equal the sum of the progress values for the segments to span the width. A value
     * of 0 makes the integer division in onDraw throw ArithmeticException.
     */
    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public RatioHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setShowAnimat(Boolean showAnimat) {
        this.showAnimat = showAnimat;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTouchable(Boolean touchable) {
        this.touchable = touchable;
    }

    public RatioHistogramView(Context context) {
        super(context);
        init();
    }

    private void init() {
        selected = new int[progress.length];
        aniProgress = new int[progress.length];
        for (int i = 0; i < progress.length; i++) {
            selected[i] = 0;
            aniProgress[i] = 0;
        }
        // The default ten values of 500 sum to 5000, so each default segment takes a tenth of the
        // width.
        for (int i : progress) {
            resolution += i;
        }

        ani = new HistogramAnimation();
        ani.setDuration(2000);

        xLinePaint = new Paint();
        hLinePaint = new Paint();
        titlePaint = new Paint();
        paint = new Paint();

        xLinePaint.setColor(0xff6f6bcc);
        hLinePaint.setColor(0xffcccccc);
        titlePaint.setColor(0xff6f6bcc);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.column);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int xAxisLength = getWidth() - dp2px(padding) * 2;//柱状图区域宽度
        int allHeight = getHeight() - dp2px(30);//柱状图高度
        canvas.drawLine(0, allHeight, getWidth(), allHeight, xLinePaint);//底部的线
        int leftHeight = allHeight - dp2px(5);//底部的线和头部的线


        int hPerHeight = leftHeight / 4;//每块区域高度
        hLinePaint.setTextAlign(Paint.Align.CENTER);

        // y坐标值(在最左边)
        if (showYValues) {
            titlePaint.setTextAlign(Paint.Align.RIGHT);
            titlePaint.setTextSize(sp2px(12));
            titlePaint.setAntiAlias(true);//抗锯齿
            titlePaint.setStyle(Paint.Style.FILL);

            for (int i = 0; i < yValues.length; i++) {
                canvas.drawText(yValues[i], dp2px(25), dp2px(13) + i * hPerHeight, titlePaint);
            }
        }

        //x坐标值(在底部)
        int indexY = getWidth() - dp2px(30);
        // The width less 30 dp is split into one more slot than there are labels. A 1000 px view
        // at density 2 with 10 labels gives perX = 940 / 11 = 85, and label 0 is centered at 1000
        // / 10 / 4 + 85 = 110 px.
        int count = xValues.length + 1;
        int perX = indexY / count;
        if (showXValues) {
            titlePaint.setTextAlign(Paint.Align.CENTER);
            // This size is in raw pixels, while the y labels use sp.
            titlePaint.setTextSize(24);
            titlePaint.setAntiAlias(true);//抗锯齿
            titlePaint.setColor(0xff999999);
            titlePaint.setStyle(Paint.Style.FILL);

            for (int i = 0; i < count - 1; i++) {
                canvas.drawText(xValues[i], (getWidth() / xValues.length) / 4 + (i + 1) * perX, dp2px(20) + allHeight, titlePaint);
            }
        }

        if (aniProgress != null && aniProgress.length > 0) {
            curX = dp2px(padding);
            for (int i = 0; i < aniProgress.length; i++) {
                int value = aniProgress[i];
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(sp2px(15));

                // An index past the end of type, or a failed parse, is caught and printed, and the
                // segment keeps the color of the segment before it.
                try {
                    if (type[i] == 0) {
                        paint.setColor(Color.parseColor("#ffffff"));
                    } else if (type[i] == 1) {
                        paint.setColor(Color.parseColor("#9692f2"));
                    } else {
                        paint.setColor(Color.parseColor("#6f6bcc"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RectF r = new RectF();
                r.left = curX;
                r.top = sp2px(0);
                // Multiplying before dividing keeps small values from truncating to zero. With a
                // 920 px area, value 500 and resolution 5000, the segment is 920×500/5000 = 92 px,
                // and curX moves on by the same amount so that segments abut.
                r.right = curX + xAxisLength * value / resolution;
                curX += xAxisLength * value / resolution;
                r.bottom = allHeight;
                canvas.drawRect(r, paint);
            }
        }
    }

    private int dp2px(int value) {
        float v = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 20 dp at density 2.625 is 52.5 + 0.5,
        // giving 53 px.
        return (int) (value * v + 0.5f);
    }

    private int sp2px(int value) {
        float v = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (value * v + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchable) {
            // Hit testing covers only the first seven slots, and none past the last bar. Each is
            // 1/8 of the width less 30 dp, with a ±15 dp zone.
            int indexY = (getWidth() - dp2px(30)) / 8;
            int x = (int) event.getX();
            for (int i = 0; i < Math.min(7, selected.length); i++) {
                // Example: a 1000 px view at density 2 gives indexY = 940 / 8 = 117. Slot 0 then
                // accepts x strictly between 117 and 177, which is 30 + 117 ± 30.
                if (x > dp2px(15) + (i + 1) * indexY - dp2px(15) && x < dp2px(15) + (i + 1) * indexY + dp2px(15)) {
                    // Marks one slot as selected and clears the others.
                    selected[i] = TRUE;
                    for (int j = 0; j < Math.min(7, selected.length); j++) {
                        if (i != j) {
                            selected[j] = 0;
                        }
                    }
                    // invalidate() must run on the UI thread, so a call from any other thread uses
                    // postInvalidate() instead.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        invalidate();
                    } else {
                        postInvalidate();
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Driven by start(): interpolatedTime runs from 0 to 1 over 2000 ms, so at 0.5 a value of 500
     * draws as 250. On the final frame, or whenever showAnimat is false, every value is drawn in
     * full.
     */
    private class HistogramAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0f && showAnimat) {
                for (int i = 0; i < aniProgress.length; i++) {
                    aniProgress[i] = (int) (progress[i] * interpolatedTime);
                }
            } else {
                for (int i = 0; i < aniProgress.length; i++) {
                    aniProgress[i] = progress[i];
                }
            }
            invalidate();
        }
    }
}
