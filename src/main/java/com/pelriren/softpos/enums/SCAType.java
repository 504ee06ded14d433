package com.pelriren.softpos.enums;

/**
 * Strong customer authentication asked for a card transaction; the ordinal goes to the host.
 */
public enum SCAType {
    noSCA,
    reTAP,
    PIN
}
