/*
 * Turns an incoming SDK request into a payment flow and reports its outcome. onCreate reads the
 * intent extras and handleTransactionType dispatches on the "txType" string. Each flow checks the
 * enabled transaction settings from the local database, fills the shared transaction state through
 * BaseActivity's static setters and opens the next screen with startActivityForResult.
 * onActivityResult maps each request code back to a builder that packs the BaseActivity state into
 * SpinBuffer payloads and posts them through MyViewModel's success or failure setters. Most result
 * paths then call clearTransactionDetails and finish, so the shared state does not carry over into
 * the next request.
 */
package com.bellera.app.top.uilayer.sdk;

import androidx.core.app.ActivityCompat;

import ReportTypes.SpinBuffer;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.UserSdk;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.workmanager.SignManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.SigService;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.UIVoidScreen;
import com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity;
import com.bellera.app.top.uilayer.breakup.AdjustPriceActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.uilayer.interfaces.DeviceInfoCallBack;
import com.bellera.app.top.uilayer.pre_sale_ticket.UITxnStatusActivity;
import com.bellera.app.top.uilayer.reversal.PartialApprovalVoidManager;
import com.bellera.app.top.uilayer.sdk.models.ReceiptsData;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.splash.SplashManager;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tip.TipActivity;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.tip_adjust.UITipAdjustScreen;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.MyAsyncTask;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.UUID;

import org.json.JSONException;

/**
 * Activity with no interactive UI of its own. It exists to launch the other screens and collect
 * their results. Its fields context and activity both point at this instance and are set in
 * onCreate before any flow runs; the anonymous callbacks below depend on them.
 */
public class BoardingActivity extends BaseActivity {
    /**
     * Intent extras captured in onCreate. validateAndEnableRefundTxnTypes reads this field rather
     * than a parameter, so it must be assigned before that flow starts.
     */
    private Bundle extras;
    /**
     * Copied into the UserSdk row written by sendTpnSuccessResponse and returned to the caller as
     * ecomAuthToken.
     */
    private String eCOMAuthToken = null;
    /**
     * Built in onCreate and read by getTransactionResponseData for the fee section of the
     * response. checkTipDataAvailable builds its own local FeeManager instead of using this one.
     */
    private FeeManager feeManager;
    /**
     * checkForMerchantTPN branches on this value: a non-empty value opens the update screen and an
     * empty or null value reports a registration error.
     */
    private String merchantTPN = null;
    private Context context;
    private Activity activity;
    /**
     * Tip configuration last loaded by calculateTaxData; each load replaces it.
     */
    private Tip tipObject;
    /**
     * Database access object obtained in onCreate and shared by the batch, transaction-info, tip
     * and session writes below.
     */
    private DAO dao;

    /**
     * Set from the "isReceiptsNeeded" extra (default false) by the sale, refund, administrative
     * and pre-auth setups. When true, getTransactionResponseData embeds the HTML-like receipts
     * built by getReceiptsData.
     */
    private boolean isReceiptsNeeded = false;
    /**
     * While true, calculateTaxData leaves the stored local tax untouched instead of recomputing
     * it; isStateTaxRemoved does the same for the state tax.
     */
    private boolean isLocalTaxRemoved;
    private boolean isStateTaxRemoved;

    /**
     * Adds the amounts and card details of a partial approval to a failure payload.
     * onActivityResult calls it only when the display message is "PARTIAL APPROVAL DECLINE".
     * SpinBuffer.put takes the value first and the key second. If a put throws, the fields added
     * before it stay in the buffer, and the exception is only logged so the failure result is
     * still posted by the caller.
     */
    private void addPartialApprovalDeclineDetails(SpinBuffer spinBuffer) {
        try {
            spinBuffer.put(getTransactionID(), "transaction_id");
            spinBuffer.put(getRRNCode(), "rrn");
            spinBuffer.put(getSummedAmount(), "requested_amount");
            spinBuffer.put(getApprovedAmnt(), "approved_amount");
            spinBuffer.put(getCardLast4digits(), "last_4_digits");
            spinBuffer.put(getCardType(), "card_type");
            // Reports whether the automatic void of the partially approved amount succeeded, as
            // last recorded by PartialApprovalVoidManager.
            spinBuffer.put(PartialApprovalVoidManager.getLastVoidStatus(), "void_status");
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Asks Utils.isPermissionGranted about fine location under request code 1004. Only a true
     * answer continues here. Otherwise the flow resumes in onRequestPermissionsResult under the
     * same code 1004, which either calls back here or goes to checkForMerchantTPN.
     */
    private void checkForLocationPermission() {
        if (Utils.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION, 1004)) {
            checkForMerchantTPN();
        }
    }

    /**
     * Utils.checkStringValue decides whether merchantTPN is usable. setRegisterErrorData finishes
     * the activity in its finally block, so the error path needs no separate finish.
     */
    private void checkForMerchantTPN() {
        if (Utils.checkStringValue(merchantTPN)) {
            intentToUIUpdateScreen(merchantTPN);
        } else {
            setRegisterErrorData(16, "Unable to Register");
        }
    }

    /**
     * Starts a sale, administrative or pre-auth request once the transaction settings are known.
     * The fee-enabled flag is set right away on the calling thread. The TransactionInfo row is
     * then read in a BackgroundDBTask, and the routing happens in onPostExecute. txnType must be
     * one of the strings passed by handleTransactionType or validateAndInitializeTransaction,
     * because it is compared with equalsIgnoreCase and a null value would throw there.
     */
    private void checkTipDataAvailable(String tipAmount, String txnType) {
        // A fresh DAO and FeeManager are used here, and the same two instances are passed on to
        // proceedToTxn, so the fee routing there reads this FeeManager rather than the field.
        DAO dao = AppDatabase.getDatabase(BoardingActivity.this).dao();
        FeeManager feeManager = new FeeManager();
        feeManager.getInstance(BoardingActivity.this, dao);
        setFeeEnabled(feeManager.feeIsAvailable());
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                // Runs off the main thread. Any result that is not a TransactionInfo, including
                // null, makes onPostExecute finish the activity without posting a result.
                return dao.getTransactionInfo();
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof TransactionInfo) {
                    TransactionInfo transactionInfo = (TransactionInfo) object;
                    TransactionManager transactionManager = new TransactionManager(context);
                    transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
                    transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);
                    // With administrative transactions enabled, the unmasked PAN is requested and
                    // the administrative flag is set only when the requested type is
                    // ADMINISTRATIVE_TXN.
                    if (transactionManager.isAdministrativeTxnEnabled(transactionInfo)) {
                        // The flags get the result of the comparison rather than true, so a
                        // SALE_TXN or PRE-AUTH request explicitly sets both of them to false.
                        setAdministrativeTransaction(txnType.equalsIgnoreCase("ADMINISTRATIVE_TXN"));
                        setUnMaskedPanNeeded(txnType.equalsIgnoreCase("ADMINISTRATIVE_TXN"));
                        // Pre-auth goes straight to the card-reading screen under request 2. It
                        // skips proceedToTxn, so no tip, tax or fee screen is shown and
                        // calculateTaxData is not run for it.
                        if (txnType.equalsIgnoreCase("PRE-AUTH")) {
                            Intent intent = new Intent(context, UICardPresentScreen.class);
                            activity.startActivityForResult(intent, 2);
                        } else {
                            proceedToTxn(tipAmount, feeManager, dao);
                        }
                    } else {
                        // The administrative feature is switched off in the settings, so an
                        // administrative request is rejected with error code "996". Every other
                        // type is routed exactly as in the enabled branch.
                        if (txnType.equalsIgnoreCase("ADMINISTRATIVE_TXN")) {
                            try {
                                SpinBuffer spinBuffer = new SpinBuffer();
                                spinBuffer.put("996", "error_code");
                                spinBuffer.put("This Feature is not Enabled in the S.T.E.A.M, please contact Support Team", "message");
                                MyViewModel.getInstance().setTransactionFailed(spinBuffer);
                                // finishActivity is also called in the catch, so the screen closes
                                // even if building or posting the failure payload throws.
                                finishActivity();
                            } catch (Exception e) {
                                finishActivity();
                            }
                        } else {
                            if (txnType.equalsIgnoreCase("PRE-AUTH")) {
                                Intent intent = new Intent(context, UICardPresentScreen.class);
                                activity.startActivityForResult(intent, 2);
                            } else {
                                proceedToTxn(tipAmount, feeManager, dao);
                            }
                        }
                    }

                } else {
                    // The settings row could not be read, so the activity closes without any
                    // MyViewModel callback.
                    finishActivity();
                }
            }
        };
        backgroundDBTask.execute();
    }

    /**
     * Void flow. TransactionManager.getTxnInfo hands the stored TransactionInfo to the listener.
     * The enabled transaction types, card types, modes and data are refreshed from it before the
     * void-from-POS switch is checked. UIVoidScreen is started under request 24, which
     * onActivityResult handles in the same branch as the card transaction request 2.
     */
    private void enableVoidTxnTypes() {
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).getTxnInfo(context, dao, new TransactionManager.onTxnInfoListener() {
            @Override
            public void onDataReceive(TransactionInfo transactionInfo) {
                if (transactionInfo != null) {
                    transactionManager.getInstance(context).getEnabledTxns(transactionInfo);
                    setTxnCardType(transactionManager.getInstance(context).getEnabledCardTypes(transactionInfo));
                    transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
                    transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);
                    if (transactionManager.getInstance(context).isVoidPosTxnEnabled(transactionInfo)) {
                        Intent intent = new Intent(activity, UIVoidScreen.class);
                        activity.startActivityForResult(intent, 24);
                    } else {
                        // setViewFailedError reports error code "20" and finishes. Its first
                        // argument does not reach the payload.
                        setViewFailedError("error_code", "Please enable TXN Type Void from POS in S.T.E.A.M to continue");
                    }
                } else {
                    finishActivity();
                }
            }
        });
    }

    /**
     * Single exit point used by every branch in this class, so any change to the closing behaviour
     * is made here.
     */
    private void finishActivity() {
        finish();
    }

    /**
     * Success payload for a batch settlement. sendBatchResponse calls it only after response code
     * "00", which is why status is the literal "Approved". On any exception it returns null, and
     * sendBatchResponse then posts null as the success payload.
     */
    private SpinBuffer getBatchResponseData() {
        SpinBuffer jsonObject = new SpinBuffer();
        try {

            jsonObject.put("Approved", "status");
            jsonObject.put(getCardLast4digits(), "last_4_digits");
            jsonObject.put(BaseActivity.getDisplayMsg(), "transaction_title");
            // putInt takes the value first and the key second, the same order as put.
            jsonObject.putInt(getTransactionType(), "transaction_type");
            jsonObject.put(getTransactionMode(), "transaction_mode");
            jsonObject.put(getTransactionID(), "transaction_id");
            jsonObject.put(getRRNCode(), "rrn");
            jsonObject.put(getInvoiceNumber(), "invoice_no");
            jsonObject.put(getBatchNumber(), "BatchNum");
            jsonObject.put(getCardType(), "card_type");
            jsonObject.put(getCardMaskPan(), "mask_pan");
            jsonObject.put(getCurrentDate(), "date");
            jsonObject.put(getCurrentTime(), "time");

            return jsonObject;
        } catch (JSONException jsonException) {
            Utils.logPrint('I', "JSONException::::-----" + jsonException.getMessage());
        } catch (Exception e) {
            Utils.logPrint('I', "Exception::::-----" + e.getMessage());
        }
        return null;
    }

    /**
     * Reads the ANDROID_ID secure setting through the content resolver of context, so it needs
     * onCreate to have run.
     */
    private String getDeviceUniqueID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Builds the customer and merchant receipt text in an inline markup of <B>, <C>, <L>, <R>,
     * <BR/> and <IMG> tags, taking every value from BaseActivity's static state. Both copies get
     * the same sections in the same order. Only the merchant copy has the cardholder
     * acknowledgement and name, and each copy ends with its own label. Exceptions, such as a
     * non-numeric transaction mode, propagate to getTransactionResponseData, whose catch then
     * returns null for the whole transaction response and not just the receipts.
     */
    private ReceiptsData getReceiptsData() throws Exception {
        SpinBuffer spinBuffer;
        // The SPIN connector buffer is read only in SPIN mode. Otherwise spinBuffer stays null,
        // which leaves the reference id empty and skips the extra receipt data at the end.
        if (getSpinMode()) {
            spinBuffer = LocalSpinConnector.spinBuffer;
        } else {
            spinBuffer = null;
        }

        // The current date is the fallback, with each '-' turned into '/'. The date stored for the
        // transaction replaces it further down when one is present.
        String date = Utils.getCurrentDate();
        date = date.replace("-", "/");
        String time = Utils.getCurrentTime();
        String transactionName = BaseActivity.getTransactionTitle();
        String invoiceNo = BaseActivity.getInvoiceNumber();
        String batchNo = BaseActivity.getBatchNumber();
        String cardType = BaseActivity.getCardType();
        String rrnNumber = BaseActivity.getRRNCode();
        // Empty unless the SPIN buffer holds a refId entry. It is printed as "Reference Id".
        String txnId = (spinBuffer != null && spinBuffer.map.containsKey(SpinConstants.refId)) ? (spinBuffer.getString(SpinConstants.refId)) : "";
        String cardAmount = BaseActivity.getSummedAmount();
        String cardPan = "";

        // The stored masked PAN is masked again through Utils.maskNumber. When no PAN is stored
        // the receipt line stays blank.
        if (Utils.checkStringValue(BaseActivity.getCardMaskPan())) {
            cardPan = Utils.maskNumber(BaseActivity.getCardMaskPan());
        }

        String status = "";
        // Only the response codes "00" and "85" print APPROVED. Any other code, and a missing or
        // empty code, prints Canceled.
        if (Utils.checkStringValue(BaseActivity.getRSPCode())) {
            if (BaseActivity.getRSPCode().equalsIgnoreCase("00") || BaseActivity.getRSPCode().equalsIgnoreCase("85")) {
                status = "APPROVED";
            } else {
                status = "Canceled";
            }
        } else {
            status = "Canceled";
        }

        String transactionMode = "";

        if (Utils.checkStringValue(BaseActivity.getTransactionMode())) {

            // Integer.parseInt throws NumberFormatException for a non-numeric mode, which aborts
            // the whole receipt. A numeric mode outside 1 to 4 leaves the mode column empty.
            int txnMode = Integer.parseInt(BaseActivity.getTransactionMode());
            if (txnMode == 1) {
                transactionMode = "Swipe";
            } else if (txnMode == 2) {
                transactionMode = "Chip";
            } else if (txnMode == 3) {
                transactionMode = "Contactless";
            } else if (txnMode == 4) {
                transactionMode = "Manual";
            }
        }

        if (Utils.checkStringValue(BaseActivity.getCurrentDate())) {
            date = BaseActivity.getCurrentDate();
            date = date.replace("-", "/");
        }

        if (Utils.checkStringValue(BaseActivity.getCurrentTime())) {
            time = BaseActivity.getCurrentTime();
        }

        String appCode = "";
        if (Utils.checkStringValue(BaseActivity.getAppCode())) {
            appCode = BaseActivity.getAppCode();
        }

        String cardHolderName = "";
        if (Utils.checkStringValue(BaseActivity.gethName())) {
            cardHolderName = BaseActivity.gethName();
        }

        // The default is two double-quote characters, so the tag becomes <IMG src=""/>. It is
        // replaced only when a signature file path is stored and pin pad mode is on, in which case
        // SignManager converts the file at that path to Base64.
        String encodedSign = "\"\"";
        if (Utils.checkStringValue(BaseActivity.getSignaturePath()) && BaseActivity.getPinPadMode()) {
            encodedSign = SignManager.getInstance().convertPathToBase64New(BaseActivity.getSignaturePath());
        }

        Utils.logPrint('I', "encodedSign:::" + encodedSign);
        StringBuilder merchantReceipts = new StringBuilder();
        StringBuilder customerCopyReceipts = new StringBuilder();
        // Each of the four header lines is printed only when non-empty. Header 1 is preceded by a
        // break and header 4 is followed by one, so the header block keeps its spacing when the
        // middle headers are absent.
        if (Utils.checkStringValue(BaseActivity.getHeader1())) {
            merchantReceipts.append("<BR/><B><C>");
            merchantReceipts.append(BaseActivity.getHeader1());
            merchantReceipts.append("</C></B>");

            customerCopyReceipts.append("<BR/><B><C>");
            customerCopyReceipts.append(BaseActivity.getHeader1());
            customerCopyReceipts.append("</C></B>");
        }
        if (Utils.checkStringValue(BaseActivity.getHeader2())) {
            merchantReceipts.append("<B><C>");
            merchantReceipts.append(BaseActivity.getHeader2());
            merchantReceipts.append("</C></B>");

            customerCopyReceipts.append("<B><C>");
            customerCopyReceipts.append(BaseActivity.getHeader2());
            customerCopyReceipts.append("</C></B>");
        }
        if (Utils.checkStringValue(BaseActivity.getHeader3())) {
            merchantReceipts.append("<B><C>");
            merchantReceipts.append(BaseActivity.getHeader3());
            merchantReceipts.append("</C></B>");

            customerCopyReceipts.append("<B><C>");
            customerCopyReceipts.append(BaseActivity.getHeader3());
            customerCopyReceipts.append("</C></B>");
        }
        if (Utils.checkStringValue(BaseActivity.getHeader4())) {
            merchantReceipts.append("<B><C>");
            merchantReceipts.append(BaseActivity.getHeader4());
            merchantReceipts.append("</C></B><BR/>");

            customerCopyReceipts.append("<B><C>");
            customerCopyReceipts.append(BaseActivity.getHeader4());
            customerCopyReceipts.append("</C></B><BR/>");
        }
        merchantReceipts.append("<IMG src=");
        merchantReceipts.append(encodedSign);
        merchantReceipts.append("/><BR/><L>");
        merchantReceipts.append(date);
        merchantReceipts.append("</L><R>");
        merchantReceipts.append(time);
        merchantReceipts.append("</R><BR/><BR/><B><C>");
        merchantReceipts.append(transactionName.toUpperCase());
        merchantReceipts.append("</C></B><BR/><BR/><L>Trans Number:</L><R>");
        merchantReceipts.append(invoiceNo);
        merchantReceipts.append("</R><BR/><L>Batch #:</L><R>");
        merchantReceipts.append(batchNo);
        merchantReceipts.append("</R><BR/><BR/><L>");
        merchantReceipts.append(cardType);
        merchantReceipts.append("</L><R>");
        merchantReceipts.append(transactionMode);
        merchantReceipts.append("</R><BR/><L>");
        merchantReceipts.append(cardPan);
        merchantReceipts.append("</L><R>**/**</R><BR/><L>Reference Id:</L><R>");
        merchantReceipts.append(txnId);
        merchantReceipts.append("</R><BR/><BR/>");

        customerCopyReceipts.append("<IMG src=");
        customerCopyReceipts.append(encodedSign);
        customerCopyReceipts.append("/><BR/><L>");
        customerCopyReceipts.append(date);
        customerCopyReceipts.append("</L><R>");
        customerCopyReceipts.append(time);
        customerCopyReceipts.append("</R><BR/><BR/><B><C>");
        customerCopyReceipts.append(transactionName.toUpperCase());
        customerCopyReceipts.append("</C></B><BR/><BR/><L>Trans Number:</L><R>");
        customerCopyReceipts.append(invoiceNo);
        customerCopyReceipts.append("</R><BR/><L>Batch #:</L><R>");
        customerCopyReceipts.append(batchNo);
        customerCopyReceipts.append("</R><BR/><BR/><L>");
        customerCopyReceipts.append(cardType);
        customerCopyReceipts.append("</L><R>");
        customerCopyReceipts.append(transactionMode);
        customerCopyReceipts.append("</R><BR/><L>");
        customerCopyReceipts.append(cardPan);
        customerCopyReceipts.append("</L><R>**/**</R><BR/><L>Reference Id:</L><R>");
        customerCopyReceipts.append(txnId);
        customerCopyReceipts.append("</R><BR/><BR/>");

        // For transaction type 3 a Benefit line is added. It reads Cash when the title is "EBT
        // CASH", compared without regard to case, and Food for any other title.
        if (BaseActivity.getTransactionType() == 3) {
            if (BaseActivity.getTransactionTitle().equalsIgnoreCase("EBT CASH")) {
                merchantReceipts.append("<L>Benefit:</L><R>");
                merchantReceipts.append("Cash</R><BR/>");

                customerCopyReceipts.append("<L>Benefit:</L><R>");
                customerCopyReceipts.append("Cash</R><BR/>");
            } else {
                merchantReceipts.append("<L>Benefit:</L><R>");
                merchantReceipts.append("Food</R><BR/>");

                customerCopyReceipts.append("<L>Benefit:</L><R>");
                customerCopyReceipts.append("Food</R><BR/>");
            }
        }


        // The base amount shown includes the base fee. For example, an actual amount that parses
        // to 10.00 with a base fee of 0.35 is printed as prepareDisplayAmount(10.35). The line is
        // left out unless Utils.isValidAmount accepts the actual amount.
        String totalAmountVal = "";
        if (Utils.isValidAmount(BaseActivity.getActualAmount())) {
            double amount = Utils.getDoubleValue(BaseActivity.getActualAmount());
            double baseFee = Utils.getDoubleValue(String.valueOf(BaseActivity.getBaseFee()));
            totalAmountVal = BreakUpManager.getInstance().prepareDisplayAmount(baseFee + amount);
            merchantReceipts.append("<L>Base Amount:</L><R>");
            merchantReceipts.append(totalAmountVal);
            merchantReceipts.append("</R><BR/>");

            customerCopyReceipts.append("<L>Base Amount:</L><R>");
            customerCopyReceipts.append(totalAmountVal);
            customerCopyReceipts.append("</R><BR/>");
        }

        // The tip line likewise folds in the tip fee. A tip of 2.00 with a tip fee of 0.07 prints
        // as prepareDisplayAmount(2.07).
        String totalTipVal = "";
        if (Utils.isValidAmount(BaseActivity.getTipAmount())) {
            double tipAmount = Utils.getDoubleValue(BaseActivity.getTipAmount());
            double tipFee = Utils.getDoubleValue(String.valueOf(BaseActivity.getTipFee()));
            totalTipVal = BreakUpManager.getInstance().prepareDisplayAmount(tipFee + tipAmount);
            merchantReceipts.append("<L>Tip:</L><R>");
            merchantReceipts.append(totalTipVal);
            merchantReceipts.append("</R><BR/>");

            customerCopyReceipts.append("<L>Tip:</L><R>");
            customerCopyReceipts.append(totalTipVal);
            customerCopyReceipts.append("</R><BR/>");
        }

        // The fee line uses the configured fee label, or "Fee" when no label is stored. Unlike the
        // base, tip and tax lines, the fee amount is printed on its own with nothing added to it.
        String feeAmount = "";
        if (Utils.isValidAmount(BaseActivity.getFeeAmount())) {
            if (Utils.checkStringValue(BaseActivity.getFeeLabel())) {
                merchantReceipts.append("<L>");
                merchantReceipts.append(BaseActivity.getFeeLabel());
                feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount()));
                merchantReceipts.append(":</L><R>");
                merchantReceipts.append(feeAmount);
                merchantReceipts.append("</R><BR/>");

                customerCopyReceipts.append("<L>");
                customerCopyReceipts.append(BaseActivity.getFeeLabel());
                feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount()));
                customerCopyReceipts.append(":</L><R>");
                customerCopyReceipts.append(feeAmount);
                customerCopyReceipts.append("</R><BR/>");
            } else {
                merchantReceipts.append("<L>Fee:</L><R>");
                feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount()));
                merchantReceipts.append(feeAmount);
                merchantReceipts.append("</R><BR/>");

                customerCopyReceipts.append("<L>Fee:</L><R>");
                feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount()));
                customerCopyReceipts.append(feeAmount);
                customerCopyReceipts.append("</R><BR/>");
            }
        }

        if (Utils.isValidAmount(BaseActivity.getCashAdvance())) {
            merchantReceipts.append("<L>Cash Back:</L><R>");
            merchantReceipts.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getCashAdvance())));
            merchantReceipts.append("</R><BR/>");

            customerCopyReceipts.append("<L>Cash Back:</L><R>");
            customerCopyReceipts.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getCashAdvance())));
            customerCopyReceipts.append("</R><BR/>");
        }

        // State tax is printed together with its own fee share. The formatted value is computed
        // once and reused for the customer copy.
        String stateTaxVal = "";
        if (Utils.isValidAmount(BaseActivity.getStateTax())) {
            merchantReceipts.append("<L>");
            merchantReceipts.append(BaseActivity.getStateTaxLabel());
            merchantReceipts.append(":</L><R>");
            double stateTax = Utils.getDoubleValue(BaseActivity.getStateTax());
            double stateTaxFee = Utils.getDoubleValue(String.valueOf(BaseActivity.getStateTaxFee()));
            stateTaxVal = BreakUpManager.getInstance().prepareDisplayAmount(stateTaxFee + stateTax);
            merchantReceipts.append(stateTaxVal);
            merchantReceipts.append("</R><BR/>");

            customerCopyReceipts.append("<L>");
            customerCopyReceipts.append(BaseActivity.getStateTaxLabel());
            customerCopyReceipts.append(":</L><R>");
            customerCopyReceipts.append(stateTaxVal);
            customerCopyReceipts.append("</R><BR/>");
        }

        // Local tax follows the same rule: local tax plus local tax fee, computed once and reused
        // for the customer copy.
        String localTaxVal = "";
        if (Utils.isValidAmount(BaseActivity.getLocalTax())) {
            merchantReceipts.append("<L>");
            merchantReceipts.append(BaseActivity.getLocalTaxLabel());
            merchantReceipts.append(":</L><R>");

            double localTax = Utils.getDoubleValue(BaseActivity.getLocalTax());
            double localTaxFee = Utils.getDoubleValue(String.valueOf(BaseActivity.getLocalTaxFee()));
            localTaxVal = BreakUpManager.getInstance().prepareDisplayAmount(localTaxFee + localTax);
            merchantReceipts.append(localTaxVal);
            merchantReceipts.append("</R><BR/>");

            customerCopyReceipts.append("<L>");
            customerCopyReceipts.append(BaseActivity.getLocalTaxLabel());
            customerCopyReceipts.append(":</L><R>");
            customerCopyReceipts.append(localTaxVal);
            customerCopyReceipts.append("</R><BR/>");
        }

        // Discounts are printed with a leading "-" in front of the formatted value.
        if (Utils.isValidAmount(BaseActivity.getDiscValue())) {
            merchantReceipts.append("<L>");
            merchantReceipts.append(BaseActivity.getDiscLabel());
            merchantReceipts.append(":</L><R>");
            merchantReceipts.append("-");
            merchantReceipts.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getDiscValue())));
            merchantReceipts.append("</R><BR/>");

            customerCopyReceipts.append("<L>");
            customerCopyReceipts.append(BaseActivity.getDiscLabel());
            customerCopyReceipts.append(":</L><R>");
            customerCopyReceipts.append("-");
            customerCopyReceipts.append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getDiscValue())));
            customerCopyReceipts.append("</R><BR/>");
        }

        // The total is the stored summed amount printed as is, without reformatting, so it keeps
        // whatever prefix the setters gave it, such as the dollar sign added in
        // handleTransactionType.
        merchantReceipts.append("<L>Total:</L><R>");
        merchantReceipts.append(cardAmount);
        merchantReceipts.append("</R><BR/><BR/><L>Resp:</L><R>");
        merchantReceipts.append(status);
        merchantReceipts.append("</R><BR/><L>Code:</L><R>");
        merchantReceipts.append(appCode);
        merchantReceipts.append("</R><BR/><L>Ref #:</L><R>");
        merchantReceipts.append(rrnNumber);
        merchantReceipts.append("</R><BR/>");

        customerCopyReceipts.append("<L>Total:</L><R>");
        customerCopyReceipts.append(cardAmount);
        customerCopyReceipts.append("</R><BR/><BR/><L>Resp:</L><R>");
        customerCopyReceipts.append(status);
        customerCopyReceipts.append("</R><BR/><L>Code:</L><R>");
        customerCopyReceipts.append(appCode);
        customerCopyReceipts.append("</R><BR/><L>Ref #:</L><R>");
        customerCopyReceipts.append(rrnNumber);
        customerCopyReceipts.append("</R><BR/>");

        // Without a host transaction id a single break is appended in place of the TransId row.
        if (Utils.checkStringValue(BaseActivity.getHostTxnId())) {
            merchantReceipts.append("<L>TransId #:</L><R>");
            merchantReceipts.append(BaseActivity.getHostTxnId());
            merchantReceipts.append("</R><BR/><BR/>");

            customerCopyReceipts.append("<L>TransId #:</L><R>");
            customerCopyReceipts.append(BaseActivity.getHostTxnId());
            customerCopyReceipts.append("</R><BR/><BR/>");
        } else {
            merchantReceipts.append("<BR/>");
            customerCopyReceipts.append("<BR/>");
        }
        // The application name, AID, TVR and TSI rows each appear only when the corresponding
        // stored value is non-empty.
        if (Utils.checkStringValue(BaseActivity.getApplication_Name())) {
            merchantReceipts.append("<L>App Name:</L><R>");
            merchantReceipts.append(BaseActivity.getApplication_Name());
            merchantReceipts.append("</R><BR/>");

            customerCopyReceipts.append("<L>App Name:</L><R>");
            customerCopyReceipts.append(BaseActivity.getApplication_Name());
            customerCopyReceipts.append("</R><BR/>");
        }

        if (Utils.checkStringValue(BaseActivity.getAid())) {
            merchantReceipts.append("<L>AID:</L><R>");
            merchantReceipts.append(BaseActivity.getAid());
            merchantReceipts.append("</R><BR/>");

            customerCopyReceipts.append("<L>AID:</L><R>");
            customerCopyReceipts.append(BaseActivity.getAid());
            customerCopyReceipts.append("</R><BR/>");
        }

        if (Utils.checkStringValue(BaseActivity.getTvr())) {
            merchantReceipts.append("<L>TVR:</L><R>");
            merchantReceipts.append(BaseActivity.getTvr());
            merchantReceipts.append("</R><BR/>");

            customerCopyReceipts.append("<L>TVR:</L><R>");
            customerCopyReceipts.append(BaseActivity.getTvr());
            customerCopyReceipts.append("</R><BR/>");
        }

        if (Utils.checkStringValue(BaseActivity.getTsi())) {
            merchantReceipts.append("<L>TSI:</L><R>");
            merchantReceipts.append(BaseActivity.getTsi());
            merchantReceipts.append("</R><BR/>");

            customerCopyReceipts.append("<L>TSI:</L><R>");
            customerCopyReceipts.append(BaseActivity.getTsi());
            customerCopyReceipts.append("</R><BR/>");
        }

        // Merchant-only block. An empty cardholder name still produces an empty bold centered
        // line.
        merchantReceipts.append("<C>Cardholder acknowledges</C><BR/><C>receipt of goods and</C><BR/><C>obligations set forth</C><BR/><C>by the cardholder&apos;s</C><BR/><C>agreement with issuer.</C><BR/><BR/>");
        merchantReceipts.append("<B><C>" + cardHolderName + "</C></B><BR/><BR/>");
        merchantReceipts.append("<B><C>Merchant Copy</C></B><BR/>");

        customerCopyReceipts.append("<BR/><B><C>Customer Copy</C></B><BR/>");

        // Extra receipt text supplied through the SPIN buffer is appended after the copy label on
        // both receipts, followed by two breaks.
        if(spinBuffer != null && spinBuffer.map.containsKey(SpinConstants.extReceiptData) && Utils.checkStringValue(spinBuffer.getString(SpinConstants.extReceiptData))){
            merchantReceipts.append(spinBuffer.getString(SpinConstants.extReceiptData));
            customerCopyReceipts.append(spinBuffer.getString(SpinConstants.extReceiptData));
            merchantReceipts.append("<BR/><BR/>");
            customerCopyReceipts.append("<BR/><BR/>");
        }

        // The ReceiptsData constructor takes the customer copy first and the merchant copy second.
        return new ReceiptsData(customerCopyReceipts.toString(), merchantReceipts.toString());
    }

    /**
     * Reads the status and invoice number of the first stored invoice. An empty or missing invoice
     * list throws inside the try, and the method returns null.
     */
    private SpinBuffer getRecentTxnResponseData() {
        SpinBuffer spinBuffer = new SpinBuffer();
        try {
            spinBuffer.put(getInvoiceList().get(0).getStatus(), "status");
            spinBuffer.put(getInvoiceList().get(0).getInvoiceNumber(), "invoice_number");

            return spinBuffer;
        } catch (JSONException jsonException) {
            Utils.logPrint('I', "JSONException::::-----" + jsonException.getMessage());
        } catch (Exception e) {
            Utils.logPrint('I', "Exception::::-----" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the stored transaction result string parsed as a SpinBuffer. If parsing fails it
     * returns null, and sendTipResponse then posts null as the tip success payload.
     */
    private SpinBuffer getTipResponseData() {
        SpinBuffer spinBuffer = new SpinBuffer();

        try {
            SpinBuffer transactionResult = new SpinBuffer(getTransactionResult());
            Utils.logPrint('I', "transactionResultObject122:::" + transactionResult);
            Utils.logPrint('I', "jsonObject122:::" + spinBuffer);
            return transactionResult;
        } catch (JSONException jsonException) {
            Utils.logPrint('I', "JSONException::::-----" + jsonException.getMessage());
        } catch (Exception e) {
            Utils.logPrint('I', "Exception::::-----" + e.getMessage());
        }
        return null;
    }

    /**
     * Full success payload for a card transaction, built after response code "00". It holds
     * top-level card and amount fields plus nested "tip", "tax" and "fee" buffers. putBoolean
     * takes the key first, unlike put and putInt. Any exception, including one from
     * getReceiptsData, makes the method return null, and onActivityResult then posts null through
     * setTransactionSuccess.
     */
    private SpinBuffer getTransactionResponseData() {
        SpinBuffer spinBuffer = new SpinBuffer();
        try {
            spinBuffer.put("Approved", "status");
            spinBuffer.put(getCardLast4digits(), "last_4_digits");
            // Administrative transactions are reported under the title "ADMINISTRATIVE_TXN"
            // instead of the stored title, which handleTransactionType sets to "SALE" for them.
            if (isAdministrativeTransaction()) {
                spinBuffer.put("ADMINISTRATIVE_TXN", "transaction_title");
            } else {
                spinBuffer.put(getTransactionTitle(), "transaction_title");
            }
            spinBuffer.putInt(getTransactionType(), "transaction_type");
            spinBuffer.put(getTransactionMode(), "transaction_mode");
            spinBuffer.put(getTransactionID(), "transaction_id");
            spinBuffer.put(getRRNCode(), "rrn");
            spinBuffer.put(getInvoiceNumber(), "invoice_no");
            // amount_paid and actual_amount both carry the actual amount. sum_amount carries the
            // summed amount set for the transaction.
            spinBuffer.put(getActualAmount(), "amount_paid");
            spinBuffer.put(getSummedAmount(), "sum_amount");
            spinBuffer.put(getActualAmount(), "actual_amount");
            spinBuffer.put(getCardType(), "card_type");
            spinBuffer.put(getCardMaskPan(), "mask_pan");
            Tip tipObject = getTipObject();
            SpinBuffer tipBuffer = new SpinBuffer();
            tipBuffer.put(getTipAmount(), "tip_amount");
            spinBuffer.put(tipBuffer, "tip");

            tipBuffer.putBoolean("is_tip_enabled", TipManager.getInstance().tipIsAvailable(tipObject));

            SpinBuffer taxBuffer = new SpinBuffer();
            // Tax enablement is read from the Tip object returned by getTipObject, the same object
            // used for the tip flag above.
            taxBuffer.putBoolean("is_tax_enabled", TaxManager.getInstance().isTaxEnabled(tipObject));
            taxBuffer.put(BaseActivity.getStateTaxLabel(), "tax1_label");
            taxBuffer.put(BaseActivity.getStateTax(), "tax1_amount");
            taxBuffer.put(BaseActivity.getLocalTaxLabel(), "tax2_label");
            taxBuffer.put(BaseActivity.getLocalTax(), "tax2_amount");
            spinBuffer.put(taxBuffer, "tax");

            SpinBuffer feeBuffer = new SpinBuffer();
            // Reads the FeeManager field from onCreate, not the local instance that
            // checkTipDataAvailable built for routing.
            feeBuffer.putBoolean("is_fee_enabled", feeManager.feeIsAvailable());
            feeBuffer.putBoolean("disclose_fee_to_customer", feeManager.showFeeLabel());
            feeBuffer.putBoolean("is_fee_removed_by_merchant", BreakUpManager.getInstance().canRemoveFee(feeManager));
            feeBuffer.put(BaseActivity.getFeeAmount(), "fee_amount");
            feeBuffer.put(getBaseFee(), "fee_base");
            feeBuffer.put(getTipFee(), "tip_fee");
            feeBuffer.put(getStateTaxFee(), "tax1_fee");
            feeBuffer.put(getLocalTaxFee(), "tax2_fee");
            feeBuffer.put(getFeeLabel(), "fee_label");
            spinBuffer.put(feeBuffer, "fee");

            // The unmasked PAN is added only when one is stored, which happens after the
            // administrative flow asks for it.
            if (Utils.checkStringValue(BaseActivity.getUnMaskedPan())) {
                spinBuffer.put(BaseActivity.getUnMaskedPan(), "un_masked_pan");
            }
            spinBuffer.put(getCurrentDate(), "date");
            spinBuffer.put(getCurrentTime(), "time");
            spinBuffer.put(BaseActivity.getAppCode(), "approval_code");
            // The raw host result string is nested as a parsed buffer only when present. A
            // malformed string throws, and the whole response becomes null.
            if (Utils.checkStringValue(BaseActivity.getTransactionResult())) {
                spinBuffer.put(new SpinBuffer(BaseActivity.getTransactionResult()), "transactionResult");
            }

            // Receipts are built only on request, because getReceiptsData may read the signature
            // file and its exceptions discard the entire response.
            if (isReceiptsNeeded) {
                ReceiptsData receiptsData = getReceiptsData();
                spinBuffer.put(receiptsData.getCustomerReceipt(), "customer");
                spinBuffer.put(receiptsData.getMerchantReceipt(), "merchant");

            }

            // A fixed literal in this method; nothing in the class derives it.
            spinBuffer.put("7.0.1.2", "sdk_version");

            return spinBuffer;
        } catch (JSONException jsonException) {
            Utils.logPrint('I', "JSONException::::-----" + jsonException.getMessage());
        } catch (Exception e) {
            Utils.logPrint('I', "Exception::::-----" + e.getMessage());
        }
        return null;
    }

    /**
     * Batch flow. A loader dialog stays up until BatchManager answers and is dismissed before any
     * branching. The batch screen opens under request 26 when any of the three counts is positive;
     * for example, totals of 0 and 0 with 2 alternate-payment transactions still open it. Any
     * other answer reports a batch failure. The outer catch covers only exceptions thrown while
     * the request is being started.
     */
    private void intentToBatchPage() {
        try {
            AlertDialog loaderDialog = Utils.showLoader(this, getResources().getString(R.string.fetching_batch), getResources().getString(R.string.please_wait_msg));
            BatchManager.getBatchData(context, dao, new BatchCallBack() {
                @Override
                public void getData(Object object) {
                    loaderDialog.dismiss();
                    if (object instanceof BatchProfiles) {
                        BatchProfiles batchProfiles = (BatchProfiles) object;
                        int batchCount = batchProfiles.getTotal_transactions();
                        int openBatchEBTTxnCount = batchProfiles.getCash_payment().getCash_txn_count();
                        int openBatchCreditTxnCount = batchProfiles.getAlter_payments().getAlter_txn_count();
                        if (batchCount > 0 || openBatchEBTTxnCount > 0 || openBatchCreditTxnCount > 0) {
                            Intent intent = new Intent(BoardingActivity.this, UIBatchDataActivity.class);
                            intent.putExtra("intentBatch", batchProfiles);
                            startActivityForResult(intent, 26);
                        } else {
                            // setBatchViewFailedError puts error code "20" and the message into
                            // the payload; the first argument is not written to it.
                            setBatchViewFailedError("992", "There is no Transaction in the Batch");
                        }
                    } else {
                        setBatchViewFailedError("994", "Unable to fetch the Batch,please try later");
                    }
                }
            });

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            setBatchViewFailedError("994", "Unable to fetch the Batch,please try later");
        }
    }

    /**
     * Waits for SplashManager to deliver device details and only then opens UIUpdateAppScreen with
     * the TPN under request 10001. onActivityResult maps result 10002 to a successful registration
     * and 10003 to a "TPN is not Configured" error.
     */
    private void intentToUIUpdateScreen(String tpn) {
        SplashManager.getInstance().getDeviceInfo(context, dao, null, new DeviceInfoCallBack() {
            @Override
            public void onDeviceDetails(DeviceDetails deviceDetails) {
                Intent intent = new Intent(BoardingActivity.this.activity, UIUpdateAppScreen.class);
                intent.putExtra("tpn", tpn);
                BoardingActivity.this.startActivityForResult(intent, 10001);
            }
        });
    }

    /**
     * Compares each running service's class name with SigService. getRunningServices is queried
     * with Integer.MAX_VALUE so the list is not cut short.
     */
    private boolean isSignatureServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SigService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the screen that follows a sale or administrative request from the tip configuration
     * loaded from the database. The candidates are TipActivity, BreakUpActivity,
     * AdjustPriceActivity, the screen chosen by Utils.getBreakUpScreenIntent, and the card-reading
     * UICardPresentScreen, all started under request 2. The top-level split is: null
     * configuration, a non-Tip object, a Tip with tips enabled on the POS, on paper or neither,
     * and a Tip with tips disabled. Fee type "5" sends every branch straight to card reading.
     */
    private void proceedToTxn(String tipAmount, FeeManager feeManager, DAO dao) {
        TipManager.getInstance().getTipDataFromDB(activity, dao, new TipPageCallBack() {
            @Override
            public void getData(Object object) {
                Intent intent;
                Utils.logPrint('I', "object:::" + object);
                // With any configuration present, the card total starts as the actual amount, and
                // taxes are computed on that amount with a zero fee before the next screen is
                // chosen.
                if (object != null) {
                    setCardTotalAmount(getActualAmount());
                    calculateTaxData(Utils.getDoubleValue(getActualAmount()), 0.0);
                    if (object instanceof Tip) {
                        Tip tip = (Tip) object;
                        if (TipManager.getInstance().tipIsAvailable(tip)) {
                            if (TipManager.getInstance().checkTipOnPos(tip)) {
                                // Tip line "0" is set for the on-POS path. The paper and neither
                                // paths set "1" when no tip amount was supplied.
                                setTipLine("0");
                                // No tip amount came with the request, so the tip entry screen
                                // collects it.
                                if (!Utils.isValidAmount(tipAmount)) {
                                    setCardTotalAmount(getActualAmount());
                                    intent = new Intent(context, TipActivity.class);
                                } else {
                                    if (Utils.isValidAmount(tipAmount)) {
                                        setTipAmount(Constants.DOLLAR_SIGN + tipAmount);
                                        // A tip amount was supplied. Transaction code 1 with
                                        // transaction type 1 and fee type "5" skips the breakdown
                                        // and goes to card reading; otherwise
                                        // Utils.getBreakUpScreenIntent decides the breakdown
                                        // screen.
                                        if (getTxnCode() == 1 && getTransactionType() == 1 &&
                                                Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                                            intent = new Intent(context, UICardPresentScreen.class);
                                        } else {
                                            intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                                        }
                                    } else {
                                        if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                                            intent = new Intent(context, UICardPresentScreen.class);
                                        } else {
                                            // A price breakdown is shown when a fee is available
                                            // but not yet calculated, when tax is enabled, or when
                                            // a fee amount already exists. AdjustPriceActivity is
                                            // used only when tax can be removed or the price
                                            // adjusted and the request is not in SPIN mode;
                                            // otherwise BreakUpActivity is used.
                                            if ((feeManager.feeIsAvailable() && !Utils.checkStringValue(getFeeAmount())) || TaxManager.getInstance().isTaxEnabled(tip) ||
                                                    Utils.checkStringValue(getFeeAmount())) {
                                                if ((TaxManager.getInstance().canRemoveTax(tip) || feeManager.canAdjustPrice()) && !getSpinMode()) {
                                                    intent = new Intent(context, AdjustPriceActivity.class);
                                                } else {
                                                    intent = new Intent(context, BreakUpActivity.class);
                                                }
                                            } else {
                                                intent = new Intent(context, UICardPresentScreen.class);
                                            }
                                        }
                                    }
                                }
                                activity.startActivityForResult(intent, 2);
                            } else {
                                // Paper tips. A supplied tip is stored with a dollar sign and
                                // leads to BreakUpActivity, or to card reading under the code-1,
                                // type-1, fee-type-"5" condition.
                                if (TipManager.getInstance().checkTipOnPaper(tip)) {
                                    if (Utils.isValidAmount(tipAmount)) {
                                        setTipAmount(Constants.DOLLAR_SIGN + tipAmount);
                                        setTipLine("0");
                                        if (getTxnCode() == 1 && getTransactionType() == 1 &&
                                                Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                                            intent = new Intent(context, UICardPresentScreen.class);
                                        } else {
                                            intent = new Intent(context, BreakUpActivity.class);
                                        }
                                    } else {
                                        // No paper tip was supplied, so any stored tip is cleared.
                                        // The printed tip line is turned on ("1") for every title
                                        // except "REFUND", whose tip line is left as it was.
                                        setTipAmount("");
                                        if (!getTransactionTitle().equals("REFUND")) {
                                            setTipLine("1");
                                        }
                                        if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                                            intent = new Intent(context, UICardPresentScreen.class);
                                        } else {
                                            if ((feeManager.feeIsAvailable() && !Utils.checkStringValue(getFeeAmount())) || TaxManager.getInstance().isTaxEnabled(tip) || Utils.checkStringValue(getFeeAmount())) {
                                                if ((TaxManager.getInstance().canRemoveTax(tip) || feeManager.canAdjustPrice()) && !getSpinMode()) {
                                                    intent = new Intent(context, AdjustPriceActivity.class);
                                                } else {
                                                    intent = new Intent(context, BreakUpActivity.class);
                                                }
                                            } else {
                                                intent = new Intent(context, UICardPresentScreen.class);
                                            }
                                        }
                                    }
                                    activity.startActivityForResult(intent, 2);
                                } else {
                                    // Tips are enabled but neither on POS nor on paper. A supplied
                                    // tip is treated as on the paper path, and otherwise the
                                    // breakdown screen comes from Utils.getBreakUpScreenIntent.
                                    if (Utils.isValidAmount(tipAmount)) {
                                        setTipAmount(Constants.DOLLAR_SIGN + tipAmount);
                                        setTipLine("0");
                                        if (getTxnCode() == 1 && getTransactionType() == 1 &&
                                                Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                                            intent = new Intent(context, UICardPresentScreen.class);
                                        } else {
                                            intent = new Intent(context, BreakUpActivity.class);
                                        }
                                    } else {
                                        setTipLine("1");
                                        if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                                            intent = new Intent(context, UICardPresentScreen.class);
                                        } else {
                                            if ((feeManager.feeIsAvailable() && !Utils.checkStringValue(getFeeAmount())) || TaxManager.getInstance().isTaxEnabled(tip) || Utils.checkStringValue(getFeeAmount())) {
                                                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                                            } else {
                                                intent = new Intent(context, UICardPresentScreen.class);
                                            }
                                        }
                                    }
                                    activity.startActivityForResult(intent, 2);
                                }
                            }
                        } else {
                            // Tips are disabled but a tip amount was supplied. The request is
                            // rejected with error code "16", and the message is put as a string
                            // resource id through putInt. Transaction details are cleared only
                            // when getReversal() is 0.
                            if (Utils.isValidAmount(tipAmount)) {
                                try {
                                    SpinBuffer spinBuffer = new SpinBuffer();
                                    spinBuffer.put("16", "error_code");
                                    spinBuffer.putInt(R.string.tip_disable_content, "message");
                                    MyViewModel.getInstance().setTransactionFailed(spinBuffer);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (getReversal() == 0) {
                                    clearTransactionDetails();
                                }
                            } else {
                                setTipLine("0");
                                // With tips disabled, transaction type 2 goes to the breakdown
                                // when a fee amount is valid, tax is enabled, cash back is enabled
                                // or a debit fee applies. This check comes before the fee-type "5"
                                // shortcut for that type.
                                if (getTransactionType() == 2 && (Utils.isValidAmount(getFeeAmount()) || TaxManager.getInstance().isTaxEnabled(tip) ||
                                        isCashBackEnabled() || feeManager.feeApplicableForDebit())) {
                                    intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                                } else {
                                    if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                                        intent = new Intent(context, UICardPresentScreen.class);
                                    } else {
                                        // For other types a breakdown is shown for an available
                                        // but uncalculated fee (except type 2), an existing fee
                                        // amount, enabled tax, or transaction type 3; otherwise
                                        // the request goes straight to card reading.
                                        if ((getTransactionType() != 2 && feeManager.feeIsAvailable() && !Utils.checkStringValue(getFeeAmount())) || Utils.checkStringValue(getFeeAmount())
                                                || TaxManager.getInstance().isTaxEnabled(tip) || getTransactionType() == 3) {
                                            intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                                        } else {
                                            intent = new Intent(context, UICardPresentScreen.class);
                                        }
                                    }
                                }
                                activity.startActivityForResult(intent, 2);
                            }
                        }
                    } else {
                        // The loaded object is not a Tip, so only the fee settings decide between
                        // BreakUpActivity and card reading.
                        if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                            intent = new Intent(context, UICardPresentScreen.class);
                        } else {
                            if ((feeManager.feeIsAvailable() && !Utils.checkStringValue(getFeeAmount())) || Utils.checkStringValue(getFeeAmount())) {
                                intent = new Intent(context, BreakUpActivity.class);
                            } else {
                                intent = new Intent(context, UICardPresentScreen.class);
                            }
                        }
                        activity.startActivityForResult(intent, 2);
                    }

                } else {
                    // No tip configuration was loaded, so card reading starts at once, with no
                    // card total set and no tax computed first.
                    intent = new Intent(context, UICardPresentScreen.class);
                    activity.startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * Handles the batch screen's result (request 26). Only response code "00" is a success. Any
     * other code, or none, posts a failure with the message under the key "994". The finally block
     * clears transaction details and finishes on every path, including a JSONException.
     */
    private void sendBatchResponse() {
        try {
            String rspCode = BaseActivity.getRSPCode();
            String displayMessage = BaseActivity.getDisplayMsg();
            if (Utils.checkStringValue(rspCode)) {
                if (rspCode.equalsIgnoreCase("00")) {
                    SpinBuffer jsonObject = getBatchResponseData();
                    MyViewModel.getInstance().setOnBatchViewSuccess(jsonObject);
                } else {
                    SpinBuffer spinBuffer = new SpinBuffer();
                    spinBuffer.put("Unable to settle the batch, please try again later.", "994");
                    MyViewModel.getInstance().setOnBatchViewFailed(spinBuffer);
                }
            } else {
                SpinBuffer spinBuffer = new SpinBuffer();
                spinBuffer.put("Unable to settle the batch, please try again later.", "994");
                MyViewModel.getInstance().setOnBatchViewFailed(spinBuffer);
            }
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            finishActivity();
        } finally {
            clearTransactionDetails();
            finishActivity();
        }
    }

    /**
     * Handles the result of the recent-transaction screen (requests 1007 and 1). The success code
     * here is "001", not "00". Invoice details are added only when the first invoice's status is
     * "success", and consumer and card sections only when those parts are non-null. An exception
     * such as an empty invoice list is logged without posting anything, but the finally block
     * still clears and finishes.
     */
    private void sendRecentTxnResponse() {
        try {
            String rspCode = BaseActivity.getRSPCode();
            String displayMessage = BaseActivity.getDisplayMsg();
            if (Utils.checkStringValue(rspCode)) {
                if (rspCode.equalsIgnoreCase("001")) {
                    SpinBuffer spinBuffer = new SpinBuffer();
                    spinBuffer.put("31", "SPL_code");
                    spinBuffer.put(displayMessage, "message");
                    String status = BaseActivity.getInvoiceList().get(0).getStatus();
                    spinBuffer.put(status, "status");
                    if ("success".equalsIgnoreCase(status)) {
                        spinBuffer.put(BaseActivity.getInvoiceList().get(0).getInvoiceNumber(), "Invoice_no");
                        spinBuffer.putDouble("amount", BaseActivity.getInvoiceList().get(0).getAmount());
                        spinBuffer.put(BaseActivity.getInvoiceList().get(0).getTransactionId(), "txn_Id");
                        spinBuffer.put(BaseActivity.getInvoiceList().get(0).getExpiresOn(), "expiresOn");
                        spinBuffer.put(BaseActivity.getInvoiceList().get(0).getCreatedAt(), "createdAt");
                        if (BaseActivity.getInvoiceList().get(0).getConsumer_to_invoice() != null) {
                            spinBuffer.put(BaseActivity.getInvoiceList().get(0).getConsumer_to_invoice().getConsumerId(), "consumer_id");
                            spinBuffer.put(BaseActivity.getInvoiceList().get(0).getConsumer_to_invoice().getEmail(), "consumer_email");
                            spinBuffer.put(BaseActivity.getInvoiceList().get(0).getConsumer_to_invoice().getPhone(), "consumer_ph_no");
                        }
                        if (BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice() != null) {
                            spinBuffer.put(BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getCardLast4Digit(), "cardLast4Digit");
                            spinBuffer.put(BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getCardType(), "card_type");
                            spinBuffer.putDouble("c_Fee", BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getCustomFee());
                            spinBuffer.putDouble("Tips", BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getTips());
                            spinBuffer.putDouble("L_Tax", BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getLocalTax());
                            spinBuffer.putDouble("S_TAx", BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getStateTax());
                        }
                    }
                    MyViewModel.getInstance().setOnRecentTxnSuccess(spinBuffer);
                } else {
                    SpinBuffer spinBuffer = new SpinBuffer();
                    spinBuffer.put("Unable to fetch recent transactions. Please try again later.", "997");
                    MyViewModel.getInstance().setOnRecentTxnFailed(spinBuffer);
                }
            } else {
                SpinBuffer spinBuffer = new SpinBuffer();
                spinBuffer.put("Unable to fetch recent transactions. Please try again later.", "997");
                MyViewModel.getInstance().setOnRecentTxnFailed(spinBuffer);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } finally {
            clearTransactionDetails();
            finishActivity();
        }
    }

    /**
     * Handles the tip adjustment screen's result (request 3). Code "00" posts the parsed host
     * result as success; anything else posts a failure under the key "995". Details are cleared
     * and the activity closes in the finally block.
     */
    private void sendTipResponse() {
        try {
            String rspCode = BaseActivity.getRSPCode();
            String displayMessage = BaseActivity.getDisplayMsg();
            if (Utils.checkStringValue(rspCode)) {
                if (rspCode.equalsIgnoreCase("00")) {
                    SpinBuffer jsonObject = getTipResponseData();
                    MyViewModel.getInstance().setOnTipViewSuccess(jsonObject);
                } else {
                    SpinBuffer spinBuffer = new SpinBuffer();
                    spinBuffer.put("Some of the Tip Adjust transactions failed. Please try again later.", "995");
                    MyViewModel.getInstance().setOnTipViewFailed(spinBuffer);
                }
            } else {
                SpinBuffer spinBuffer = new SpinBuffer();
                spinBuffer.put("Some of the Tip Adjust transactions failed. Please try again later.", "995");
                MyViewModel.getInstance().setOnTipViewFailed(spinBuffer);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } finally {
            clearTransactionDetails();
            finishActivity();
        }
    }

    /**
     * Completes a registration after the update screen returns 10002. A new random session id and
     * the current epoch milliseconds are written as the only UserSdk row in the background. The
     * row is then copied into a DvPayResponse on the main thread and posted through
     * setRegisterSuccess. Any failure posts registration error 17 instead.
     */
    private void sendTpnSuccessResponse() {
        try {
            final DvPayResponse dvPayResponse = new DvPayResponse();
            dvPayResponse.setMessage("Device Registered Successfully");
            final String generateSessionID = UUID.randomUUID().toString();
            final String sessionDate = "" + Calendar.getInstance().getTimeInMillis();
            MyAsyncTask asyncTask = new MyAsyncTask();
            // The listener reaches the task through this final reference. setData and getData
            // carry the UserSdk from the background step to onPostExecute.
            final MyAsyncTask finalAsyncTask = asyncTask;
            finalAsyncTask.setAsyncInterface(new AsyncTaskListener() {
                @Override
                public void onDoInBackGround() {
                    // Every existing UserSdk row is deleted first, so the insert below applies
                    // when the count reads 0.
                    dao.deleteAllUserSdk();
                    UserSdk userSdk = new UserSdk();
                    userSdk.setSessionId(generateSessionID);
                    userSdk.setSessionExpireTime("86400000");
                    userSdk.setSessionDate(sessionDate);
                    userSdk.setEcomAuthToken(eCOMAuthToken);
                    int count = dao.getUserSdkCount();
                    Utils.logPrint('E', "UserSdk COUNT----" + count);
                    if (count == 0) {
                        dao.insertUserSDK(userSdk);
                    }
                    // The object is handed over even when no insert happened, so onPostExecute
                    // always sees a UserSdk from this step.
                    finalAsyncTask.setData(userSdk);
                }

                @Override
                public void onPostExecute() {
                    try {
                        Object object = finalAsyncTask.getData();
                        if (object instanceof UserSdk) {
                            UserSdk userSdk = (UserSdk) object;
                            dvPayResponse.setSessionId(userSdk.getSessionId());
                            dvPayResponse.setSessionExpireTime(userSdk.getSessionExpireTime());
                            dvPayResponse.setSessionDate(userSdk.getSessionDate());
                            dvPayResponse.setEcomAuthToken(userSdk.getEcomAuthToken());
                            SpinBuffer jsonObject = new SpinBuffer();
                            jsonObject.put(dvPayResponse.getMessage(), "message");
                            jsonObject.put(dvPayResponse.getSessionId(), "session_key");
                            jsonObject.put(dvPayResponse.getSessionExpireTime(), "session_expire_time");
                            jsonObject.put(dvPayResponse.getSessionDate(), "session_date");
                            jsonObject.put(dvPayResponse.getEcomAuthToken(), "ecomAuthToken");
                            MyViewModel.getInstance().setRegisterSuccess(dvPayResponse);
                            finishActivity();
                        } else {
                            setRegisterErrorData(17, "Unable to Register");
                        }
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        setRegisterErrorData(17, "Unable to Register");

                    }
                }

                @Override
                public void onPreExecute() {
                    Utils.logPrint('E', "UserSdk on pre execute----");
                }
            });
            finalAsyncTask.execute();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            setRegisterErrorData(17, "Unable to Register");
        }
    }

    /**
     * Posts a batch failure with error code "20" and the given message. The finally block finishes
     * the activity even when the payload cannot be built.
     */
    private void setBatchViewFailedError(String tpn, String message) {
        try {
            SpinBuffer spinBuffer = new SpinBuffer();
            spinBuffer.put("20", "error_code");
            spinBuffer.put(message, "message");
            MyViewModel.getInstance().setOnBatchViewFailed(spinBuffer);
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } finally {
            finishActivity();
        }
    }

    /**
     * The numeric code is stored as a string, so 16 becomes "16". Any exception is only logged,
     * and the activity finishes in the finally block.
     */
    private void setRegisterErrorData(int errorCode, String message) {
        try {
            SpinBuffer spinBuffer = new SpinBuffer();
            spinBuffer.put("" + errorCode, "error_code");
            spinBuffer.put(message, "message");
            MyViewModel.getInstance().setRegisterError(spinBuffer);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } finally {
            finishActivity();
        }
    }

    /**
     * Posts a transaction failure with error code "20". finishActivity runs both in the try and in
     * the finally.
     */
    private void setViewFailedError(String tpn, String message) {
        try {
            SpinBuffer spinBuffer = new SpinBuffer();
            spinBuffer.put("20", "error_code");
            spinBuffer.put(message, "message");
            MyViewModel.getInstance().setTransactionFailed(spinBuffer);
            finishActivity();
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } finally {
            finishActivity();
        }
    }

    /**
     * Refund flow, first stage. It refreshes the enabled transaction and card types, modes and
     * data, then requires refund-from-POS to be enabled before moving to
     * validateAndSetupRefundTransaction with the extras field. A null TransactionInfo finishes
     * without a result.
     */
    private void validateAndEnableRefundTxnTypes() {
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).getTxnInfo(context, dao, new TransactionManager.onTxnInfoListener() {
            @Override
            public void onDataReceive(TransactionInfo transactionInfo) {
                if (transactionInfo != null) {
                    transactionManager.getInstance(context).getEnabledTxns(transactionInfo);
                    setTxnCardType(transactionManager.getInstance(context).getEnabledCardTypes(transactionInfo));
                    transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
                    transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);
                    if (transactionManager.getInstance(context).isRefundPosTxnEnabled(transactionInfo)) {
                        validateAndSetupRefundTransaction(extras);
                    } else {
                        setViewFailedError("error_code", "Please enable TXN Type Refund from POS in S.T.E.A.M to continue");
                    }
                } else {
                    finishActivity();
                }
            }
        });
    }

    /**
     * Sale flow. It requires the CREDIT card type to be enabled, then fills the shared amounts and
     * title from the extras and hands off to checkTipDataAvailable with "SALE_TXN". For example,
     * amount "12.50" sets both the summed and the actual amount to the dollar sign followed by
     * "12.50".
     */
    private void validateAndInitializeTransaction(Bundle extras) {
        TransactionManager taTransactionManager = new TransactionManager(BoardingActivity.this);
        taTransactionManager.getInstance(context).getTxnInfo(BoardingActivity.this, dao, new TransactionManager.onTxnInfoListener() {
            @Override
            public void onDataReceive(TransactionInfo transactionInfo) {
                if (transactionInfo != null) {
                    taTransactionManager.getInstance(BoardingActivity.this).setAvailableTxnMode(transactionInfo);
                    taTransactionManager.getInstance(BoardingActivity.this).setAvailableTxnData(transactionInfo);
                    Utils.logPrint('I', "chip:::" + BaseActivity.isChipEnabled());
                    Utils.logPrint('I', "swipe:::" + BaseActivity.isSwipeEnabled());
                    Utils.logPrint('I', "tap:::" + BaseActivity.isTapEnabled());
                    if (taTransactionManager.getInstance(BoardingActivity.this).isCreditEnabled(transactionInfo)) {
                        // A missing "amount" extra gives null, which string concatenation turns
                        // into the text "null" after the dollar sign.
                        String transactionAmount = extras.getString("amount");
                        isReceiptsNeeded = extras.getBoolean("isReceiptsNeeded", false);
                        boolean showApprovalScreen = extras.getBoolean("showApprovalScreen", false);
                        setSummedAmount(Constants.DOLLAR_SIGN + transactionAmount);
                        setActualAmount(Constants.DOLLAR_SIGN + transactionAmount);
                        setTransactionTitle("SALE");
                        setTxnCode(1);
                        // Auto-close is the inverse of showApprovalScreen, so when the extra is
                        // absent (default false) the flow closes automatically after the
                        // transaction.
                        setAutoCloseAfterTxn(!showApprovalScreen);
                        checkTipDataAvailable("", "SALE_TXN");
                    } else {
                        SpinBuffer spinBuffer = new SpinBuffer();
                        try {
                            spinBuffer.put("20", "error_code");
                            spinBuffer.put("Please enable Card Type CREDIT in S.T.E.A.M to continue", "message");
                            MyViewModel.getInstance().setTransactionFailed(spinBuffer);
                            finishActivity();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Refund flow, second stage. It fetches TransactionInfo again and requires CREDIT to be
     * enabled. It sets transaction code 3 and the title "REFUND", then goes directly to card
     * reading under request 2, with no tip, tax or fee screen.
     */
    private void validateAndSetupRefundTransaction(Bundle extras) {
        TransactionManager taTransactionManager = new TransactionManager(BoardingActivity.this);
        taTransactionManager.getInstance(context).getTxnInfo(BoardingActivity.this, dao, new TransactionManager.onTxnInfoListener() {
            @Override
            public void onDataReceive(TransactionInfo transactionInfo) {
                if (transactionInfo != null) {
                    taTransactionManager.getInstance(BoardingActivity.this).setAvailableTxnMode(transactionInfo);
                    taTransactionManager.getInstance(BoardingActivity.this).setAvailableTxnData(transactionInfo);
                    Utils.logPrint('I', "chip:::" + BaseActivity.isChipEnabled());
                    Utils.logPrint('I', "swipe:::" + BaseActivity.isSwipeEnabled());
                    Utils.logPrint('I', "tap:::" + BaseActivity.isTapEnabled());
                    if (taTransactionManager.getInstance(BoardingActivity.this).isCreditEnabled(transactionInfo)) {
                        String transactionAmount = extras.getString("amount");
                        boolean showApprovalScreen = extras.getBoolean("showApprovalScreen", false);
                        isReceiptsNeeded = extras.getBoolean("isReceiptsNeeded", false);
                        setSummedAmount(Constants.DOLLAR_SIGN + transactionAmount);
                        setActualAmount(Constants.DOLLAR_SIGN + transactionAmount);
                        setTransactionTitle("REFUND");
                        setTxnCode(3);
                        setAutoCloseAfterTxn(!showApprovalScreen);
                        Intent intent = new Intent(context, UICardPresentScreen.class);
                        activity.startActivityForResult(intent, 2);
                    } else {
                        SpinBuffer spinBuffer = new SpinBuffer();
                        try {
                            spinBuffer.put("20", "error_code");
                            spinBuffer.put("Please enable Card Type CREDIT in S.T.E.A.M to continue", "message");
                            MyViewModel.getInstance().setTransactionFailed(spinBuffer);
                            finishActivity();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the tip configuration, keeps it in tipObject and, when tax is enabled, stores both tax
     * labels and recomputes each tax from transactionAmount through TaxManager. A tax is
     * recomputed only while its removed flag is false, and each value is formatted with
     * Utils.getFormattedStringNumber before it is stored. The feeAmount argument does not enter
     * the calculation.
     */
    public void calculateTaxData(double transactionAmount, double feeAmount) {
        TipManager.getInstance().getTipDataFromDB(this, dao, object -> {
            if (object instanceof Tip) {
                tipObject = (Tip) object;
                if (TaxManager.getInstance().isTaxEnabled(tipObject)) {
                    setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tipObject));
                    setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tipObject));
                    if (!isLocalTaxRemoved) {
                        double localTaxValue = TaxManager.getInstance().getLocalTax(tipObject, transactionAmount);
                        setLocalTax(Utils.getFormattedStringNumber(String.valueOf(localTaxValue)));
                    }
                    if (!isStateTaxRemoved) {
                        double stateTaxValue = TaxManager.getInstance().getStateTax(tipObject, transactionAmount);
                        setStateTax(Utils.getFormattedStringNumber(String.valueOf(stateTaxValue)));
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the "txType" extra. Null extras, and any unrecognised type, finish the
     * activity without posting a result.
     */
    public void handleTransactionType(Bundle extras) {
        if (extras != null) {
            String txType = extras.getString("txType");
            // This assert checks nothing unless assertions are enabled. A missing "txType" then
            // reaches the switch, and switching on a null String throws NullPointerException.
            assert txType != null;
            switch (txType) {
                case "SALE_TXN": {
                    validateAndInitializeTransaction(extras);
                    break;
                }
                case "REFUND": {
                    validateAndEnableRefundTxnTypes();
                    break;
                }
                // Administrative requests are set up like a sale (title "SALE", code 1) without
                // the CREDIT check. checkTipDataAvailable then decides from the settings whether
                // the feature is allowed.
                case "ADMINISTRATIVE_TXN": {
                    String transactionAmount = extras.getString("amount");
                    isReceiptsNeeded = extras.getBoolean("isReceiptsNeeded", false);
                    boolean showApprovalScreen = extras.getBoolean("showApprovalScreen", false);
                    setSummedAmount(Constants.DOLLAR_SIGN + transactionAmount);
                    setActualAmount(Constants.DOLLAR_SIGN + transactionAmount);
                    setTransactionTitle("SALE");
                    setTxnCode(1);
                    setAutoCloseAfterTxn(!showApprovalScreen);
                    checkTipDataAvailable("", "ADMINISTRATIVE_TXN");
                    break;
                }
                // Pre-auth uses transaction code 4. checkTipDataAvailable sends it straight to
                // card reading once the settings load.
                case "PRE-AUTH": {
                    String transactionAmount = extras.getString("amount");
                    boolean showApprovalScreen = extras.getBoolean("showApprovalScreen", false);
                    isReceiptsNeeded = extras.getBoolean("isReceiptsNeeded", false);

                    setSummedAmount(Constants.DOLLAR_SIGN + transactionAmount);
                    setActualAmount(Constants.DOLLAR_SIGN + transactionAmount);
                    setTransactionTitle("PRE-AUTH");
                    setTxnCode(4);
                    setAutoCloseAfterTxn(!showApprovalScreen);
                    checkTipDataAvailable("", "PRE-AUTH");
                    break;
                }
                case "BATCH": {
                    intentToBatchPage();
                    break;
                }
                case "VOID": {
                    enableVoidTxnTypes();
                    break;
                }
                case "REGISTER": {
                    String tpnNo = extras.getString("tpn");
                    String merchantKey = extras.getString("merchKey");
                    break;
                }
                // Opens the transaction status screen marked as coming from "SendLink"; its result
                // arrives under request 1007.
                case "RECENT_TXN": {
                    Intent intent = new Intent(context, UITxnStatusActivity.class);
                    intent.putExtra("navigationFrom", "SendLink");
                    startActivityForResult(intent, 1007);
                    break;
                }
                // Tip adjustment runs under request 3, which onActivityResult hands to
                // sendTipResponse.
                case "tipAdjustment": {
                    Intent intent = new Intent(activity, UITipAdjustScreen.class);
                    activity.startActivityForResult(intent, 3);
                    break;
                }
                default: {
                    finishActivity();
                    break;
                }
            }
        } else {
            finishActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('E', "IntentCatcher-requestCode-" + requestCode + "-resultCode-" + resultCode);
        try {
            // 2: card transaction, 24: void transaction
            if (requestCode == 2 || requestCode == 24) {
                try {
                    String rspCode = BaseActivity.getRSPCode();
                    String displayMessage = BaseActivity.getDisplayMsg();
                    // The invoice fields below are read only when the invoice status is "success";
                    // an empty invoice list throws into the outer catch after the finally blocks
                    // run.
                    if (Utils.checkStringValue(rspCode)) {
                        if (rspCode.equalsIgnoreCase("00")) {
                            SpinBuffer jsonObject = getTransactionResponseData();
                            MyViewModel.getInstance().setTransactionSuccess(jsonObject);
                        } else if (rspCode.equalsIgnoreCase("001")) {
                            SpinBuffer spinBuffer = new SpinBuffer();
                            spinBuffer.put("31", "SPL_code");
                            spinBuffer.put(displayMessage, "message");
                            String status = BaseActivity.getInvoiceList().get(0).getStatus();
                            spinBuffer.put(status, "status");
                            if ("success".equalsIgnoreCase(status)) {
                                spinBuffer.put(BaseActivity.getInvoiceList().get(0).getInvoiceNumber(), "Invoice_no");
                                spinBuffer.putDouble("amount", BaseActivity.getInvoiceList().get(0).getAmount());
                                spinBuffer.put(BaseActivity.getInvoiceList().get(0).getTransactionId(), "txn_Id");
                                spinBuffer.put(BaseActivity.getInvoiceList().get(0).getExpiresOn(), "expiresOn");
                                spinBuffer.put(BaseActivity.getInvoiceList().get(0).getCreatedAt(), "createdAt");
                                if (BaseActivity.getInvoiceList().get(0).getConsumer_to_invoice() != null) {
                                    spinBuffer.put(BaseActivity.getInvoiceList().get(0).getConsumer_to_invoice().getConsumerId(), "consumer_id");
                                    spinBuffer.put(BaseActivity.getInvoiceList().get(0).getConsumer_to_invoice().getEmail(), "consumer_email");
                                    spinBuffer.put(BaseActivity.getInvoiceList().get(0).getConsumer_to_invoice().getPhone(), "consumer_ph_no");
                                }
                                if (BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice() != null) {
                                    spinBuffer.put(BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getCardLast4Digit(), "cardLast4Digit");
                                    spinBuffer.put(BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getCardType(), "card_type");
                                    spinBuffer.putDouble("c_Fee", BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getCustomFee());
                                    spinBuffer.putDouble("Tips", BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getTips());
                                    spinBuffer.putDouble("L_Tax", BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getLocalTax());
                                    spinBuffer.putDouble("S_TAx", BaseActivity.getInvoiceList().get(0).getTxbase_to_invoice().getStateTax());
                                }
                            }
                            MyViewModel.getInstance().setTransactionSuccess(spinBuffer);
                        } else {
                            SpinBuffer spinBuffer = new SpinBuffer();
                            spinBuffer.put("20", "error_code");
                            // An empty display message falls back to "Transaction Failed". In the
                            // no-code branch the fallback text is "Transaction Cancelled".
                            spinBuffer.put(Utils.checkStringValue(displayMessage) ? displayMessage : "Transaction Failed", "message");
                            if ("PARTIAL APPROVAL DECLINE".equalsIgnoreCase(displayMessage)) {
                                addPartialApprovalDeclineDetails(spinBuffer);
                            }
                            MyViewModel.getInstance().setTransactionFailed(spinBuffer);
                        }
                    } else {
                        SpinBuffer spinBuffer = new SpinBuffer();
                        spinBuffer.put("21", "error_code");
                        spinBuffer.put(!Utils.checkStringValue(displayMessage) ? "Transaction Cancelled" : displayMessage, "message");
                        MyViewModel.getInstance().setTransactionFailed(spinBuffer);
                    }
                } finally {
                    try {
                        // SigService is started after every card or void result unless it is
                        // already running. The nested finally makes sure details are cleared and
                        // the activity closes even if the service check or start throws.
                        if (!isSignatureServiceRunning()) {
                            Utils.logPrint('E', "SigService not started");
                            startService(new Intent(context, SigService.class));
                        } else {
                            Utils.logPrint('E', "SigService already started");
                        }
                    } finally {
                        clearTransactionDetails();
                        finishActivity();
                    }
                }
            } else if (requestCode == 10001) {
                // Results from the update screen: 10003 reports registration error 15, 10002
                // starts the session write, and any other result code closes without a result.
                if (resultCode == 10003) {
                    setRegisterErrorData(15, "TPN is not Configured");
                } else if (resultCode == 10002) {
                    sendTpnSuccessResponse();
                } else {
                    finishActivity();
                }
            } else if (requestCode == 26) {
                sendBatchResponse();
            } else if (requestCode == 3) {
                sendTipResponse();
            } else if (requestCode == 1007 || requestCode == 1) {
                sendRecentTxnResponse();
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            finishActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: context, activity, dao and feeManager are assigned before
        // handleTransactionType runs, because every flow and callback reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge);
        context = BoardingActivity.this;
        activity = BoardingActivity.this;

        dao = AppDatabase.getDatabase(BoardingActivity.this).dao();
        feeManager = new FeeManager();
        // The FeeManager is tied to this activity and the database here, before any flow reads fee
        // settings from it.
        feeManager.getInstance(BoardingActivity.this, dao);

        // getExtras returns null when the intent carries no extras, and handleTransactionType then
        // finishes immediately.
        extras = getIntent().getExtras();
        handleTransactionType(extras);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Utils.logPrint('E', "SPLASH-PERMISSION-requestCode-" + requestCode);
        // Only request 1004, the location permission, gets special handling. If it is denied and
        // the system still recommends showing a rationale, the permission check is repeated. If it
        // is denied without a rationale, registration proceeds to the TPN check anyway, as it does
        // for any other request code.
        switch (requestCode) {
            case 1004: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkForMerchantTPN();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        checkForLocationPermission();
                    } else {
                        checkForMerchantTPN();
                    }
                }
                break;
            }
            default: {
                checkForMerchantTPN();
                break;
            }
        }
        // The superclass is notified after the handling above has already started the next step.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
