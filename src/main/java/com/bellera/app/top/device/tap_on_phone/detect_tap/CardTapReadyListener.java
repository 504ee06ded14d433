/*
 * Receives the init outcome: either the ready service for a tap, or an error code and description.
 */
package com.bellera.app.top.device.tap_on_phone.detect_tap;

import com.pelriren.softpos.SoftPosService;

public interface CardTapReadyListener {
    void onCardReadyToTap(SoftPosService softPosService);
    void onTapInitError(int errorCode, String errorDescription);
}
