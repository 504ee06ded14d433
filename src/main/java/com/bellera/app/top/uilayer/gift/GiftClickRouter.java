package com.bellera.app.top.uilayer.gift;

import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * One click listener serves several dialog buttons. The mode picks the GiftManger handler: 0 is
 * confirmation cancel, 1 is gift dialog cancel, 2 is gift option, and 3 is loyalty option. Every
 * other value goes to menu cancel.
 */
public final class GiftClickRouter implements View.OnClickListener {
    public final CountDownTimer timer;
    public final GiftListener listener;
    public final int mode;
    public final AlertDialog target;

    public GiftClickRouter(GiftListener listener, AlertDialog target, CountDownTimer timer, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.target = target;
        this.timer = timer;
    }

    /**
     * Takes the timer first, unlike the four-argument constructor, and always uses mode 0.
     */
    public GiftClickRouter(CountDownTimer countDownTimer, GiftListener giftListener, AlertDialog loaderDialog) {
        this.mode = 0;
        this.timer = countDownTimer;
        this.listener = giftListener;
        this.target = loaderDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                CountDownTimer countDownTimer = timer;
                GiftListener giftListener = this.listener;
                AlertDialog loaderDialog = this.target;
                GiftManger.onConfirmationCancelClicked(countDownTimer, giftListener, loaderDialog, view);
                return;
            }

            case 1: {
                AlertDialog loaderDialog = this.target;
                CountDownTimer countDownTimer = timer;
                GiftListener giftListener = this.listener;
                GiftManger.onGiftDialogCancelled(countDownTimer, giftListener, loaderDialog, view);
                return;
            }

            case 2: {
                AlertDialog loaderDialog = this.target;
                CountDownTimer countDownTimer = timer;
                GiftListener giftListener = this.listener;
                GiftManger.onGiftOptionClicked(countDownTimer, giftListener, loaderDialog, view);
                return;
            }

            case 3: {
                AlertDialog loaderDialog = this.target;
                CountDownTimer countDownTimer = timer;
                GiftListener giftListener = this.listener;
                GiftManger.onLoyaltyOptionClicked(countDownTimer, giftListener, loaderDialog, view);
                return;
            }

            // Catches every mode outside 0 to 3, including negative values.
            default: {
                AlertDialog loaderDialog = this.target;
                CountDownTimer countDownTimer = timer;
                GiftListener giftListener = this.listener;
                GiftManger.onMenuCancelClicked(countDownTimer, giftListener, loaderDialog, view);
            }
        }
    }
}
