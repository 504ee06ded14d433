/*
 * Routes one BatchCallBack result to one of two static handlers chosen by callbackKind. It
 * forwards the stored target, dialog and flag unchanged along with the received data.
 */
package com.bellera.app.top.uilayer.batchprofile.fragments;

import com.bellera.app.top.uilayer.reports.UIReportActivity;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;

import androidx.appcompat.app.AlertDialog;

public final class SwitchingBatchCallBack implements BatchCallBack {
    public final int callbackKind;
    public final Object target;
    public final AlertDialog helper;
    public final boolean flag;

    public SwitchingBatchCallBack(Object target, AlertDialog helper, boolean flag, int callbackKind) {
        this.callbackKind = callbackKind;
        this.target = target;
        this.helper = helper;
        this.flag = flag;
    }

    @Override
    public final void getData(Object o) {
        // Kind 0 casts target to BatchDetailsFragment; any other value casts it to
        // UIReportActivity. A target of the wrong type throws ClassCastException here.
        switch (callbackKind) {
            case 0:
                BatchDetailsFragment.invokeBatchFilterCallback((BatchDetailsFragment)target, helper, flag, o);
                break;
            default:
                UIReportActivity.handleBatchDataResult((UIReportActivity)target, helper, flag, o);
                break;
        }
    }
}
