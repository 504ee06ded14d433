package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.results.SoftPosError;

import java.util.HashMap;

/**
 * Receipt fields of a transaction, by name, from SoftPosService.getReceiptData.
 */
public interface ReceiptDataListener {
    void onGetReceiptData(HashMap<String, String> receiptData);

    void onGetReceiptDataError(SoftPosError error);
}
