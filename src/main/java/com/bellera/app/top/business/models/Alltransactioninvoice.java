package com.bellera.app.top.business.models;

/**
 * An invoice number used in the open batch and the trace number sent with it.
 */
public class Alltransactioninvoice {
    public int id;
    public String invoice;
    public int traceNum;

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setTraceNum(int traceNum) {
        this.traceNum = traceNum;
    }
}
