/*
 * Runnable that turns a BreakupOverlayView's back button (mode 0) or continue button (any other
 * mode) back on, so the re-enable can be posted or delayed.
 */
package com.obvoria.payment;

public final class BreakupOverlayTask implements Runnable {
    public final int mode;
    public final BreakupOverlayView view;

    public BreakupOverlayTask(BreakupOverlayView breakupOverlayView, int i) {
        mode = i;
        view = breakupOverlayView;
    }

    @Override
    public final void run() {
        // Any nonzero mode, negatives included, reaches the continue button.
        switch (mode) {
            case 0:
                BreakupOverlayView.invoke$reenableBackButton(view);
                break;
            default:
                BreakupOverlayView.invoke$reenableContinueButton(view);
                break;
        }
    }
}
