/*
 * Converts one object into another through a static function picked by a type number, so several
 * unrelated conversions can share the ChoiceCallback interface. Each case casts the argument to
 * the type its target expects, so a value of another type throws ClassCastException before the
 * target runs.
 */
package com.obvoria.payment;

import android.app.Activity;

import com.obvoria.payment.ChoiceCallback;

public final class MappingFunction implements ChoiceCallback {
    public final int type;

    public MappingFunction(int type) {
        this.type = type;
    }

    @Override
    public Object invoke(Object arg) {
        switch (type) {
            case 0:
                return TTPApplication.SdkActivityTracker.activityClassName((Activity) arg);
                
            case 1:
                return TTPApplication.SdkActivityTracker.normalizeLabel((String) arg);
            
            case 2:
                return TTPApplication.SdkActivityTracker.attachOrUpdateCustomTipOverlayCallback((String) arg);
            
            case 3:
                return HttpServerService.unwrapFetchError((Throwable) arg);
            
            case 4:
                return OpenBatch.briefOf((OpenBatch.Row) arg);
            
            case 5:
                return OpenBatch.Row.formatMoney((Long) arg);
            default:
                // Used for every type above 5 and for any negative type.
                return TipOverlayView.choiceKey((TipOverlayView.Choice) arg);
        }
    }
}
