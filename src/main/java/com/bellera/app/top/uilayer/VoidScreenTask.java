/*
 * Runnable that runs a void-screen step on demand: kind 0 creates the invoice record, and any
 * other kind proceeds to the customer copy.
 */
package com.bellera.app.top.uilayer;

public final class VoidScreenTask implements Runnable {
    public final UIVoidScreen screen;
    public final int kind;

    public VoidScreenTask(UIVoidScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                UIVoidScreen.createInvoiceRecord(screen);
                break;
            default:
                UIVoidScreen.proceedToCustomerCopy(screen);
                break;
        }
    }
}
