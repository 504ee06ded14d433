/*
 * Decides whether the amount-entry screen's gift card option can be used, and writes the outcome
 * into the screen's shared fields. onDataReceive gets the transaction info from
 * TransactionManager. When gift is enabled there, it reads the gift integration from the database
 * through a callback and passes the result to handleIntegration, which also checks the integration
 * and whether the device is a pinpad slave. Each negative path sets giftEnabled to false and dims
 * cardGift to 0.4 alpha. The positive path also stores the gift host values as static state on
 * BaseActivity.
 */
package com.bellera.app.top.uilayer;

import android.app.Activity;

import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.uilayer.gift.GiftParamManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.Utils;

class AmountEntryGiftAvailabilityListener
        implements TransactionManager.onTxnInfoListener {
    /**
     * Both references are held for the listener's lifetime, and the screen's integration,
     * giftEnabled and cardGift fields are written to directly.
     */
    public AmountEntryGiftAvailabilityListener(UIAmountEntryScreen amountEntryScreen, TransactionManager transactionmanager) {
        screen = amountEntryScreen;
        transactionManager = transactionmanager;
    }

    /**
     * Gift host settings are copied into BaseActivity, with the action "SALE", and the gift card
     * is enabled only when the integration has gift enabled and the device is not a pinpad slave.
     * Every other path leaves giftEnabled false and cardGift dimmed to 0.4 alpha.
     */
    private void handleIntegration(Object data) {
        if (data instanceof Integration) {
            screen.integration = (Integration) data;
            if (GiftParamManager.getInstance().isGiftIsEnabled(screen.integration) && !Utils.isPinPadSlave(screen.context)) {
                screen.setAlphaToView(true, screen.cardGift, 1.0F);
                screen.giftEnabled = true;
                BaseActivity.setGiftHostId(GiftParamManager.getInstance().getHostId(screen.integration));
                BaseActivity.setGiftHostTid(GiftParamManager.getInstance().getHostTid(screen.integration));
                BaseActivity.setGiftHostClientKey(GiftParamManager.getInstance().getHostClientKey(screen.integration));
                BaseActivity.setGiftHostMid(GiftParamManager.getInstance().getHostMid(screen.integration));
                BaseActivity.setGiftHostUserName(GiftParamManager.getInstance().getHostUserName(screen.integration));
                BaseActivity.setGiftHostPwd(GiftParamManager.getInstance().getHostPwd(screen.integration));
                BaseActivity.setGiftHostLocation(GiftParamManager.getInstance().getHostLocation(screen.integration));
                BaseActivity.setGiftButtonActionName("SALE");
            } else {
                screen.giftEnabled = false;
                screen.setAlphaToView(false, screen.cardGift, 0.4F);
            }
        } else {
            screen.giftEnabled = false;
            screen.setAlphaToView(false, screen.cardGift, 0.4F);
        }
    }

    public void onDataReceive(TransactionInfo transactionInfo) {
        // A null TransactionInfo is handled the same way as gift being disabled: there is no
        // database lookup and the gift option stays off.
        if (transactionInfo != null) {
            if (transactionManager.getInstance(screen.context).isGiftEnabled(transactionInfo)) {
                // The callback result is passed on untyped, and handleIntegration treats anything
                // that is not an Integration as disabled; for example, a null result dims the
                // card.
                GiftParamManager.getGifttInfoFromDB((Activity) screen.context, screen.dao, result -> handleIntegration(result));
            } else {
                screen.giftEnabled = false;
                screen.setAlphaToView(false, screen.cardGift, 0.4F);
            }
        } else {
            screen.giftEnabled = false;
            screen.setAlphaToView(false, screen.cardGift, 0.4F);
        }
    }

    final UIAmountEntryScreen screen;
    final TransactionManager transactionManager;

    /**
     * A static hook that sends a result straight to handleIntegration, bypassing the
     * TransactionInfo check in onDataReceive.
     */
    static void dispatchDataReceive(AmountEntryGiftAvailabilityListener listener, Object data) {
        listener.handleIntegration(data);
    }
}
