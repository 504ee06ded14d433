/*
 * Deferred call that, when invoked, passes the stored manager, session token and report callback
 * to TTPManager.showRecentTransactionsSupply and returns its result, with both switch branches
 * making that identical call so the value of mode does not change what runs.
 */
package com.obvoria.payment;

import com.obvoria.payment.TTPManager.ReportCallback;

import com.obvoria.payment.BackCallback;

public final class ReportSupplier implements BackCallback {
    public final int mode;

    public final TTPManager manager;
    public final String sessionToken;
    public final ReportCallback callback;

    /**
     * Stores its arguments without checks; a null token or callback is passed on as is.
     */
    public ReportSupplier(TTPManager ttpManager, String sessionToken, ReportCallback reportCallback, int mode) {
        this.mode = mode;
        manager = ttpManager;
        this.sessionToken = sessionToken;
        callback = reportCallback;
    }

    @Override
    public final Object invoke() {
        TTPManager ttpManager;
        String token;
        ReportCallback reportCallback;
        switch (mode) {
            case 0:
                ttpManager = manager;
                token = sessionToken;
                reportCallback = callback;
                return TTPManager.showRecentTransactionsSupply(
                        ttpManager, token, reportCallback);
            default:
                ttpManager = manager;
                token = sessionToken;
                reportCallback = callback;
                return TTPManager.showRecentTransactionsSupply(ttpManager, token, reportCallback);
        }
    }
}
