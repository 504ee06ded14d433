/*
 * Callback a report fetch uses to signal that it failed.
 */
package com.bellera.app.top.uilayer.reports;

public interface ResponseListener {
    void onFetchFail();
}
