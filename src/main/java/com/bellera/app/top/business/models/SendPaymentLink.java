/*
 * Describes one payment-link transaction as Gson reads it from JSON or writes it to JSON. It
 * carries merchant, amount, tip, fee and tax figures, three tag label and value pairs, contact and
 * card details, and the response codes and timestamps returned for the transaction. Each annotated
 * field is bound to the JSON key named in its @SerializedName, so renaming a Java field is
 * harmless, but editing the annotation string changes the wire format. Gson fills fields by
 * reflection rather than through the setters, so logic added to a setter would not run during
 * parsing.
 */
package com.bellera.app.top.business.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization. With no
 * serialVersionUID declared, the JVM derives one from the class shape, so adding or removing a
 * field makes previously serialized copies fail to load.
 */
public class SendPaymentLink implements Serializable {

    @SerializedName("merchantId")
    private String merchantId;

    @SerializedName("totalAmount")
    private String totalAmount;

    @SerializedName("refCode")
    private String refCode;

    @SerializedName("tips")
    private String tips;

    @SerializedName("customFee")
    private String customFee;

    @SerializedName("transactionId")
    private String transactionId;

    /**
     * A boxed Integer, so a missing key leaves null rather than 0. Unboxing it into an int while
     * it is null throws NullPointerException.
     */
    @SerializedName("transactionType")
    private Integer transactionType;

    /**
     * invoiceNumber, expiresOn and status have no private modifier, so code in the same package
     * can read or write them directly. Gson maps them exactly like the private fields.
     */
    @SerializedName("invoiceNumber")
    String invoiceNumber;

    /**
     * Held as received text; no date parsing happens here, so its format is whatever the JSON
     * carries. createdAt and updatedAt below follow the same rule.
     */
    @SerializedName("expiresOn")
    String expiresOn;

    /**
     * Tags come as three numbered label and value pairs that the class never ties together. A
     * label may be set without its value, and either side may be null.
     */
    @SerializedName("tagLabel1")
    private String tagLabel1;

    @SerializedName("tagValue1")
    private String tagValue1;

    @SerializedName("tagLabel2")
    private String tagLabel2;

    @SerializedName("tagValue2")
    private String tagValue2;

    @SerializedName("tagLabel3")
    private String tagLabel3;

    @SerializedName("tagValue3")
    private String tagValue3;

    @SerializedName("mobileNo")
    private String mobileNo;

    @SerializedName("email")
    private String email;

    @SerializedName("cardType")
    private String cardType;

    @SerializedName("cardLast4Digit")
    private String cardLast4Digit;

    /**
     * These error fields map to their own keys, separate from responseMessage and responseCode
     * below. A payload may fill one set, both sets or neither.
     */
    @SerializedName("errResponseMessage")
    private String errResponseMessage;

    @SerializedName("errResponseCode")
    private String errResponseCode;

    @SerializedName("status")
    String status;

    private int id;

    @SerializedName("batchNumber")
    private String batchNumber;

    @SerializedName("tpn")
    private String tpn;

    @SerializedName("transactionReferenceId")
    private String transactionReferenceId;

    @SerializedName("transactionNumber")
    private String transactionNumber;

    @SerializedName("responseMessage")
    private String responseMessage;

    @SerializedName("responseCode")
    private String responseCode;

    @SerializedName("responseApprovalCode")
    private String responseApprovalCode;

    /**
     * The JSON key is upper-case RRN while the field is rrn. Gson matches keys by exact case, so a
     * payload carrying lower-case rrn would leave this field null.
     */
    @SerializedName("RRN")
    private String rrn;

    /**
     * amount and totalAmount are separate keys. Neither is derived from the other or from tips,
     * customFee and the two taxes.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("stateTax")
    private String stateTax;

    @SerializedName("localTax")
    private String localTax;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("updatedAt")
    private String updatedAt;

    /**
     * The key must keep exactly the spelling txnTittle to match the JSON it is paired with;
     * correcting it here would stop Gson from filling the field.
     */
    @SerializedName("txnTittle")
    private String txnTittle;
    // Getters and Setters
    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getCustomFee() {
        return customFee;
    }

    public void setCustomFee(String customFee) {
        this.customFee = customFee;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Integer getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(Integer transactionType) {
        this.transactionType = transactionType;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public void setExpiresOn(String expiresOn) {
        this.expiresOn = expiresOn;
    }

    public String getTagLabel1() {
        return tagLabel1;
    }

    public void setTagLabel1(String tagLabel1) {
        this.tagLabel1 = tagLabel1;
    }

    public String getTagValue1() {
        return tagValue1;
    }

    public void setTagValue1(String tagValue1) {
        this.tagValue1 = tagValue1;
    }

    public String getTagLabel2() {
        return tagLabel2;
    }

    public void setTagLabel2(String tagLabel2) {
        this.tagLabel2 = tagLabel2;
    }

    public String getTagValue2() {
        return tagValue2;
    }

    public void setTagValue2(String tagValue2) {
        this.tagValue2 = tagValue2;
    }

    public String getTagLabel3() {
        return tagLabel3;
    }

    public void setTagLabel3(String tagLabel3) {
        this.tagLabel3 = tagLabel3;
    }

    public String getTagValue3() {
        return tagValue3;
    }

    public void setTagValue3(String tagValue3) {
        this.tagValue3 = tagValue3;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardLast4Digit() {
        return cardLast4Digit;
    }

    public void setCardLast4Digit(String cardLast4Digit) {
        this.cardLast4Digit = cardLast4Digit;
    }

    public String getErrResponseMessage() {
        return errResponseMessage;
    }

    public void setErrResponseMessage(String errResponseMessage) {
        this.errResponseMessage = errResponseMessage;
    }

    public String getErrResponseCode() {
        return errResponseCode;
    }

    public void setErrResponseCode(String errResponseCode) {
        this.errResponseCode = errResponseCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getTpn() {
        return tpn;
    }

    public void setTpn(String tpn) {
        this.tpn = tpn;
    }

    public String getTransactionReferenceId() {
        return transactionReferenceId;
    }

    public void setTransactionReferenceId(String transactionReferenceId) {
        this.transactionReferenceId = transactionReferenceId;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseApprovalCode() {
        return responseApprovalCode;
    }

    public void setResponseApprovalCode(String responseApprovalCode) {
        this.responseApprovalCode = responseApprovalCode;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStateTax() {
        return stateTax;
    }

    public void setStateTax(String stateTax) {
        this.stateTax = stateTax;
    }

    public String getLocalTax() {
        return localTax;
    }

    public void setLocalTax(String localTax) {
        this.localTax = localTax;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getTxnTittle() {
        return txnTittle;
    }

    public void setTxnTittle(String txnTittle) {
        this.txnTittle = txnTittle;
    }
}
