package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;

/**
 * One alternative or cash payment row of an open-batch report.
 */
public class BatchOthersData implements Serializable {
    private String txName;
    private String transactionType;
    private String destType;
    private double totalAmount;

    public String getTxName() {
        return txName;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getDestType() {
        return destType;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
