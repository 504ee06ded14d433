/*
 * Groups five request sections into one payload: merchant authentication, transaction request,
 * notification options, preferences and personalization. Each section is its own object, stored
 * and returned as given by plain getters and setters. Unlike HppData it does not implement
 * Serializable and has no environment, access token, timer or receipt fields.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input;

/**
 * This class defines the model   for details to be sent Input HPP Payload
 */

public class HPPPayload {

    /**
     * All five sections start as null. A caller must set each section it wants present, and the
     * getter for any skipped section returns null.
     */
    private MerchantAuthentication merchantAuthentication = null;
    private TransactionRequest transactionRequest = null;
    private NotificationOption notificationOption = null;
    private Preferences preferences = null;
    private Personalization personalization = null;

    public MerchantAuthentication getMerchantAuthentication() {
        return merchantAuthentication;
    }

    public NotificationOption getNotificationOption() {
        return notificationOption;
    }

    public Personalization getPersonalization() {
        return personalization;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public TransactionRequest getTransactionRequest() {
        return transactionRequest;
    }

    public void setMerchantAuthentication( MerchantAuthentication merchantAuthentication) {
        this.merchantAuthentication = merchantAuthentication;
    }

    public void setNotificationOption( NotificationOption notificationOption) {
        this.notificationOption = notificationOption;
    }

    public void setPersonalization( Personalization personalization) {
        this.personalization = personalization;
    }

    public void setPreferences( Preferences preferences) {
        this.preferences = preferences;
    }

    public void setTransactionRequest( TransactionRequest transactionRequest) {
        this.transactionRequest = transactionRequest;
    }

}
