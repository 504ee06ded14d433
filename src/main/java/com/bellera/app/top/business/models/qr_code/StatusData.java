/*
 * Gson-mapped payload nested under the data key of StatusCheck, holding amounts, taxes and fees,
 * transaction identifiers, card details, response codes and separate error fields. Every value,
 * amounts included, is kept as a String exactly as received, so any arithmetic or formatting needs
 * parsing by the caller. A key absent from the JSON leaves its field null. Being Serializable, it
 * can travel inside its StatusCheck parent.
 */
package com.bellera.app.top.business.models.qr_code;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusData implements Serializable {
    /**
     * The amount fields are plain strings; nothing here checks that totalAmount matches amount
     * plus tips, taxes and customFee.
     */
    @SerializedName("totalAmount")
    private String totalAmount;
    @SerializedName("amount")
    private String amount;
    @SerializedName("tips")
    private String tips;
    @SerializedName("localTax")
    private String localTax;
    @SerializedName("stateTax")
    private String stateTax;
    @SerializedName("customFee")
    private String customFee;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("transactionType")
    private String transactionType;
    @SerializedName("transactionNumber")
    private String transactionNumber;
    @SerializedName("responseApprovalCode")
    private String responseApprovalCode;
    /**
     * Kept as text, so last digits such as 0042 keep their leading zero, which an int would drop.
     */
    @SerializedName("cardLast4Digit")
    private String cardLast4Digit;
    @SerializedName("cardType")
    private String cardType;
    @SerializedName("transactionReferenceId")
    private String transactionReferenceId;
    @SerializedName("responseCode")
    private String responseCode;
    @SerializedName("responseMessage")
    private String responseMessage;
    @SerializedName("batchNumber")
    private String batchNumber;
    /**
     * The JSON key rrn maps to the upper-case field RRN, so the accessors are getRRN and setRRN
     * rather than following the key's spelling.
     */
    @SerializedName("rrn")
    private String RRN;
    /**
     * The err fields are separate keys from responseCode and responseMessage; each pair is read on
     * its own and either may be null.
     */
    @SerializedName("errResponseMessage")
    private String errResponseMessage;
    @SerializedName("errResponseCode")
    private String errResponseCode;

    /**
     * Accessors are plain reads and writes with no validation or conversion; setters take null and
     * empty strings unchanged.
     */
    public String getAmount() {
        return amount;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getCardLast4Digit() {
        return cardLast4Digit;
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

    public String getLocalTax() {
        return localTax;
    }

    public String getRRN() {
        return RRN;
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

    public String getTransactionType() {
        return transactionType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setCardLast4Digit(String cardLast4Digit) {
        this.cardLast4Digit = cardLast4Digit;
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

    public void setLocalTax(String localTax) {
        this.localTax = localTax;
    }

    /**
     * Writes the field behind the rrn key, which Gson uses when turning this object back into
     * JSON.
     */
    public void setRRN(String RRN) {
        this.RRN = RRN;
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

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
