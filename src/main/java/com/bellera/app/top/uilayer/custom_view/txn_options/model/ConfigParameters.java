/*
 * Pairs an Integration with a TransactionInfo. Both are fixed in the constructor, since there are
 * no setters, and the getters return them exactly as passed, null included.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.model;

import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.parameters.TransactionInfo;

public class ConfigParameters {
    private Integration integration = null;
    private TransactionInfo transactionInfo = null;

    public ConfigParameters(Integration integration, TransactionInfo transactionInfo) {
        this.integration = integration;
        this.transactionInfo = transactionInfo;
    }

    public Integration getIntegration() {
        return integration;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }
}
