package com.bellera.app.top.business.models;

/**
 * The trace number of the transaction in progress.
 */
public class TrancNum {
    public int id;
    public int traceNum;

    public void setTraceNum(int traceNum) {
        this.traceNum = traceNum;
    }
}
