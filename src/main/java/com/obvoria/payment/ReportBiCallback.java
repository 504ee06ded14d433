package com.obvoria.payment;

import com.obvoria.payment.TTPManager.ReportCallback;

import kotlin.jvm.functions.Function2;

public final class ReportBiCallback implements Function2 {
    public final int mode;
    public final TTPManager manager;
    public final ReportCallback callback;

    public ReportBiCallback(TTPManager ttpManager, ReportCallback reportCallback, int i) {
        mode = i;
        manager = ttpManager;
        callback = reportCallback;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Both arguments are cast to String before the call, and anything else throws
        // ClassCastException.
        TTPManager ttpManager;
        String firstText;
        String secondText;
        ReportCallback reportCallback;
        // Mode 0 is the re-register failure before the SDK call, any other mode the one inside its listener.
        // In both calls the callback comes before the two Strings, unlike the constructor's order.
        switch (mode) {
            case 0:
                ttpManager = manager;
                firstText = (String) first;
                secondText = (String) second;
                reportCallback = callback;
                return TTPManager.showRecentTransactionsBi(ttpManager, reportCallback, firstText, secondText);
            default:
                ttpManager = manager;
                firstText = (String) first;
                secondText = (String) second;
                reportCallback = callback;
                return TTPManager.showRecentTransactionsBi(ttpManager, reportCallback, firstText, secondText);
        }
    }
}
