package com.pelriren.softpos.utils;

/**
 * Error codes the SDK reports through SoftPosError: getCode() is the public number (E104 is 104),
 * getDesc() the message the app shows when the SDK gives no other text.
 */
public enum InternalErrorCodes {
    E100(100, "Internal error"),
    E101(101, "Connection error"),
    E102(102, "Location is not available"),
    E103(103, "Operation failed"),
    E104(104, "Server error"),
    E105(105, "POS service check is not done"),
    E106(106, "POS is not ready"),
    E107(107, "Operation is not allowed"),
    E108(108, "Transaction could not be started"),
    E109(109, "Card reader is blocked"),
    E110(110, "NFC is not supported"),
    E111(111, "Terminal keys or configuration could not be loaded"),
    E112(112, "NFC is disabled"),
    E113(113, "Permission is missing"),
    E114(114, "Invalid amount"),
    E115(115, "Invalid currency"),
    E116(116, "Invalid transaction type"),
    E117(117, "Transaction is cancelled"),
    E118(118, "Transaction timed out"),
    E119(119, "Device integrity check failed"),
    E120(120, "SDK is not initialized"),
    E121(121, "PIN entry failed"),
    E122(122, "PIN application error"),
    E123(123, "PIN application internal error"),
    E124(124, "PIN try limit exceeded"),
    E125(125, "PIN application is required"),
    E126(126, "Device is already registered"),
    E127(127, "Card reader is not initialized"),
    E128(128, "Device is not registered"),
    E129(129, "Session is invalidated"),
    E130(130, "Resource not found"),
    E131(131, "QR transaction failed"),
    E132(132, "License configuration is missing"),
    E133(133, "Server version is not supported");

    private final int code;
    private final String desc;

    InternalErrorCodes(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
