/*
 * Holds the custom message map and amount for one transaction.
 */
package com.bellera.app.top.business.tap_on_phone.host_config;

import java.util.HashMap;
import java.util.Map;

public class TopTxn {
    long txnAmount;
    private Map<String, String> customMessage = new HashMap<>();

    public TopTxn(Map<String, String> _customMessage, long _txnAmount) {
        // Stores the caller's map itself rather than a copy, replacing the empty default; passing
        // null leaves the field null.
        customMessage = _customMessage;
        txnAmount = _txnAmount;
    }

    public Map<String, String> getCustomMessage() {
        return customMessage;
    }

    public long getTxnAmount() {
        return txnAmount;
    }
}
