/*
 * Callback contract whose single method maps one untyped object to another.
 */
package com.bellera.app.top.uilayer.fee;

public interface FeeCallBack {
    public Object getData_2(Object object);
}
