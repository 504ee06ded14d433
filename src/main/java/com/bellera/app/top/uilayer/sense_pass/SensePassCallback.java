package com.bellera.app.top.uilayer.sense_pass;

/**
 * Status of a wallet (SensePass) step: a status code, a message, a JSON reply or a flag.
 */
public interface SensePassCallback {
    void status(Object status);
}
