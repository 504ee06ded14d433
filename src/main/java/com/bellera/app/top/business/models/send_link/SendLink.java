/*
 * Holds the recipient phone number and email, the expiry in days, a reference and a description
 * for sending a link, all set at once by the constructor and changeable later.
 */
package com.bellera.app.top.business.models.send_link;

public class SendLink {
    String phoneNumber;
    String email;
    /**
     * Plain int with no range check here, so zero or negative values pass through unchanged.
     */
    int expiryDays;
    String reference;
    String description;

    /**
     * Either contact field may be passed as null or empty; nothing here requires one of them to be
     * present.
     */
    public SendLink(String phoneNumber, String email, int expiryDays, String reference, String description) {
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.expiryDays = expiryDays;
        this.reference = reference;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public int getExpiryDays() {
        return expiryDays;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getReference() {
        return reference;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpiryDays(int expiryDays) {
        this.expiryDays = expiryDays;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
