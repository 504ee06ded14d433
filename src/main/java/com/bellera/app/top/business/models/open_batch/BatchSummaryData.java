package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;

/**
 * One summary row of an open-batch report: a transaction type with its count and amount.
 */
public class BatchSummaryData implements Serializable {
    private String type;
    private String txName;
    private int transaction_no;
    private double amount;

    public String getType() {
        return type;
    }

    public String getTxName() {
        return txName;
    }

    public int getTransaction_no() {
        return transaction_no;
    }

    public double getAmount() {
        return amount;
    }
}
