/*
 * Records the details of one transaction as a flat set of fields: amounts, fees, card data, codes,
 * reference numbers, survey text, status flags and a signature path. Nearly all amounts and codes
 * are held as Strings, so no arithmetic or format checking happens here and callers work with the
 * text as stored. There is no declared constructor, so a new record has every String null, the
 * ints id, pinMode and txnCode at 0, and all three booleans false until set. Each setter changes
 * one field and leaves the rest as they were.
 */
package com.bellera.app.top.business.models;

public class LastTxnTable {

    /**
     * Most fields are public and can be assigned directly, which bypasses the setters below.
     */
    public String adjustedTip;
    public String aid;
    public String amount;
    public String appCode;
    public String application_name;
    public String batchNumber;
    public String cardHolderName;
    public String cardMaskPan;
    public String cardType;
    public String cashAdvanceAmnt;
    public String customFee;

    /**
     * The field is capitalized as Discount while its accessors are getDiscount and setDiscount, so
     * code that reads fields by name and code that uses accessors see different spellings.
     */
    public String Discount;
    public String tipAmount;

    public String DTI;
    public String emv_F55;
    public String feeAmount;
    public String feeLabel;
    public String feeMode;
    /**
     * id, pinMode and txnCode are ints and read 0 before being set, with no way to tell an unset
     * value from an explicit 0.
     */
    public int id;
    public String host_txn_id;
    /**
     * Both flags start false, so a new record reports itself as not local and not voided until the
     * setters say otherwise.
     */
    public boolean isLocalTransaction;
    public boolean isVoided;
    public String invoice;
    public String pin;
    public int pinMode;
    public String responseCode;
    public String rrnCode;
    public String signaturePath;
    public String spinRefId;
    public String surCharge;
    public String surveyAns;
    public String surveyQuest;
    public String tc;
    public String transactionMode;
    public String transactionTitle;
    public String tsi;
    public String tvr;
    public int txnCode;
    public String txnDateTime;
    public String txnId;

    /**
     * HCN and the three fields after it have package access only, so code outside this package
     * must use their getters and setters.
     */
    String HCN;


    String approvedAmnt;
    String displayMsg;
    /**
     * Starts false on a new record; outside this package it changes only through
     * setTransactionCompleted.
     */
    boolean isTransactionCompleted;

    /**
     * sumAmount is public again, unlike the four fields just above it.
     */
    public String sumAmount;

    public String getAdjustedTip() {
        return this.adjustedTip;
    }

    public String getAid() {
        return this.aid;
    }

    /**
     * Returns the amount text exactly as stored; no currency formatting or rounding is applied.
     */
    public String getAmount() {
        return this.amount;
    }

    public String getAppCode() {
        return this.appCode;
    }

    public String getApplication_name() {
        return this.application_name;
    }

    public String getApprovedAmnt() {
        return this.approvedAmnt;
    }

    public String getBatchNumber() {
        return this.batchNumber;
    }

    public String getCardHolderName() {
        return this.cardHolderName;
    }

    public String getCardMaskPan() {
        return this.cardMaskPan;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCashAdvanceAmnt() {
        return this.cashAdvanceAmnt;
    }

    public String getCustomFee() {
        return this.customFee;
    }

    public String getDTI() {
        return this.DTI;
    }

    public String getDiscount() {
        return this.Discount;
    }

    public String getDisplayMsg() {
        return this.displayMsg;
    }

    public String getEmv_F55() {
        return this.emv_F55;
    }

    public String getFeeAmount() {
        return this.feeAmount;
    }

    public String getFeeLabel() {
        return this.feeLabel;
    }

    public String getFeeMode() {
        return this.feeMode;
    }

    public String getHCN() {
        return this.HCN;
    }

    public String getHost_txn_id() {
        return this.host_txn_id;
    }

    public int getId() {
        return this.id;
    }

    public String getInvoice() {
        return this.invoice;
    }

    public String getPin() {
        return this.pin;
    }

    public int getPinMode() {
        return this.pinMode;
    }

    public String getResponseCode() {
        return this.responseCode;
    }

    public String getRrnCode() {
        return this.rrnCode;
    }

    public String getSignaturePath() {
        return this.signaturePath;
    }

    public String getSpinRefId() {
        return this.spinRefId;
    }

    /**
     * Returns the stored text only; the sum is not recomputed from amount, tipAmount or the fee
     * fields when they change.
     */
    public String getSumAmount() {
        return this.sumAmount;
    }

    public String getSurCharge() {
        return this.surCharge;
    }

    public String getSurveyAns() {
        return this.surveyAns;
    }

    public String getSurveyQuest() {
        return this.surveyQuest;
    }

    public String getTc() {
        return this.tc;
    }

    public String getTipAmount() {
        return this.tipAmount;
    }

    public String getTransactionMode() {
        return this.transactionMode;
    }

    public String getTransactionTitle() {
        return this.transactionTitle;
    }

    public String getTsi() {
        return this.tsi;
    }

    public String getTvr() {
        return this.tvr;
    }

    public int getTxnCode() {
        return this.txnCode;
    }

    public String getTxnDateTime() {
        return this.txnDateTime;
    }

    public String getTxnId() {
        return this.txnId;
    }

    /**
     * The boolean getter has the same name as its field, which Java allows; its setter is
     * setLocalTransaction.
     */
    public boolean isLocalTransaction() {
        return this.isLocalTransaction;
    }

    public boolean isTransactionCompleted() {
        return this.isTransactionCompleted;
    }

    public boolean isVoided() {
        return this.isVoided;
    }

    public void setAdjustedTip(String adjustedTip) {
        this.adjustedTip = adjustedTip;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setApplication_name(String application_name) {
        this.application_name = application_name;
    }

    public void setApprovedAmnt(String approvedAmnt) {
        this.approvedAmnt = approvedAmnt;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardMaskPan(String cardMaskPan) {
        this.cardMaskPan = cardMaskPan;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCashAdvanceAmnt(String cashAdvanceAmnt) {
        this.cashAdvanceAmnt = cashAdvanceAmnt;
    }

    public void setCustomFee(String customFee) {
        this.customFee = customFee;
    }

    public void setDTI(String DTI) {
        this.DTI = DTI;
    }

    /**
     * The parameter is lower-case discount but it writes the capitalized Discount field.
     */
    public void setDiscount(String discount) {
        this.Discount = discount;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public void setEmv_F55(String emv_F55) {
        this.emv_F55 = emv_F55;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFeeLabel(String feeLabel) {
        this.feeLabel = feeLabel;
    }

    public void setFeeMode(String feeMode) {
        this.feeMode = feeMode;
    }

    public void setHCN(String HCN) {
        this.HCN = HCN;
    }

    public void setHost_txn_id(String host_txn_id) {
        this.host_txn_id = host_txn_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    /**
     * Writes isLocalTransaction; the is prefix is dropped from the setter name, as with setVoided
     * and setTransactionCompleted.
     */
    public void setLocalTransaction(boolean localTransaction) {
        this.isLocalTransaction = localTransaction;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPinMode(int pinMode) {
        this.pinMode = pinMode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setRrnCode(String rrnCode) {
        this.rrnCode = rrnCode;
    }

    public void setSignaturePath(String signaturePath) {
        this.signaturePath = signaturePath;
    }

    public void setSpinRefId(String spinRefId) {
        this.spinRefId = spinRefId;
    }

    public void setSumAmount(String sumAmount) {
        this.sumAmount = sumAmount;
    }

    public void setSurCharge(String surCharge) {
        this.surCharge = surCharge;
    }

    public void setSurveyAns(String surveyAns) {
        this.surveyAns = surveyAns;
    }

    public void setSurveyQuest(String surveyQuest) {
        this.surveyQuest = surveyQuest;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * Marking a record completed does not change isVoided, responseCode or any other field; each
     * flag is set on its own.
     */
    public void setTransactionCompleted(boolean transactionCompleted) {
        this.isTransactionCompleted = transactionCompleted;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    public void setTransactionTitle(String transactionTitle) {
        this.transactionTitle = transactionTitle;
    }

    public void setTsi(String tsi) {
        this.tsi = tsi;
    }

    public void setTvr(String tvr) {
        this.tvr = tvr;
    }

    /**
     * Any int is accepted; no set of allowed transaction codes is enforced here.
     */
    public void setTxnCode(int txnCode) {
        this.txnCode = txnCode;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    /**
     * Setting voided to true does not clear or alter the amounts, so a voided record still reports
     * its original values.
     */
    public void setVoided(boolean voided) {
        this.isVoided = voided;
    }
}
