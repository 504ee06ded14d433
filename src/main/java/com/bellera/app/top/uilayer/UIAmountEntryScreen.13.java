package com.bellera.app.top.uilayer;
import android.app.Activity;
import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.framereceipt.BLBatchPrinter;
import com.bellera.app.top.business.models.AutoSettlementInfo;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * Amount entry screen that also drives batch settlement: prepareData starts a settlement at most
 * once per AUTO_SETTLEMENT_INIT cycle, and printBatchOut prints the batch report.
 */
public class UIAmountEntryScreen extends BaseActivity
        implements MyCallback,
        onFinalStatusListener, CalculatorFragmentListener {
    ProgressDialog progressDialog;
    Context context;
    Activity activity;
    CommonAppPreference preference;
    Receipt receipt;
    DAO dao = null;
    ScreenTimer screenTimer;
    /**
     * Taken from the fetched batch; only a positive count leads on to settlement.
     */
    private int batchTotalTxnCount = 0;
    private DeviceDetails deviceDetails = null;
    DeviceProfile deviceProfile = null;
    /**
     * Chooses how failures are reported: true shows a prompt and resets this flag, false updates
     * the auto-settlement status and reschedules it.
     */
    boolean spinSettle = false;
    BatchProfiles batchProfiles = null;
    Boolean autoSettleFlag = false;

    /**
     * Starts a settlement of the open batch unless one is already marked as started. The calling
     * thread is blocked for the delay below, and the dialog work is handed to the UI thread.
     */
    private void prepareData() {
        if (preference == null) {
            preference = new CommonAppPreference(context);
        }
        // Random short delay before checking the auto-settlement state
        try {
            // nextInt excludes its upper bound, so the delay is 1 to 999 ms; an interrupt ends it
            // early and the check still runs.
            long sleep_time =
                    ThreadLocalRandom.current().nextInt(1, 1000);
            Utils.logPrint('I', "sleep_time delay" + sleep_time);
            TimeUnit.MILLISECONDS.sleep(sleep_time);
            Utils.logPrint('I', "sleep_time end");
        } catch (Exception ex) {
        }

        // True means a settlement was started and not yet reset; every no-batch, empty-batch and
        // error path below writes it back to false.
        boolean settlement_init_flag =
                preference.getBoolean("AUTO_SETTLEMENT_INIT", false);
        SoftPosHelpers.logWithBoolean("auto_settlement_time settlement_init_flag------",
                settlement_init_flag, 'I');
        boolean auto_settlement_time = false;
        // When the flag is already set, this method never starts a settlement, whatever the time
        // check returns.
        if (settlement_init_flag) {
            auto_settlement_time =
                    Utils.getAutoSettleTimeDifference(preference, context);
            SoftPosHelpers.logWithBoolean(
                    "auto_settlement_time prepareData------", auto_settlement_time, 'I');
            if (auto_settlement_time) {
                settlement_init_flag = true;
            }
        }
        SoftPosHelpers.logWithBoolean(
                "processSettleReq    Req---prepareData:::inside", settlement_init_flag,
                'I');
        if (!settlement_init_flag) {
            Utils.logPrint('I',
                    "processSettleReq    Req---prepareData:::inside" + settlement_init_flag
                            + "   auto_settlement_time" + auto_settlement_time);
            // The flag and start time are written before the batch is fetched, so a second call
            // arriving meanwhile sees the flag and starts nothing.
            preference.putBoolean("AUTO_SETTLEMENT_INIT", true);
            // 24-hour pattern in the device's default time zone; hour 14, minute 5, second 9 is
            // stored with the time part 14:05:09.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String format = sdf.format(new Date());
            SoftPosHelpers.logConcat('I', "auto settlement time", format);
            preference.putString("AUTO_SETTLEMENT_TIME", format);
            // runOnUiThread runs inline when already on the UI thread and otherwise posts, so from
            // a worker thread the dialog may be created after the batch fetch below has begun.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.logPrint(
                            'I', "autoSettleFlag prepareData: " + Thread.currentThread().getId());
                    setEditTxtDefaultValue();
                    progressDialog = new ProgressDialog(context);
                    // initDialog is skipped while the activity is finishing or destroyed; the cast
                    // requires context to be an Activity.
                    if (context != null) {
                        if ((!((Activity) context).isFinishing()) &&
                                (!((Activity) context).isDestroyed())) {
                            progressDialog.initDialog(activity, context);
                        }
                    }
                    if (progressDialog != null) {
                        progressDialog.setDialogMessage(
                                getResources().getString(R.string.Settlement));
                    }
                }
            });
            // The callback may receive a BatchProfiles or some other object; anything else ends in
            // the batch_not_found branch.
            BatchManager.getBatchData(context, dao, new BatchCallBack() {
                @Override
                public void getData(Object status) {
                    try {
                        if (status instanceof BatchProfiles) {
                            batchProfiles = (BatchProfiles) status;
                            if (batchProfiles != null) {
                                batchTotalTxnCount =
                                        batchProfiles.getTotal_transactions();
                                // A count of zero or less takes the no_trans branch without
                                // reading the database.
                                if (batchTotalTxnCount > 0) {
                                    // Device details, receipt, profile and screen timer are loaded
                                    // in the background; receipt is used later when the batch
                                    // report is framed.
                                    new BackgroundDBTask(UIAmountEntryScreen.this) {
                                        @Override
                                        public Object doInBackground() {
                                            Utils.logPrint('I',
                                                    "BackgroundDBTask getbatchdata: " +
                                                            Thread.currentThread().getId());
                                            deviceDetails = dao.getDeviceDetails();
                                            receipt = dao.getReceipt();
                                            deviceProfile = dao.getDeviceProfile();
                                            screenTimer = dao.getScreenTimer();
                                            // Stores the model name that printBatchOut reads back
                                            // through getDeviceModelInfo.
                                            BaseActivity.setDeviceModelInfo(deviceDetails.deviceModelName);
                                            AmountManager.getInstance().setTpn(
                                                    context, deviceProfile);
                                            // Automatic runs only: the record found by 1001 is
                                            // marked fired and not ready to fire before the
                                            // network check, so it stays marked even when settling
                                            // fails below.
                                            if (spinSettle == false) {
                                                AutoSettlementInfo autoSettlementInfo =
                                                        dao.findAutoSettlementInfo(1001);
                                                autoSettlementInfo.setFired(true);
                                                autoSettlementInfo.setReadyToFire(false);
                                                dao.updateAutoSettlementInfo(
                                                        autoSettlementInfo);
                                            }
                                            return null;
                                        }
                                        @Override
                                        public void onPostExecute(Object
                                                status) {
                                            Utils.logPrint(
                                                    'I', "txn count " + batchTotalTxnCount);
                                            if (batchTotalTxnCount > 0 &&
                                                    batchProfiles != null) {
                                                // Neither the send path nor the offline path clears
                                                // AUTO_SETTLEMENT_INIT in this method.
                                                if (Utils.isNetWorkConnected()) {
                                                    setDataToServer();
                                                } else {
                                                    autoSettleFlag = false;
                                                    closeProgressDialog(progressDialog);
                                                    // spinSettle false records the failure, reschedules
                                                    // the automatic settlement and shows a toast;
                                                    // spinSettle true shows a prompt and resets
                                                    // spinSettle so later runs take the false branch.
                                                    if (spinSettle == false) {
                                                        SettlementParamManager.updateStatus(
                                                                UIAmountEntryScreen.this,
                                                                dao, "Failure");
                                                        SettlementParamManager
                                                                .reScheduleSettlement(
                                                                        UIAmountEntryScreen.this,
                                                                        dao);
                                                        if (Utils.isLogRequired()) {
                                                            AsosManager.getInstance()
                                                                    .sendSos(context, dao,
                                                                            "SETTLEMENT_FAIL",
                                                                            getResources()
                                                                                    .getString(R.string
                                                                                                   .network_not_available_to_settle_bath));
                                                        }
                                                        Utils.showToastMsgInThread(
                                                                context,
                                                                getResources().getString(
                                                                        R.string.network_not_available_to_settle_bath));
                                                    } else {
                                                        throwErrorMsgWithPrompt(
                                                                getString(
                                                                        R.string
                                                                                .network_not_available_to_settle_bath),
                                                                Utils.getEnStringResource(context,
                                                                        R.string
                                                                                .network_not_available_to_settle_bath));
                                                        spinSettle = false;
                                                    }
                                                }
                                            } else {
                                                // An empty batch clears AUTO_SETTLEMENT_INIT so a
                                                // later call can start a new settlement.
                                                if (preference != null) {
                                                    preference.putBoolean("AUTO_SETTLEMENT_INIT",
                                                            false);
                                                }
                                                autoSettleFlag = false;
                                                closeProgressDialog(progressDialog);
                                                if (spinSettle == false) {
                                                    // Empty batches are rescheduled through
                                                    // rescheduleAutoSettleSpinSettle rather than being
                                                    // marked with the status Failure.
                                                    rescheduleAutoSettleSpinSettle(
                                                            getResources().getString(
                                                                    R.string.no_trans));
                                                    Utils.showToastMsgInThread(context,
                                                            getResources().getString(
                                                                    R.string.no_trans));
                                                    if (Utils.isLogRequired()) {
                                                        AsosManager.getInstance().sendSos(
                                                                context, dao,
                                                                "SETTLEMENT_FAIL",
                                                                getResources().getString(
                                                                        R.string.no_trans));
                                                    }
                                                } else {
                                                    throwErrorMsgWithPrompt(
                                                            getString(R.string.no_trans),
                                                            Utils.getEnStringResource(context,
                                                                    R.string.no_trans));
                                                    spinSettle = false;
                                                }
                                            }
                                        }
                                    }.execute();
                                } else {
                                    if (preference != null) {
                                        preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
                                    }
                                    autoSettleFlag = false;
                                    closeProgressDialog(progressDialog);
                                    if (spinSettle == false) {
                                        rescheduleAutoSettleSpinSettle(
                                                getResources().getString(R.string.no_trans));
                                        if (Utils.isLogRequired()) {
                                            AsosManager.getInstance().sendSos(
                                                    context, dao, "SETTLEMENT_FAIL",
                                                    getResources().getString(R.string.no_trans));
                                        }
                                        Utils.showToastMsgInThread(
                                                context,
                                                getResources().getString(R.string.no_trans));
                                    } else {
                                        throwErrorMsgWithPrompt(
                                                getString(R.string.no_trans),
                                                Utils.getEnStringResource(context, R.string.no_trans));
                                        spinSettle = false;
                                    }
                                }
                            } else {
                                if (preference != null) {
                                    preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
                                }
                                autoSettleFlag = false;
                                closeProgressDialog(progressDialog);
                                if (spinSettle == false) {
                                    SettlementParamManager.updateStatus(
                                            UIAmountEntryScreen.this, dao,
                                            "Failure");
                                    SettlementParamManager.reScheduleSettlement(
                                            UIAmountEntryScreen.this, dao);
                                    if (Utils.isLogRequired()) {
                                        AsosManager.getInstance().sendSos(
                                                context, dao, "SETTLEMENT_FAIL",
                                                getResources().getString(
                                                        R.string.batch_not_found));
                                    }
                                    Utils.showToastMsgInThread(
                                            context,
                                            getResources().getString(R.string.batch_not_found));
                                } else {
                                    throwErrorMsgWithPrompt(
                                            getString(R.string.batch_not_found),
                                            Utils.getEnStringResource(context,
                                                    R.string.batch_not_found));
                                    spinSettle = false;
                                }
                            }
                        } else {
                            // Any status that is not a BatchProfiles is handled as a missing
                            // batch.
                            if (preference != null) {
                                preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
                            }
                            autoSettleFlag = false;
                            closeProgressDialog(progressDialog);
                            if (spinSettle == false) {
                                SettlementParamManager.updateStatus(
                                        UIAmountEntryScreen.this, dao,
                                        "Failure");
                                SettlementParamManager.reScheduleSettlement(
                                        UIAmountEntryScreen.this, dao);
                                if (Utils.isLogRequired()) {
                                    AsosManager.getInstance().sendSos(
                                            context, dao, "SETTLEMENT_FAIL",
                                            getResources().getString(
                                                    R.string.batch_not_found));
                                }
                                Utils.showToastMsgInThread(
                                        context,
                                        getResources().getString(R.string.batch_not_found));
                            } else {
                                throwErrorMsgWithPrompt(
                                        getString(R.string.batch_not_found),
                                        Utils.getEnStringResource(context,
                                                R.string.batch_not_get));
                                spinSettle = false;
                            }
                        }
                    } catch (Exception ex) {
                        // An exception while handling the fetched batch ends like a missing batch,
                        // but with the batch_not_get message; the stack trace is logged last.
                        if (preference != null) {
                            preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
                        }
                        autoSettleFlag = false;
                        closeProgressDialog(progressDialog);
                        if (spinSettle == false) {
                            SettlementParamManager.updateStatus(
                                    UIAmountEntryScreen.this, dao, "Failure");
                            SettlementParamManager.reScheduleSettlement(
                                    UIAmountEntryScreen.this, dao);
                            if (Utils.isLogRequired()) {
                                AsosManager.getInstance().sendSos(
                                        context, dao, "SETTLEMENT_FAIL",
                                        getResources().getString(
                                                R.string.batch_not_get));
                            }
                            Utils.showToastMsgInThread(
                                    context,
                                    getResources().getString(R.string.batch_not_get));

                        } else {
                            throwErrorMsgWithPrompt(
                                    getString(R.string.batch_not_get),
                                    Utils.getEnStringResource(context, R.string.batch_not_get));
                            spinSettle = false;
                        }
                        Utils.logPrint('E', Utils.stackTraceToString(ex));
                    }
                }
            });
        }
    }

    /**
     * Finishes the settlement output. With batchDetailsFlag set, the stored batch is cleared and
     * the summary is printed; otherwise only the card-transaction details are printed.
     */
    final void printBatchOut(boolean batchDetailsFlag) {
        String deviceModelInfo = BaseActivity.getDeviceModelInfo();
        if (batchDetailsFlag) {
            // The clearing thread is not joined; the printout below is built from the
            // batchProfiles and receipt already held in fields.
            Thread batch_in_thread =
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BatchManager.clearBatchInfo(context, dao);
                        }
                    });
            batch_in_thread.start();
            // Without a batch or printer hardware nothing is printed, and the settlement flow is
            // closed here.
            if (batchProfiles != null &&
                    Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                PrinterFrames.EmvTagParser summaryDataObj =
                        BLBatchPrinter.frameBatchSummaryForProfiles(
                                batchProfiles.getBatch_number(),
                                batchProfiles.getBatch_profiles(), receipt, context);
                Utils.logPrint('E', "--summaryDataObj--" + summaryDataObj);
                // If the summary cannot be framed, the details report is printed instead.
                if (summaryDataObj != null) {
                    triggerPrinter(batchDetailsFlag,
                            summaryDataObj, deviceModelInfo);
                } else {
                    printCardTransactions(false, deviceModelInfo);
                }
            } else {
                // Teardown when nothing prints: a heartbeat is sent, both settle flags are reset,
                // transaction details are cleared and the dialog is closed.
                sendHBAfterSettlement();
                autoSettleFlag = false;
                spinSettle = false;
                clearTransactionDetails();
                closeProgressDialog(progressDialog);
            }
        } else {
            printCardTransactions(batchDetailsFlag, deviceModelInfo);
        }
    }

    /**
     * Prints the per-transaction details report; with no batch held it runs the same teardown as
     * printBatchOut.
     */
    private void printCardTransactions(boolean isBatchSummaryPrintFailed,
                                       String deviceInfo) {
        if (batchProfiles != null) {
            PrinterFrames.EmvTagParser detailsDataObj =
                    BLBatchPrinter.frameBatchDetailsForProfiles(
                            batchProfiles.getBatch_number(), batchProfiles,
                            "DETAILS_CASH_ALTER_PRINT", receipt, context);
            Utils.logPrint('E', "--detailsDataObj--" + detailsDataObj);
            triggerPrinter(isBatchSummaryPrintFailed,
                    detailsDataObj, deviceInfo);
        } else {
            sendHBAfterSettlement();
            autoSettleFlag = false;
            spinSettle = false;
            clearTransactionDetails();
            closeProgressDialog(progressDialog);
        }
    }
}
