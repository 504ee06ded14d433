/*
 * Lets one Runnable class stand for five deferred SuccessActivity actions, picked by the code
 * fixed at construction: 0 runs loadPasswordSetting, 1 runs launchAmountEntryIntent, 2 runs
 * showSetPasswordScreen, 3 runs runAutoValidation and any other value runs
 * restartIfAmountEntryReady.
 */
package com.bellera.app.top.uilayer.splash;

public final class SuccessActivityRunnable implements Runnable {

    public final int code;
    public final SuccessActivity activity;
    public SuccessActivityRunnable(SuccessActivity activity, int i) {
        this.code = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.code) {
            case 0:
                SuccessActivity.loadPasswordSetting(activity);
                break;
            case 1:
                SuccessActivity.launchAmountEntryIntent(activity);
                break;
            case 2:
                SuccessActivity.showSetPasswordScreen(activity);
                break;
            case 3:
                SuccessActivity.runAutoValidation(activity);
                break;
            default:
                SuccessActivity.restartIfAmountEntryReady(activity);
                break;

        }
    }

}
