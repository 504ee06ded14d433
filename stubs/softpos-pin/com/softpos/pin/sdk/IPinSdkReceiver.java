// Stand-in for the SoftPOS PIN SDK (proprietary, not served): the receiver of a PIN app request's answer.
package com.softpos.pin.sdk;

import java.util.Map;

public interface IPinSdkReceiver {
    void onSuccess(Map<String, byte[]> result);

    void onError(int code, String message);
}
