package com.bellera.app.top.business.checkstatus;

import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.utility.Utils;

import ReportTypes.SpinBuffer;

/**
 * Sends the void request in the background step of the async task; the pre and post steps do no
 * work.
 */
class StatusCheckManager$13$1 implements AsyncTaskListener {
    final StatusCheckManager$13 this$1;
    final SpinBuffer val$result;
    final byte[] val$isoDataPacked;

    public StatusCheckManager$13$1(StatusCheckManager$13 this$1, SpinBuffer result, byte[] isoDataPacked) {
        this.this$1 = this$1;
        this.val$result = result;
        this.val$isoDataPacked = isoDataPacked;
    }

    public void onPreExecute() {
    }

    public void onDoInBackGround() {
        // Each call builds a fresh TCPClient around the reply handler.
        new TCPClient(new StatusCheckManager$13$1$1(this)).run(this.val$isoDataPacked, this.this$1.val$dao, null, null, this.this$1.val$context);
    }

    public void onPostExecute() {
        Utils.logPrint('E', "void onPostExecute");
    }
}
