package com.bellera.app.top.uilayer.cardpresent;

import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.interfaces.StatusListener;
import com.bellera.app.top.uilayer.reversal.PartialApprovalVoidManager;

/**
 * kind chooses both the handler and the type target must have. For getStatus, kinds 1, 5 and 6
 * need a UICardPresentScreen and every other kind needs a CardPresentQrCodeStatusCallback. For
 * status, kind 0 opens the sign screen and any other kind opens the customer copy.
 */
public final class ScreenListener implements StatusListener, StatusCallBack, PartialApprovalVoidManager.VoidResultListener, BtnClickListener {
    public final int kind;
    public final Object target;

    public ScreenListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void getStatus(Object data) {
        switch (kind) {
            case 1:
                UICardPresentScreen.invokeEnterCardOptionLambda((UICardPresentScreen) target, data);
                break;
            case 5:
                UICardPresentScreen.forwardNfcSpotterView((UICardPresentScreen) target, data);
                break;
            case 6:
                UICardPresentScreen.invokeSendLinkOptionFlow((UICardPresentScreen) target, data);
                break;
            default:
                CardPresentQrCodeStatusCallback.invokeStatusHandler((CardPresentQrCodeStatusCallback) target, data);
                break;
        }
    }

    /**
     * onBtnClicked and onResult ignore kind and always cast to UICardPresentScreen. A listener
     * built with a CardPresentQrCodeStatusCallback target throws ClassCastException here.
     */
    @Override
    public void onBtnClicked(OptionsFragment fragment, int id) {
        UICardPresentScreen.invokeHandleOptionClick((UICardPresentScreen) target, fragment, id);
    }

    @Override
    public void onResult(boolean success) {
        UICardPresentScreen.handleOnResult((UICardPresentScreen) target, success);
    }

    @Override
    public void status(Object data) {
        switch (kind) {
            case 0:
                UICardPresentScreen.dispatchOpenSignScreenCallback((UICardPresentScreen) target, data);
                break;
            default:
                UICardPresentScreen.invokeOpenCustomerCopyLambda((UICardPresentScreen) target, data);
                break;
        }
    }
}
