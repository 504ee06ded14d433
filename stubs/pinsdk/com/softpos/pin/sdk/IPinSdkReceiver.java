// Stand-in for the SoftPOS PIN SDK's IPinSdkReceiver (a proprietary SDK for a PIN-entry app, not served here):
// the callback through which the SDK answers a request.
package com.softpos.pin.sdk;

import java.util.Map;

public interface IPinSdkReceiver {
    void onSuccess(Map<String, byte[]> result);

    void onError(int code, String message);
}
