/*
 * Routes clicks from gift dialogs to static GiftManger handlers, choosing the handler by the mode
 * fixed at construction and passing along the timer, listener, dialog and clicked view. A router
 * keeps its mode for its whole life, so each kind of button needs its own instance.
 */
package com.bellera.app.top.uilayer.gift;

import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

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
     * This three-argument form always uses mode 0, the confirmation-cancel handler.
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
                GiftManger.onConfirmationCancelClicked(timer, listener, target, view);
                return;
            }

            case 1: {
                GiftManger.onGiftDialogCancelled(timer, listener, target, view);
                return;
            }

            case 2: {
                GiftManger.onGiftOptionClicked(timer, listener, target, view);
                return;
            }

            case 3: {
                GiftManger.onLoyaltyOptionClicked(timer, listener, target, view);
                return;
            }

            // Any mode outside 0 to 3, such as 4 or -1, lands on the menu-cancel handler.
            default: {
                GiftManger.onMenuCancelClicked(timer, listener, target, view);
            }
        }
    }
}
