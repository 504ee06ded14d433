package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.utility.Utils;

class UIAmountEntryScreen$77$1$1 implements Runnable {
    final UIAmountEntryScreen$77$1 this$2;

    public UIAmountEntryScreen$77$1$1(UIAmountEntryScreen$77$1 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        // Background follow-up to a spin-flow success. Unlike the other success path, there is no
        // pause.
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(this.this$2.this$1.this$0.context, this.this$2.this$1.this$0.dao, "REVERSAL", new StringBuilder().append(this.this$2.this$1.this$0.context.getClass().getSimpleName()).append("(Success) Reversal Cleared in Terminal. UIAmountEntryScreen  ").append(BaseActivity.getRevRequest()).toString());
        }
        Utils.logPrint('I', "rev count----4 ");
        // The count is set to zero again right before the UI step is posted.
        this.this$2.this$1.this$0.reversalCount = 0;
        this.this$2.this$1.this$0.runOnUiThread(new UIAmountEntryScreen$77$1$1$1(this));
    }
}
