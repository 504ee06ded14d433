/*
 * Single-method callback that delivers results as an untyped Object.
 */
package com.bellera.app.top.device.pagoCrypto;

public interface PagoCallback {
    void status(Object status);
}
