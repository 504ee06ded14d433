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

class AmountEntryReversalEchoTestCallback implements RetrofitUpdateCallBack {
    final AmountEntryReversalEchoTestRunnable echoTest;
    final Context context;
    final List reversals;

    public AmountEntryReversalEchoTestCallback(AmountEntryReversalEchoTestRunnable echoTest, List list, Context context) {
        this.echoTest = echoTest;
        reversals = list;
        this.context = context;
    }

    @Override
    public void getCall(Call<ResponseBody> call) {
    }

    @Override
    public void onSuccess(int reqType, Object result) {
        // The first stored reversal becomes the screen's current one. An empty list makes get(0)
        // throw here.
        echoTest.screen.reversal1 = (Reversal) reversals.get(0);
        // A partial-approval void (flag non-null, passing checkStringValue and equal to "1"
        // ignoring case) skips the age check and uses its own timer runnable.
        if (!(echoTest.screen.reversal1.getPartialApprovalVoid() == null || !Utils.checkStringValue(echoTest.screen.reversal1.getPartialApprovalVoid()) || !echoTest.screen.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))) {
            echoTest.screen.runOnUiThread(new AmountEntryReversalPartialVoidTimerRunnable(this));
            return;
        }
        long difference = Utils.getDifferenceTime(echoTest.screen.reversal1.getTxnDateTime());
        Utils.logPrint('I', new StringBuilder().append("txn_sec").append(difference).toString());
        // An age below 32 is forwarded unchanged, so 10 passes 10. An age of 32 or more takes the
        // other branch.
        if (difference < 32) {
            echoTest.screen.runOnUiThread(new AmountEntryReversalAgeTimerRunnable(this, difference));
        } else {
            echoTest.screen.runOnUiThread(new AmountEntryReversalFixedTimerRunnable(this));
        }
    }

    @Override
    public void onFailure(int reqType, Object t) {
        // The reversal flag is cleared on failure before either branch runs.
        UIAmountEntryScreen.isReversal = false;
        // With printer hardware, or when not a pin pad slave, the dialog closes and a network
        // toast ends the flow here.
        if (Utils.isPrinterHardwareEnabled(Utils.getModel()) || !Utils.isPinPadSlave(echoTest.screen)) {
            if (echoTest.screen.progressDialog != null) {
                echoTest.screen.progressDialog.closeProgressDialog();
            }
            SoftPosHelpers.showToast(echoTest.screen.getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
            return;
        }
        echoTest.screen.runOnUiThread(new AmountEntryReversalStartRunnable(this));
    }
}
