package com.pelriren.softpos.model.request;

/**
 * How the value of a data field is written: text as is, or bytes as hex.
 */
public enum FieldFormat {
    ANS,
    HEX
}
