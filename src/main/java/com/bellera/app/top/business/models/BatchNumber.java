package com.bellera.app.top.business.models;

/**
 * The number of the open batch, one row of table BatchNumber.
 */
public class BatchNumber {
    public int id;
    public String batchNumber;

    public BatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }
}
