/*
 * Callback that receives a countdown's type string when it expires.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.idealTimer.interfaces;

public interface IdealTimerInterface {

    //--Ideal Timer--
    public void onIdealTimerFinished(String type);
}
