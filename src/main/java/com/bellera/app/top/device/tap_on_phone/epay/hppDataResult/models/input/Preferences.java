/*
 * Collects payment preferences: two integration type codes, an AVS verification flag, the
 * customer's name, email and mobile, and flags for tags and e-receipts. Like Personalization it
 * has only setters and is not Serializable, and HPPPayload holds it while HppData does not.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input;

/**
 * This class defines the model json    for details to be sent inside Preferences section
 */

public class Preferences {

    /**
     * The integration type fields are plain int codes with no range check and stay 0 if never set.
     */
    private int integrationType;
    private boolean avsVerification;
    private String customerName;
    private String customerEmail;
    private String customerMobile;
    private int externalIntegrationType;

    private boolean isTagRequired;
    private boolean eReceipt;
    private boolean eReceiptInputPrompt;

    public void setAvsVerification( boolean avsVerification) {
        this.avsVerification = avsVerification;
    }

    public void setCustomerEmail( String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setCustomerMobile( String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setCustomerName( String customerName) {
        this.customerName = customerName;
    }

    public void setExternalIntegrationType( int externalIntegrationType) {
        this.externalIntegrationType = externalIntegrationType;
    }

    public void setIntegrationType( int integrationType) {
        this.integrationType = integrationType;

    }

    /**
     * The setter name drops the is prefix, but the assignment still targets the isTagRequired
     * field.
     */
    public void setTagRequired( boolean tagRequired) {
        isTagRequired = tagRequired;
    }

    /**
     * This setter and seteReceiptInputPrompt keep the field's lowercase e after set.
     */
    public void seteReceipt( boolean eReceipt) {
        this.eReceipt = eReceipt;
    }

    public void seteReceiptInputPrompt( boolean eReceiptInputPrompt) {
        this.eReceiptInputPrompt = eReceiptInputPrompt;
    }
}
