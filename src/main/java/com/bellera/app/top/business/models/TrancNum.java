package com.bellera.app.top.business.models;

/**
 * A trace number handed out to a transaction, one row of table TrancNum.
 */
public class TrancNum {
    public int id;
    public int traceNum;

    public void setTraceNum(int traceNum) {
        this.traceNum = traceNum;
    }
}
