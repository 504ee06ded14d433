/*
 * Click listener for a CustomTipOverlayView: mode 0 sends the click to the overlay's submit
 * handler and any other mode to its back handler, passing the clicked View along.
 */
package com.obvoria.payment;

import android.view.View;
import android.view.View.OnClickListener;

public final class CustomTipClickListener implements OnClickListener {
    public final int mode;
    public final CustomTipOverlayView view;

    public CustomTipClickListener(CustomTipOverlayView customTipOverlayView, int i) {
        mode = i;
        view = customTipOverlayView;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // this.view names the overlay; the parameter view is the clicked widget.
                CustomTipOverlayView.invoke$handleSubmitClick(this.view, view);
                break;
            default:
                CustomTipOverlayView.invoke$handleBackClick(this.view, view);
                break;
        }
    }
}
