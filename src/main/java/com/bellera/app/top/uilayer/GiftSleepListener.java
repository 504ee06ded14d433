package com.bellera.app.top.uilayer;

import com.bellera.app.top.device.screenTimeOut.SleepTimerListener;
import com.bellera.app.top.uilayer.gift.GiftListener;

/**
 * target must be an AmountEntryGiftAvailabilityListener when used as a GiftListener, and a
 * SuccessBaseActivity when used as a SleepTimerListener. Any other pairing fails its cast at call
 * time.
 */
public final class GiftSleepListener implements GiftListener, SleepTimerListener {

    public final Object target;


    public GiftSleepListener(Object target) {
        this.target = target;
    }

    @Override // com.bellera.app.top.uilayer.gift.GiftListener
    public void getData(Object result) {
        AmountEntryGiftAvailabilityListener.dispatchDataReceive((AmountEntryGiftAvailabilityListener) this.target, result);
    }

    @Override // com.bellera.app.top.device.screenTimeOut.SleepTimerListener
    public final void onSetTimeOut(boolean status) {
        SuccessBaseActivity.runFinishAffinity((SuccessBaseActivity) this.target, status);
    }
}
