/*
 * Holds what is known about a payment card for a result: a masked card number, issuer
 * identification number, application preferred name and label, card type and application
 * identifier. Each value has its own getter and setter pair.
 */
package com.pelriren.softpos.results;

import com.pelriren.softpos.constants.CardType;

public class CardInfo {
    /**
     * Every String field starts as an empty string rather than null, and cardType starts as
     * CardType.None. A freshly built object therefore returns non-null values until a setter
     * stores null.
     */
    private String maskedPan = "";
    private String issuerIdentificationNumber = "";
    private String applicationPreferredName = "";
    private String applicationLabel = "";
    private CardType cardType = CardType.None;
    private String AID = "";

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getIssuerIdentificationNumber() {
        return issuerIdentificationNumber;
    }

    public void setIssuerIdentificationNumber(String value) {
        this.issuerIdentificationNumber = value;
    }

    public String getApplicationPreferredName() {
        return applicationPreferredName;
    }

    public void setApplicationPreferredName(String value) {
        this.applicationPreferredName = value;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public void setApplicationLabel(String value) {
        this.applicationLabel = value;
    }


    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String aid) {
        this.AID = aid;
    }
}
