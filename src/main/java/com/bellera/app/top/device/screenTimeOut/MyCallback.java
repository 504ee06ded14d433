/*
 * Declares a single-method callback that receives an integer count.
 */
package com.bellera.app.top.device.screenTimeOut;

public interface MyCallback {
    void callBack(int i);
}
