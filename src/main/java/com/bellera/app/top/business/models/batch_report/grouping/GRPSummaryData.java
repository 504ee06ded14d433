package com.bellera.app.top.business.models.batch_report.grouping;

import com.bellera.app.top.business.models.open_batch.BatchSummaryData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of the grouped batch summary report: its summary rows and totals.
 */
public class GRPSummaryData implements Serializable {
    private String type;
    private int transaction_no;
    private double sum;
    private double totalTip;
    private double without_tip;
    private ArrayList<BatchSummaryData> summary;

    public String getType() {
        return type;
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

    public double getWithout_tip() {
        return without_tip;
    }

    public ArrayList<BatchSummaryData> getSummary() {
        return summary;
    }
}
