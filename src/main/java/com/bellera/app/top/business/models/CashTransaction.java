package com.bellera.app.top.business.models;

import java.io.Serializable;

/**
 * Amounts, taxes, fees and labels of a cash sale entered on the pin pad, handed to the cash screen.
 */
public class CashTransaction implements Serializable {
    private String actualAmnt;
    private String tipAmnt;
    private String tipFeeAmnt;
    private String sTaxAmnt;
    private String lTaxAmnt;
    private String sTaxAmntCash;
    private String lTaxAmntCash;
    private String sTaxFee;
    private String lTaxFee;
    private String feeAmnt;
    private String feeLabel;
    private String baseFeeAmnt;
    private String summedAmnt;
    private String sTaxLbl;
    private String lTaxLbl;
    private String cashSaveMsg;
    private String creditMsg;
    private String navigation;
    private String tagValue1;
    private String tagValue2;
    private String tagValue3;

    public String getActualAmnt() {
        return actualAmnt;
    }

    public void setActualAmnt(String actualAmnt) {
        this.actualAmnt = actualAmnt;
    }

    public String getTipAmnt() {
        return tipAmnt;
    }

    public void setTipAmnt(String tipAmnt) {
        this.tipAmnt = tipAmnt;
    }

    public String getTipFeeAmnt() {
        return tipFeeAmnt;
    }

    public void setTipFeeAmnt(String tipFeeAmnt) {
        this.tipFeeAmnt = tipFeeAmnt;
    }

    public String getsTaxAmnt() {
        return sTaxAmnt;
    }

    public void setsTaxAmnt(String sTaxAmnt) {
        this.sTaxAmnt = sTaxAmnt;
    }

    public String getlTaxAmnt() {
        return lTaxAmnt;
    }

    public void setlTaxAmnt(String lTaxAmnt) {
        this.lTaxAmnt = lTaxAmnt;
    }

    public String getsTaxAmntCash() {
        return sTaxAmntCash;
    }

    public void setsTaxAmntCash(String sTaxAmntCash) {
        this.sTaxAmntCash = sTaxAmntCash;
    }

    public String getlTaxAmntCash() {
        return lTaxAmntCash;
    }

    public void setlTaxAmntCash(String lTaxAmntCash) {
        this.lTaxAmntCash = lTaxAmntCash;
    }

    public String getsTaxFee() {
        return sTaxFee;
    }

    public void setsTaxFee(String sTaxFee) {
        this.sTaxFee = sTaxFee;
    }

    public String getlTaxFee() {
        return lTaxFee;
    }

    public void setlTaxFee(String lTaxFee) {
        this.lTaxFee = lTaxFee;
    }

    public String getFeeAmnt() {
        return feeAmnt;
    }

    public void setFeeAmnt(String feeAmnt) {
        this.feeAmnt = feeAmnt;
    }

    public String getFeeLabel() {
        return feeLabel;
    }

    public void setFeeLabel(String feeLabel) {
        this.feeLabel = feeLabel;
    }

    public String getBaseFeeAmnt() {
        return baseFeeAmnt;
    }

    public void setBaseFeeAmnt(String baseFeeAmnt) {
        this.baseFeeAmnt = baseFeeAmnt;
    }

    public String getSummedAmnt() {
        return summedAmnt;
    }

    public void setSummedAmnt(String summedAmnt) {
        this.summedAmnt = summedAmnt;
    }

    public String getsTaxLbl() {
        return sTaxLbl;
    }

    public void setsTaxLbl(String sTaxLbl) {
        this.sTaxLbl = sTaxLbl;
    }

    public String getlTaxLbl() {
        return lTaxLbl;
    }

    public void setlTaxLbl(String lTaxLbl) {
        this.lTaxLbl = lTaxLbl;
    }

    public String getCashSaveMsg() {
        return cashSaveMsg;
    }

    public void setCashSaveMsg(String cashSaveMsg) {
        this.cashSaveMsg = cashSaveMsg;
    }

    public String getCreditMsg() {
        return creditMsg;
    }

    public void setCreditMsg(String creditMsg) {
        this.creditMsg = creditMsg;
    }

    public String getNavigation() {
        return navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public String getTagValue1() {
        return tagValue1;
    }

    public void setTagValue1(String tagValue1) {
        this.tagValue1 = tagValue1;
    }

    public String getTagValue2() {
        return tagValue2;
    }

    public void setTagValue2(String tagValue2) {
        this.tagValue2 = tagValue2;
    }

    public String getTagValue3() {
        return tagValue3;
    }

    public void setTagValue3(String tagValue3) {
        this.tagValue3 = tagValue3;
    }
}
