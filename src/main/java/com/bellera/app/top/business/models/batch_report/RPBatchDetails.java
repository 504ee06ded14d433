package com.bellera.app.top.business.models.batch_report;

import java.io.Serializable;

/**
 * One transaction row of the tipped batch report.
 */
public class RPBatchDetails implements Serializable {
    private String type;
    private String invoice;
    private String account;
    private String card;
    private double amount;
    private double sumAmount;
    private double tipTotal;

    public String getType() {
        return type;
    }

    public String getInvoice() {
        return invoice;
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

    public double getSumAmount() {
        return sumAmount;
    }

    public double getTipTotal() {
        return tipTotal;
    }
}
