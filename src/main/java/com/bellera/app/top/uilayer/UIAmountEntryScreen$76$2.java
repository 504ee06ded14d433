package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class UIAmountEntryScreen$76$2 implements Runnable {
    final UIAmountEntryScreen$76 this$1;

    public UIAmountEntryScreen$76$2(UIAmountEntryScreen$76 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        // Failure still deletes the stored reversal and clears it, like success, but shows the
        // "cleared" message.
        UIAmountEntryScreen.isReversal = false;
        Utils.logPrint('I', "onFailure");
        this.this$1.this$0.deleteReversal(this.this$1.this$0, this.this$1.this$0.dao);
        // The void update runs only when the flag passes checkStringValue and equals "1" ignoring
        // case.
        if (Utils.checkStringValue(this.this$1.this$0.reversal1.getPartialApprovalVoid()) && this.this$1.this$0.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1")) {
            this.this$1.this$0.updateVoidTxn();
        }
        if (this.this$1.val$progressDialog != null) {
            this.this$1.val$progressDialog.setDialogMessage(new StringBuilder().append("  ").append(this.this$1.this$0.getString(R.string.reversalclear)).toString());
        }
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(this.this$1.this$0.context, this.this$1.this$0.dao, "REVERSAL", new StringBuilder().append(this.this$1.this$0.context.getClass().getSimpleName()).append("(onFailure) Reversal Cleared in Terminal.  UIAmountEntryScreen  ").append(BaseActivity.getRevRequest()).toString());
        }
        // clearReversal runs directly here, without a background step or a count reset.
        this.this$1.this$0.clearReversal(this.this$1.val$progressDialog);
    }
}
