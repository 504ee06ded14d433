/*
 * Receives the result of getIpAddress: an address or a status message.
 */
package com.bellera.app.top.uilayer.IpCovertion;

public interface IpAddressCallback {

    void onIpAddressReceived(String ipAddress);
}
