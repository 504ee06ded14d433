/*
 * Pairs a customer receipt string with a merchant receipt string. The constructor sets both, and
 * two getters read them back.
 */
package com.bellera.app.top.uilayer.sdk.models;

public class ReceiptsData {

    String customerReceipt;
    String merchantReceipt;

    public ReceiptsData(String customerReceipt, String merchantReceipt ) {
        this.customerReceipt = customerReceipt;
        this.merchantReceipt = merchantReceipt;
    }

    public String getCustomerReceipt() {
        return customerReceipt;
    }

    public String getMerchantReceipt() {
        return merchantReceipt;
    }
}
