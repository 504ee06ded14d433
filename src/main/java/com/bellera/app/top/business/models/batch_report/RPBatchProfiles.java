package com.bellera.app.top.business.models.batch_report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tipped batch report: the report of each profile and the transaction count.
 */
public class RPBatchProfiles implements Serializable {
    private int total_transactions;
    private ArrayList<RPBatchData> batch_profiles;

    public int getTotal_transactions() {
        return total_transactions;
    }

    public ArrayList<RPBatchData> getBatch_profiles() {
        return batch_profiles;
    }
}
