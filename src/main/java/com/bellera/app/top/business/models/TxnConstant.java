package com.bellera.app.top.business.models;

/**
 * PIN state of the transaction in progress: the PIN block and its KSN from the PIN entry, and
 * whether the PIN was checked offline or entered at all.
 */
public class TxnConstant {
    public static String PIN = "";
    public static String PIN_KSN = "";
    public static boolean PIN_OFFLINE;
    public static boolean pin_status;
}
