/*
 * Callback that takes a status of any type and returns an Object to its caller.
 */
package com.bellera.app.top.business.workmanager;

public interface WorkerCallBack {
    Object getStatus(Object status);
}
