/*
 * Forwards each animation frame to a static apply routine chosen by a type number, passing the
 * stored view and the animator. Each case casts the view to the class its routine expects, so the
 * type given at construction must match the view supplied with it, or the first frame throws
 * ClassCastException.
 */
package com.obvoria.payment;

import android.animation.ValueAnimator;
import android.view.View;

public final class NavClickListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int type;

    public NavClickListener(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (this.type) {
            case 0:
                PaymentOverlayView.CustomerSideGuide.applyAnimatedValue(
                        (PaymentOverlayView.CustomerSideGuide) view, animator);
                break;
            case 1:
                PaymentOverlayView.ReaderBelowGuide.applyAnimatedValue(
                        (PaymentOverlayView.ReaderBelowGuide) view, animator);
                break;
            case 2:
                PaymentOverlayView.T3GlideTarget.applyAnimatedValue(
                        (PaymentOverlayView.T3GlideTarget) view, animator);
                break;
            case 3:
                PaymentOverlayView.T3RippleTarget.applyAnimatedValue(
                        (PaymentOverlayView.T3RippleTarget) view, animator);
                break;
            default:
                // Any type other than 0 to 3 treats the stored view as the overlay itself.
                PaymentOverlayView.applyAnimatedValue((PaymentOverlayView) view, animator);
                break;
        }
    }
}
