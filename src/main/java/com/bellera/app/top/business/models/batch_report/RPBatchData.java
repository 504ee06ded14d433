package com.bellera.app.top.business.models.batch_report;

import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.business.models.open_batch.ProcessorData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tipped batch report of one profile: totals, taxes, fees, tips and its groups.
 */
public class RPBatchData implements Serializable {
    private String profile_name;
    private String profileCode;
    private String batch_number;
    private int transaction_no;
    private String tippedType;
    private double batch_total;
    private double batch_base;
    private double tip;
    private double without_tip;
    private double fee;
    private double without_fee;
    private double discount;
    private double without_discount;
    private double localTaxAmount;
    private double stateTaxAmount;
    private ProcessorData processorData;
    private ArrayList<BatchDetailsData> batch_details;
    private ArrayList<RPBatchSummaryData> batch_summary_group;

    public String getProfile_name() {
        return profile_name;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public void setProfileCode(String profileCode) {
        this.profileCode = profileCode;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public int getTransaction_no() {
        return transaction_no;
    }

    public void setTransaction_no(int transaction_no) {
        this.transaction_no = transaction_no;
    }

    public String getTippedType() {
        return tippedType;
    }

    public double getBatch_total() {
        return batch_total;
    }

    public double getBatch_base() {
        return batch_base;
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

    public ArrayList<BatchDetailsData> getBatch_details() {
        return batch_details;
    }

    public ArrayList<RPBatchSummaryData> getBatch_summary_group() {
        return batch_summary_group;
    }

    public void setBatch_summary_group(ArrayList<RPBatchSummaryData> batch_summary_group) {
        this.batch_summary_group = batch_summary_group;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public void setProcessorData(ProcessorData processorData) {
        this.processorData = processorData;
    }

    public void setProfile_name(String profile_name) {
        this.profile_name = profile_name;
    }

    public void setTippedType(String tippedType) {
        this.tippedType = tippedType;
    }
}
