/*
 * Callback pair reporting whether one print iteration ran or failed.
 */
package com.bellera.app.top.device.printer;

public interface PrintIteratorInterface {
    void onIteratorExecuted();
    void onIterationFailed();
}
