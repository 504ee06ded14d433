package com.bellera.app.top.uilayer;

import android.content.Intent;

import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

class UIAmountEntryScreen$64$1$1$1
        implements Runnable {
    public UIAmountEntryScreen$64$1$1$1(UIAmountEntryScreen$64$1$1 outer) {
        owner = outer;
    }

    /**
     * Runs one second after the pinpad confirmed the parameters.
     */
    public void run() {
        // If localTillPair is set, the pinpad is bypassed and the amount goes to the next page
        // with a dollar sign prefixed.
        if (owner.owner.owner.screen.preference.getBoolean("localTillPair", false)) {
            if (Utils.isLogRequired()) {
                owner.owner.owner.screen.logCatList.append("PinPad not connecting now, Transaction going via standalone mode").append(", ");
            }
            owner.owner.owner.screen.intentsToNextPage(owner.owner.owner.screen.context, Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(owner.owner.owner.formattedAmount));
        } else {
            if (Utils.isLogRequired()) {
                owner.owner.owner.screen.logCatList.append("PinPad").append(", ").append("Master:").append(Utils.getModel()).append(", ");
            }
            // isPinpadRequestSend is set before sending and is never reset here, so the pinpad
            // request goes out at most once from this path.
            if (!owner.owner.owner.screen.isPinpadRequestSend) {
                owner.owner.owner.screen.isPinpadRequestSend = true;
                Utils.logPrint('E', "pp-3" + BaseActivity.getTransactionTitle());
                // When a fee or tax can be removed, the amount goes through BreakUpActivity first
                // (request code 9). REFUND and PRE-AUTH always go straight to sendReq. Actual and
                // summed amounts both start as the entered amount, with its dollar sign stripped
                // and one added back.
                if ((BreakUpManager.getInstance().canRemoveFee(owner.owner.owner.screen.feeManager) || TaxManager.getInstance().canRemoveTax(owner.owner.owner.screen.tipData)) && !BaseActivity.getTransactionTitle().equalsIgnoreCase("REFUND") && !BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH")) {
                    Utils.logPrint('I', "send param sendReq formattedAmount-----------");
                    BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(owner.owner.owner.formattedAmount));
                    BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(owner.owner.owner.formattedAmount));
                    Intent intent = new Intent(owner.owner.owner.screen.context, BreakUpActivity.class);
                    intent.putExtra("navigation", "pinpadAction");
                    intent.putExtra("PINPAD_REQ_AMOUNT", owner.owner.owner.formattedAmount);
                    owner.owner.owner.screen.startActivityForResult(intent, 9);
                } else {
                    Utils.logPrint('I', "sendReq-----------");
                    owner.owner.owner.screen.sendReq(owner.owner.owner.formattedAmount, false, false, false);
                }
            }
        }
    }

    final UIAmountEntryScreen$64$1$1 owner;
}
