package com.bellera.app.top.uilayer;

class UIAmountEntryScreen$76$3$1 implements Runnable {
    final UIAmountEntryScreen$76$3 this$2;

    public UIAmountEntryScreen$76$3$1(UIAmountEntryScreen$76$3 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        // The dialog may be null, so closing it is guarded.
        if (this.this$2.this$1.val$progressDialog != null) {
            this.this$2.this$1.val$progressDialog.closeProgressDialog();
        }
    }
}
