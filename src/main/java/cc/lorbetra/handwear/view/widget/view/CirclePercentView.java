/*
 * Draws a progress ring from filled shapes: a full circle in the torus color, then a wedge in the
 * select color that runs clockwise from 12 o'clock for the percent, then an inner circle that
 * hollows the wedge into a band, then round caps at the band's ends. The constructor reads sizes
 * and colors from XML attributes. onMeasure derives the center, radius and drawing square, and
 * onDraw reads them. setPercent animates mCurPercent upward on a background thread and redraws at
 * each step.
 */
package cc.lorbetra.handwear.view.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.util.PxUtils;

public class CirclePercentView extends View {

    private int mPercent;
    private int mWidth;
    private int mHeight;
    private float mRadius;
    private int mTorusColor;
    private int mInsideColor;
    private int mSelectColor;
    private int mEndAngle;
    /**
     * Percent currently drawn. The constructor sets it straight from the percent attribute;
     * setPercent steps it.
     */
    private int mCurPercent;
    private float mStripeWidth;
    private float x;
    private float y;
    private int dWidth;
    private int dHeight;
    /**
     * The end cap is drawn with half this as its radius, and onMeasure adds that half to each
     * dimension as room for the cap.
     */
    private int finalPointRadius;
    private int offset;
    private Thread mAnimator;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView, defStyleAttr, 0);

        mStripeWidth = typedArray.getDimension(R.styleable.CirclePercentView_stripeWidth, PxUtils.dpToPx(30, context));
        mCurPercent = typedArray.getInteger(R.styleable.CirclePercentView_percent, 0);
        mSelectColor = typedArray.getColor(R.styleable.CirclePercentView_selectColor, 0xffafb4db);
        mInsideColor = typedArray.getColor(R.styleable.CirclePercentView_insideColor, 0xff6950a1);
        mTorusColor = typedArray.getColor(R.styleable.CirclePercentView_torusColor, 0xff05a923);
        mRadius = typedArray.getDimensionPixelSize(R.styleable.CirclePercentView_radius, PxUtils.dpToPx(100, context));
        finalPointRadius = typedArray.getDimensionPixelSize(R.styleable.CirclePercentView_finalPointRadius, PxUtils.dpToPx(100, context));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: finalPointRadius 40 px with an exact width of 400 and a loose height gives
        // offset 20 and radius 200. The center is (210, 210), the view is 420×420 and the 400×400
        // drawing square starts at (10, 10).
        offset = finalPointRadius / 2;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : widthSpec;

        // For an exact width, the radius comes from the width and the drawing square is width by
        // width; a height that is not exact takes the width. Otherwise the size comes from the
        // radius.
        if (widthMode == MeasureSpec.EXACTLY) {
            mRadius = widthSpec / 2;
            x = widthSpec / 2 + offset / 2;
            y = heightSpec / 2 + offset / 2;
            mWidth = widthSpec + offset;
            mHeight = heightSpec + offset;
            dWidth = widthSpec;
            dHeight = widthSpec;
        } else {
            mWidth = (int) (mRadius * 2) + offset;
            mHeight = (int) (mRadius * 2) + offset;
            x = mRadius + offset / 2;
            y = mRadius + offset / 2;
            dWidth = (int) (mRadius * 2);
            dHeight = (int) (mRadius * 2);
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sweep is 3.6 degrees per percent, truncated to int, so 50% gives 180 and 33% gives 118.
        mEndAngle = (int) (mCurPercent * 3.6);

        Paint torusPaint = new Paint();
        torusPaint.setAntiAlias(true);
        torusPaint.setColor(mTorusColor);
        canvas.drawCircle(x, y, mRadius, torusPaint);

        Paint sweepPaint = new Paint();
        sweepPaint.setColor(mSelectColor);
        sweepPaint.setAntiAlias(true);
        RectF rectF = new RectF(offset / 2, offset / 2, dWidth + offset / 2, dHeight + offset / 2);
        // Angle 270 is 12 o'clock on the canvas, and positive sweeps go clockwise. With useCenter
        // true the arc is a pie wedge, whose middle the inside circle then covers.
        canvas.drawArc(rectF, 270, mEndAngle, true, sweepPaint);

        Paint insidePaint = new Paint();
        insidePaint.setAntiAlias(true);
        insidePaint.setColor(mInsideColor);
        canvas.drawCircle(x, y, mRadius - mStripeWidth, insidePaint);

        Paint startCapPaint = new Paint();
        startCapPaint.setAntiAlias(true);
        startCapPaint.setColor(mSelectColor);
        // The start cap sits at 12 o'clock. The square's top edge is at offset / 2
        // (finalPointRadius / 4), and the band's middle lies half a stripe below it.
        canvas.drawCircle(x, finalPointRadius / 4 + mStripeWidth / 2, mStripeWidth / 2, startCapPaint);

        Paint endCapPaint = new Paint();
        endCapPaint.setAntiAlias(true);
        endCapPaint.setColor(mSelectColor);
        // Point on the band's middle at the end angle. Using sin and cos of (180 − angle) puts 0°
        // at (0, −r), straight up, and 90° at (r, 0), to the right, which matches the clockwise
        // arc.
        float finalX = (float) ((mRadius - mStripeWidth / 2) * Math.sin((180 - mEndAngle) * Math.PI / 180));
        float finalY = (float) ((mRadius - mStripeWidth / 2) * Math.cos((180 - mEndAngle) * Math.PI / 180));

        canvas.drawCircle(x + finalX, y + finalY, finalPointRadius / 2, endCapPaint);
    }

    /**
     * Only values above 100 are rejected; any other value becomes the new animation target.
     */
    public void setPercent(int percent) {
        if (percent > 100) {
            throw new IllegalArgumentException("percent must less than 100!");
        }
        setCurPercent(percent);
    }

    /**
     * The method is synchronized on the view, as is the check inside the loop. So storing the new
     * thread in mAnimator cannot interleave with an older thread's last write to mCurPercent.
     */
    private synchronized void setCurPercent(int percent) {
        this.mPercent = percent;
        mAnimator = new Thread(new Runnable() {
            @Override
            public void run() {
                // The sleep starts at 3 ms, because it is raised at i = 0, and grows by 2 ms every
                // 20 steps. Animating to 100 sleeps about 20×(3+5+7+9+11) + 13 = 713 ms.
                int timeSleep = 1;
                for (int i = 0; i <= mPercent; i++) {
                    if (i % 20 == 0) {
                        timeSleep += 2;
                    }
                    try {
                        Thread.sleep(timeSleep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // This runs on a background thread, so the redraw must go through
                    // postInvalidate(). Each setPercent call starts its own thread, and an older
                    // one stops once a newer one has started.
                    synchronized (CirclePercentView.this) {
                        if (mAnimator != Thread.currentThread()) {
                            return;
                        }
                        mCurPercent = i;
                    }
                    postInvalidate();
                }
            }
        });
        mAnimator.start();
    }

}
