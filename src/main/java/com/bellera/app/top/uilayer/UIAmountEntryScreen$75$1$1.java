package com.bellera.app.top.uilayer;

import android.content.Context;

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
class UIAmountEntryScreen$75$1$1 implements RetrofitUpdateCallBack {
    final UIAmountEntryScreen$75$1 this$2;
    final Context val$context;
    final List val$reversal;

    public UIAmountEntryScreen$75$1$1(UIAmountEntryScreen$75$1 this$2, List list, Context context) {
        this.this$2 = this$2;
        this.val$reversal = list;
        this.val$context = context;
    }

    @Override
    public void getCall(Call<ResponseBody> call) {
    }

    @Override
    public void onSuccess(int reqType, Object result) {
        // The first stored reversal becomes the current one. An empty list makes get(0) throw.
        this.this$2.this$1.this$0.reversal1 = (Reversal) this.val$reversal.get(0);
        // Only a flag that is non-null, passes checkStringValue and equals "1" ignoring case takes
        // the fixed-timer path.
        if (!(this.this$2.this$1.this$0.reversal1.getPartialApprovalVoid() == null || !Utils.checkStringValue(this.this$2.this$1.this$0.reversal1.getPartialApprovalVoid()) || !this.this$2.this$1.this$0.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))) {
            this.this$2.this$1.this$0.runOnUiThread(new UIAmountEntryScreen$75$1$1$1(this));
            return;
        }
        long difference = Utils.getDifferenceTime(this.this$2.this$1.this$0.reversal1.getTxnDateTime());
        Utils.logPrint('I', new StringBuilder().append("txn_sec").append(difference).toString());
        // For example, an age of 5 gives counterTimerSpin(5), and an age of 45 gives
        // counterTimerSpin(20).
        if (difference < 32) {
            this.this$2.this$1.this$0.runOnUiThread(new UIAmountEntryScreen$75$1$1$2(this, difference));
        } else {
            this.this$2.this$1.this$0.runOnUiThread(new UIAmountEntryScreen$75$1$1$3(this));
        }
    }

    @Override
    public void onFailure(int reqType, Object t) {
        // The static reversal flag is cleared before either branch.
        UIAmountEntryScreen.isReversal = false;
        // A pin pad slave without printer hardware still goes on to start the reversal despite the
        // failed echo test.
        if (Utils.isPrinterHardwareEnabled(Utils.getModel()) || !Utils.isPinPadSlave(this.this$2.this$1.this$0)) {
            if (this.this$2.this$1.this$0.progressDialog != null) {
                this.this$2.this$1.this$0.progressDialog.closeProgressDialog();
            }
            SoftPosHelpers.showToast(this.this$2.this$1.this$0.getResources(), R.string.please_check_network_and_try_again, this.val$context, 0);
            return;
        }
        this.this$2.this$1.this$0.runOnUiThread(new UIAmountEntryScreen$75$1$1$4(this));
    }
}
