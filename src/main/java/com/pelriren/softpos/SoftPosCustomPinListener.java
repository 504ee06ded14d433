package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.InternalInputListener;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

/**
 * PIN entry asked for by a custom request whose card needs a PIN: once entered, the request goes
 * online with it and its answer to the custom listener; a PIN not entered ends it with E121.
 */
class SoftPosCustomPinListener implements InternalInputListener {
    final SoftPosCustomRequestCallback this$0;

    public SoftPosCustomPinListener(SoftPosCustomRequestCallback outer) {
        this.this$0 = outer;
    }

    @Override
    public void onInputCompleted() {
        SoftPosService.access$200(this.this$0.service).sendCustomOnlineRequest(this.this$0.customListener);
    }

    @Override
    public void onTimeoutOrCancelled() {
        this.this$0.customListener.onCustomRequestError(new SoftPosError(InternalErrorCodes.E121));
    }
}
