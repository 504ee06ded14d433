package com.bellera.app.top.business.models.open_batch;

import com.bellera.app.top.business.models.batch_report.grouping.GRPDetailsData;
import com.bellera.app.top.business.models.batch_report.grouping.GRPSummaryData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The open-batch report of one profile: totals, taxes, fees, tips, rows and summaries.
 */
public class BatchData implements Serializable {
    private String profile_name;
    private String profileCode;
    private String batch_number;
    private int transaction_no;
    private double batch_total;
    private double batchBase;
    private double tip;
    private double without_tip;
    private double fee;
    private double without_fee;
    private double discount;
    private double without_discount;
    private double localTaxAmount;
    private double stateTaxAmount;
    private ProcessorData processorData;
    private String detail_type;
    private String summary_type;
    private ArrayList<BatchDetailsData> batch_details;
    private ArrayList<BatchSummaryData> batch_summary;
    private ArrayList<GRPDetailsData> batch_details_group;
    private ArrayList<GRPSummaryData> batch_summary_group;

    public String getProfile_name() {
        return profile_name;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public int getTransaction_no() {
        return transaction_no;
    }

    public double getBatch_total() {
        return batch_total;
    }

    public double getBatchBase() {
        return batchBase;
    }

    public double getTip() {
        return tip;
    }

    public double getWithout_tip() {
        return without_tip;
    }

    public double getFee() {
        return fee;
    }

    public double getWithout_fee() {
        return without_fee;
    }

    public double getDiscount() {
        return discount;
    }

    public double getWithout_discount() {
        return without_discount;
    }

    public double getLocalTaxAmount() {
        return localTaxAmount;
    }

    public double getStateTaxAmount() {
        return stateTaxAmount;
    }

    public ProcessorData getProcessorData() {
        return processorData;
    }

    public String getDetail_type() {
        return detail_type;
    }

    public String getSummary_type() {
        return summary_type;
    }

    public ArrayList<BatchDetailsData> getBatch_details() {
        return batch_details;
    }

    public ArrayList<BatchSummaryData> getBatch_summary() {
        return batch_summary;
    }

    public ArrayList<GRPDetailsData> getBatch_details_group() {
        return batch_details_group;
    }

    public ArrayList<GRPSummaryData> getBatch_summary_group() {
        return batch_summary_group;
    }
}
