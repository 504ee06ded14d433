package com.bellera.app.top.uilayer.cardpresent;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.constants.TransactionType;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Misc;
import com.bellera.app.top.business.models.TrancNum;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.custom_view.txn_options.TxnBtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.reversal.PartialApprovalVoidManager;
import com.bellera.app.top.uilayer.tap_on_phone.dialogs.TxnProgressDialog;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view.NFCSpotterView;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import reflection.ReflectionHelper;
import java.util.Map;
import text.StringUtil;

/**
 * Card-present payment screen. It loads terminal settings from the local database, checks the
 * amount limit, runs the tap flow, chooses signature or no signature and buffers transaction logs
 * until they are written to the database.
 */
public class UICardPresentScreen extends BaseActivity implements ScreenTimeOutCallback, BtnClickListener {

    /**
     * Static, so both buffers are shared by every instance and outlive the activity. They are
     * emptied only by clearLogs, called after each database write.
     */
    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();


    Activity activity;
    private LinearLayout btnOptionsLinear;
    Context context;
    DAO dao;
    AppDatabase database;
    private LinearLayout defaultLinear;
    private LinearLayout detectorLinear;
    private LinearLayout errorLinear;
    private LinearLayout initializeTxtLinear;
    private LinearLayout readSuccessLinear;
    private LinearLayout readyTxtLinear;
    private CardView retryCardView;
    private ScreenTimer screenTimer;
    private AppCompatTextView tapAgainTxtView;
    private TxnBtnOptions txnBtnOptions = null;
    private NFCSpotterView nfcSpotterView = null;
    private CountDownTimer tapReadyCountDown = null;
    private CountDownTimer cardRemoveCountDown = null;
    private String summedAmount = "";
    String transactionTitle = "";

    private long txnLimit = 0;
    private int transactionTimeOut = 0;
    private int SIG_NO_CVM = 0;

    int txnCount = 0;

    private DeviceProfile deviceProfile = null;
    private DeviceDetails deviceDetails = null;
    private BatchNumber batchNumber = null;
    private TransactionInfo transactionInfo = null;
    private TxnProgressDialog txnProgressDialog = null;
    private ScreenTimeOutCallback screenTimeOutCallback = null;

    boolean isAlternatePaymentEngaged = false;
    private ScreenTimeOut screenTimeOut = null;
    private Receipt receipt = null;

    /**
     * Decides the signature step. SIG_LINE "1" asks for a signature only when PIN mode is "0" and
     * SIG_NO_CVM is 1. Any other non-empty SIG_LINE always asks for one. A null or empty SIG_LINE
     * means no signature.
     */
    private void signValidation(){

        try{
            logEvents("Transaction success Moved to Next Page");
            String cvmStatus= transactionInfo.getSIG_LINE();
            Utils.logPrint('E', "cvmStatus--" + cvmStatus);
            if(Utils.checkStringValue(cvmStatus)){
                if (cvmStatus.equalsIgnoreCase("1")){
                    if (getPinMode().equalsIgnoreCase("0")){
                        if (SIG_NO_CVM==1){
                            setSignatureLine("1"); //SIGNATURE
                            openSignScreen();
                        }else {
                            setSignatureLine("0"); //NO SIGNATURE
                            openCustomerCopyScreen();
                        }
                    }else {
                        setSignatureLine("0");
                        openCustomerCopyScreen();
                    }

                }else {
                    setSignatureLine("1");
                    openSignScreen();
                }
            }else {
                setSignatureLine("0");
                openCustomerCopyScreen();
            }
        }catch (Exception exception){
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            openCustomerCopyScreen();
        }


    }

    /**
     * 1500 ms total with 1000 ms ticks, so onFinish fires about 1.5 s after the start, after
     * roughly one tick.
     */
    private void startCardRemoveCountDownTimer() {

        try {

            cardRemoveCountDown = new CountDownTimer(1500, 1000) {
                public void onTick(long millisUntilFinished) {
                    Utils.logPrint('E', "CardRemoveCountDown-" + millisUntilFinished);
                }

                public void onFinish() {
                    Utils.logPrint('E', "CardRemoveCountDown-FINISHED");
                    // The final false keeps cancel hidden while the card is being moved away.
                    showTxnProgress(getResources().getString(R.string.tap_card_read_success), getResources().getString(R.string.tap_move_card), false);
                }
            }.start();

        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }


    private void startScreenTimeOutThread() {
        // One ScreenTimeOut is kept and reused across calls.
        if (screenTimeOut == null) {
            screenTimeOut = new ScreenTimeOut();
        }

        screenTimeOut.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT, this.screenTimeOutCallback);
    }

    /**
     * Either branch leaves one fresh 15 s timer. A running timer is cancelled and restarted
     * through stopTapReadyCountDownTimer(true).
     */
    final void startTapReadyCountDownTimer() {
        if (tapReadyCountDown != null) {
            stopTapReadyCountDownTimer(true);
        } else {
            startTimer();
        }
    }

    private void startTimer() {
        tapReadyCountDown = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                Utils.logPrint('E', "COUNT-DOWN-" + millisUntilFinished);
            }

            public void onFinish() {
                Utils.logPrint('E', "COUNT-DOWN-FINISHED");

                // The NFC spotter does not pop up over an alternate payment that is already
                // engaged.
                if (!isAlternatePaymentEngaged) {
                    showNfcSpotterView();
                }
            }
        }.start();
    }

    final void stopCardRemoveCountDownTimer() {

        try {

            if (cardRemoveCountDown != null) {
                cardRemoveCountDown.cancel();
                cardRemoveCountDown = null;
            }
        } catch (Exception exc) {
            Utils.logPrint('E', Utils.stackTraceToString(exc));
        }
    }

    /**
     * With true, this only restarts a running timer and does nothing if none runs. With false, it
     * also hides the spotter, so nfcSpotterView must already exist.
     */
    final void stopTapReadyCountDownTimer(boolean spotterShow) {

        if (tapReadyCountDown != null) {
            tapReadyCountDown.cancel();
            tapReadyCountDown = null;

            if (spotterShow) {
                startTimer();
            }

        }

        if (!spotterShow) {
            nfcSpotterView.setVisibility(View.GONE);
            nfcSpotterView.closeSpotterLayout(true);
        }
    }

    private void triggerTransaction(SoftPosService softPos, long amount, TransactionType transactionType, int uniqueId, String clientTransactionNo, Map<String, String> requestMap) {
        softPos.startTransaction(amount, transactionType, uniqueId, clientTransactionNo, requestMap, activity, new TransactionCallback(this, softPos));
    }


    /**
     * Writes the same entry to both buffers. Unlike some callers, it does not check
     * Utils.isLogRequired.
     */
    final void updateLogs(String title, String message) {
        ReflectionHelper.appendAll(logCatList, title, message,", ");
        ReflectionHelper.appendAll(txnFlowLogList, title, message, ", ");
    }

    /**
     * Does nothing if the dialog is absent or not showing, so calls made before it opens are
     * dropped.
     */
    final void updateProgress(String title, String message, boolean isCancelVisible) {
        if (this.txnProgressDialog != null && this.txnProgressDialog.isShowing()) {
            this.txnProgressDialog.setDescription(title, message, isCancelVisible);
        }
    }


    private void updateTipLine() {

        // Clears the tip line for txn code 2 or 3, or for transaction type 2 or 3. Otherwise the
        // current tip line is left as it is.
        if (BaseActivity.getTxnCode() == 2 || BaseActivity.getTxnCode() == 3) {
            setTipLine("0");
        } else if (BaseActivity.getTransactionType() == 2 || BaseActivity.getTransactionType() == 3) {
            setTipLine("0");
        }
    }

    private void updateTxnBtnTitleTxt(String txt, int position) {
        if (this.txnBtnOptions != null) {
            this.txnBtnOptions.updateBtnTitleTxt(txt, position);
        }
    }

    private void updateTxnLogs() {

        try {
            if (Utils.isLogRequired()) {
                // database and dao are created on first use so this can run before getRoomData has
                // finished.
                if (database == null) {
                    database = AppDatabase.getDatabase(context);
                }
                if (dao == null) {
                    dao = database.dao();
                }
                // Writes only when a buffer holds something. Clearing after the write stops the
                // same entries from being written twice.
                if (logCatList.length() > 0
                        || txnFlowLogList.length() > 0) {
                    TrackingManager trackingManager = new TrackingManager();
                    trackingManager.updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                    clearLogs();
                }
            }
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }
    /**
     * Unlike updateTxnLogs, this skips the isLogRequired check and the null checks, so database
     * and dao must already be set.
     */
    private void uploadLogsToDB(){
        TrackingManager trackingManager = new TrackingManager();
        trackingManager.updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
        clearLogs();
    }

    private void validateTipForQRCode() {

        // Any valid tip amount blocks the QR code flow and shows a warning.
        if (Utils.isValidAmount(BreakUpManager.getInstance().getTotalTipAmt())) {
            showWarningAlert();
        } else {
            qrCodeOptionFlow();
        }
    }

    private void viewBtnOptionsLinear(boolean isViewStartTxn, boolean isViewRetry) {
        // Each view* helper sets visibility only when the view is in the opposite state. A view
        // that is INVISIBLE is left unchanged.
        if (this.btnOptionsLinear.getVisibility() == (isViewStartTxn ? View.GONE : View.VISIBLE)) {
            this.btnOptionsLinear.setVisibility(isViewStartTxn ? View.VISIBLE : View.GONE);
        }
        if (this.retryCardView.getVisibility() == (isViewRetry ? View.VISIBLE : View.GONE)) {
            this.retryCardView.setVisibility(isViewRetry ? View.GONE : View.VISIBLE);
        }
    }

    private void viewDefaultLinear(boolean isViewDefault) {
        if (this.defaultLinear.getVisibility() == (isViewDefault ? View.GONE : View.VISIBLE)) {
            this.defaultLinear.setVisibility(isViewDefault ? View.VISIBLE : View.GONE);
        }
        if (this.initializeTxtLinear.getVisibility() == (isViewDefault ? View.GONE : View.VISIBLE)) {
            this.initializeTxtLinear.setVisibility(isViewDefault ? View.VISIBLE : View.GONE);
        }
        if (this.readyTxtLinear.getVisibility() == (isViewDefault ? View.VISIBLE : View.GONE)) {
            this.readyTxtLinear.setVisibility(isViewDefault ? View.GONE : View.VISIBLE);
        }
    }

    private void viewDetectorLinear(boolean isViewDetector) {
        if (this.detectorLinear.getVisibility() == (isViewDetector ? View.GONE : View.VISIBLE)) {
            this.detectorLinear.setVisibility(isViewDetector ? View.VISIBLE : View.GONE);
        }
    }

    private void viewErrorLinear(boolean isViewError) {
        if (this.errorLinear.getVisibility() == (isViewError ? View.GONE : View.VISIBLE)) {
            this.errorLinear.setVisibility(isViewError ? View.VISIBLE : View.GONE);
        }
    }

    private void viewReadSuccessLinear(boolean isViewReadSuccess) {
        if (this.readSuccessLinear.getVisibility() == (isViewReadSuccess ? View.GONE : View.VISIBLE)) {
            this.readSuccessLinear.setVisibility(isViewReadSuccess ? View.VISIBLE : View.GONE);
        }
    }

    private void viewTapAgainTxt(boolean isViewTapAgain) {
        if (this.tapAgainTxtView.getVisibility() == (isViewTapAgain ? View.GONE : View.VISIBLE)) {
            this.tapAgainTxtView.setVisibility(isViewTapAgain ? View.VISIBLE : View.GONE);
        }
    }

    private void voidPartialApprovalThenDecline() {

        String rrn = getRRNCode();

        if (Utils.isLogRequired()) {
            // The RRN goes only into logCatList. txnFlowLogList gets the message without it.
            ReflectionHelper.appendAll(logCatList, "Partial approval void started, rrn: ", rrn, ", ");
            txnFlowLogList.append("Partial approval void started").append(", ");
        }

        PartialApprovalVoidManager.voidPartialApproval(this, rrn, BaseActivity.getTxnId(), new ScreenListener(3, this));
    }

    public void checkTransactionLimit(long limit) {
        Utils.logPrint('E', "amount--****" + limit);
        long amount = Utils.getAmount(summedAmount);
        Utils.logPrint('E', "amount--" + amount);
        // Strictly greater: with a limit of 5000, an amount of 5000 still proceeds. If txnLimit is
        // still 0, every positive amount is rejected.
        if (amount > limit) {
            String formattedLimit = Utils.getFormattedAmountWithDollar(limit);
            String message = getResources().getString(R.string.exit_amt_message_line1) + " " + formattedLimit;
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[TransactionLimit]</span></b><br>",
                    StringUtil.concat("Transaction Limit Exceeded Amount:", formattedLimit));
            showErrorLayout(message, true, true);
            return;
        }
        if (transactionTitle.equalsIgnoreCase("TICKET")) {
            initiateTicketTransaction();
        } else {
            checkPosServiceAndInitTxn();
        }
    }

    public void connectionRefuseApi(final ProgressDialog progressDialog) {
        // This database work runs in parallel with the UI runnable below. Nothing orders the two,
        // and dao must be non-null here.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                TrackingManager trackingManager = new TrackingManager();
                trackingManager.updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                clearLogs();
                // Appended after clearLogs, so this entry is not in the write above. It waits in
                // the buffers for the next write.
                logCatList.append("Unable to connect to switch").append(", ");
                txnFlowLogList.append("Unable to connect to switch").append(", ");
                dao.deleteNonPartialApprovalReversals();
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDisplayMsg(getString(R.string.errorconnectinghost));
                setRSPCode(Constants.ERROR_CODE_CONNECTION_REFUSE);
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                setTransactionStatus(Constants.ERROR_CODE_CONNECTION_REFUSE, getString(R.string.errorconnectinghost));
                sendTransactionResponse(false, false);
            }
        });
    }

    /**
     * The DAO reads run in doInBackground. The limit check runs in onPostExecute, after
     * transactionInfo, txnLimit and txnCount are loaded.
     */
    public void getRoomData(final boolean initTapAfterLoad) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                Constants.bitmap = null;
                ScreenTimer timer = UICardPresentScreen.this.dao.getScreenTimer();
                // getScreenTimer must return a row, or this line throws.
                UICardPresentScreen.this.transactionTimeOut = timer.getTRANSACTION_TIME_OUT();
                Utils.logPrint('E', "transactionTimeOut-" + UICardPresentScreen.this.transactionTimeOut);
                String tpn = UICardPresentScreen.this.dao.getDeviceProfile().getTPN();
                setDeviceTPNNumber(!Utils.checkStringValue(tpn) ? "" : tpn);
                UICardPresentScreen.this.txnCount = UICardPresentScreen.this.dao.getTxnCountInvoice();
                UICardPresentScreen.this.batchNumber = UICardPresentScreen.this.dao.getBatchNumber();
                UICardPresentScreen.this.transactionInfo = UICardPresentScreen.this.dao.getTransactionInfo();
                Misc miscInfo = UICardPresentScreen.this.dao.getMiscInfo();
                UICardPresentScreen.this.deviceProfile = UICardPresentScreen.this.dao.getDeviceProfile();
                UICardPresentScreen.this.receipt = UICardPresentScreen.this.dao.getReceipt();
                if (miscInfo != null) {
                    String ctxLimit = miscInfo.getCTX_LT();
                    if (ctxLimit != null) {
                        // CTX_LT must hold a decimal long, since Long.parseLong throws otherwise.
                        // If it is null, txnLimit keeps its current value.
                        UICardPresentScreen.this.txnLimit = Long.parseLong(ctxLimit);
                        Utils.logPrint('E', "txnLimit--" + UICardPresentScreen.this.txnLimit);
                    }
                }
                if (UICardPresentScreen.this.transactionTitle.equalsIgnoreCase("TICKET")) {
                    UICardPresentScreen.this.getTransactionDetailsFromPreAuth();
                }
                // Reset first so values from an earlier transaction do not remain when
                // transactionInfo is null. PIN_PROMPT_ALWAYS and the card-digit constants are not
                // reset.
                Constants.SIG_LINE = "";
                Constants.SIG_SCREEN = "";
                if (UICardPresentScreen.this.transactionInfo != null) {
                    Constants.SIG_LINE = UICardPresentScreen.this.transactionInfo.getSIG_LINE();
                    Constants.SIG_SCREEN = UICardPresentScreen.this.transactionInfo.getSIG_SCREEN();
                    Constants.PIN_PROMPT_ALWAYS = UICardPresentScreen.this.transactionInfo.getCRD_TYP_PIN();
                    Constants.CARD_NO_4_DIGITS = UICardPresentScreen.this.transactionInfo.getCARD_NO_4_DIGITS();
                    Constants.CARD_NO_4_DIGITS_COUNTS = UICardPresentScreen.this.transactionInfo.getCARD_NO_4_DIGITS_COUNT();
                    Utils.logPrint('I', "SIG_LINE" + Constants.SIG_LINE);
                    Utils.logPrint('I', "SIG_LINE" + Constants.SIG_SCREEN);
                    Utils.logPrint('I', "card no" + Constants.CARD_NO_4_DIGITS);
                    com.pelriren.softpos.a_2.s(new StringBuilder("card no count"), Constants.CARD_NO_4_DIGITS_COUNTS, 'I');
                }
                return UICardPresentScreen.this.dao.getDeviceDetails();
            }

            @Override
            public void onPostExecute(Object result) {
                if (result != null) {
                    UICardPresentScreen.this.deviceDetails = (DeviceDetails) result;
                    String deviceModelName;
                    if (Utils.checkStringValue(UICardPresentScreen.this.deviceDetails.deviceModelName)) {
                        deviceModelName = UICardPresentScreen.this.deviceDetails.deviceModelName;
                    } else {
                        // Falls back to the stored model name. setDeviceModelInfo is called only
                        // with a non-empty value.
                        deviceModelName = getDeviceModelInfo();
                    }
                    if (Utils.checkStringValue(deviceModelName)) {
                        setDeviceModelInfo(deviceModelName);
                    }
                }
                if (initTapAfterLoad) {
                    UICardPresentScreen.this.checkTransactionLimit(UICardPresentScreen.this.txnLimit);
                }
            }
        }.execute();
    }

    public void insertInvoice() {
        Alltransactioninvoice alltransactioninvoice = new Alltransactioninvoice();
        // The invoice is derived from txnCount, which getRoomData loads. If dao is null, the
        // insert is skipped silently.
        alltransactioninvoice.setInvoice(Utils.getInvoice(txnCount));
        if (dao != null) {
            dao.insertInvoice(alltransactioninvoice);
        }
    }

    /**
     * Keeps at most one latest-transaction row by deleting the existing one before inserting. It
     * locks on this instance, and every exception is logged and swallowed, so callers never see a
     * failure.
     */
    public synchronized void insertLatestTxn() {
        Utils.logPrint('I', "insert----------------insertLatestTxn");
        try {
            if (dao.fetchLatestTxn() != null) {
                dao.deleteLatestTxn();
            }
            Utils.logPrint('I', "insert-------lasttxn");
            setAndInsertLatestTxnData(dao);
            Utils.logPrint('I', "insert-------deleteReversalTxn setAndInsertLatestTxnData end");
        } catch (NullPointerException exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        } catch (SQLiteException exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }

    /**
     * As with insertInvoice, a null dao skips the insert without any error.
     */
    public void insertTranceNo() {
        Utils.logPrint('I', "insertInvoice");
        TrancNum trancNum = new TrancNum();
        trancNum.setTraceNum(getTraceNum());
        if (dao != null) {
            dao.insertTranceno(trancNum);
        }
    }

}
