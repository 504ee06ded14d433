package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The open batch: batch number, totals, the report of each profile, and the alternative and cash
 * payments.
 */
public class BatchProfiles implements Serializable {
    private String batch_number;
    private int total_transactions;
    private double batch_total;
    private ArrayList<BatchData> batch_profiles;
    private AlterPayments alter_payments;
    private CashPayment cash_payment;

    public String getBatch_number() {
        return batch_number;
    }

    public int getTotal_transactions() {
        return total_transactions;
    }

    public double getBatch_total() {
        return batch_total;
    }

    public ArrayList<BatchData> getBatch_profiles() {
        return batch_profiles;
    }

    public AlterPayments getAlter_payments() {
        return alter_payments;
    }

    public CashPayment getCash_payment() {
        return cash_payment;
    }

    public static class AlterPayments implements Serializable {
        private int alter_txn_count;
        private double alter_payment_total;
        private ArrayList<BatchOthersData> data;

        public int getAlter_txn_count() {
            return alter_txn_count;
        }

        public double getAlter_payment_total() {
            return alter_payment_total;
        }

        public ArrayList<BatchOthersData> getData() {
            return data;
        }
    }

    public static class CashPayment implements Serializable {
        private int cash_txn_count;
        private double cash_payment_total;
        private ArrayList<BatchOthersData> data;

        public int getCash_txn_count() {
            return cash_txn_count;
        }

        public double getCash_payment_total() {
            return cash_payment_total;
        }

        public ArrayList<BatchOthersData> getData() {
            return data;
        }
    }
}
