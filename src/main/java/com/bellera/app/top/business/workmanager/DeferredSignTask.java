/*
 * Defers a SignManager call as a Runnable. The manager, text and two flags are stored now and
 * handed over when run executes: to invokeRetryInvoiceBasedTxn for kind 0, or to
 * invokeCheckPendingTxn for kind 1.
 */
package com.bellera.app.top.business.workmanager;

public final class DeferredSignTask implements Runnable {
    public final int kind;
    public final SignManager manager;
    public final String text;
    public final boolean forced;
    public final boolean replace;

    /**
     * Putting the String before the first boolean selects kind 0.
     */
    public DeferredSignTask(SignManager manager, String text, boolean forced, boolean replace) {
        this.kind = 0;
        this.manager = manager;
        this.text = text;
        this.forced = forced;
        this.replace = replace;
    }

    /**
     * Putting the boolean first selects kind 1; run still passes text before forced.
     */
    public DeferredSignTask(SignManager manager, boolean forced, String text, boolean replace) {
        this.kind = 1;
        this.manager = manager;
        this.forced = forced;
        this.text = text;
        this.replace = replace;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SignManager.invokeRetryInvoiceBasedTxn(this.manager, this.text, this.forced, this.replace);
                return;
            default:
                SignManager.invokeCheckPendingTxn(this.manager, this.text, this.forced, this.replace);
                return;
        }
    }
}
