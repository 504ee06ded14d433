/*
 * Callbacks for approval, a decline message, or a dialog message.
 */
package com.bellera.app.top.business.tap_on_phone.host_config;

public interface ResponseMessageListener {
    void onApproved();

    void onDeclineMessage(String message);

    void onShowDialog(String message);
}
