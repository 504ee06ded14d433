package com.bellera.app.top.device.tap_on_phone.epay.util;

import java.io.IOException;

/**
 * Thrown by NetworkConnectionInterceptor when the device has no connected network; the request
 * then fails with this message.
 */
public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No Internet Connection";
    }
}
