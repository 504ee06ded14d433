package com.bellera.app.top.business.tap_on_phone.receipt_data;

/**
 * Receipt fields of a tap transaction, as the card SDK returns them.
 */
public class ReceiptData {
    private String amount;
    private String transactionId;
    private String authorisationNumber;
    private String maskedPAN;
    private String cardLast4Digits;
    private String cvmType;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAuthorisationNumber() {
        return authorisationNumber;
    }

    public void setAuthorisationNumber(String authorisationNumber) {
        this.authorisationNumber = authorisationNumber;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public String getCardLast4Digits() {
        return cardLast4Digits;
    }

    public void setCardLast4Digits(String cardLast4Digits) {
        this.cardLast4Digits = cardLast4Digits;
    }

    public String getCvmType() {
        return cvmType;
    }

    public void setCvmType(String cvmType) {
        this.cvmType = cvmType;
    }
}
