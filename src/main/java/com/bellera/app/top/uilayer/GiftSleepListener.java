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


    public GiftSleepListener(Object obj) {
        this.target = obj;
    }

    @Override // com.bellera.app.top.uilayer.gift.GiftListener
    public void getData(Object obj) {
        AmountEntryGiftAvailabilityListener.dispatchDataReceive((AmountEntryGiftAvailabilityListener) this.target, obj);
    }

    @Override // com.bellera.app.top.device.screenTimeOut.SleepTimerListener
    public final void onSetTimeOut(boolean z) {
        SuccessBaseActivity.runFinishAffinity((SuccessBaseActivity) this.target, z);
    }
}
