package com.bellera.app.top.uilayer.spin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bellera.app.top.utility.Utils;

/**
 * The SPIN status dots on the home screen: a row of dots in mDotColor, one of them enlarged in
 * turn while the view is attached. The colour tells the connection state (red while waiting).
 */
public class DotProgress extends View {
    private static final int DOT_COUNT = 4;
    private static final long STEP_MILLIS = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private int activeDot = 0;
    private int mDotColor;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            activeDot = (activeDot + 1) % DOT_COUNT;
            invalidate();
            postDelayed(this, STEP_MILLIS);
        }
    };

    public DotProgress(Context context) {
        this(context, null);
    }

    public DotProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 4 * getResources().getDisplayMetrics().density;
        mDotColor = Utils.getPrimaryColor(context);
    }

    public void setmDotColor(int color) {
        mDotColor = color;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(step, STEP_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (dotRadius * 2 * (DOT_COUNT * 2 - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (dotRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(mDotColor);
        float step = dotRadius * 4;
        float startX = (getWidth() - step * (DOT_COUNT - 1)) / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            canvas.drawCircle(startX + i * step, getHeight() / 2f, i == activeDot ? dotRadius * 1.4f : dotRadius, paint);
        }
    }
}
