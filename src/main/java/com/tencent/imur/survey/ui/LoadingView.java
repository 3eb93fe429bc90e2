/*
 * Draws eight dots on a circle around the view's centre, with alphas fading in equal steps from
 * the base color's alpha, and spins the whole view with a rotation animator to act as a loading
 * indicator. setColor rebuilds the color table. onDraw places the dots from the current size and
 * padding. start and stop run or cancel one reused animator and show or hide the view.
 */
package com.tencent.imur.survey.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.imur.survey.utils.IMurLog;

public class LoadingView extends View {
    private static final String TAG = "LoadingView";
    private final int mLineCount = 8;
    private final int minAlpha = 0; // 最低透明度
    /**
     * 45 degrees between neighbouring dots.
     */
    private final int mAngleGradient = 360 / mLineCount;
    private int mColors[] = new int[mLineCount];
    private int mColor = Color.WHITE;
    private float mStrokeWidth = 0;
    private Paint mPaint;
    private ObjectAnimator animator;

    public LoadingView(Context context) {
        this(context, null);
    }
    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int a = Color.alpha(mColor);
        int r = Color.red(mColor);
        int g = Color.green(mColor);
        int b = Color.blue(mColor);

        // For opaque white, a=255 and step=255/8=31, so the alphas run 255, 224, 193 and on down
        // to 38. Integer division keeps the last dot above zero.
        int step = Math.abs(a) / mColors.length;
        for (int i = 0; i < mColors.length; i++) {
            // 参数依次是：透明度、红、绿、蓝 [0, 255]
            mColors[i] = Color.argb(a, r, g, b);
            a -= step;
        }
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Converts degrees to radians, then polar to cartesian offsets from the centre.
     */
    private float pointX(int angle, float radius) {
        return (float) (radius * Math.cos(Math.PI * angle / 180));
    }

    private float pointY(int angle, float radius) {
        return (float) (radius * Math.sin(Math.PI * angle / 180));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // Radius is half the smaller padded side, and the dots sit at half of that radius.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
            getHeight() - getPaddingTop() - getPaddingBottom()) * 0.5f;
        // Set on the first draw and then kept, so later size changes do not resize the dots unless
        // setStrokeWidth was called earlier. For a 124px square, radius is 62 and r is 31, giving
        // 31*cos(22°)/4 ≈ 7.2px.
        if (mStrokeWidth == 0) {
            mStrokeWidth = pointX(22, radius / 2) / 4;
        }

        for (int i = 0; i < mColors.length; i++) {
            mPaint.setColor(mColors[i]);
            // With y pointing down, negative angles step counter-clockwise from the right-hand
            // dot. This way the fading tail trails the brightest dot while the view rotates
            // clockwise.
            int angle = -i * mAngleGradient;
            float r = radius / 2;
            float x1 = cx + pointX(angle, r);
            float y1 = cy + pointY(angle, r);
            // The stroke width is used here as each dot's circle radius.
            canvas.drawCircle(x1, y1, mStrokeWidth, mPaint);
        }
    }

    public void setColor(int color) {
        mColor = color;
        initialize();
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    /**
     * The animator is created once and reused. It turns the view's rotation from 0 to 360 degrees
     * every 1200 ms at a constant rate, repeating until cancelled.
     */
    public void start() {
        try {
            if(animator==null){
                animator=new ObjectAnimator();
                animator.setPropertyName("rotation");
                animator.setTarget(this);
                animator.setFloatValues(0, 360);
                animator.setDuration(1200);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
            }
            animator.start();
            this.setVisibility(View.VISIBLE);
        }catch (Exception e){
            IMurLog.e(TAG, e);
        }
    }

    public void stop() {
        try {
            // Does nothing if start never ran, and the view then keeps its current visibility.
            if(animator!=null){
                animator.cancel();
                this.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            IMurLog.e(TAG, e);
        }
    }
}
