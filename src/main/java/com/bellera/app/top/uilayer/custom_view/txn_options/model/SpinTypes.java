/*
 * Holds a payment type and a transaction type string. Both are set only in the constructor and are
 * readable only through the getters.
 */
package com.bellera.app.top.uilayer.custom_view.txn_options.model;

public class SpinTypes {
    String paymentType = "";
    String transType = "";

    public SpinTypes(String paymentType, String transType) {
        this.paymentType = paymentType;
        this.transType = transType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getTransType() {
        return transType;
    }
}
