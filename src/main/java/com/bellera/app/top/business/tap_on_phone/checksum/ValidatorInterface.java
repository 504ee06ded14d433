/*
 * Receives the outcome of a CheckSumValidator native library check.
 */
package com.bellera.app.top.business.tap_on_phone.checksum;

public interface ValidatorInterface {
    void onCheckSumFailed();

    void onCheckSumValidated();
}
