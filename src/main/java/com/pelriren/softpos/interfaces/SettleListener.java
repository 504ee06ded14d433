package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.model.response.SettleResponse;
import com.pelriren.softpos.results.SoftPosError;

/**
 * Result of SoftPosService.settle.
 */
public interface SettleListener {
    void onSuccess(SettleResponse response);

    void onError(SoftPosError error);
}
