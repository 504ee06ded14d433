/*
 * Sends callbacks from four interfaces to static handlers on AdjustPriceActivity or
 * UIBatchDataActivity, passing the stored activity and flag. callbackKind is read independently by
 * each interface method, so one kind can mean different handlers depending on which method is
 * called. For example, kind 4 reaches onCreditFeeCalculated through getData but
 * onTrueCashDataReady through getData_2. The activity is cast to the handler's class at call time,
 * so it must match the methods the caller will trigger.
 */
package com.bellera.app.top.uilayer.breakup;

import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity;
import com.bellera.app.top.uilayer.fee.FeeCallBack;
import com.bellera.app.top.uilayer.interfaces.ActionCallBackListener;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;

public final class AdjustPriceCallBack implements MultiStatusCallBack, FeeCallBack, TipPageCallBack, ActionCallBackListener {
    public final int callbackKind;
    public final BaseActivity activity;
    public final boolean flag;

    @Override
    public Object getData_2(Object data) {
        // Kinds 1, 2, 3, 6, 7, 8, 10 and 11 have their own handlers; every other value, including
        // 0, 4, 5 and 9, falls to onTrueCashDataReady.
        switch (this.callbackKind) {
            case 1:
                return AdjustPriceActivity.onDebitLayoutRefreshNoClear((AdjustPriceActivity)this.activity, this.flag, data);
            case 2:
                return AdjustPriceActivity.onCreditPrepareTax((AdjustPriceActivity)this.activity, this.flag, data);
            case 3:
                return AdjustPriceActivity.onCreditFeeLayoutRefresh((AdjustPriceActivity)this.activity, this.flag, data);
            case 6:
                return AdjustPriceActivity.onCreditLayoutRefreshNoClear((AdjustPriceActivity)this.activity, this.flag, data);
            case 7:
                return AdjustPriceActivity.onDebitPrepareTax((AdjustPriceActivity)this.activity, this.flag, data);
            case 8:
                return AdjustPriceActivity.onDebitLayoutRefresh((AdjustPriceActivity)this.activity, this.flag, data);
            case 10:
                return AdjustPriceActivity.onPrepareTaxActual((AdjustPriceActivity)this.activity, this.flag, data);
            case 11:
                return AdjustPriceActivity.onPrepareTaxWithMerchantRemoval((AdjustPriceActivity)this.activity, this.flag, data);
            default:
                return AdjustPriceActivity.onTrueCashDataReady((AdjustPriceActivity)this.activity, this.flag, data);
        }
    }

    @Override
    public void getData(Object data) {
        // Only kind 4 goes to the credit fee handler; all other kinds are treated as debit.
        switch (this.callbackKind) {
            case 4:
                AdjustPriceActivity.onCreditFeeCalculated((AdjustPriceActivity)this.activity, this.flag, data);
                break;
            default:
                AdjustPriceActivity.onDebitFeeCalculated((AdjustPriceActivity)this.activity, this.flag, data);
        }

    }

    /**
     * The kind is fixed at construction, so one instance always takes the same branch of a given
     * method.
     */
    public AdjustPriceCallBack(BaseActivity activity, boolean flag, int callbackKind) {
        this.callbackKind = callbackKind;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void getStatus(Object status, Object value) {
        // Kind 0 selects the card-pay tax handler; any other kind selects cash pay.
        switch (this.callbackKind) {
            case 0:
                AdjustPriceActivity.onCardPayTaxReady((AdjustPriceActivity)this.activity, this.flag, status, value);
                break;
            default:
                AdjustPriceActivity.onCashPayTaxReady((AdjustPriceActivity)this.activity, this.flag, status, value);
        }

    }

    @Override
    public void onActionDone() {
        // Ignores callbackKind entirely and casts to UIBatchDataActivity, so it is only valid when
        // built with that activity.
        UIBatchDataActivity.onPrintingLoaderDismissed((UIBatchDataActivity)this.activity, this.flag);
    }
}
