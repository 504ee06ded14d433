package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.results.SoftPosError;

/**
 * Result of SoftPosService.register.
 */
public interface RegisterListener {
    void onRegisterSuccess();

    void onRegisterError(SoftPosError error);
}
