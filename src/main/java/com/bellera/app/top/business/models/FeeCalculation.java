/*
 * Carries base, tip and total amounts together with a fee total as doubles; nothing here derives
 * one value from another, so callers must set each value and keep them consistent.
 */
package com.bellera.app.top.business.models;

public class FeeCalculation {
    double baseAmountWithFee, tipAmountWithFee, sumAmountWithFee,feeTotal;

    public FeeCalculation(){
        baseAmountWithFee = 0;
        tipAmountWithFee = 0;
        sumAmountWithFee = 0;
        feeTotal = 0.0;
    }
    /**
     * The second argument is stored as the tip amount; the fee total starts at 0.0 in both
     * constructors and changes only through setFeeTotal.
     */
    public FeeCalculation(double baseAmountWithFee, double tipSumsAmountWithFee, double sumAmountWithFee) {
        this.baseAmountWithFee = baseAmountWithFee;
        this.tipAmountWithFee = tipSumsAmountWithFee;
        this.sumAmountWithFee = sumAmountWithFee;
        feeTotal = 0.0;
    }

    public double getBaseAmount() {
        return baseAmountWithFee;
    }

    public double getFeeTotal() {
        return feeTotal;
    }
    public double getSumAmount() {
        return sumAmountWithFee;
    }

    public double getTipAmount() {
        return tipAmountWithFee;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmountWithFee = baseAmount;
    }

    public void setFeeTotal(double feeTotal ){
        this.feeTotal = feeTotal;
    }
    public void setSumAmount(double sumAmountWithFee) {
        this.sumAmountWithFee = sumAmountWithFee;
    }

    public void setTipAmount(double tipAmount) {
        this.tipAmountWithFee = tipAmount;
    }
}
