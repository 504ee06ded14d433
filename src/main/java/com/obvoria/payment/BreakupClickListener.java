/*
 * Click listener for a BreakupOverlayView that forwards each click, together with the clicked View
 * and a stored callback, to the overlay's back handler when mode is 0 and to its continue handler
 * for any other mode.
 */
package com.obvoria.payment;

import android.view.View;
import android.view.View.OnClickListener;

import com.obvoria.payment.BackCallback;

public final class BreakupClickListener implements OnClickListener {
    public final int mode;

    public final BreakupOverlayView view;
    public final BackCallback action;

    public BreakupClickListener(BreakupOverlayView breakupOverlayView, BackCallback backCallback, int i) {
        mode = i;
        view = breakupOverlayView;
        action = backCallback;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // this.view is the overlay field; the bare view is the clicked View parameter,
                // which shadows it.
                BreakupOverlayView.invoke$onBackClicked(this.view, action, view);
                break;
            default:
                BreakupOverlayView.invoke$onContinueClicked(this.view, action, view);
                break;
        }
    }
}
