package com.pelriren.softpos.outcome;

/**
 * User interface request of the kernel's outcome: the message to show and the value with it.
 */
public class UIRequest {
    private String msgId;
    private ValueQualifierType valueQualifier;
    private String value;

    public String getMsgId() {
        return msgId;
    }
}
