/*
 * Holds one transaction's tip-related fields as plain strings plus an int type, and each getter
 * and setter stores or returns its value unchanged. Unlike Transaction, it is not Serializable and
 * carries no Gson annotations.
 */
package com.bellera.app.top.business.models;

public class TransactionTip {
    private String transactionId;
    private String transactionTitle;
    private String transactionMode;
    private String cardType;
    private String maskPan;
    /**
     * transactionType is an int here, the same type as Transaction's txnType rather than its
     * String transactionType, though nothing links the two.
     */
    private int transactionType;
    private String tipAmount;

    private String batchNum;
    /**
     * time and date are two separate strings, and nothing here parses or combines them.
     */
    private String time;
    private String date;
    private String invoiceNo;
    private String rrn;
    /**
     * status is a String here, while Transaction uses a boolean.
     */
    private String status;
    private String approvalCode;


    /**
     * tipAmount, tipAmountPaid and amountPaid are three independent strings, so a total such as
     * amountPaid plus tipAmountPaid must be parsed and added by the caller.
     */
    private String tipAmountPaid;

    private String amountPaid;

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getTipAmountPaid() {
        return tipAmountPaid;
    }

    public void setTipAmountPaid(String tipAmountPaid) {
        this.tipAmountPaid = tipAmountPaid;
    }

    public String getTransactionId() {
        return transactionId;
    }
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
    public String getTransactionMode() {
        return transactionMode;
    }
    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }
    public String getCardType() {
        return cardType;
    }
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    public String getTipAmount() {
        return tipAmount;
    }
    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }
    public String getMaskPan() {
        return maskPan;
    }
    public void setMaskPan(String maskPan) {
        this.maskPan = maskPan;
    }
    public String getTransactionTitle() {
        return transactionTitle;
    }
    public void setTransactionTitle(String transactionTitle) {
        this.transactionTitle = transactionTitle;
    }
    public int getTransactionType() {
        return transactionType;
    }
    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }
    public String getBatchNum() {
        return batchNum;
    }
    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getInvoiceNo() {
        return invoiceNo;
    }
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }
    public String getRrn() {
        return rrn;
    }
    public void setRrn(String rrn) {
        this.rrn = rrn;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getApprovalCode() {
        return approvalCode;
    }
    /**
     * The parameter is named text, and it is stored in approvalCode unchanged.
     */
    public void setApprovalCode(String text){
        approvalCode =text;
    }
}
