package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class UIAmountEntryScreen$76$1$1 implements Runnable {
    final UIAmountEntryScreen$76$1 this$2;

    public UIAmountEntryScreen$76$1$1(UIAmountEntryScreen$76$1 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        // Background follow-up after a successful reversal.
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(this.this$2.this$1.this$0.context, this.this$2.this$1.this$0.dao, "REVERSAL", new StringBuilder().append(this.this$2.this$1.this$0.context.getClass().getSimpleName()).append("(Success) Reversal Cleared in Terminal.  UIAmountEntryScreen  ").append(BaseActivity.getRevRequest()).toString());
        }
        try {
            // A short pause comes before the count reset. Any interruption is ignored and the flow
            // carries on.
            Thread.sleep(100);
        } catch (Exception e) {
        }
        Utils.logPrint('I', "rev count----4 ");
        // The count is zeroed before clearReversal is posted.
        this.this$2.this$1.this$0.reversalCount = 0;
        this.this$2.this$1.this$0.runOnUiThread(new UIAmountEntryScreen$76$1$1$1(this));
    }
}
