/*
 * Plain holder for a receipt id, a transaction id and a reprint flag, with no checks. Until they
 * are set, id is 0, txnId is null and the flag is false. The public fields can also bypass the
 * setters.
 */
package com.bellera.app.top.uilayer;

public class ReprintReceipt {
    public int id;
    public String txnId;
    public boolean isReprintReceipt;

    public ReprintReceipt() {
    }

    public int getId() {
        return id;
    }

    public String getTxnId() {
        return txnId;
    }

    public boolean isReprintReceipt() {
        return isReprintReceipt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReprintReceipt(boolean reprintReceipt) {
        isReprintReceipt = reprintReceipt;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
