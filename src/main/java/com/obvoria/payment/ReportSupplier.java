package com.obvoria.payment;

import com.obvoria.payment.TTPManager.ReportCallback;

import com.obvoria.payment.BackCallback;

public final class ReportSupplier implements BackCallback {
    public final int mode;

    public final TTPManager manager;
    public final String sessionToken;
    public final ReportCallback callback;

    public ReportSupplier(TTPManager ttpManager, String str, ReportCallback reportCallback, int i) {
        mode = i;
        manager = ttpManager;
        sessionToken = str;
        callback = reportCallback;
    }

    @Override
    public final Object invoke() {
        // The locals are set per branch. Both branches pass the same manager, session token and
        // callback, so only the target method differs.
        TTPManager ttpManager;
        String str;
        ReportCallback reportCallback;
        // Mode 0 shows recent transactions. Any other mode takes the retry path with the same
        // three arguments.
        switch (mode) {
            case 0:
                ttpManager = manager;
                str = sessionToken;
                reportCallback = callback;
                return TTPManager.showRecentTransactionsSupply(
                        ttpManager, str, reportCallback);
            default:
                ttpManager = manager;
                str = sessionToken;
                reportCallback = callback;
                return TTPManager.showRecentTransactionsSupply(ttpManager, str, reportCallback);
        }
    }
}
