/*
 * Callback that receives a single status value of any object type.
 */
package com.bellera.app.top.business.webservice;

public interface CallBackBaseUrl {
    void getStatus(Object status);
}
