/*
 * Routes fee, tax-status and tip callbacks to static BreakUpActivity handlers, passing the stored
 * activity and flag along with the data. The single callbackKind is read separately by each
 * interface method. For example, kind 6 runs checkFeeTypeCreditCardFee through getData but
 * calculateTCDFeeCallback through getData_2. The activity is already typed as BreakUpActivity, so
 * no cast is needed.
 */
package com.bellera.app.top.uilayer.breakup;

import com.bellera.app.top.uilayer.fee.FeeCallBack;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;

public final class BreakUpCallBack implements FeeCallBack, MultiStatusCallBack, TipPageCallBack {
    public final int callbackKind;
    public final BreakUpActivity activity;
    public final boolean flag;

    @Override
    public Object getData_2(Object data) {
        // Kinds 0, 2, 4, 5, 8, 9 and 11 have their own handlers; any other value, such as 1, 3, 6,
        // 7 or 10, goes to calculateTCDFeeCallback.
        switch (this.callbackKind) {
            case 0:
                return BreakUpActivity.prepareTaxActualCalculated(this.activity, this.flag, data);
            case 2:
                return BreakUpActivity.checkFeeTypeCreditNoFee(this.activity, this.flag, data);
            case 4:
                return BreakUpActivity.checkFeeTypeCreditTax(this.activity, this.flag, data);
            case 5:
                return BreakUpActivity.checkFeeTypeCreditFeeRemoved(this.activity, this.flag, data);
            case 8:
                return BreakUpActivity.checkFeeTypeDebitTax(this.activity, this.flag, data);
            case 9:
                return BreakUpActivity.checkFeeTypeDebitRemovedFee(this.activity, this.flag, data);
            case 11:
                return BreakUpActivity.checkFeeTypeDebitNoTax(this.activity, this.flag, data);
            default:
                return BreakUpActivity.calculateTCDFeeCallback(this.activity, this.flag, data);
        }
    }

    @Override
    public void getData(Object data) {
        // Kind 6 is the credit card fee and kind 7 the true-cash tip fee; every other kind is
        // handled as the debit card fee.
        switch (this.callbackKind) {
            case 6:
                BreakUpActivity.checkFeeTypeCreditCardFee(this.activity, this.flag, data);
                break;
            case 7:
                BreakUpActivity.setFeeForTrueCashTip(this.activity, this.flag, data);
                break;
            default:
                BreakUpActivity.checkFeeTypeDebitCardFee(this.activity, this.flag, data);
        }

    }

    public BreakUpCallBack(BreakUpActivity activity, boolean flag, int callbackKind) {
        this.callbackKind = callbackKind;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void getStatus(Object status, Object value) {
        // Kind 1 selects cash-pay tax preparation; any other kind selects card pay.
        switch (this.callbackKind) {
            case 1:
                BreakUpActivity.prepareTaxCashPay(this.activity, this.flag, status, value);
                break;
            default:
                BreakUpActivity.prepareTaxCardPay(this.activity, this.flag, status, value);
        }

    }
}
