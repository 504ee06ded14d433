package com.bellera.app.top.business.models;

import java.util.ArrayList;

/**
 * The approved tip adjustments, returned as JSON to the host app.
 */
public class TipData {
    private ArrayList<TransactionTip> data = new ArrayList<>();

    public void addUnPackedDataList(ArrayList<TransactionTip> list) {
        data.addAll(list);
    }
}
