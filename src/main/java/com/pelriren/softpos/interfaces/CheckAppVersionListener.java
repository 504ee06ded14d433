package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.results.SoftPosError;

/**
 * Result of SoftPosService.checkAppVersion: the version is valid, an update is required or forced.
 */
public interface CheckAppVersionListener {
    void onValid();

    void onUpdateRequired();

    void onForceUpdateRequired();

    void onCheckAppVersionError(SoftPosError error);
}
