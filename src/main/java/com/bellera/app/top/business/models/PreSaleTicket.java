/*
 * Models one pre-sale transaction ticket as Gson maps it to and from JSON: each annotated field
 * binds to the quoted key, and the getters and setters only read and write those fields. Every
 * value except id, the two flags and transactionType is kept as a String, so amounts, taxes,
 * timestamps and codes arrive unparsed and unchecked. Keys absent from the JSON leave String and
 * Integer fields null and the booleans false, so callers must handle null before parsing or
 * unboxing. Every field type is serializable, so a whole ticket can go through Java serialization.
 */
package com.bellera.app.top.business.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreSaleTicket implements Serializable {

    /**
     * Amount is text, so a value like "12.50" is stored as those characters; any arithmetic needs
     * the caller to parse it first.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("batchNumber")
    private String batchNumber;
    /**
     * Holds whatever string the payload sends; nothing here limits it to four characters or to
     * digits.
     */
    @SerializedName("cardLast4Digit")
    private String cardLast4Digit;
    @SerializedName("cardType")
    private String cardType;
    /**
     * createdAt and updatedAt are raw strings; this class neither parses them nor refreshes them
     * when other fields change.
     */
    @SerializedName("createdAt")
    private String createdAt;
    @SerializedName("customFee")
    private String customFee;
    private int id;
    /**
     * The annotation pins the key to "isPreSale"; Gson reads fields, not the
     * isPreSale()/setPreSale accessors, so the accessor names do not change the JSON key.
     */
    @SerializedName("isPreSale")
    private boolean isPreSale;
    @SerializedName("localTax")
    private String localTax;
    /**
     * mobileNo and mobileNumber bind two separate keys and are never merged; a payload may fill
     * either, both or neither.
     */
    @SerializedName("mobileNo")
    private String mobileNo;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    /**
     * The Java name differs from the key: the JSON key "email" fills emailID.
     */
    @SerializedName("email")
    private String emailID;
    @SerializedName("merchantId")
    private String merchantId;
    @SerializedName("refCode")
    private String refCode;
    @SerializedName("responseApprovalCode")
    private String responseApprovalCode;
    @SerializedName("responseCode")
    private String responseCode;
    @SerializedName("responseMessage")
    private String responseMessage;
    /**
     * Bound to the upper-case key "RRN"; Gson matches keys case-sensitively, so "rrn" in a payload
     * would not fill it.
     */
    @SerializedName("RRN")
    private String rrn;
    @SerializedName("stateTax")
    private String stateTax;
    /**
     * The three tagLabel and three tagValue fields are stored independently; nothing here requires
     * a label to have a matching value.
     */
    @SerializedName("tagLabel1")
    private String tagLabel1;
    @SerializedName("tagLabel2")
    private String tagLabel2;
    @SerializedName("tagLabel3")
    private String tagLabel3;
    @SerializedName("tagValue1")
    private String tagValue1;
    @SerializedName("tagValue2")
    private String tagValue2;
    @SerializedName("tagValue3")
    private String tagValue3;
    @SerializedName("tips")
    private String tips;
    /**
     * totalAmount is stored separately from amount, tips, customFee and the taxes; nothing here
     * sums them, so it can disagree with them.
     */
    @SerializedName("totalAmount")
    private String totalAmount;
    @SerializedName("tpn")
    private String tpn;
    /**
     * transactionId, transactionNumber and transactionReferenceId are three independent strings;
     * setting one leaves the others unchanged.
     */
    @SerializedName("transactionId")
    private String transactionId;
    /**
     * Like isPreSale, the key keeps its "is" prefix even though the accessors are
     * isSendPaymentLink and setSendPaymentLink.
     */
    @SerializedName("isSendPaymentLink")
    private boolean isSendPaymentLink;
    @SerializedName("transactionReferenceId")
    private String transactionReferenceId;
    /**
     * Boxed Integer rather than int, so an absent key yields null instead of 0; unboxing it
     * without a null check throws NullPointerException.
     */
    @SerializedName("transactionType")
    private Integer transactionType;
    @SerializedName("updatedAt")
    private String updatedAt;
    @SerializedName("transactionNumber")
    private String transactionNumber;
    /**
     * errResponseCode and errResponseMessage are separate from responseCode and responseMessage;
     * both pairs can be present at once.
     */
    @SerializedName("errResponseCode")
    private String errResponseCode;
    @SerializedName("errResponseMessage")
    private String errResponseMessage;
    @SerializedName("txnTittle")
    private String txnTittle;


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

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCustomFee() {
        return customFee;
    }

    public String getEmailID() {
        return emailID;
    }

    public String getErrResponseCode() {
        return errResponseCode;
    }

    public String getErrResponseMessage() {
        return errResponseMessage;
    }

    public int getId() {
        return id;
    }

    public String getLocalTax() {
        return localTax;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getRefCode() {
        return refCode;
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

    public String getTagLabel1() {
        return tagLabel1;
    }

    public String getTagLabel2() {
        return tagLabel2;
    }

    public String getTagLabel3() {
        return tagLabel3;
    }

    public String getTagValue1() {
        return tagValue1;
    }

    public String getTagValue2() {
        return tagValue2;
    }

    public String getTagValue3() {
        return tagValue3;
    }

    public String getTips() {
        return tips;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTpn() {
        return tpn;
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

    public Integer getTransactionType() {
        return transactionType;
    }

    public String getTxnTittle() {
        return txnTittle;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isPreSale() {
        return isPreSale;
    }

    public boolean isSendPaymentLink() {
        return isSendPaymentLink;
    }

    /**
     * Stores the text as given with no format or range check, so an empty string or a negative
     * figure is kept as is.
     */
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

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomFee(String customFee) {
        this.customFee = customFee;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public void setErrResponseCode(String errResponseCode) {
        this.errResponseCode = errResponseCode;
    }

    public void setErrResponseMessage(String errResponseMessage) {
        this.errResponseMessage = errResponseMessage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalTax(String localTax) {
        this.localTax = localTax;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPreSale(boolean preSale) {
        isPreSale = preSale;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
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

    public void setSendPaymentLink(boolean sendPaymentLink) {
        isSendPaymentLink = sendPaymentLink;
    }

    public void setStateTax(String stateTax) {
        this.stateTax = stateTax;
    }

    public void setTagLabel1(String tagLabel1) {
        this.tagLabel1 = tagLabel1;
    }

    public void setTagLabel2(String tagLabel2) {
        this.tagLabel2 = tagLabel2;
    }

    public void setTagLabel3(String tagLabel3) {
        this.tagLabel3 = tagLabel3;
    }

    public void setTagValue1(String tagValue1) {
        this.tagValue1 = tagValue1;
    }

    public void setTagValue2(String tagValue2) {
        this.tagValue2 = tagValue2;
    }

    public void setTagValue3(String tagValue3) {
        this.tagValue3 = tagValue3;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTpn(String tpn) {
        this.tpn = tpn;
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
     * Accepts null, which puts the type back in the same state as a missing JSON key.
     */
    public void setTransactionType(Integer transactionType) {
        this.transactionType = transactionType;
    }

    public void setTxnTittle(String txnTittle) {
        this.txnTittle = txnTittle;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
