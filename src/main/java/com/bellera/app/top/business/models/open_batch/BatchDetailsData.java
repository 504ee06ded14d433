package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;

/**
 * One transaction row of an open-batch report.
 */
public class BatchDetailsData implements Serializable {
    private String type;
    private String invoiceNumber;
    private String account;
    private String card;
    private double amount;
    private double baseAmount;
    private double tipAmount;
    private String rrn;
    private String appCode;
    private String externalRefId;

    public String getType() {
        return type;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getAccount() {
        return account;
    }

    public String getCard() {
        return card;
    }

    public double getAmount() {
        return amount;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public String getRrn() {
        return rrn;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getExternalRefId() {
        return externalRefId;
    }
}
