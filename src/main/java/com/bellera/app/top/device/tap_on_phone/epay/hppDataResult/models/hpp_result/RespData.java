/*
 * Carries the transaction details of a payment status reply. Gson fills each field from the JSON
 * key in its SerializedName, and the accessors read and write those fields without checks or
 * conversion. Amounts, taxes, fees and codes stay as the text the server sent; transactionType is
 * an Integer and the three label fields are Object. Being Serializable, an instance can be put
 * into an Intent extra or Bundle.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization needs every field value to be serializable too; the Object fields hold what
 * Gson produces (String, Double, Boolean, LinkedTreeMap or ArrayList), all of which are.
 */
public class RespData implements Serializable {

    /**
     * amount and totalAmount are separate server values; nothing here computes one from the other
     * or from tips and taxes.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("batchNumber")
    @Expose
    private String batchNumber;

    @SerializedName("card")
    @Expose
    private String card;

    @SerializedName("cardLast4Digit")
    @Expose
    private String cardLast4Digit;

    @SerializedName("cardPaymentMethod")
    @Expose
    private String cardPaymentMethod;

    @SerializedName("cardType")
    @Expose
    private String cardType;

    @SerializedName("customFee")
    @Expose
    private String customFee;

    /**
     * errResponseCode and errResponseMessage are kept apart from responseCode and responseMessage;
     * this class does not choose between them.
     */
    @SerializedName("errResponseCode")
    @Expose
    private String errResponseCode;

    @SerializedName("errResponseMessage")
    @Expose
    private String errResponseMessage;

    /**
     * Declared as Object, so Gson stores whatever JSON type arrives: a string stays a String, a
     * number becomes a Double, an object becomes a LinkedTreeMap and null stays null.
     */
    @SerializedName("feeLabel")
    @Expose
    private Object feeLabel;

    @SerializedName("feeRemoved")
    @Expose
    private String feeRemoved;

    @SerializedName("localTax")
    @Expose
    private String localTax;

    @SerializedName("responseApprovalCode")
    @Expose
    private String responseApprovalCode;

    @SerializedName("responseCode")
    @Expose
    private String responseCode;

    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;

    @SerializedName("rrn")
    @Expose
    private String rrn;

    @SerializedName("stateTax")
    @Expose
    private String stateTax;

    @SerializedName("tips")
    @Expose
    private String tips;

    @SerializedName("totalAmount")
    @Expose
    private String totalAmount;

    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    @SerializedName("transactionNumber")
    @Expose
    private String transactionNumber;

    @SerializedName("transactionReferenceId")
    @Expose
    private String transactionReferenceId;

    /**
     * The only typed number: absent or null JSON leaves it null, and a value that is not an
     * integer makes Gson fail the whole parse.
     */
    @SerializedName("transactionType")
    @Expose
    private Integer transactionType;

    /**
     * Uses the same Object mapping as feeLabel, filled from the keys gTaxLabel and lTaxLabel.
     */
    @SerializedName("gTaxLabel")
    @Expose
    private Object gTaxLabel;

    @SerializedName("lTaxLabel")
    @Expose
    private Object lTaxLabel;

    /**
     * Getters return the stored reference without copying; for the Object fields that is Gson's
     * live map or list, so a caller's change shows in this instance.
     */
    public String getAmount() {
        return amount;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getCard() {
        return card;
    }

    public String getCardLast4Digit() {
        return cardLast4Digit;
    }

    public String getCardPaymentMethod() {
        return cardPaymentMethod;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCustomFee() {
        return customFee;
    }

    public String getErrResponseCode() {
        return errResponseCode;
    }

    public String getErrResponseMessage() {
        return errResponseMessage;
    }

    /**
     * Callers must check the runtime type before casting, since the same key can arrive as text,
     * number or structure.
     */
    public Object getFeeLabel() {
        return feeLabel;
    }

    public String getFeeRemoved() {
        return feeRemoved;
    }

    public String getLocalTax() {
        return localTax;
    }

    public String getResponseApprovalCode() {
        return responseApprovalCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getRrn() {
        return rrn;
    }

    public String getStateTax() {
        return stateTax;
    }

    public String getTips() {
        return tips;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getTransactionReferenceId() {
        return transactionReferenceId;
    }

    /**
     * Returns a boxed Integer that may be null; unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer getTransactionType() {
        return transactionType;
    }

    public Object getgTaxLabel() {
        return gTaxLabel;
    }

    public Object getlTaxLabel() {
        return lTaxLabel;
    }

    /**
     * Setters assign without checks; Gson fills fields by reflection rather than through these
     * setters, so logic added here would not apply to parsed data.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCardLast4Digit(String cardLast4Digit) {
        this.cardLast4Digit = cardLast4Digit;
    }

    public void setCardPaymentMethod(String cardPaymentMethod) {
        this.cardPaymentMethod = cardPaymentMethod;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCustomFee(String customFee) {
        this.customFee = customFee;
    }

    public void setErrResponseCode(String errResponseCode) {
        this.errResponseCode = errResponseCode;
    }

    public void setErrResponseMessage(String errResponseMessage) {
        this.errResponseMessage = errResponseMessage;
    }

    /**
     * Accepts any Object; a value that is not Serializable would make Java serialization of the
     * instance fail.
     */
    public void setFeeLabel(Object feeLabel) {
        this.feeLabel = feeLabel;
    }

    public void setFeeRemoved(String feeRemoved) {
        this.feeRemoved = feeRemoved;
    }

    public void setLocalTax(String localTax) {
        this.localTax = localTax;
    }

    public void setResponseApprovalCode(String responseApprovalCode) {
        this.responseApprovalCode = responseApprovalCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setStateTax(String stateTax) {
        this.stateTax = stateTax;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransactionReferenceId(String transactionReferenceId) {
        this.transactionReferenceId = transactionReferenceId;
    }

    /**
     * Null is accepted and reads back as null from getTransactionType.
     */
    public void setTransactionType(Integer transactionType) {
        this.transactionType = transactionType;
    }

    public void setgTaxLabel(Object gTaxLabel) {
        this.gTaxLabel = gTaxLabel;
    }

    /**
     * gTaxLabel and lTaxLabel are set independently; nothing keeps them consistent with stateTax
     * or localTax.
     */
    public void setlTaxLabel(Object lTaxLabel) {
        this.lTaxLabel = lTaxLabel;
    }
}
