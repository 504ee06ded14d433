package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces;

/**
 * Farklı environmentlar için kullandığımız yapı
 */
public enum Environment {
    /**
     * Declaration order sets ordinal(); append new values rather than reorder.
     */
    DEV, UAT, PROD;
}
