/*
 * A stateless Runnable whose run simply calls SuccessActivity.noOp.
 */
package com.bellera.app.top.uilayer.splash;

public final class SuccessActivityStaticRunnable implements Runnable {

    @Override
    public final void run() {
        SuccessActivity.noOp();
    }
}
