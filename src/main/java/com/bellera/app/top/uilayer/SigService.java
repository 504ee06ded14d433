package com.bellera.app.top.uilayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bellera.app.top.business.workmanager.SignManager;
import com.bellera.app.top.utility.Utils;

/**
 * Started after a transaction: queues the upload (receipt data and signature) of every finished
 * transaction not yet uploaded. BackgroundWorker sends them through NetworkCall when the network
 * is up. A finished transaction is stored with retry count "0", so these first uploads are not
 * transaction-based (that check, a count other than "0", is for retries).
 */
public class SigService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.logPrint('I', "SigService started");
        SignManager.getInstance().checkPendingTxn(SignManager.UPLOAD_TRANSACTION, false, true);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
