/*
 * Bundles what one payment-page session needs into a single Serializable object: merchant
 * authentication, transaction request, notification options, an idle screen timer, receipt
 * options, the target Environment and an access token. Callers fill it through setters and read it
 * back through the matching getters, and no value is checked or changed on the way. Java
 * serialization can write out and restore the whole bundle only if every field type is also
 * serializable. MerchantAuthentication, NotificationOption, ReceiptOptions and TransactionRequest
 * each implement Serializable.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces.Environment;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.timer.ScreenIdealTimer;

import java.io.Serializable;

public class HppData implements Serializable {

    /**
     * The first three fields are set to null explicitly, and the other four default to null. Every
     * getter therefore returns null until its setter has been called.
     */
    private MerchantAuthentication merchantAuthentication = null;
    private TransactionRequest transactionRequest = null;
    private NotificationOption notificationOption = null;
    private ScreenIdealTimer screenIdealTimer;
    private ReceiptOptions receiptOptions;
    private Environment environment;
    /**
     * Stored and returned exactly as set, with no check of its format or expiry.
     */
    private String accessToken;

    public String getAccessToken() {
        return this.accessToken;
    }

    public Environment getEnvironment() {
        return this.environment;
    }

    public MerchantAuthentication getMerchantAuthentication() {
        return this.merchantAuthentication;
    }

    public NotificationOption getNotificationOption() {
        return this.notificationOption;
    }

    public ReceiptOptions getReceiptOptions() {
        return this.receiptOptions;
    }

    public ScreenIdealTimer getScreenIdealTimer() {
        return this.screenIdealTimer;
    }

    public TransactionRequest getTransactionRequest() {
        return this.transactionRequest;
    }

    public void setAccessToken( String accessToken) {
        this.accessToken = accessToken;
    }

    public void setEnvironment( Environment environment) {
        this.environment = environment;
    }

    public void setMerchantAuthentication( MerchantAuthentication merchantAuthentication) {
        this.merchantAuthentication = merchantAuthentication;
    }

    public void setNotificationOption( NotificationOption notificationOption) {
        this.notificationOption = notificationOption;
    }

    public void setReceiptOptions( ReceiptOptions receiptOptions) {
        this.receiptOptions = receiptOptions;
    }

    public void setScreenIdealTimer( ScreenIdealTimer screenIdealTimer) {
        this.screenIdealTimer = screenIdealTimer;
    }

    public void setTransactionRequest( TransactionRequest transactionRequest) {
        this.transactionRequest = transactionRequest;
    }
}
