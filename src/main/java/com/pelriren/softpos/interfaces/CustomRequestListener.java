package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.results.SoftPosError;

/**
 * Response of a custom request to the SDK's host, read as the type the request names.
 */
public interface CustomRequestListener<T> {
    void onGetCustomResponse(T response);

    void onCustomRequestError(SoftPosError error);
}
