package com.bellera.app.top.uilayer.Asos;

import android.content.Context;

import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Receives the result of the firmware upgrade check that follows a parameter download.
 */
class AsosManager$7$1 implements MultiStatusCallBack {
    final DAO val$dao;
    final Context val$context;
    final ProgressDialog val$progressDialog;
    final UpdateClickListener val$updateClickListener;
    final AsosManager$7 parent;

    public AsosManager$7$1(AsosManager$7 parent, ProgressDialog progressDialog, Context context, DAO dao, UpdateClickListener updateClickListener) {
        this.parent = parent;
        this.val$progressDialog = progressDialog;
        this.val$context = context;
        this.val$dao = dao;
        this.val$updateClickListener = updateClickListener;
    }

    @Override
    public void getStatus(Object status, Object extraInfo) {
        if (status instanceof Boolean) {
            boolean ststus = ((Boolean) status).booleanValue();
            com.pelriren.softpos.a_2.q("Asos checkFWUpgradeStatus: ", ststus, 'E');
            if (ststus) {
                this.val$progressDialog.closeProgressDialog();
                this.parent.this$0.openUISettingsScreen(this.val$context, extraInfo);
                return;
            }
            this.parent.this$0.checkOtherProcess(this.val$context, this.val$dao, this.val$progressDialog, this.val$updateClickListener);
            return;
        }
        this.parent.this$0.checkOtherProcess(this.val$context, this.val$dao, this.val$progressDialog, this.val$updateClickListener);
    }
}
