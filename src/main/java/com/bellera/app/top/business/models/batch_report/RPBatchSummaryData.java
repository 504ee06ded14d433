package com.bellera.app.top.business.models.batch_report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of the tipped batch report: its rows and totals.
 */
public class RPBatchSummaryData implements Serializable {
    private String type;
    private String tagValue;
    private int transaction_no;
    private double sum;
    private double totalTip;
    private double totalFee;
    private double without_Tip;
    private double tip_percentage;
    private ArrayList<RPBatchDetails> details;

    public String getType() {
        return type;
    }

    public String getTagValue() {
        return tagValue;
    }

    public int getTransaction_no() {
        return transaction_no;
    }

    public double getSum() {
        return sum;
    }

    public double getTotalTip() {
        return totalTip;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public double getWithout_Tip() {
        return without_Tip;
    }

    public double getTip_percentage() {
        return tip_percentage;
    }

    public ArrayList<RPBatchDetails> getDetails() {
        return details;
    }
}
