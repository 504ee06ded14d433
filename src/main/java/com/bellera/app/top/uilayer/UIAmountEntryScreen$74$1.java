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

class UIAmountEntryScreen$74$1 implements RetrofitUpdateCallBack {
    final UIAmountEntryScreen$74 this$1;
    final Context val$context;
    final List val$reversal;

    public UIAmountEntryScreen$74$1(UIAmountEntryScreen$74 this$1, List list, Context context) {
        this.this$1 = this$1;
        this.val$reversal = list;
        this.val$context = context;
    }

    @Override
    public void getCall(Call<ResponseBody> call) {
    }

    @Override
    public void onSuccess(int reqType, Object result) {
        // The first stored reversal becomes the screen's current one. An empty list makes get(0)
        // throw here.
        this$1.this$0.reversal1 = (Reversal) this.val$reversal.get(0);
        // A partial-approval void (flag non-null, passing checkStringValue and equal to "1"
        // ignoring case) skips the age check and uses its own timer runnable.
        if (!(this$1.this$0.reversal1.getPartialApprovalVoid() == null || !Utils.checkStringValue(this$1.this$0.reversal1.getPartialApprovalVoid()) || !this$1.this$0.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))) {
            this$1.this$0.runOnUiThread(new UIAmountEntryScreen$74$1$1(this));
            return;
        }
        long difference = Utils.getDifferenceTime(this$1.this$0.reversal1.getTxnDateTime());
        Utils.logPrint('I', new StringBuilder().append("txn_sec").append(difference).toString());
        // An age below 32 is forwarded unchanged, so 10 passes 10. An age of 32 or more takes the
        // other branch.
        if (difference < 32) {
            this$1.this$0.runOnUiThread(new UIAmountEntryScreen$74$1$2(this, difference));
        } else {
            this$1.this$0.runOnUiThread(new UIAmountEntryScreen$74$1$3(this));
        }
    }

    @Override
    public void onFailure(int reqType, Object t) {
        // The reversal flag is cleared on failure before either branch runs.
        this$1.this$0.isReversal = false;
        // With printer hardware, or when not a pin pad slave, the dialog closes and a network
        // toast ends the flow here.
        if (Utils.isPrinterHardwareEnabled(Utils.getModel()) || !Utils.isPinPadSlave(this$1.this$0)) {
            if (this$1.this$0.progressDialog != null) {
                this$1.this$0.progressDialog.closeProgressDialog();
            }
            SoftPosHelpers.showToast(this$1.this$0.getResources(), R.string.please_check_network_and_try_again, this.val$context, 0);
            return;
        }
        this$1.this$0.runOnUiThread(new UIAmountEntryScreen$74$1$4(this));
    }
}
