package com.bellera.app.top.uilayer;

import android.content.Intent;

import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

class AmountEntryParamSyncContinueRunnable
        implements Runnable {
    public AmountEntryParamSyncContinueRunnable(AmountEntryParamSyncSuccessRunnable outer) {
        successStep = outer;
    }

    /**
     * Runs one second after the pinpad confirmed the parameters.
     */
    public void run() {
        // If localTillPair is set, the pinpad is bypassed and the amount goes to the next page
        // with a dollar sign prefixed.
        if (successStep.listener.paramSync.screen.preference.getBoolean("localTillPair", false)) {
            if (Utils.isLogRequired()) {
                successStep.listener.paramSync.screen.logCatList.append("PinPad not connecting now, Transaction going via standalone mode").append(", ");
            }
            successStep.listener.paramSync.screen.intentsToNextPage(successStep.listener.paramSync.screen.context, Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(successStep.listener.paramSync.formattedAmount));
        } else {
            if (Utils.isLogRequired()) {
                successStep.listener.paramSync.screen.logCatList.append("PinPad").append(", ").append("Master:").append(Utils.getModel()).append(", ");
            }
            // isPinpadRequestSend is set before sending and is never reset here, so the pinpad
            // request goes out at most once from this path.
            if (!successStep.listener.paramSync.screen.isPinpadRequestSend) {
                successStep.listener.paramSync.screen.isPinpadRequestSend = true;
                Utils.logPrint('E', "pp-3" + BaseActivity.getTransactionTitle());
                // When a fee or tax can be removed, the amount goes through BreakUpActivity first
                // (request code 9). REFUND and PRE-AUTH always go straight to sendReq. Actual and
                // summed amounts both start as the entered amount, with its dollar sign stripped
                // and one added back.
                if ((BreakUpManager.getInstance().canRemoveFee(successStep.listener.paramSync.screen.feeManager) || TaxManager.getInstance().canRemoveTax(successStep.listener.paramSync.screen.tipData)) && !BaseActivity.getTransactionTitle().equalsIgnoreCase("REFUND") && !BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH")) {
                    Utils.logPrint('I', "send param sendReq formattedAmount-----------");
                    BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(successStep.listener.paramSync.formattedAmount));
                    BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(successStep.listener.paramSync.formattedAmount));
                    Intent intent = new Intent(successStep.listener.paramSync.screen.context, BreakUpActivity.class);
                    intent.putExtra("navigation", "pinpadAction");
                    intent.putExtra("PINPAD_REQ_AMOUNT", successStep.listener.paramSync.formattedAmount);
                    successStep.listener.paramSync.screen.startActivityForResult(intent, 9);
                } else {
                    Utils.logPrint('I', "sendReq-----------");
                    successStep.listener.paramSync.screen.sendReq(successStep.listener.paramSync.formattedAmount, false, false, false);
                }
            }
        }
    }

    final AmountEntryParamSyncSuccessRunnable successStep;
}
