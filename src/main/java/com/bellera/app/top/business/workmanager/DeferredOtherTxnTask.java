/*
 * Defers a call on an OtherTxnManager. The manager, tag and two flags are captured now and passed
 * unchanged when run executes: to runRetryInvoiceBasedTxn for kind 0, or to runCheckPendingTxn for
 * any other kind.
 */
package com.bellera.app.top.business.workmanager;

public final class DeferredOtherTxnTask implements Runnable {
    public final int kind;
    public final OtherTxnManager manager;
    public final String tag;
    public final boolean forced;
    public final boolean replace;

    public DeferredOtherTxnTask(OtherTxnManager manager, String tag, boolean forced, boolean replace, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.tag = tag;
        this.forced = forced;
        this.replace = replace;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OtherTxnManager.runRetryInvoiceBasedTxn(this.manager, this.tag, this.forced, this.replace);
                return;
            default:
                OtherTxnManager.runCheckPendingTxn(this.manager, this.tag, this.forced, this.replace);
                return;
        }
    }
}
