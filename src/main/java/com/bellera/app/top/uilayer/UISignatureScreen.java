/*
 * Shows the approved amount, card and invoice of the current transaction and takes the customer's
 * signature, or skips the pad for wallet and gift payments. On create it rebuilds the SPIN and pin
 * pad settings from preferences when the shared transaction state has no SPIN type, reloads the
 * last transaction from the local database when needed, and starts an idle countdown whose expiry
 * calls back into this screen. Done, info OK, Enter, wallet or gift mode, and the countdown all
 * lead to proceedToNext, which either saves the drawn bitmap as a file and records its path on the
 * stored transaction, or records that no signature was taken. It then opens the customer copy
 * screen when the response code is "00" and the receipt's customer copy flag is "1"; otherwise it
 * opens a survey or closes with result 1. The static log builders collect step text that is handed
 * to the tracking manager on success or exit.
 */
package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import androidx.core.app.ActivityCompat;
import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.LastTxnTable;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.tap_on_phone.visa_branding.BrandingInterface;
import com.bellera.app.top.device.tap_on_phone.visa_branding.VisaBranding;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.custom_view.signatureview.SignatureView;
import com.bellera.app.top.uilayer.custom_view.video_player.UniversalVideoView;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.survey.SurveyActivity;
import com.bellera.app.top.uilayer.survey.SurveyManager;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.CommunicationAsyncTask;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.IScreenTimerListener;
import com.bellera.app.top.utility.ImageSaver;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Implements MyCallback so that the idle countdown thread (MyThread) can report its expiry through
 * callBack.
 */
public class UISignatureScreen extends BaseActivity implements MyCallback {

    private AppCompatTextView toolBarTitleTxt, textViewCardNum,
            textViewInvoice, textViewInfo, textViewRespMsg;
    private SeperatorTextView textViewPrompt;
    private AppCompatImageView closeImg, cardTypeImage;
    private AppCompatTextView amountTxtView;
    private SignatureView signatureView;
    private AppCompatButton clearButton, doneButton, buttonInfoOk;
    private LinearLayout linearLayoutSignature, linearLayoutInfo;
    private Context context;
    private Activity activity;
    /**
     * True between onResume and onPause; callBack reads it so that a countdown ending while the
     * screen is in the background does not move on.
     */
    private boolean isActivtyForeGround;
    /**
     * Static, so the text collected here outlives one screen instance; initView replaces both
     * builders with new ones on every create, and clearLogs empties them.
     */
    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();
    private int uicount = 0;
    private ImageSaver imageSaver= null;
    private AppDatabase database = null;
    private DAO dao = null;
    private String formattedAmount = null;
    private String cardLast4Digits = null;
    private String cardType = null;
    private String invoiceNumber = null;
    private CommonAppPreference preference;
    /**
     * One-shot guard shared by storeSignatureBitmap and the no-signature path of proceedToNext:
     * the first of the two to run sets it, so later Done, Enter, info OK or timeouts do not save
     * or update again.
     */
    private boolean isOKButtonClicked = false;
    private LocalSpinConnector localSpinConnector;
    /**
     * Set in onCreate when the shared state has no SPIN type, so that the first
     * checkAndAdaptToTransactionMode reloads the transaction from the database; the later paths
     * clear it.
     */
    private boolean retialize_object = false;
    /**
     * Filled on a background thread by initialiseDB; until that task finishes it stays null, and
     * moveToNextScreen then takes the survey or close path.
     */
    private String customerCopy_Flag_new= null;
    private ValueAdd valueAdd;
    /**
     * Keeps openSurveyPage from starting the survey more than once for this screen instance.
     */
    private boolean surveyActivityLaunchRequested;
    private VisaBranding visaBranding = null;
    /**
     * Only the most recently started countdown is referenced here, so stopScreenTimeOutThread can
     * stop only that one.
     */
    private MyThread th;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        initView();
        // initView has already replaced both builders, so this screen header is the first entry in
        // each new log.
        if(Utils.isLogRequired()){
            SoftPosHelpers.appendWithTimestamp(logCatList, "<br><b><span style=\"color: #46A748\";>[SIgnatureScreen]</span></b><br>");
            SoftPosHelpers.appendWithTimestamp(txnFlowLogList, "<br><b><span style=\"color: #46A748\";>[SIgnatureScreen]</span></b><br>");
        }

        // A null SPIN type means the shared transaction state holds nothing, so the mode flags and
        // connection details are rebuilt from stored preferences before anything reads them.
        if(getSpinType() == null){
            retialize_object = true;
            // SPIN_MODE "1" or "2" turns SPIN mode on; any other value, including a missing one
            // read as "", turns it off. Both branches store the raw value as the SPIN type.
            if (preference.getString("SPIN_MODE", "").equalsIgnoreCase("1") || preference.getString("SPIN_MODE", "").equalsIgnoreCase("2")) {
                Utils.logPrint('I',"deleteReversalTxn enable spin mode if part");
                initiaGlobalTransactionDetails();
                setSpinMode(true);
                setSpinType(preference.getString("SPIN_MODE", ""));
            } else {
                Utils.logPrint('I',"deleteReversalTxn spinpin getSpinMode else part" + Constants.RRN_LAST_XTN);
                initiaGlobalTransactionDetails();
                setSpinMode(false);
                setSpinType(preference.getString("SPIN_MODE", ""));
            }
            // TYP_INTG "2" enables the pin pad, and its mode then follows the stored
            // securePairFlag (default false); any other value turns both off.
            if (preference.getString("TYP_INTG", "").equalsIgnoreCase("2")) {
                setPinPadEnabled(true);
                setPinPadMode(preference.getBoolean("securePairFlag", false));
            } else {
                setPinPadEnabled(false);
                setPinPadMode(false);
            }
            setSpinIp(Utils.getIpAddress(context));
            setSpinRegId(preference.getString("REG_ID", ""));
        }
        Utils.logPrint('I',"deleteReversalTxn spinpin signValidation-----"+getSpinType()+"  mspin "+getSpinMode());
        SoftPosHelpers.appendAndLog(new StringBuilder("deleteReversalTxn spinpin pad"), Constants.RRN_LAST_XTN, 'I');
        // The DAO must exist before initialiseDB and checkAndAdaptToTransactionMode, both of which
        // may query it.
        initRoomDB();
        // Copies card digits, card type and invoice from the shared state into fields; if that
        // state is empty, getFetchCurrentTxn calls this again after reloading.
        getTransactionDetails();
        initialiseDB();
        checkAndAdaptToTransactionMode();
        setUpCloseIcon();
        logCatList.append("setUpSignatureView").append(", ");
        setUpSignatureView();
        logCatList.append("setUpClearAndDoneViews").append(", ");
        setUpClearAndDoneViews();
        logCatList.append("setUpCardAndInvoiceData").append(", ");
        setUpCardAndInvoiceData();
        logCatList.append("setLottieAnimation").append(", ");
        setLottieAnimation();
        logCatList.append("clearSignFocus").append(", ");
        clearSignFocus();
        logCatList.append("deleteSignDirectory").append(", ");
        Utils.deleteSignDirectory(UISignatureScreen.this);
        logCatList.append("start time").append(", ");
        Utils.logPrint('I',"deleteReversalTxn deleteSignDirectory"+getAppTrackLogId());
        // As a pin pad slave, the host is told that the transaction was approved and is waiting
        // for a signature before the customer signs.
        if(Utils.isPinPadSlave(context)) {
            Utils.logPrint('I', " intermediate resp inside");
            localSpinConnector.sendInterimResponse(activity, getResources().getString(R.string.txn_approved) + " " + getResources().getString(R.string.waiting_for_signature));
        }
        startScreenTimeOutThread();
        // When success logging is off, the app-track row for the current log id is deleted in the
        // background.
        if(!isSuccessLogEnabled()){
            new CommunicationAsyncTask(new AsyncTaskListener() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onDoInBackGround() {
                    if (Utils.isLogRequired()
                            && getAppTrackLogId() != null) {
                        Utils.logPrint('I', "deleting app track");
                        int status = dao.deleteAppTrackBasedOnLogId(getAppTrackLogId());
                        SoftPosHelpers.logWithNumber("deleting app done ", status, 'I');
                        // The log id is cleared whether or not a row was deleted; only the log
                        // message differs.
                        if (status > 0) {
                            Utils.logPrint('I', " status greater than 0");
                            setAppTrackLogId("");
                        } else {
                            Utils.logPrint('I', " status else");
                            setAppTrackLogId("");
                        }
                    }
                }

                @Override
                public void onPostExecute() {
                    Utils.logPrint('I', "onPostExecute ");
                }
            }).execute();
        }
    }

    // Check the Transaction Mode Sale, Refund and this adapt to the screen.....
    private synchronized void checkAndAdaptToTransactionMode() {
    	Utils.logPrint('I', "syn---------4");
        Utils.logPrint('I', "deleteReversalTxn checkAndAdaptToTransactionMode"+getSummedAmount());
        // After a restore, the transaction is always reloaded first; the reload's main-thread step
        // calls this method again with the flag cleared, so it then goes by the reloaded amount
        // and invoice.
        if(retialize_object){
            Utils.logPrint('I', "syn---------5");
            retialize_object= false;
            Utils.logPrint('I', "deleteReversalTxn checkAndAdaptToTransactionMode transactionDetails instanxce null");
            getFetchCurrentTxn();
        }else if (getSummedAmount().isEmpty() && getInvoiceNumber().isEmpty()) {
        	Utils.logPrint('I', "syn---------5");
            Utils.logPrint('I', "deleteReversalTxn checkAndAdaptToTransactionMode if part");
            getFetchCurrentTxn();
        } else {
        	Utils.logPrint('I', "syn---------5  else");
            Utils.logPrint('I', "deleteReversalTxn checkAndAdaptToTransactionMode Else part"+getInvoiceNumber());
            String transactionTitle = getTransactionTitle();
            setToolBarTitle(transactionTitle);
            if(Utils.checkStringValue(getDisplayMsg())) {
                textViewRespMsg.setVisibility(View.VISIBLE);
                textViewRespMsg.setText(getDisplayMsg());
            }else
                textViewRespMsg.setVisibility(View.GONE);

            // Wallet and gift payments show an info panel saying that no signature is needed, with
            // its OK button hidden, because setLottieAnimation then moves on without waiting for
            // input.
            if(isWalletMode() || isGiftMode()){
                showSignatureSection(false);
                textViewPrompt.setText(getResources().getString(R.string.info));
                textViewInfo.setText(getResources().getString(R.string.signature_not_required));
                buttonInfoOk.setVisibility(View.GONE);
            }else{
                showSignatureSection(true);
                textViewPrompt.setText(getResources().getString(R.string.sign));
            }
            // Only REFUND and DEBIT REFUND (in any letter case) pass true and get the amount
            // through Utils.getBracketedTxt; every other title, PRE-AUTH and DEBIT SALE included,
            // shows it unchanged.
            if(transactionTitle.equalsIgnoreCase("REFUND") ||
                    transactionTitle.equalsIgnoreCase("DEBIT REFUND")){
                getAndUpdateAmountIntoTxtView(true);
            }else if(transactionTitle.equalsIgnoreCase("PRE-AUTH") ||
                    transactionTitle.equalsIgnoreCase("DEBIT SALE")){
                getAndUpdateAmountIntoTxtView(false);
            }else{
                getAndUpdateAmountIntoTxtView(false);
            }
        }
    }

    // Close view .....
    private void setUpCloseIcon(){
    	Utils.logPrint('I', "syn--------------8");
        Utils.logPrint('I', "deleteReversalTxn setUpCloseIcon");
        closeImg.setOnClickListener(new SignatureClickListener(this, 0));
    }

    // Set Up Signature view.....
    private void setUpSignatureView(){
        Utils.logPrint('I', "syn----------------9");
        if (signatureView != null) {
            logCatList.append("user given signature").append(", ");
            txnFlowLogList.append("user given signature").append(", ");
            signatureView.setPenColor(getResources().getColor(R.color.black_light));
            signatureView.setPenSize(5);
        }
    }

    // setUp Clear Button and Done Button.....
    private synchronized void setUpClearAndDoneViews(){
    	Utils.logPrint('I', "syn-------------------10");
        clearButton.setOnClickListener(new SignatureClickListener(this, 1));
        doneButton.setOnClickListener(new SignatureClickListener(this, 2));
        buttonInfoOk.setOnClickListener(new SignatureClickListener(this, 3));
        // The touch listener is set on the pad itself; the buttons use SignatureClickListener with
        // codes 0 to 3 for close, clear, done and info OK.
        signatureView.setOnTouchListener(new SignatureTouchListener());
    }

    // setup Card and Invoice ....
    private void setUpCardAndInvoiceData() {
    	Utils.logPrint('I', "syn------------------11");
        // Wallet payments show the wallet icon and label in place of a card image and invoice
        // number.
        if (isWalletMode()) {
            cardTypeImage.setImageResource(R.mipmap.ic_wallet);
            textViewInvoice.setText(getResources().getString(R.string.wallet));
        } else {
            Utils.logPrint('I', "deleteReversalTxn setUpCardAndInvoiceData else part");
            cardTypeImage.setImageResource(Utils.getCardTypeImage(cardType));
            // The invoice line is only set when an invoice number is present, so an empty invoice
            // leaves the view's earlier text.
            if (Utils.checkStringValue(invoiceNumber)) {
                SoftPosHelpers.appendAndSetText(new StringBuilder("#"), invoiceNumber, textViewInvoice);
            }
        }
        SoftPosHelpers.appendAndLog(new StringBuilder("deleteReversalTxn setUpCardAndInvoiceData else part cardLast4Digits"), cardLast4Digits, 'I');
        // The card number line falls back in order: last four digits with an "xxxx " prefix, then
        // the wallet payment method in wallet mode, then the raw value, which is empty or null at
        // that point.
        if (Utils.checkStringValue(cardLast4Digits)) {
            SoftPosHelpers.appendAndSetText(new StringBuilder("xxxx "), cardLast4Digits, textViewCardNum);
        } else if (isWalletMode()) {
            textViewCardNum.setText(getWalletPaymentMethod());
        } else {
            textViewCardNum.setText(cardLast4Digits);
        }
    }


    // initialize local Room DB.....
    private synchronized void initRoomDB(){
    	Utils.logPrint('I', "syn---------1");
        database = AppDatabase.getDatabase(context);
        dao = database.dao();
    }

    /**
     * Reads the receipt's customer copy flag and the value add settings in the background; both
     * are used later by moveToNextScreen and checkSurveyAndClose.
     */
    private void initialiseDB() {
        // initialise the Room DB
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground(){

                Receipt receipt_repo = dao.getReceipt();
                // With no receipt row the flag stays null, which moveToNextScreen treats as "no
                // customer copy".
                customerCopy_Flag_new = receipt_repo != null ? receipt_repo.getCUSTOMER_COPY_FLAG() : null;

                Log.d("McustomerCopy_Flag_new", String.valueOf(customerCopy_Flag_new));
                // get value add data
                return dao.getValueAdd();
            }
            @Override
            public void onPostExecute(Object result) {
                // A null value add result fails the instanceof test, so valueAdd keeps its
                // previous value.
                if (result instanceof ValueAdd) {
                    valueAdd = (ValueAdd) result;
                }
            }
        }.execute();
    }

    // Reload the last transaction from the local DB and refresh the screen with it
    private synchronized void getFetchCurrentTxn(){
    	Utils.logPrint('I', "syn---------6");
        Utils.logPrint('I',"deleteReversalTxn getFetchCurrentTxn");
        // A new single-thread executor is made on each call, so the database reads stay off the
        // main thread and the screen update is posted back through the main-looper handler.
        Executor  ex = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        ex.execute(new Runnable() {
            @Override
            public void run() {
                // Resets the transaction details in the shared state before the database row is
                // copied into it.
                initiaTransactionDetails();
                String rrnLastTxn = Constants.RRN_LAST_XTN;
                SoftPosHelpers.logWithValue('I', "deleteReversalTxn RRN_LAST_XTN", rrnLastTxn);

                LastTxnTable transactionDetails;

                // Without a stored RRN (null or empty) the newest transaction is loaded; otherwise
                // the one with that RRN, e.g. an RRN of "123456" selects only that row.
                if (rrnLastTxn == null) {
                    transactionDetails = dao.fetchLatestTxn();
                } else if (rrnLastTxn.isEmpty()) {
                	transactionDetails = dao.fetchLatestTxn();
                } else {
                	transactionDetails = dao.getLastTxnByRRN(rrnLastTxn);
                }

                // With no matching row nothing is posted, so the screen keeps what it already
                // shows.
                if (transactionDetails != null) {
                    setActualAmount(transactionDetails.getAmount());
                    setSummedAmount(transactionDetails.getSumAmount());
                    setTipAmount(transactionDetails.getTipAmount());
                    setFeeAmount(transactionDetails.getFeeAmount());
                    setFeeMode(transactionDetails.getFeeMode());
                    setRSPCode(transactionDetails.getResponseCode());
                    setRRNCode(transactionDetails.getRrnCode());
                    setCardMaskPan(transactionDetails.getCardMaskPan());
                    sethName(transactionDetails.getCardHolderName());
                    setCardType(transactionDetails.getCardType());
                    setDisplayMsg(transactionDetails.getDisplayMsg());
                    setInvoiceNumber(transactionDetails.getInvoice());
                    setTxnCode(transactionDetails.getTxnCode());
                    setTransactionMode(transactionDetails.getTransactionMode());
                    setTransactionTitle(transactionDetails.getTransactionTitle());
                    setSpinRefId(transactionDetails.getSpinRefId());
                    setAppCode(transactionDetails.getAppCode());
                    setApprovedAmnt(transactionDetails.getApprovedAmnt());
                    setPinMode(String.valueOf(transactionDetails.getPinMode()));

                    // get value add data
                    setValueAddObject(dao.getValueAdd());

                    ScreenTimer screenTimer_repo = dao.getScreenTimer();
                    if (screenTimer_repo != null) {
                        setScreenTimerObject(screenTimer_repo);
                    }
                    Utils.logPrint('I',"deleteReversalTxn screenTimer");
                    Tip tip_repo = dao.getTip();
                    if (tip_repo != null) {
                        setTipObject(tip_repo);
                    }
                    Utils.logPrint('I',"deleteReversalTxn tipData");
                    // store receipt data
                    Receipt receipt_repo = dao.getReceipt();
                    if (receipt_repo != null) {
                        setReceiptObject(receipt_repo);
                    }
                    Utils.logPrint('I',"deleteReversalTxn receipt");

                    // Views may only be touched on the main thread, so the refresh runs through
                    // the handler made on the main looper.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops anything else still queued on this handler so that only this
                            // refresh runs.
                            handler.removeCallbacksAndMessages(null);
                            Utils.logPrint('I',"move to next screen");
                            // The order matters: the fields must be copied from shared state
                            // before setUpCardAndInvoiceData reads them, and setLottieAnimation
                            // runs last so a wallet or gift payment moves on only after the screen
                            // is filled.
                            getTransactionDetails();
                            setUpCardAndInvoiceData();
                            checkAndAdaptToTransactionMode();
                            setLottieAnimation();
                        }
                    });
                }
            }
        });

    }

    private void getAndUpdateAmountIntoTxtView(boolean isAddBraces) {
    	Utils.logPrint('I', "syn---------5------getAndUpdateAmountIntoTxtView");
        try {
            // The amount shown falls back from approved to summed to actual, each taken only when
            // the previous is empty; e.g. approved "" and summed "12.50" shows "12.50".
            formattedAmount = getApprovedAmnt();
            Utils.logPrint('I',"deleteReversalTxn getApprovedAmnt"+formattedAmount);
            if (!Utils.checkStringValue(formattedAmount)) {
                try {
                    Utils.logPrint('I',"deleteReversalTxn getSummedAmount if inside"+getSummedAmount());
                } catch (Exception e) {
                    Utils.logPrint('I',"exception sum"+e.getLocalizedMessage());
                }
            	formattedAmount = getSummedAmount();
            }
            Utils.logPrint('I',"deleteReversalTxn getSummedAmount"+formattedAmount);
            if (!Utils.checkStringValue(formattedAmount)) {
            	formattedAmount = getActualAmount();
            }
            Utils.logPrint('I',"deleteReversalTxn getActualAmount"+getActualAmount());

            // If all three amounts are empty, or anything above throws, the amount view keeps its
            // earlier text and colour, and the exception is only logged.
            if (formattedAmount != null && Utils.checkStringValue(formattedAmount)) {
                int color = Utils.getTxnAmountColor(context, getTransactionTitle(),false);
                amountTxtView.setTextColor(color);
                amountTxtView.setText(isAddBraces?Utils.getBracketedTxt(formattedAmount):formattedAmount);
            }
        }catch (Exception e){
            SoftPosHelpers.appendAndLogException(e, new StringBuilder("deleteReversalTxn exception"), 'I');
        }
    }

    private void setToolBarTitle(String title) {
        String toolBarTitle = Utils.getTxnTitleName(UISignatureScreen.this, title);
        int color = Utils.getTxnTitleColor(UISignatureScreen.this, title);
        toolBarTitleTxt.setTextColor(color);
        toolBarTitleTxt.setText(toolBarTitle);
    }

    /**
     * Copies the card's last four digits, card type and invoice number from the shared transaction
     * state into this screen's fields.
     */
    private void getTransactionDetails() {
    	Utils.logPrint('I', "syn---------3");
        cardLast4Digits	= getCardLast4digits();
        cardType 		= getCardType();
        invoiceNumber = getInvoiceNumber();
        SoftPosHelpers.appendAndLog(new StringBuilder("deleteReversalTxn signValidation- invoiceNumber----"), invoiceNumber, 'I');
    }

    private synchronized void setLottieAnimation(){
    	Utils.logPrint('I', "syn----------------12");
        // Despite its name, this shows no animation: in wallet or gift mode it calls proceedToNext
        // at once, which with an empty pad records that no signature was taken.
        if((isWalletMode() || isGiftMode())){
            Utils.logPrint('I', "deleteReversalTxn wallet and gift");
            proceedToNext();
        }
    }

    // Close Button UI Click ......
    private void onCloseClicked(View v) {
        closePage(1);
    }

    // Close the page with the given result ......
    private void closePage(int result_flag) {
        // Result code 1 is Activity.RESULT_FIRST_USER; every caller in this class passes 1.
        Intent intent = new Intent();
        setResult(result_flag, intent);
        finish();
    }


    // Clear Button UI Click ......
    private void onClearClicked(View v) {
        logCatList.append("user clicked Clear Button").append(", ");
        txnFlowLogList.append("user clicked Clear Button").append(", ");
        // The countdown is restarted only when there was ink to clear, giving the customer the
        // full timeout again.
        if (signatureView != null && !signatureView.isBitmapEmpty()) {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            signatureView.clearCanvas();
        }
    }

    // Done Button UI Click ......
    private void onDoneClicked(View v) {
        Utils.logPrint('I',"doneButton:::");
        if(logCatList != null) {
            logCatList.append("user clicked Done Button").append(", ");
            txnFlowLogList.append("user clicked Done Button").append(", ");
        }
        // The countdown is stopped so it cannot fire moveToNextScreen while the signature is being
        // saved.
        stopScreenTimeOutThread();
        proceedToNext();
    }

    // BtnOk UI Click ......
    private void onInfoOkClicked(View v) {
        Utils.logPrint('I',"buttonInfoOk:::");
        logCatList.append("user clicked  Button info").append(", ");
        txnFlowLogList.append("user clicked  Button info").append(", ");
        stopScreenTimeOutThread();
        proceedToNext();
    }

    // Store the signature bitmap.....
    private void checkForPermission() {
        storeSignatureBitmap();
    }

    // Store customer signature path and bitmap image.....
    private synchronized void storeSignatureBitmap() {
        // Runs once per screen: e.g. Done followed by a timeout callback does not save the bitmap
        // a second time.
        if (!isOKButtonClicked) {
            isOKButtonClicked = true;
            if (signatureView != null && signatureView.getSignatureBitmap() != null) {
                Utils.logPrint('I',"signatureView---------------");
                try {
                    // The file name is built from the transaction code and RRN by
                    // Utils.signatureFileName and written under /IPosGo/Signatures/ in app
                    // storage.
                    String signatureName = Utils.signatureFileName(getTxnCode(), getRRNCode());
                    InternalStorageManager.getInstance().createSignatureDirectory(context, "/IPosGo/Signatures/",
                            signatureName, signatureView.getSignatureBitmap());
                    String signatureFilePath = InternalStorageManager.getInstance().createSignatureDirectory(context, "/IPosGo/Signatures/",
                            signatureName, signatureView.getSignatureBitmap()).getAbsolutePath();
                    Utils.logPrint('I',"signatureFilePath" + signatureFilePath);
                    // Only after the file is written are the path stored in shared state and the
                    // background update of the transaction row started, which then moves to the
                    // next screen.
                    if (signatureFilePath != null) {
                        setSignaturePath(signatureFilePath);
                        updateSignaturePathToTransaction(signatureFilePath);
                    }
                } catch (Exception e) {
                    // A failure to write the file still lets the flow continue, without a
                    // signature path.
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    moveToNextScreen();
                }
            }
        }
    }

    // Update customer signature path to the current transaction in the data base.....
    private synchronized void updateSignaturePathToTransaction(final String signPath) {
        Utils.logPrint('I',"SignCheck UISignature updateSignaturePathToTransaction:  "+signPath);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                Transaction transaction = null;
                try {
                    // The row is found by the invoice number copied in getTransactionDetails; with
                    // no matching row nothing is written, but the screen still moves on.
                    transaction = dao.findTransactionByInvoice(invoiceNumber);
                    if (transaction != null) {
                        transaction.setSignaturePath(signPath);
                        // The signature line is "1" when the pad was shown and "0" when it was
                        // hidden, as set by showSignatureSection.
                        transaction.setSignatureLine(getSignatureLine());

                        try{
                            Thread.sleep(100);
                        }catch(Exception e){}
                        dao.updateTransaction(transaction);
                    }
                } catch (Exception e) {
                    SoftPosHelpers.appendStackTraceAndLog(e, new StringBuilder("UISS e : "), 'E');
                    // After a failure the row is read again only to have a return value; no update
                    // is retried.
                    try {
                        transaction = dao.findTransactionByInvoice(invoiceNumber);
                    }catch (Exception exception){
                        SoftPosHelpers.appendStackTraceAndLog(exception, new StringBuilder("UISS e1 : "), 'E');
                    }
                }
                return transaction;
            }

            @Override
            protected void onPostExecute(Object result) {
                try{
                    Utils.logPrint('I',"object:::" + result);
                    // Runs on the main thread whatever happened in doInBackground, so the flow
                    // always advances; the result is only logged.
                    moveToNextScreen();
                }catch(Exception e){
                    Utils.logPrint('E',Utils.stackTraceToString(e));
                }
            }
        }.execute();

    }

    // Update the transaction on a worker thread, then move to the next screen
    private void updateTransaction(final Transaction transaction) {
        Executor executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.updateTransaction(transaction);
                // The next screen is opened on the main thread after the row is written.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacksAndMessages(null);
                        Utils.logPrint('I',"move to next screen");
                        moveToNextScreen();
                    }
                });
            }
        });
    }

    // Update the transaction with one retry, then move to the next screen
    private void updateTransactionDB(final Transaction transaction) {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                try {
                    Utils.logPrint('I',"updateTransaction db----");
                    dao.updateTransaction(transaction);
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    try {
                        dao.updateTransaction(transaction);
                    } catch (Exception exception) {
                        Utils.logPrint('E', Utils.stackTraceToString(exception));
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                Utils.logPrint('I',"updateTransaction onPostExecute----");
                // Moves on whether or not either write attempt succeeded.
                moveToNextScreen();
            }
        }.execute();
    }

    // After saving the signature, move to the next screen ......
    private synchronized void moveToNextScreen() {
        retialize_object= false;
        // Both tests must pass: e.g. response code "00" with flag "1" opens the customer copy
        // screen, while "00" with a null flag, or "05" with "1", goes to the survey or close path.
        if (getRSPCode()!=null && "00".equalsIgnoreCase(getRSPCode()) && Utils.checkStringValue(customerCopy_Flag_new) &&
                customerCopy_Flag_new.equalsIgnoreCase("1")) {
            Utils.logPrint('I',"updateTransaction moveToNextScreen----");
            // Dropping both references makes the next startScreenTimeOutThread create a new
            // executor.
            if (th != null) {
                th = null;
                ex = null;
            }
            if (Utils.isLogRequired()) {
                Utils.logPrint('I',"updateTxnSuccessLog moveToNextScreen----");
                // Hands the collected log text to the tracking manager before leaving for the
                // customer copy screen.
                new TrackingManager().getInstance(UISignatureScreen.this).updateTxnSuccessLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
            }
            Utils.logPrint('I',"moveToNextScreen UICustomerCopyScreen----");
            // Request code 2 is shared with the survey screen; onActivityResult closes this screen
            // when either returns result 1.
            startActivityForResult(new Intent(context, UICustomerCopyScreen.class), 2);
        } else {
            checkSurveyAndClose();
        }
    }

    private void checkSurveyAndClose() {
        // Whether a survey is shown depends on the value add settings loaded by initialiseDB; if
        // those are still null, the answer comes from SurveyManager.
        if (SurveyManager.getInstance().surveyEnabled(valueAdd)) {
            Utils.logPrint('I',"----survey---");
            openSurveyPage();
        } else {
            Utils.logPrint('I',"---close---");
            stopScreenTimeOutThread();
            closePage(1);
        }
    }

    private void openSurveyPage() {
        // Set before the launch so that a second call, e.g. a timeout arriving after Done, cannot
        // open a second survey.
        if (surveyActivityLaunchRequested) return;
        surveyActivityLaunchRequested = true;

        Intent intent = new Intent(context, SurveyActivity.class);
        startActivityForResult(intent, 2);
    }

    // Validate the signature and continue .....
    private synchronized void proceedToNext() {
        retialize_object= false;
        // A pad with ink saves the signature; an empty pad, or one not shown, records no
        // signature.
        if (signatureView != null && !signatureView.isBitmapEmpty()) {
            Constants.isAllowSignature = true;
            checkForPermission();
        } else{
            // The no-signature update runs only once and shares the guard with
            // storeSignatureBitmap, so it cannot run after a save has begun.
            if (!isOKButtonClicked) {
               isOKButtonClicked = true;
               Constants.isAllowSignature = false;
               // The null path goes into the database update first; the shared state is cleared
               // right after, while the update runs in the background.
               updateSignaturePathToTransaction(null);
               setSignaturePath(null);
            }
        }
    }

    private void playAudioTone(boolean isPlayAudio) {
        AudioPlay audioPlay = new AudioPlay(context, isPlayAudio);
        audioPlay.playTone();
    }

    // in destroy, release held objects and the branding player ....
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.logPrint('I',"SignScreen onDestroy");
        clearUnWantedObjects();
        // The branding player is closed here and only paused in onPause.
        if (visaBranding != null) {
            visaBranding.closeBrandingPlayer();
        }
    }

    /**
     * Called when the idle screen timer runs out.
     */
    @Override
    public void callBack(int n) {
        try {
            retialize_object= false;
            Utils.logPrint('I',"callback return signature");
            BaseActivity.getmContext();
            // A countdown ending in the background does nothing; the thread has already marked
            // itself stopped, so nothing more fires until a new start.
            if (!isActivtyForeGround) {
                return;
            }
            moveToNextScreen();
        } catch (Exception e) {
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // From here until onPause, a countdown expiry may move the flow on.
        isActivtyForeGround = true;
    }

    // Handle the storage permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant with request code 1002 saves the signature; a grant with any other code is
        // ignored.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1002) {
                storeSignatureBitmap();
            }
            return;
        }
        // If the system wants a rationale for storage access, the save is tried again; otherwise a
        // snackbar with the storage permission text is shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            checkForPermission();
            return;
        }
        Utils.showPermissionSnackBar(this, getResources().getString(R.string.STORAGE_PERMISSION_CONTENT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled, and only result 1 closes this screen; e.g. a result of 0
        // (RESULT_CANCELED) leaves it open.
        if(requestCode == 2){
            if(resultCode != 0) {
                if (resultCode == 1) {
                    closePage(1);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that callBack ignores an expiry that arrives while the screen is paused.
        isActivtyForeGround = false;
        if(visaBranding != null)
            visaBranding.pauseBrandingPlayer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('I',"keyCode:::SS::" + keyCode);
        // Any key release stops the countdown; every key except Enter and Back starts it again
        // from zero below.
        stopScreenTimeOutThread();
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            proceedToNext();
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (signatureView != null && !signatureView.isBitmapEmpty()){
                signatureView.clearCanvas();
            }
        }else if(keyCode== KeyEvent.KEYCODE_BACK){
            showExitMsgDialog();
            // Back is consumed and the countdown stays stopped while the exit dialog is open; its
            // negative button restarts it.
            return true;
        }
        // Enter leaves the countdown stopped because proceedToNext moves the flow on.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            startScreenTimeOutThread();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void showExitMsgDialog() {
        runOnUiThread(() -> {
            retialize_object= false;
            final PopUpDialog popUpDialog = new PopUpDialog(UISignatureScreen.this);
            // The primary colour serves as both the title background and the alert background.
            Integer bgColor = Utils.getPrimaryColor(context);
            popUpDialog.setTitle(getResources().getString(R.string.Exit_Trans),
                    getResources().getColor(R.color.white),
                    bgColor);
            popUpDialog.setContent(getResources().getString(R.string.EXIT_TRANS),
                    getResources().getColor(R.color.black),
                    getResources().getColor(R.color.white));
            popUpDialog.setPosButtonTxt(getResources().getString(R.string.EXIT),getResources().getColor(R.color.white),getResources().getColor(R.color.green_light));
            popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW),getResources().getColor(R.color.white),getResources().getColor(R.color.red));
            popUpDialog.setButtonPosition(1001);
            popUpDialog.setAlertBackgroundColor(bgColor);
            popUpDialog.setHighLightPositiveBtn(true);
            popUpDialog.setHighLightNegativeBtn(true);
            // The dialog cannot be cancelled, so only its buttons end it. The negative handler
            // restarts the countdown and the neutral handler does nothing here.
            popUpDialog.setCancellable(false);

            popUpDialog.setDialogListener(new DialogListener() {
                @Override
                public void onPositiveButtonClicked() {
                    popUpDialog.dissmissDialog();
                    // On exit the stored transaction preferences are cleared and the "previous
                    // transaction" entries are reset to status "0" with empty amount, card number
                    // and trace number.
                    if(preference != null){
                        preference.clearTxnPreferenceData();
                        preference.putString("preViousTxnStatus", "0");
                        preference.putString("preViousTxnAmount", "");
                        preference.putString("preViousTxnCardNo", "");
                        preference.putString("preViousTxnTraceno", "");
                    }
                    // Deletes the trace number in the background and sets the reversal state to 0
                    // before any response is sent.
                    deleteTranceno();
                    setReversal(0);
                    // Java precedence reads this as (spin mode set and true) or pin pad mode; e.g.
                    // spin mode null with pin pad mode true still sends the response.
                    if(getSpinMode() != null && getSpinMode() || getPinPadMode()){
                        localSpinConnector.sendResponse(activity);
                    }
                    if(Utils.isLogRequired()){
                        new TrackingManager()
                                .getInstance(context)
                                .updateTxnSuccessLog(context,logCatList.toString(),
                                        txnFlowLogList.toString(),database,dao);
                    }
                    // Stopped before closing so a pending countdown cannot call moveToNextScreen
                    // on the finishing screen.
                    stopScreenTimeOutThread();
                    closePage(1);
                }

                @Override
                public void onNegativeButtonClicked() {
                    // "Not now" only restarts the countdown with the full timeout.
                    startScreenTimeOutThread();
                }

                @Override
                public void onNeutralButtonClicked() {

                }
            });
            popUpDialog.showPopUpDialog();
        });
    }


    // Clear Object .....
    private synchronized void clearUnWantedObjects() {
        // Called from onDestroy; it clears the pad's content before dropping the reference, then
        // drops the other held objects so that a background callback finding them null does not
        // reach the destroyed screen's views or database.
        if (signatureView != null) {
            signatureView.clearSgView();
            signatureView = null;
        }
        if (imageSaver != null) {
            imageSaver = null;
        }
        if (textViewPrompt != null) {
            textViewPrompt = null;
        }
        if (database != null) {
            database = null;
        }
        if (dao != null) {
            dao = null;
        }
        if(preference!=null){
            preference= null;
        }
        if (th != null) {
            th = null;
        }

        // Once context is null, any later use of it in this instance, such as starting another
        // screen, no longer has it.
        if (context != null) {
            context = null;
        }
        if (activity != null) {
            activity = null;
        }
        if (doneButton != null) {
            doneButton = null;
        }
        if (clearButton != null) {
            clearButton = null;
        }

        if (buttonInfoOk != null) {
            buttonInfoOk = null;
        }
    }

    // clear Sign Focus .....
    private synchronized void clearSignFocus() {
    	Utils.logPrint('I', "syn----------------13");
        if (signatureView != null) {
            // Moves focus off the pad and onto the Done button.
            signatureView.clearFocus();
        }
        if (doneButton != null) {
            doneButton.requestFocus();
        }
    }

    public synchronized void deleteTranceno() {
        // The DAO is copied into a local first, because clearUnWantedObjects may null the field
        // before the background delete runs.
        final DAO traceDao = dao;
        AsyncTask.execute(()-> {
            try {

                traceDao.deleteTraceno();

            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                // One retry after a failed delete; a second failure is only logged.
                try {
                    traceDao.deleteTraceno();
                } catch (Exception ex) {
                    Utils.logPrint('E', Utils.stackTraceToString(ex));
                }
            }
        });

    }

    /**
     * Copies every field of a newly constructed, unfilled LastTxnTable into the shared transaction
     * state, so whatever defaults its constructor gives become the current values, and returns
     * that object.
     */
    public LastTxnTable getLastTxnFetch() {
        LastTxnTable transactionDetails;
        transactionDetails = new LastTxnTable();
        setActualAmount(transactionDetails.getAmount());
        setSummedAmount(transactionDetails.getSumAmount());
        setTipAmount(transactionDetails.getTipAmount());
        setFeeAmount(transactionDetails.getFeeAmount());
        setFeeMode(transactionDetails.getFeeMode());
        setRSPCode(transactionDetails.getResponseCode());
        setRRNCode(transactionDetails.getRrnCode());
        setCardMaskPan(transactionDetails.getCardMaskPan());
        sethName(transactionDetails.getCardHolderName());
        setCardType(transactionDetails.getCardType());
        setDisplayMsg(transactionDetails.getDisplayMsg());
        setInvoiceNumber(transactionDetails.getInvoice());
        setTxnCode(transactionDetails.getTxnCode());
        setTransactionMode(transactionDetails.getTransactionMode());
        setTransactionTitle(transactionDetails.getTransactionTitle());
        setSpinRefId(transactionDetails.getSpinRefId());
        setAppCode(transactionDetails.getAppCode());
        setApprovedAmnt(transactionDetails.getApprovedAmnt());
        setPinMode(String.valueOf(transactionDetails.getPinMode()));
        return transactionDetails;
    }

    private synchronized void startScreenTimeOutThread() {
        // Each start builds a new countdown, beginning at uicount, which stays 0 here. Restarting
        // therefore gives the full timeout again.
        th = new MyThread(UISignatureScreen.this, this, uicount);
        // The executor is made lazily and reused by later starts until moveToNextScreen clears it.
        if (ex == null) {
            ex = Executors.newCachedThreadPool();
        }
        // Running must be set before execute, or run would skip its loop and report nothing.
        th.setRunning(true);
        ex.execute(th);
        Utils.logPrint('D',"Idle_Screen_Timer startScreenTimeOutThread: UISignatureScreen ");
    }

    private Executor ex;

    public synchronized void stopScreenTimeOutThread() {
        // Stopping only flags the thread; it exits at its next one-second wake and then skips the
        // callback.
        if (th != null){
            th.setRunning(false);
        }
        Utils.logPrint('D',"Idle_Screen_Timer stopScreenTimeOutThread: UISignatureScreen----- ");
    }

    /**
     * Empties both shared log builders, but only while logging is required; otherwise their text
     * is kept.
     */
    public synchronized static void clearLogs() {
        try {
            if(Utils.isLogRequired()){

                if (logCatList != null) {
                    if (logCatList.length() > 0) {
                        logCatList.delete(0, logCatList.length());
                    }
                }

                if (txnFlowLogList != null) {
                    if (txnFlowLogList.length() > 0) {
                        txnFlowLogList.delete(0, txnFlowLogList.length());
                    }
                }

            }
        } catch (NullPointerException e) {
            Utils.logPrint('I',"null pointer exception" + e.getLocalizedMessage());
        } catch (Exception e) {
            Utils.logPrint('I'," exception" + e.getLocalizedMessage());
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * One-second-tick countdown that calls MyCallback.callBack on the UI thread when the timeout
     * is reached while still running. It is passed to an executor as a Runnable, so run executes
     * on a pool thread rather than as a thread of its own.
     */
    public static class MyThread extends Thread implements Runnable {

        int count;
        MyCallback cb;
        /**
         * Volatile because the UI thread writes it through setRunning while the pool thread reads
         * it in its loop.
         */
        volatile boolean running = false;
        /**
         * Timeout in milliseconds; run compares the tick count against it divided by 1000.
         */
        long screenTimer = ScreenTimeOut.SCREEN_TIME_OUT;
        IScreenTimerListener listener;
        AppCompatActivity context;

        public MyThread(AppCompatActivity context, MyCallback cb, int count) {
            this.count = count;
            this.cb = cb;
            this.context = context;
        }


        @Override
        public void run() {
            // Each pass sleeps about one second and adds one tick; an interrupt only ends that
            // sleep early and still counts as a tick.
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                count++;

                // Long division gives whole seconds: e.g. a timeout of 30000 ends the loop at the
                // 30th tick when counting from 0, while 30500 also gives 30.
                if (count == screenTimer / 1000) {
                    break;
                }
            }
            // A loop ended by setRunning(false) skips the callback; only a loop that reached the
            // timeout posts it.
            if (running) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Checked again on the UI thread, because a stop can arrive between the
                        // loop ending and this runnable running.
                        if (!MyThread.this.running) {
                            return;
                        }
                        MyThread.this.running = false;

                        cb.callBack(count);
                        // The callback reference is dropped after one use, so this countdown
                        // reports at most once.
                        cb = null;

                    }
                });
            }
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * Replaces the default timeout in milliseconds; the loop reads it on every tick, so a
         * change while running takes effect at the next comparison.
         */
        public void setCardScreenTimer(long screenTimer) {
            this.screenTimer = screenTimer;

        }
    }

    /**
     * Returning false from onTouch leaves the event unconsumed, so the view's own touch handling
     * still draws the stroke.
     */
    private static boolean onTouchPassThrough(View v, MotionEvent event) {
        return false;
    }

    /**
     * Only the info panel's visibility changes here; the signature line recorded with the
     * transaction is "1" for shown and "0" for hidden.
     */
    private synchronized void showSignatureSection(boolean isShow){
        if(isShow){
            setSignatureLine("1");
            linearLayoutInfo.setVisibility(View.INVISIBLE);
        }else{
            setSignatureLine("0");
            linearLayoutInfo.setVisibility(View.VISIBLE);
        }
    }

    // Play the approval animation once
    private void showApprovalImage(AppCompatImageView txrIcon) {
        // The raw GIF resource skips both memory and disk caches, so it is decoded fresh each time
        // it is shown.
        Glide.with(context).asGif()
                .load(R.raw.approval)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Limits playback to one loop; returning false lets Glide set the drawable
                        // on the view as usual.
                        resource.setLoopCount(1);
                        return false;
                    }
                })
                .into(txrIcon);

    }

    private synchronized void initView(){
        Utils.logPrint('I', "syn---------1");
        toolBarTitleTxt = (AppCompatTextView)findViewById(R.id.as_toolBarTitle);
        closeImg = (AppCompatImageView)findViewById(R.id.as_close_icon);
        amountTxtView = (AppCompatTextView) findViewById(R.id.as_amountTxt);
        signatureView = (SignatureView) findViewById(R.id.as_signature_view);
        clearButton = (AppCompatButton)findViewById(R.id.as_clearButton);
        doneButton = (AppCompatButton)findViewById(R.id.as_doneButton);
        textViewCardNum = (AppCompatTextView)findViewById(R.id.as_cardNum);
        textViewInvoice = (AppCompatTextView)findViewById(R.id.as_invoiceTxt);
        cardTypeImage = (AppCompatImageView)findViewById(R.id.as_cardTypeImg);
        linearLayoutSignature = (LinearLayout)findViewById(R.id.linearLayoutSign);
        linearLayoutInfo = (LinearLayout)findViewById(R.id.linearLayoutInfo);
        textViewInfo = (AppCompatTextView)findViewById(R.id.textViewInfo);
        buttonInfoOk = (AppCompatButton)findViewById(R.id.buttonOk);
        textViewPrompt = (SeperatorTextView)findViewById(R.id.ck_promptTxt);
        textViewRespMsg = (AppCompatTextView) findViewById(R.id.textViewRespMsg);
        // Kept as a local because only the branding callbacks below use it.
        AppCompatImageView imgView = (AppCompatImageView) findViewById(R.id.as_approvalImageView);

        context = UISignatureScreen.this;
        activity = UISignatureScreen.this;
        // Cleared here, but onCreate sets it again right after initView when the shared state has
        // no SPIN type.
        retialize_object= false;
        // Set Card Entry Activity false
        Constants.CARD_ENTRY_SCREEN = false;
        Utils.logPrint('I', "enable spin mode");
        preference = new CommonAppPreference(context);
        // New builders are created for each screen instance, so log text from an earlier screen is
        // not carried into this one.
        logCatList = new StringBuilder();
        txnFlowLogList = new StringBuilder();
        localSpinConnector = new LocalSpinConnector();
        UniversalVideoView brandingView = (UniversalVideoView) findViewById(R.id.as_brandingVideoView);
        visaBranding = new VisaBranding(context);
        // When no branding animation is needed, the approval image, transaction tone state and
        // audio tone all start at once; when an animation has played, only the image is shown.
        visaBranding.setBrandingInterface(new BrandingInterface() {
            @Override
            public void onBrandingAnimNotNeeded() {
                showApprovalImage(imgView);
                setTransToneState(true);
                playAudioTone(true);
            }

            @Override
            public void onBrandingAnimationDone() {
                showApprovalImage(imgView);
            }
        });
        // The branding view is passed with true, and the player's outcome is reported through the
        // two callbacks above.
        visaBranding.showVisaBrandingLogo(brandingView, true);
    }

    // Static entry points for SignatureClickListener and SignatureTouchListener.
    static void handleCloseClick(UISignatureScreen screen, View v) {
        screen.onCloseClicked(v);
    }

    static void handleClearClick(UISignatureScreen screen, View v) {
        screen.onClearClicked(v);
    }

    static void handleDoneClick(UISignatureScreen screen, View v) {
        screen.onDoneClicked(v);
    }

    static void handleInfoOkClick(UISignatureScreen screen, View v) {
        screen.onInfoOkClicked(v);
    }

    /**
     * Exposes the private touch handler to the listener classes of this package without making it
     * an instance method.
     */
    static boolean passThroughTouch(View v, MotionEvent event) {
        return onTouchPassThrough(v, event);
    }
}
