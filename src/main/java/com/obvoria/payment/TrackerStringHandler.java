/*
 * One-argument callback that passes its argument with a stored target to one of three static calls
 * and returns the result: modes 0 and 1 give a String to the tracker's manual-entry calls, and any
 * other mode gives an OpenBatch row to the batch check to find a reject reason.
 */
package com.obvoria.payment;

import com.obvoria.payment.HttpServerService.SaleBatchCheck;
import com.obvoria.payment.OpenBatch.Row;
import com.obvoria.payment.TTPApplication.SdkActivityTracker;

import com.obvoria.payment.ChoiceCallback;

public final class TrackerStringHandler implements ChoiceCallback {
    public final int mode;

    public final Object target;

    /**
     * The target must be a SdkActivityTracker for modes 0 and 1 and an HttpServerService
     * otherwise, matching the casts in invoke.
     */
    public TrackerStringHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case 0:
                value = SdkActivityTracker.invoke$sdkOffersManualEntry((SdkActivityTracker) this.target, (String) value);
                break;
            case 1:
                value = SdkActivityTracker.invoke$triggerManualEntry((SdkActivityTracker) this.target, (String) value);
                break;
            default:
                value = SaleBatchCheck.findRejectReason((HttpServerService) this.target, (Row) value);
                break;
        }
        return value;
    }
}
