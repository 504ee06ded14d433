/*
 * Callback that receives two result objects in a single call.
 */
package com.bellera.app.top.uilayer.cardentry;

public interface CardEntryMultiListener {
    public void getData(Object alertLoader, Object loaderShow);
}
