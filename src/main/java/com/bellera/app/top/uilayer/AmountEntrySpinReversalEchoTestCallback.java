package com.bellera.app.top.uilayer;

import android.content.Context;
import android.widget.Toast;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.utility.Utils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Echo-test callback for the spin flow. It picks the counterTimerSpin value or, on failure, may
 * start the reversal at once.
 */
class AmountEntrySpinReversalEchoTestCallback implements RetrofitUpdateCallBack {
    final AmountEntrySpinReversalEchoTestRunnable echoTest;
    final Context context;
    final List reversals;

    public AmountEntrySpinReversalEchoTestCallback(AmountEntrySpinReversalEchoTestRunnable echoTest, List list, Context context) {
        this.echoTest = echoTest;
        reversals = list;
        this.context = context;
    }

    @Override
    public void getCall(Call<ResponseBody> call) {
    }

    @Override
    public void onSuccess(int reqType, Object result) {
        // The first stored reversal becomes the current one. An empty list makes get(0) throw.
        echoTest.countReceiver.screen.reversal1 = (Reversal) reversals.get(0);
        // Only a flag that is non-null, passes checkStringValue and equals "1" ignoring case takes
        // the fixed-timer path.
        if (!(echoTest.countReceiver.screen.reversal1.getPartialApprovalVoid() == null || !Utils.checkStringValue(echoTest.countReceiver.screen.reversal1.getPartialApprovalVoid()) || !echoTest.countReceiver.screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))) {
            echoTest.countReceiver.screen.runOnUiThread(new AmountEntrySpinReversalPartialVoidTimerRunnable(this));
            return;
        }
        long difference = Utils.getDifferenceTime(echoTest.countReceiver.screen.reversal1.getTxnDateTime());
        Utils.logPrint('I', new StringBuilder().append("txn_sec").append(difference).toString());
        // For example, an age of 5 gives counterTimerSpin(5), and an age of 45 gives
        // counterTimerSpin(20).
        if (difference < 32) {
            echoTest.countReceiver.screen.runOnUiThread(new AmountEntrySpinReversalAgeTimerRunnable(this, difference));
        } else {
            echoTest.countReceiver.screen.runOnUiThread(new AmountEntrySpinReversalFixedTimerRunnable(this));
        }
    }

    @Override
    public void onFailure(int reqType, Object t) {
        // The static reversal flag is cleared before either branch.
        UIAmountEntryScreen.isReversal = false;
        // A pin pad slave without printer hardware still goes on to start the reversal despite the
        // failed echo test.
        if (Utils.isPrinterHardwareEnabled(Utils.getModel()) || !Utils.isPinPadSlave(echoTest.countReceiver.screen)) {
            if (echoTest.countReceiver.screen.progressDialog != null) {
                echoTest.countReceiver.screen.progressDialog.closeProgressDialog();
            }
            SoftPosHelpers.showToast(echoTest.countReceiver.screen.getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
            return;
        }
        echoTest.countReceiver.screen.runOnUiThread(new AmountEntrySpinReversalStartRunnable(this));
    }
}
