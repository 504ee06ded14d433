package com.obvoria.payment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.obvoria.payment.BackCallback;

/**
 * Mode 0 handles a key click on a custom tip overlay; other modes handle the back click
 * on a tip overlay.
 */
public final class TipClickListener implements OnClickListener {
    public final int mode;

    public final FrameLayout layout;
    public final Object value;

    /**
     * The value depends on the mode: a String key for mode 0 and a BackCallback otherwise. The
     * layout must be a CustomTipOverlayView or a TipOverlayView to match.
     */
    public TipClickListener(FrameLayout frameLayout, Object value, int mode) {
        this.mode = mode;
        layout = frameLayout;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CustomTipOverlayView.invoke$handleKeyClick(
                        (CustomTipOverlayView) layout, (String) value, view);
                break;
            default:
                TipOverlayView.invoke$onBackClicked(
                        (TipOverlayView) layout, (BackCallback) value, view);
                break;
        }
    }
}
