package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.results.SoftPosError;

/**
 * Result of SoftPosService.checkPOSService, which must succeed before a transaction starts.
 */
public interface CheckPOSServiceListener {
    void onCheckPOSSuccess();

    void onCheckPOSError(SoftPosError error);
}
