/*
 * Sends a click on an overlay control to the close handler for type 0, or to the cancel handler
 * for any other type, passing the overlay and the clicked view.
 */
package com.obvoria.payment;

import android.view.View;

public final class PaymentOverlayClickListener implements View.OnClickListener {
    public final PaymentOverlayView view;
    public final int type;

    public PaymentOverlayClickListener(PaymentOverlayView overlay, int type) {
        this.type = type;
        this.view = overlay;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                PaymentOverlayView.onCloseClick(view, v);
                break;
            default:
                PaymentOverlayView.onCancelClick(view, v);
                break;
        }
    }
}
