package com.bellera.app.top.device.tap_on_phone.epay.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bellera.app.top.R;

/**
 * Three dots in a row; while animating, the highlighted dot moves one step to the right every
 * 300 ms.
 */
public class LoadingDots extends View {
    private static final int DOT_COUNT = 3;
    private static final long STEP_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int activeDot = 0;
    private boolean animating = false;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            activeDot = (activeDot + 1) % DOT_COUNT;
            invalidate();
            if (animating) {
                postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public LoadingDots(Context context) {
        super(context);
    }

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (!animating) {
            animating = true;
            postDelayed(step, STEP_MILLIS);
        }
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) DOT_COUNT;
        float radius = Math.min(getHeight(), slot) / 4f;
        paint.setColor(getResources().getColor(R.color.primary));
        for (int i = 0; i < DOT_COUNT; i++) {
            paint.setAlpha(i == activeDot ? 255 : 80);
            canvas.drawCircle(slot * i + slot / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
