package com.bellera.app.top.business.models.batch_report.grouping;

import com.bellera.app.top.business.models.open_batch.BatchDetailsData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of the grouped batch detail report: its rows and totals.
 */
public class GRPDetailsData implements Serializable {
    private String type;
    private int transaction_no;
    private double sum;
    private double totalTip;
    private double without_tip;
    private ArrayList<BatchDetailsData> details;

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

    public ArrayList<BatchDetailsData> getDetails() {
        return details;
    }
}
