package com.pelriren.softpos.model.response;

/**
 * Answer of the SDK's host to a manual settlement; SettleListener.onSuccess hands it to the app.
 */
public class SettleResponse {
}
