package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.spin.SpinManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * Amount entry screen that also handles TICKET and TIP ADJUST requests arriving through the shared
 * static LocalSpinConnector.spinBuffer.
 */
public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {


    ProgressDialog progressDialog;
    private boolean click_singleActivity;

    Activity activity;
    Context context;
    CommonAppPreference preference;
    DAO dao = null;

    WeakReference<LocalSpinConnector> localSpinConnector;

    /**
     * Handles a TICKET request. A request reference id takes precedence over an RRN. If neither is
     * present, or there is no buffer, the txndatanotfound error is shown.
     */
    private void processTicketReq() throws JSONException {
        SpinBuffer spinBuffer = LocalSpinConnector.spinBuffer;
        if (spinBuffer != null) {

            String refId = spinBuffer.tags.containsKey(SpinConstants.refId)
                    ? LocalSpinConnector.spinBuffer.getValue(SpinConstants.refId) : "";
            String rrnCode = LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.rrn)
                    ? LocalSpinConnector.spinBuffer.getValue(SpinConstants.rrn) : "";

            // The approval code is read but not used further
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.appCode)) {
                LocalSpinConnector.spinBuffer.getValue(SpinConstants.appCode);
            }

            Utils.logPrint('I', SoftPosHelpers.joinLogParts("rrn:::", rrnCode, 'I', "refId:::", refId));

            if (Utils.checkStringValue(refId)) {
                // Title and txn code are set before the lookup, so they stay in place even when
                // the lookup ends in an error.
                setSpinRefId(refId);

                setTransactionTitle("TICKET");
                setTxnCode(5);

                new BackgroundDBTask(this) {
                    @Override
                    public Object doInBackground() {
                        // Runs off the UI thread; onPostExecute then receives the stored
                        // Transaction, or null when none matches refId.
                        return dao.getSpinTxn(refId);
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        try {
                            if (result != null) {

                                if (result instanceof Transaction) {

                                    Transaction transaction = (Transaction) result;
                                    Utils.logPrint('I', "transaction.isTransactionCompleted:::" + transaction.isTransactionCompleted());
                                    // A completed transaction is reported the same way as a
                                    // missing one, with txndatanotfound.
                                    if (!transaction.isTransactionCompleted()) {

                                        // Each value stays an empty string when its tag is absent
                                        // from the buffer.
                                        String inputAmount = "", tipAmount = "", feeAmount = "";

                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.amount)) {
                                            inputAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.amount));
                                        }
                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.tip)) {
                                            tipAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.tip));
                                        }
                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.fee)) {
                                            feeAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.fee));
                                        }

                                        String rrn = transaction.rrnCode;
                                        Utils.logPrint('I', "TICKET-----DATA----" + inputAmount + "---" + rrn);

                                        if (Utils.isValidAmount(inputAmount)) {
                                            // Only a formatted value equal to "0.0" is rejected
                                            // here. An empty string from a missing tag is not
                                            // "0.0", so it passes on to vaildTipFeeAmount.
                                            if (!tipAmount.equalsIgnoreCase("0.0")) {
                                                if (!feeAmount.equalsIgnoreCase("0.0")) {

                                                    // On this path the RRN values are stored before
                                                    // vaildTipFeeAmount runs. The RRN path below stores
                                                    // them afterwards.
                                                    BaseActivity.setRRNofPreauth(rrn);
                                                    BaseActivity.setRRNCode(rrn);

                                                    vaildTipFeeAmount(inputAmount, feeAmount, tipAmount);
                                                } else {
                                                    throwErrorMsg(getString(R.string.invalidFeeamount), Utils.getEnStringResource(context, R.string.invalidFeeamount), true);
                                                }
                                            } else {
                                                throwErrorMsg(getString(R.string.invalidTipamount), Utils.getEnStringResource(context, R.string.invalidTipamount), true);
                                            }
                                        } else {
                                            // An invalid amount on this path uses the prompt
                                            // variant of the error. Every other error in this
                                            // method uses throwErrorMsg.
                                            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
                                        }

                                    } else {
                                        throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
                                    }

                                } else {
                                    throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
                                }

                            } else {
                                throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
                            }

                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }.execute();

            } else if (Utils.checkStringValue(rrnCode)) {

                setTransactionTitle("TICKET");
                setTxnCode(5);

                new BackgroundDBTask(this) {
                    @Override
                    public Object doInBackground() {
                        return dao.findTransactionByRRN(rrnCode);
                    }

                    @Override
                    public void onPostExecute(Object object) {
                        try {
                            Utils.logPrint('I', "object::::" + object);
                            Utils.logPrint('I', "click_singleActivity------" + click_singleActivity);
                            if (object != null) {
                                if (object instanceof Transaction) {

                                    Transaction transaction = (Transaction) object;
                                    Utils.logPrint('I', "transaction.isTransactionCompleted:::" + transaction.isTransactionCompleted());
                                    Utils.logPrint('I', "transaction.rrn:::" + transaction.getRrnCode());

                                    if (!transaction.isTransactionCompleted()) {

                                        String inputAmount = "", tipAmount = "", feeAmount = "";

                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.amount)) {
                                            inputAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.amount));
                                        }
                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.tip)) {
                                            tipAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.tip));
                                        }
                                        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.fee)) {
                                            feeAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.fee));
                                        }

                                        String rrn = transaction.rrnCode;
                                        Utils.logPrint('I', "TICKET-----DATA----" + inputAmount + "---" + rrn);

                                        if (Utils.isValidAmount(inputAmount)) {
                                            if (!tipAmount.equalsIgnoreCase("0.0")) {
                                                if (!feeAmount.equalsIgnoreCase("0.0")) {

                                                    // Here vaildTipFeeAmount runs before the RRN values
                                                    // are stored.
                                                    vaildTipFeeAmount(inputAmount, feeAmount, tipAmount);

                                                    BaseActivity.setRRNofPreauth(rrn);
                                                    BaseActivity.setRRNCode(rrn);
                                                } else {
                                                    throwErrorMsg(getString(R.string.invalidFeeamount), Utils.getEnStringResource(context, R.string.invalidFeeamount), true);
                                                }
                                            } else {
                                                throwErrorMsg(getString(R.string.invalidTipamount), Utils.getEnStringResource(context, R.string.invalidTipamount), true);
                                            }
                                        } else {
                                            throwErrorMsg(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount), true);
                                        }

                                    } else {
                                        throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
                                    }

                                } else {
                                    throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
                                }

                            } else {
                                String inputAmount = "";

                                if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.amount)) {
                                    inputAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.amount));
                                }

                                if (Utils.isValidAmount(inputAmount)) {

                                    BaseActivity.setRRNofPreauth(rrnCode);
                                    BaseActivity.setRRNCode(rrnCode);

                                    vaildTipFeeAmount(inputAmount, "", "");
                                } else {
                                    throwErrorMsg(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount), true);
                                }
                            }

                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }.execute();

            } else {
                throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
            }
        } else {
            throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
        }
    }

    /**
     * Handles a TIP ADJUST request. It needs both a reference id and a non-empty tip from the
     * buffer. A missing buffer gives txnfailed, unlike the TICKET path, which gives
     * txndatanotfound.
     */
    private void processTipAdjustReq() throws JSONException {

        // Sets up the connector before the buffer is read, because the success callback later
        // calls localSpinConnector.get().
        initLocalSpinConnector();
        SpinBuffer spinBuffer = LocalSpinConnector.spinBuffer;
        if (spinBuffer != null) {

            String refId = "", tipAmount = "";

            if (spinBuffer.tags.containsKey(SpinConstants.refId)) {
                refId = LocalSpinConnector.spinBuffer.getValue(SpinConstants.refId);
            }
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.tip)) {
                tipAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getValue(SpinConstants.tip));
            }

            if (Utils.checkStringValue(refId) && Utils.checkStringValue(tipAmount)) {

                SoftPosHelpers.logValue('I', "tipAmount::::", tipAmount);

                // "txnProcessFlag" acts as a busy marker while one request is in flight. A second
                // request arriving in that time gets the servicebusy error.
                if (!preference.getBoolean("txnProcessFlag", false)) {

                    BaseActivity.setSpinRefId(refId);

                    // Set before SpinManager is started. Each of onSuccess, onFailure and
                    // onTimeout clears it, so every exit path from the request has to keep doing
                    // so.
                    preference.putBoolean("txnProcessFlag", true);

                    // The dialog object is created here but shown on the UI thread. It is shown
                    // only while the activity is neither finishing nor destroyed.
                    progressDialog = new ProgressDialog(context);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                progressDialog.initDialog(activity, context);
                            }
                        }
                    });

                    new SpinManager(new SpinManager.onTipListener() {
                        @Override
                        public void onSuccess() { // success
                            // The flag is cleared first, so a new request is accepted even if a
                            // later step in this callback throws.
                            preference.putBoolean("txnProcessFlag", false);

                            setTransactionTitle("TIP ADJUST");

                            closeProgressDialog(progressDialog);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UIAmountEntryScreen.this.context, getString(R.string.adjust_tip_msg), Toast.LENGTH_LONG).show();
                                }
                            });

                            // The connector is held through a WeakReference, so get() returns it
                            // only while something else still references it.
                            localSpinConnector.get().sendResponse(activity);
                            // "spinAcceptFlag" is set only after the response has been sent.
                            preference.putBoolean("spinAcceptFlag", true);
                        }

                        @Override
                        public void onFailure() { // failure
                            preference.putBoolean("txnProcessFlag", false);

                            // A display message from BaseActivity wins over the generic
                            // txndeclined text. The same text is passed as both arguments to
                            // throwErrorMsg.
                            String errorMsg = Utils.checkStringValue(BaseActivity.getDisplayMsg()) ? BaseActivity.getDisplayMsg() : getString(R.string.txndeclined);
                            String msg = Utils.checkStringValue(BaseActivity.getDisplayMsg()) ? BaseActivity.getDisplayMsg() : getString(R.string.txndeclined);
                            UIAmountEntryScreen.this.throwErrorMsg(errorMsg, msg, true);
                            closeProgressDialog(progressDialog);
                        }

                        @Override
                        public void onTimeout() { // timeout
                            preference.putBoolean("txnProcessFlag", false);
                            UIAmountEntryScreen.this.throwErrorMsg(getString(R.string.txntimeout), Utils.getEnStringResource(context, R.string.txntimeout), true);
                            closeProgressDialog(progressDialog);
                        }
                    }).processTipAdjustReq(this, dao, tipAmount);

                } else {
                    throwErrorMsg(getString(R.string.servicebusy), Utils.getEnStringResource(context, R.string.servicebusy), true);
                }
            } else {
                throwErrorMsg(getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound), true);
            }
        } else {
            throwErrorMsg(getString(R.string.txnfailed), Utils.getEnStringResource(context, R.string.txnfailed), true);
        }
    }

}
