package com.pelriren.softpos.outcome;

/**
 * What the value of a user interface request is (EMV outcome "Value Qualifier").
 */
public enum ValueQualifierType {
    NONE(0),
    AMOUNT(1),
    BALANCE(2);

    public final int i;

    ValueQualifierType(int i) {
        this.i = i;
    }
}
