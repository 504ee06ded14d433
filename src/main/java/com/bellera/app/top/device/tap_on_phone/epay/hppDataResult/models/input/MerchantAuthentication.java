/*
 * Carries a merchant identifier and a transaction reference ID as two strings, and is Serializable
 * so it can be held inside HppData.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input;

import java.io.Serializable;

/**
 * This class defines the model    for  details to be sent inside  Merchant Authentication
 */

public class MerchantAuthentication implements Serializable {

    /**
     * Both fields start null and are stored as given, with no format or length checks.
     */
    private String merchantId = null;

    private String transactionReferenceId = null;

    public String getMerchantId() {
        return merchantId;

    }

    public String getTransactionReferenceId() {
        return transactionReferenceId;
    }

    public void setMerchantId( String merchantId) {
        this.merchantId = merchantId;
    }

    public void setTransactionReferenceId( String transactionReferenceId) {
        this.transactionReferenceId = transactionReferenceId;
    }

}
