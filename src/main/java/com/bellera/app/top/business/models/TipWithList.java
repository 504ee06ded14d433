package com.bellera.app.top.business.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tip adjustments made on the tip-adjust screen, handed to the summary screen.
 */
public class TipWithList implements Serializable {
    private double tipAmountTotal;
    private double adjustedTipTotal;
    private int adjustedTipCount;
    private String tagLabelValue;
    private ArrayList<Transaction> transactionListWithAdjustedTip;

    public double getTipAmountTotal() {
        return tipAmountTotal;
    }

    public double getAdjustedTipTotal() {
        return adjustedTipTotal;
    }

    public int getAdjustedTipCount() {
        return adjustedTipCount;
    }

    public String getTagLabelValue() {
        return tagLabelValue;
    }

    public ArrayList<Transaction> getTransactionListWithAdjustedTip() {
        return transactionListWithAdjustedTip;
    }

    public TipWithList(double tipAmountTotal, double adjustedTipTotal, int adjustedTipCount, String tagLabelValue,
                       ArrayList<Transaction> transactionListWithAdjustedTip) {
        this.tipAmountTotal = tipAmountTotal;
        this.adjustedTipTotal = adjustedTipTotal;
        this.adjustedTipCount = adjustedTipCount;
        this.tagLabelValue = tagLabelValue;
        this.transactionListWithAdjustedTip = transactionListWithAdjustedTip;
    }
}
