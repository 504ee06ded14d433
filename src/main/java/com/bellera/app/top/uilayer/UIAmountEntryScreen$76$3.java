package com.bellera.app.top.uilayer;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class UIAmountEntryScreen$76$3 implements Runnable {
    final UIAmountEntryScreen$76 this$1;

    public UIAmountEntryScreen$76$3(UIAmountEntryScreen$76 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        // The flag is cleared on every timeout, whether online or not.
        UIAmountEntryScreen.isReversal = false;
        // When online, a timeout is handled like a failure: the stored reversal is deleted and
        // cleared.
        if (Utils.isNetWorkConnected()) {
            this.this$1.this$0.deleteReversal(this.this$1.this$0, this.this$1.this$0.dao);
            if (!(this.this$1.this$0.reversal1.getPartialApprovalVoid() == null || !Utils.checkStringValue(this.this$1.this$0.reversal1.getPartialApprovalVoid()) || !this.this$1.this$0.reversal1.getPartialApprovalVoid().equalsIgnoreCase("1"))) {
                this.this$1.this$0.updateVoidTxn();
            }
            if (this.this$1.val$progressDialog != null) {
                this.this$1.val$progressDialog.setDialogMessage(new StringBuilder().append("  ").append(this.this$1.this$0.getString(R.string.reversalclear)).toString());
            }
            Utils.logPrint('I', new StringBuilder().append("rev request").append(BaseActivity.getRevRequest()).toString());
            if (Utils.isLogRequired()) {
                AsosManager.getInstance().sendSos(this.this$1.this$0.context, this.this$1.this$0.dao, "REVERSAL", new StringBuilder().append(this.this$1.this$0.context.getClass().getSimpleName()).append("(onTimeout) Reversal Cleared in Terminal. UIAmountEntryScreen  ").append(BaseActivity.getRevRequest()).toString());
            }
            this.this$1.this$0.clearReversal(this.this$1.val$progressDialog);
            return;
        }
        // When offline, the stored reversal is left in place and only the dialog closes.
        this.this$1.this$0.runOnUiThread(new UIAmountEntryScreen$76$3$1(this));
    }
}
