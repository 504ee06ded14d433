package com.bellera.app.top.business.models;

/**
 * The current batch number, one row of table BatchNumber.
 */
public class BatchNumber {
    public int id;
    public String batchNumber;

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public BatchNumber() {
    }

    public BatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }
}
