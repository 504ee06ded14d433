/*
 * Plain holder for the header values of a tipped report, identifying the batch and profile and
 * carrying its totals; getters and setters read and replace the fields with no logic in between.
 */
package com.bellera.app.top.uilayer.reports;

public class TippedReportHeader {

    /**
     * All values, totals included, are kept as text, so nothing here rounds, parses or checks
     * them.
     */
    private String batch;
    private String profileName;
    private String profileCode;
    private String totalAmount;
    private String totalFee;
    private String totalTip;
    private String totalWithOutTip;
    /**
     * Every field starts as null until its setter runs.
     */
    private String totalWithOutFee;

    public String getBatch() {
        return batch;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTotalTip() {
        return totalTip;
    }

    public String getTotalWithOutFee() {
        return totalWithOutFee;
    }

    public String getTotalWithOutTip() {
        return totalWithOutTip;
    }

    /**
     * Setters accept any string, null and empty included, and overwrite the earlier value.
     */
    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setProfileCode(String profileCode) {
        this.profileCode = profileCode;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setTotalTip(String totalTip) {
        this.totalTip = totalTip;
    }

    public void setTotalWithOutFee(String totalWithOutFee) {
        this.totalWithOutFee = totalWithOutFee;
    }

    /**
     * The class has no explicit constructor, so instances start empty and are filled only through
     * these setter calls.
     */
    public void setTotalWithOutTip(String totalWithOutTip) {
        this.totalWithOutTip = totalWithOutTip;
    }
}
