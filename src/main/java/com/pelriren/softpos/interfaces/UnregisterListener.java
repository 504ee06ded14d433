package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.results.SoftPosError;

/**
 * Result of SoftPosService.unregister.
 */
public interface UnregisterListener {
    void onUnregisterSuccess();

    void onUnregisterError(SoftPosError error);
}
