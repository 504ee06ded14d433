package com.pelriren.softpos;

import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.ApiUtils;
import orion.acquila.libra.core.SoftPosCallback;

/**
 * Answer of the follow-up online request of a custom request: on success the response read before
 * it goes to the custom listener, errors go there as SoftPosError, as SoftPosCustomRequestCallback reports them.
 */
class SoftPosCustomOnlineCallback implements SoftPosCallback {
    final SoftPosCustomRequestCallback requestCallback;
    final Object response;

    public SoftPosCustomOnlineCallback(SoftPosCustomRequestCallback requestCallback, Object response) {
        this.requestCallback = requestCallback;
        this.response = response;
    }

    @Override
    public void onSuccess2(Object data) {
        this.requestCallback.customListener.onGetCustomResponse(this.response);
    }

    @Override
    public void onError(int errorCode, int subCode, String message) {
        SoftPosError error = new SoftPosError();
        error.setErrorCode(ApiUtils.mapErrorCode(errorCode, subCode));
        error.setInternalErrorCode(errorCode);
        error.setInternalErrorSubCode(subCode);
        error.setInternalErrorMessage(message);
        this.requestCallback.customListener.onCustomRequestError(error);
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String message) {
        SoftPosError error = new SoftPosError();
        error.setErrorCode(errorCode);
        error.setInternalErrorMessage(message);
        this.requestCallback.customListener.onCustomRequestError(error);
    }
}
