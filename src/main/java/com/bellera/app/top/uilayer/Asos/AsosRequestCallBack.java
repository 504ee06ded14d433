/*
 * Receives one untyped result, such as the Boolean or ScreenTimer values AsosParamManager
 * delivers.
 */
package com.bellera.app.top.uilayer.Asos;

public interface AsosRequestCallBack {
    void getData(Object data);
}
