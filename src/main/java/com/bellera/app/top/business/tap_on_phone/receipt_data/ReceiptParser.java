package com.bellera.app.top.business.tap_on_phone.receipt_data;

import java.util.HashMap;

/**
 * Reads the receipt map that the card SDK hands back (key = field name) into a ReceiptData. A
 * missing key leaves its field null.
 */
public class ReceiptParser {

    public ReceiptData getReceiptData(HashMap<String, String> receiptHashMap) {
        ReceiptData receiptData = new ReceiptData();
        receiptData.setAmount(receiptHashMap.get("amount"));
        receiptData.setTransactionId(receiptHashMap.get("transactionId"));
        receiptData.setAuthorisationNumber(receiptHashMap.get("authorisationNumber"));
        receiptData.setMaskedPAN(receiptHashMap.get("maskedPAN"));
        receiptData.setCardLast4Digits(receiptHashMap.get("cardLast4Digits"));
        receiptData.setCvmType(receiptHashMap.get("cvmType"));
        return receiptData;
    }
}
