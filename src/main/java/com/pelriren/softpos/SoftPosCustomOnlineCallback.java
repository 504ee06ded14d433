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
    final SoftPosCustomRequestCallback this$0;
    final Object val$response;

    public SoftPosCustomOnlineCallback(SoftPosCustomRequestCallback outer, Object response) {
        this.this$0 = outer;
        this.val$response = response;
    }

    @Override
    public void onSuccess2(Object data) {
        this.this$0.customListener.onGetCustomResponse(this.val$response);
    }

    @Override
    public void onError(int errorCode, int subCode, String message) {
        SoftPosError error = new SoftPosError();
        error.setErrorCode(ApiUtils.mapErrorCode(errorCode, subCode));
        error.setInternalErrorCode(errorCode);
        error.setInternalErrorSubCode(subCode);
        error.setInternalErrorMessage(message);
        this.this$0.customListener.onCustomRequestError(error);
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String message) {
        SoftPosError error = new SoftPosError();
        error.setErrorCode(errorCode);
        error.setInternalErrorMessage(message);
        this.this$0.customListener.onCustomRequestError(error);
    }
}
