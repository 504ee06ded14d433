/*
 * Lets one object serve a BaseActivity as both its uncaught-exception listener and its sleep timer
 * listener. Each callback is forwarded to a static BaseActivity method together with the stored
 * activity.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.device.screenTimeOut.SleepTimerListener;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UnCaughtExceptionListener;

public final class BaseActivityListener implements UnCaughtExceptionListener, SleepTimerListener {

    /**
     * Holds the activity that both callbacks are forwarded to, not a handler of its own.
     */
    public final BaseActivity onExceptionCaught;

    public BaseActivityListener(BaseActivity baseActivity) {
        this.onExceptionCaught = baseActivity;
    }

    @Override // com.bellera.app.top.uilayer.tap_on_phone.interfaces.UnCaughtExceptionListener
    public final void onExceptionCaught(Throwable throwable) {
        BaseActivity.handleUncaughtException(this.onExceptionCaught, throwable);
    }

    @Override // com.bellera.app.top.device.screenTimeOut.SleepTimerListener
    public final void onSetTimeOut(boolean onSetTimeOut) {
        BaseActivity.resetAndFinishAffinity(this.onExceptionCaught, onSetTimeOut);
    }
}
