/*
 * Contract for a callback that takes one object and returns another.
 */
package com.bellera.app.top.uilayer.Asos;

public interface AsosCallBack {
    Object getData(Object data);
}
