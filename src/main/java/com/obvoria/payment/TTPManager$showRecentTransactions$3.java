package com.obvoria.payment;

import com.obvoria.payment.TTPManager.ReportCallback;

/** What showRecentTransactions' SDK listener runs after its re-register: the same as TTPManager's own steps. */
final class TTPManager$showRecentTransactions$3 {
    static Object retryShowRecentTransactionsSupply(TTPManager manager, String filter, ReportCallback callback) {
        return TTPManager.showRecentTransactionsSupply(manager, filter, callback);
    }

    static Object recentTransactionsBi(TTPManager manager, ReportCallback callback, String code, String msg) {
        return TTPManager.showRecentTransactionsBi(manager, callback, code, msg);
    }
}
