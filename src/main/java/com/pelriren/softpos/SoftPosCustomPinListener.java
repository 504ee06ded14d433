package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.InternalInputListener;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

/**
 * PIN entry asked for by a custom request whose card needs a PIN: once entered, the request goes
 * online with it and its answer to the custom listener; a PIN not entered ends it with E121.
 */
class SoftPosCustomPinListener implements InternalInputListener {
    final SoftPosCustomRequestCallback requestCallback;

    public SoftPosCustomPinListener(SoftPosCustomRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onInputCompleted() {
        SoftPosService.getTransactionManager(this.requestCallback.service).sendCustomOnlineRequest(this.requestCallback.customListener);
    }

    @Override
    public void onTimeoutOrCancelled() {
        this.requestCallback.customListener.onCustomRequestError(new SoftPosError(InternalErrorCodes.E121));
    }
}
