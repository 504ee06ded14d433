package com.obvoria.payment;

import com.obvoria.payment.HttpServerService.SaleBatchCheck;
import com.obvoria.payment.OpenBatch.Row;
import com.obvoria.payment.TTPApplication.SdkActivityTracker;

import com.obvoria.payment.ChoiceCallback;

public final class TrackerStringHandler implements ChoiceCallback {
    public final int mode;

    public final Object target;

    public TrackerStringHandler(int i, Object obj) {
        mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Modes 0 and 1 expect a SdkActivityTracker target and a String argument. Other modes
        // expect an HttpServerService target and a Row argument.
        switch (mode) {
            case 0:
                obj = SdkActivityTracker.invoke$sdkOffersManualEntry((SdkActivityTracker) this.target, (String) obj);
                break;
            case 1:
                obj = SdkActivityTracker.invoke$triggerManualEntry((SdkActivityTracker) this.target, (String) obj);
                break;
            default:
                obj = SaleBatchCheck.findRejectReason((HttpServerService) this.target, (Row) obj);
                break;
        }
        return obj;
    }
}
