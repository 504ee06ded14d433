/*
 * Single-method callback that receives a status of any type and returns nothing.
 */
package com.bellera.app.top.business.workmanager;

public interface StatusCallBack {
    void getStatus(Object status);
}
