/*
 * Callback that receives the finished status payload, or an error message, as one object.
 */
package com.bellera.app.top.uilayer.status;

public interface StatusUpdateInterface {
    void getData(Object object);
}
