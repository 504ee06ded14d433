/*
 * Runnable that enables a TipOverlayView's back button when mode is 0 and its continue button for
 * any other mode, so the step can be posted to run later.
 */
package com.obvoria.payment;

public final class TipOverlayTask implements Runnable {
    public final int mode;
    public final TipOverlayView view;

    public TipOverlayTask(TipOverlayView tipOverlayView, int i) {
        mode = i;
        view = tipOverlayView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TipOverlayView.invoke$enableBackButton(view);
                break;
            default:
                TipOverlayView.invoke$enableContinueButton(view);
                break;
        }
    }
}
