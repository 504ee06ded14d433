package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.model.response.CustomUIResponse;

/**
 * Receives the custom user interface parameters the SDK's host sends.
 */
public interface CustomUpdateListener {
    void onUIUpdated(CustomUIResponse response);
}
