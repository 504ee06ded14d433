/*
 * Runs as a WorkManager worker that reads its own tags. For each known tag, it starts a
 * transaction upload using the request string from its input data and handles the reported status
 * in a callback. SignManager serves the uploadTransaction and batch tags, and OtherTxnManager,
 * with a database DAO, serves uploadAlternativeTransaction. A success can start the SigSenSos
 * service when logging is required. A retry schedules retryInvoiceBasedTxn, three seconds later
 * for SignManager and at once for OtherTxnManager.
 */
package com.bellera.app.top.business.workmanager;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bellera.app.top.uilayer.SigSenSos;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BackgroundWorker extends Worker {

    /**
     * Static, so the most recently constructed worker's context is shared by every instance;
     * doWork reads it and hands it to the upload paths.
     */
    public static Context context;
    /**
     * Holds only the latest retry timer; a later retryTxn replaces it without cancelling the
     * earlier one.
     */
    CountDownTimer timer;

    public BackgroundWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        BackgroundWorker.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        // WorkManager also adds the worker class name as a tag, so that tag reaches the default
        // branch and is only logged. Set order is unspecified, so several tags run in no fixed
        // order.
        Set<String> tags = getTags();

        List<String> result = new ArrayList<>(tags);
        Utils.logPrint('I', "context" + context);
        return doTxnWork(context, result);
    }

    private Result doTxnWork(Context context, List<String> result) {

        if (!result.isEmpty()) {
            for (String tag : result) {
                switch (tag) {
                    case "uploadTransaction":
                        String stringFromTxn = getInputData().getString("request");
                        // The whole request input string is used both as the upload data and,
                        // through the lambda, as the invoice for a later retry.
                        SignManager.getInstance().uploadTransactionData("uploadTransaction",
                                stringFromTxn, isSuccess -> handleFirstTxnStatus(stringFromTxn, isSuccess));
                        break;

                    case "batch":
                        String stringFromBatch = getInputData().getString("request");
                        // Batch results are only logged; no retry or service start follows.
                        SignManager.getInstance().uploadTransactionData("batch",
                                stringFromBatch, BackgroundWorker::logDoWorkStatus);
                        break;

                    case "uploadAlternativeTransaction":
                        Utils.logPrint('V', "Pago received UPLOAD_ALTERNATIVE_TRANSACTION");
                        String invoiceNo = getInputData().getString("request");
                        Utils.logPrint('V', "Pago received UPLOAD_ALTERNATIVE_TRANSACTION invoice=" + invoiceNo);
                        // A fresh OtherTxnManager is created for each such tag, and its
                        // getInstance result does the upload. The fresh object is also handed to
                        // the status handler, which calls getInstance on it again for retries.
                        OtherTxnManager otherTxnManager = new OtherTxnManager();
                        DAO dbInstance = getDBInstance();
                        otherTxnManager.getInstance(context).
                                uploadTransactionData(context, dbInstance,
                                        "uploadAlternativeTransaction",
                                        invoiceNo, isSuccess ->
                                        handleAlternativeTxnStatus(otherTxnManager, context, invoiceNo, isSuccess));
                        break;

                    default:
                        Utils.logPrint('E', "invalid tag: " + tag);

                }
            }
        }
        // Success is returned once dispatching ends, even for unknown tags or failed uploads, so
        // WorkManager does not retry this work itself; retries come only from the status handlers.
        return Result.success();
    }

    private void handleFirstTxnStatus(String invNumber, Object isSuccess) {
        // String.valueOf turns a null status into "null", which matches neither case and takes the
        // failure branch.
        String status = String.valueOf(isSuccess);
        Utils.logPrint('I', "SignCheck BackgroundWorker doTxnWork status : " + status);
        // Cleared before the status check, so it is reset on success, retry and failure alike.
        Constants.PRE_SIG_UP_CALL_STS = false;
        if (status.equals("success")) {
            Utils.logPrint('I', "onResponse First SUCCESS" + status);

            // SigSenSos starts only when the network is up and logging is required; otherwise a
            // success does nothing further.
            if (Utils.isNetWorkConnected()) {
                if (Utils.isLogRequired()) {
                    Context ctx = MyApplication.getInstance();
                    ctx.startService(new Intent(ctx, SigSenSos.class));
                }
            }
        } else {
            if (status.equals("retry")) {
                Utils.logPrint('I', "onResponse First retryTxn" + status);
                retryTxn(invNumber);
            } else {
                Utils.logPrint('I', "onResponse First Failure" + status);
            }
        }
    }

    private static void logDoWorkStatus(Object isSuccess) {
        String status = String.valueOf(isSuccess);
        Utils.logPrint('V', "do work status " + status);
    }

    public DAO getDBInstance() {
        return AppDatabase.getDatabase(MyApplication.getInstance()).dao();
    }

    /**
     * Unlike handleFirstTxnStatus, this path skips the network check, leaves PRE_SIG_UP_CALL_STS
     * untouched and silently drops any status other than success or retry.
     */
    public static void handleAlternativeTxnStatus(
            OtherTxnManager otherTxnManager, Context context, String invoiceId, Object isSuccess) {
        String status = String.valueOf(isSuccess);
        Utils.logPrint('V', "do work status " + status);
        if (status.equals("success")) {
            Utils.logPrint('I', "start other txn service");
            if (Utils.isLogRequired()) {
                Context ctx = MyApplication.getInstance();
                ctx.startService(new Intent(ctx, SigSenSos.class));
            }
        } else {
            if (status.equals("retry")) {
                // Retries at once with both flags true, with none of the delay that retryTxn adds.
                otherTxnManager.getInstance(context).retryInvoiceBasedTxn(invoiceId, true, true);
            }
        }
    }

    public void retryTxn(String invoice) {
        Utils.logPrint('I', "invoice first----" + invoice);
        // CountDownTimer builds a Handler internally and needs a Looper on the creating thread, so
        // it is created on the main thread whatever thread delivered the status.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs 3000 ms with empty 1000 ms ticks, so it only delays the SignManager retry
                // by about three seconds.
                timer = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        Utils.logPrint('I', "invoice----" + invoice);
                        Utils.logPrint('I', "onResponse first retry-----------------");
                        SignManager.getInstance().retryInvoiceBasedTxn(invoice, true, true);
                    }
                }.start();
            }
        });
    }
}
