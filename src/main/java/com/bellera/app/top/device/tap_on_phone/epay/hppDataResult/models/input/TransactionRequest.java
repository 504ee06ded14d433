/*
 * Carries the values of one transaction: the base amount and type, fee, tip and discount values,
 * two tax groups prefixed g and l, and up to three reference tags. Every monetary value is a
 * string, so no arithmetic, parsing or rounding happens here. The calculateFee and calculateTax
 * flags are only stored. getTransactionType is the only getter, so other state is written through
 * setters and read back only by serialization.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.tags.TxnReferenceTag1;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.tags.TxnReferenceTag2;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.tags.TxnReferenceTag3;

import java.io.Serializable;

/**
 * This class defines the model   for  details to send inside Transaction Request object
 */

public class TransactionRequest implements Serializable {


    /**
     * feeAmount and feeLabel are free strings, and feeRemoved and calculateFee default to false
     * until set.
     */
    private String savingsMsg;
    private String feeAmount;
    private boolean feeRemoved;
    private String feeLabel;
    private boolean calculateFee;
    /**
     * Tip values are strings. tipsInputPrompt defaults to false.
     */
    private String tipAmount;
    private String tipFee;
    private boolean tipsInputPrompt;
    private String discountValue;

    /**
     * Each tax group has the same three string fields: amount, label and fee. A single
     * calculateTax flag sits beside both groups.
     */
    private String gTaxAmount;
    private String gTaxLabel;
    private String gTaxFee;
    private String lTaxAmount;
    private String lTaxLabel;
    private String lTaxFee;
    private boolean calculateTax;

    /**
     * amount starts null and is a string like the other money fields, so a value such as "10.50"
     * is kept exactly as given.
     */
    private String amount = null;
    /**
     * An int code that defaults to 0 if never set.
     */
    private int transactionType;


    /**
     * The three reference tags start null and are set independently, so any of them may stay null.
     */
    private TxnReferenceTag1 txReferenceTag1 = null;
    private TxnReferenceTag2 txReferenceTag2 = null;
    private TxnReferenceTag3 txReferenceTag3 = null;

    public int getTransactionType() {
        return transactionType;

    }

    public void setAmount( String amount) {
        this.amount = amount;
    }

    public void setCalculateFee( boolean calculateFee) {
        this.calculateFee = calculateFee;
    }

    public void setCalculateTax( boolean calculateTax) {
        this.calculateTax = calculateTax;
    }

    public void setDiscountValue( String discountValue) {
        this.discountValue = discountValue;
    }

    public void setFeeAmount( String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFeeLabel( String feeLabel) {
        this.feeLabel = feeLabel;
    }

    public void setFeeRemoved( boolean feeRemoved) {
        this.feeRemoved = feeRemoved;
    }

    public void setSavingsMsg( String savingsMsg) {
        this.savingsMsg = savingsMsg;
    }

    public void setTipAmount( String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public void setTipFee( String tipFee) {
        this.tipFee = tipFee;
    }

    public void setTipsInputPrompt( boolean tipsInputPrompt) {
        this.tipsInputPrompt = tipsInputPrompt;
    }

    public void setTransactionType( int transactionType) {
        this.transactionType = transactionType;
    }

    public void setTxReferenceTag1( TxnReferenceTag1 txReferenceTag1) {
        this.txReferenceTag1 = txReferenceTag1;
    }

    public void setTxReferenceTag2( TxnReferenceTag2 txReferenceTag2) {
        this.txReferenceTag2 = txReferenceTag2;
    }

    public void setTxReferenceTag3( TxnReferenceTag3 txReferenceTag3) {
        this.txReferenceTag3 = txReferenceTag3;
    }

    public void setgTaxAmount( String gTaxAmount) {
        this.gTaxAmount = gTaxAmount;
    }

    public void setgTaxFee( String gTaxFee) {
        this.gTaxFee = gTaxFee;
    }

    public void setgTaxLabel( String gTaxLabel) {
        this.gTaxLabel = gTaxLabel;
    }

    public void setlTaxAmount( String lTaxAmount) {
        this.lTaxAmount = lTaxAmount;
    }

    public void setlTaxFee( String lTaxFee) {
        this.lTaxFee = lTaxFee;
    }

    public void setlTaxLabel( String lTaxLabel) {
        this.lTaxLabel = lTaxLabel;
    }

}
