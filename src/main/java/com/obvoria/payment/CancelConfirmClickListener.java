/*
 * Routes a click to one of three static handlers on the confirm view, chosen by a type fixed at
 * construction. Both the stored confirm view and the clicked view are passed on.
 */
package com.obvoria.payment;

import android.view.View;

public final class CancelConfirmClickListener implements View.OnClickListener {
    public final PaymentOverlayView.CancelConfirmView view;
    public final int type;

    public CancelConfirmClickListener(PaymentOverlayView.CancelConfirmView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                PaymentOverlayView.CancelConfirmView.onConfirmClick(view, v);
                break;
            case 1:
                PaymentOverlayView.CancelConfirmView.onBackClick(view, v);
                break;
            default:
                // Any type other than 0 or 1 lands here, including negative values.
                PaymentOverlayView.CancelConfirmView.onOutsideClick(view, v);
                break;
        }
    }
}
