package com.bellera.app.top.uilayer.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bellera.app.top.R;

/**
 * Three dots in the primary colour; while animating, each dot in turn grows and the others shrink.
 * It starts when attached to a window (or on startAnimation) and stops when detached.
 */
public class LoadingDots extends View {

    private static final int DOT_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private ValueAnimator animator;
    private float phase = 0f;

    public LoadingDots(Context context) {
        this(context, null);
    }

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 5 * getResources().getDisplayMetrics().density;
        paint.setColor(getResources().getColor(R.color.primary));
    }

    public void startAnimation() {
        if (animator != null && animator.isRunning())
            return;
        animator = ValueAnimator.ofFloat(0f, DOT_COUNT);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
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
        float cy = getHeight() / 2f;
        float step = dotRadius * 4;
        float startX = (getWidth() - step * (DOT_COUNT - 1)) / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // 1 for the dot whose turn it is, falling to 0 one dot away.
            float near = Math.max(0f, 1f - Math.abs(phase - i - 0.5f));
            canvas.drawCircle(startX + i * step, cy, dotRadius * (0.6f + 0.5f * near), paint);
        }
    }
}
