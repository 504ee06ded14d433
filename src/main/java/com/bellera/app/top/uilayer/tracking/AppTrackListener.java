/*
 * Callback with one method that receives a status as an untyped Object.
 */
package com.bellera.app.top.uilayer.tracking;

public interface AppTrackListener {
    public void getStatus(Object o);
}
