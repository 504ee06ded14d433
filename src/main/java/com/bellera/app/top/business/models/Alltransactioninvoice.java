package com.bellera.app.top.business.models;

/**
 * An invoice number and trace number used by a transaction, one row of table Alltransactioninvoice.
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
