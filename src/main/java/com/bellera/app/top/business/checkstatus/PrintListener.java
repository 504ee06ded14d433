/*
 * Callback pair reporting whether a print finished or failed with a message.
 */
package com.bellera.app.top.business.checkstatus;

public interface PrintListener {
    void onSuccess();
    void onFailure(String message);

}
