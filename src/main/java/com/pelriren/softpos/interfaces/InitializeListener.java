package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.results.SoftPosError;

import java.util.ArrayList;

/**
 * Result of SoftPosService.initialize: ready, registration or permissions needed, or an error.
 */
public interface InitializeListener {
    void onPOSReady();

    void onRegisterNeed();

    void onPermissionNeed(ArrayList<String> permissions);

    void onInitializeError(SoftPosError error);
}
