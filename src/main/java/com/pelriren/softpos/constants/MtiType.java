package com.pelriren.softpos.constants;

/**
 * Message types of the requests the SDK sends to its host; the values follow the app's own
 * (sale 0100, refund 0300, pre-auth 0600).
 */
public enum MtiType {
    Sale("0100"),
    Receipt("0200"),
    Refund("0300"),
    Void("0400"),
    VoidPreAuth("0700");

    private final String value;

    MtiType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
