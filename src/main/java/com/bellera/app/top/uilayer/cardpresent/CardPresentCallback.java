/*
 * Adapts two listener interfaces into forwarding calls on static UICardPresentScreen handlers,
 * pairing the screen with a payload fixed at construction.
 */
package com.bellera.app.top.uilayer.cardpresent;

import com.bellera.app.top.business.tap_on_phone.d48_extractor.D48ExtractListener;
import com.bellera.app.top.business.webservice.CallBackBaseUrl;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;

import java.io.Serializable;
import java.util.HashMap;

public final class CardPresentCallback implements D48ExtractListener, CallBackBaseUrl {
    public final UICardPresentScreen screen;
    /**
     * The runtime type must suit the callback that fires: getStatus casts it to HppData and
     * onMessageExtracted to HashMap, so a mismatch throws ClassCastException.
     */
    public final Serializable payload;

    public CardPresentCallback(UICardPresentScreen screen, Serializable payload) {
        this.screen = screen;
        this.payload = payload;
    }

    @Override
    public void getStatus(Object receiver) {
        // The receiver is handed on unchanged with the screen and payload.
        UICardPresentScreen.onHppOptionDataReady(this.screen, (HppData) this.payload, receiver);
    }

    @Override
    public void onMessageExtracted(HashMap hashMap) {
        UICardPresentScreen.handleExtractedMessage(this.screen, (HashMap) this.payload, hashMap);
    }
}
