/*
 * Callback receiving one untyped settlement result, such as a Settlement or a Boolean.
 */
package com.bellera.app.top.uilayer.settlement;

public interface SettlementCallBack {
    void getData(Object object);
}
