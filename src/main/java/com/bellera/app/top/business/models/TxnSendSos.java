package com.bellera.app.top.business.models;

/**
 * A transaction event waiting to be reported.
 */
public class TxnSendSos {
    public int id;
    public String amount;
    public String txnId;
    public String event;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
