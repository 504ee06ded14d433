package com.pelriren.softpos.model.response;

/**
 * Custom user interface parameters the SDK's host sends; the SDK keeps the index it last applied.
 */
public class CustomUIResponse {
    private int customUIIndex;

    public int getCustomUIIndex() {
        return customUIIndex;
    }
}
