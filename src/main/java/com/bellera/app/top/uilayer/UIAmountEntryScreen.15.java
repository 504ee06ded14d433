package com.bellera.app.top.uilayer;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.StatusCheckManager;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.pinpad.UIPinPadStatusScreen;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.json.JSONException;

import ReportTypes.SpinBuffer;

public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    //Common Variable
    static public boolean onDestroy_status = false;
    CommonAppPreference preference;
    Context context;
    boolean requestSendingToSlave;

    //Tip Variables
    Tip tipData;

    //Amount Entry Variables
    Activity activity;

    //Spin Variables
    AppDatabase database = null;
    DAO dao = null;
    public static boolean isReversal;
    boolean spinSettle = false;

    StatusCheckManager statusCheckManager;

    //Fee Variables
    FeeManager feeManager;
    Boolean autoSettleFlag = false;
    boolean Txninserted = false;

    StringBuilder logCatList;
    boolean isPinpadRequestSend = false;


    /**
     * Synchronized so two amount submissions cannot both pass the isPinpadRequestSend check and
     * send two pin pad requests.
     */
    private synchronized void processPinPadReq(String amount) {

        // The screen timeout is stopped first so the screen cannot time out while the request is
        // routed or waiting on the pin pad.
        stopScreenTimeOutThread();
        if (Utils.isLogRequired()) {
            logCatList.append("Checking PinPad or Standalone?").append(", ");
        }

        // The pin pad path is taken only when secure pairing is set and this model is the pin pad
        // master; otherwise the transaction always runs standalone.
        if (preference.getBoolean("securePairFlag", false) && Utils.isPinPadMaster(Utils.getModel(), context)) {
            Utils.logPrint('I', "preference.getBoolean(CommonAppPreference.syncParamLater, false)::::" + preference.getBoolean("syncParamLater", false));
            // Pending parameter sync takes priority over the transaction itself; the amount is
            // handed to sendParams instead of being sent here.
            if (preference.getBoolean("syncParamLater", false)) {
                sendParams(amount);
            }
            else if (preference.getBoolean("localTillPair", false)) {
                if (Utils.isLogRequired()) {
                    logCatList.append("PinPad not connecting now, Transaction going via standalone mode").append(", ");
                }

                intentsToNextPage(context, Constants.DOLLAR_SIGN + amount);
            }
            else {

                if (Utils.isLogRequired()) {
                    logCatList.append("PinPad").append(", ").append("Master:").append(Utils.getModel()).append(", ");
                }

                // Guards against duplicate sends; the flag is cleared only in
                // processPinpadSuccessResponse, so a second tap before a response does nothing.
                if (!isPinpadRequestSend) {
                    isPinpadRequestSend = true;

                    // Check If break up and FEE is available & Remove by Cashier & Transaction Type is anther than Refund or Preauth
                    Utils.logPrint('E', "pp-2" + feeManager);
                    Utils.logPrint('E', "pp-2" + tipData);
                    Utils.logPrint('E', "pp-2" + getTransactionTitle());

                    // The break-up screen opens only when a fee or tax can be removed and the
                    // title is neither REFUND nor PRE-AUTH (case-insensitive); otherwise the
                    // request goes straight out.
                    if ((BreakUpManager.getInstance().canRemoveFee(feeManager) || TaxManager.getInstance().canRemoveTax(tipData)) && (!getTransactionTitle().equalsIgnoreCase("REFUND") && !getTransactionTitle().equalsIgnoreCase("PRE-AUTH"))) {
                        Utils.logPrint('E', "pp-4");

                        // The dollar sign is stripped and added back so the stored amount carries
                        // exactly one sign, e.g. "$12.50" and "12.50" both become "$12.50".
                        String amnt = Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(amount);

                        setActualAmount(amnt);
                        setSummedAmount(amnt);

                        Intent intentBreakUp = new Intent(context, BreakUpActivity.class);
                        intentBreakUp.putExtra("navigation", "pinpadAction");
                        // The raw amount travels with the break-up intent so the result for
                        // request code 9 can still send it.
                        intentBreakUp.putExtra("PINPAD_REQ_AMOUNT", amount);
                        startActivityForResult(intentBreakUp, 9);
                    } else {
                        Utils.logPrint('E', "pp-44");

                        sendReq(amount, false, false, false);
                    }

                }
            }
        } else {

            if (Utils.isLogRequired()) {
                logCatList.append("Standalone").append(", ");
            }

            intentsToNextPage(context, Constants.DOLLAR_SIGN + amount);
        }
    }


    final void processPinpadSuccessResponse(String resp, String sosInfoTransaction, String mobileReceivedTime) {

        // Both flags are cleared before parsing so a failed or empty response never blocks the
        // next pin pad request.
        isPinpadRequestSend = false;

        Utils.logPrint('I', "Sri success resp:::" + resp);
        requestSendingToSlave = false;

        // U+FFFD replacement characters and surrounding whitespace are removed first, so a
        // response made only of those counts as empty below.
        resp = resp.replace("\uFFFD", "").trim();

        if (Utils.checkStringValue(resp)) {

            try {

                String pairingType = preference.getString("pairingType", "");

                Utils.logPrint('I', "paringType-----" + pairingType);

                // The pairing type decides decryption here and decoding below; an empty stored
                // type falls into the Base64 branch.
                String response = CryptClass.decryptByPlainMasterKey(activity, resp, preference.getString("serverPubKey", ""), pairingType);

                //Proper Handling of Decrypt response and finalResponse
                String finalResponse;
                // Only PLAIN uses the decrypted text as is; ENCRYPT and any other type are
                // Base64-decoded first.
                if (pairingType.equalsIgnoreCase("PLAIN")) {
                    finalResponse = response;
                } else if (pairingType.equalsIgnoreCase("ENCRYPT")) {
                    finalResponse = new String(Base64.decode(response, Base64.DEFAULT));
                } else {
                    finalResponse = new String(Base64.decode(response, Base64.DEFAULT));
                }


                Utils.logPrint('I', "response:::" + response);
                Utils.logPrint('I', "finalResp:::" + finalResponse);


                SpinBuffer emvTagParser = new SpinBuffer(finalResponse);
                setPinPadRespData(emvTagParser, sosInfoTransaction, true, mobileReceivedTime);


            } catch (Exception e) {

                Utils.logPrint('I', " exception pinpad" + e.getMessage());
                // Any exception from decryption, decoding or tag parsing ends here, matching the
                // empty-response path below: flag reset, optional SOS, then the status screen with
                // request code 2.
                onDestroy_status = false;

                // An SOS is sent only when transaction info is present; the manager is created on
                // first use.
                if (Utils.checkStringValue(sosInfoTransaction)) {
                    String msg = sosInfoTransaction + " Exception while parsing data - " + Utils.stackTraceToString(e);
                    if (statusCheckManager == null) {
                        statusCheckManager = new StatusCheckManager();
                    }
                    statusCheckManager.sendSosForStatusCheck(context, dao, null, msg);
                }
                startActivityForResult(new Intent(this, UIPinPadStatusScreen.class), 2);
            }
        } else {
            Utils.logPrint('I', "response frpm pinpad :::");

            onDestroy_status = false;
            if (Utils.checkStringValue(sosInfoTransaction)) {
                String msg = sosInfoTransaction + " Received empty response";
                if (statusCheckManager == null) {
                    statusCheckManager = new StatusCheckManager();
                }
                statusCheckManager.sendSosForStatusCheck(context, dao, null, msg);
            }
            startActivityForResult(new Intent(this, UIPinPadStatusScreen.class), 2);

        }
    }

    private void processRegId(String spinRegId, String blueToothRegId) {
        if (Utils.checkStringValue(spinRegId) && Utils.checkStringValue(blueToothRegId)) {
            // Two non-empty IDs that differ are rejected; matching IDs, or either one missing,
            // lead to the reversal recheck.
            if (!spinRegId.equalsIgnoreCase(blueToothRegId)) {
                invalidRegData();
            } else if (!isReversal) {
                // isReversal is static and set before the recheck, so the recheck runs at most
                // once until it is cleared.
                isReversal = true;
                recheckReversalSpin(database, dao);
            }
        } else if (!isReversal) {
            isReversal = true;
            recheckReversalSpin(database, dao);
        }
    }


    private void processReturnReq() throws JSONException {
        Utils.logPrint('E', "processReturnReq--");
        String amount = "";

        // A missing amount tag leaves amount empty, which is then checked by isValidAmount below.
        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.amount)) {
            amount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getTag(SpinConstants.amount));
        }

        if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.refId)) {
            LocalSpinConnector.spinBuffer.getTag(SpinConstants.refId);
        }


        // Rejected as busy unless a transaction was inserted or the app is in pin pad mode.
        if (!Txninserted && !getPinPadMode()) {
            throwErrorMsg(getString(R.string.servicebusy), Utils.getEnStringResource(context, R.string.servicebusy), false);
        } else {
            Utils.logPrint('E', "processReturnReq-" + "Txninserted-");

            if (Utils.isValidAmount(amount)) {
                Utils.logPrint('E', "processReturnReq-" + "isValidAmount-");

                String amnt = Constants.DOLLAR_SIGN + amount;
                setActualAmount(amnt);
                setSummedAmount(amnt);
                intentsToNextPage(context, Constants.DOLLAR_SIGN + amount);
            } else {
                throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
            }
        }
    }


    private void processSaleReq() throws JSONException {
        Utils.logPrint('I', "processSaleReq");
        // Defaults of "0.00" stand only when parsing throws; a missing tag sets the value to an
        // empty string instead.
        String fee = "0.00", cashAdvance = "0.00", tip = "0.00";
        String finalAmount = "0.00";

        try {
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.amount)) {
                finalAmount = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getTag(SpinConstants.amount));
            } else {
                finalAmount = "";
            }

            Utils.logPrint('I', "processSaleReq:::amount::" + finalAmount);
        } catch (Exception e) {

            Utils.logPrint('I', "amount exception e" + e.getMessage());
        }

        try {
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.tip)) {
                tip = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getTag(SpinConstants.tip));
            } else {
                tip = "";
            }

        } catch (Exception e) {

            Utils.logPrint('I', "tipAmount exception e" + e.getMessage());
            // A tip or fee that fails to parse falls back to "0.00"; a cash advance that fails
            // keeps its earlier value.
            tip = "0.00";
        }

        try {
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.fee)) {
                fee = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getTag(SpinConstants.fee));
            } else {
                fee = "";
            }

        } catch (Exception e) {

            Utils.logPrint('I', "feeAmount exception e" + e.getMessage());
            fee = "0.00";
        }

        try {
            if (LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.cashAdvance)) {
                cashAdvance = Utils.getFormattedStringNumber(LocalSpinConnector.spinBuffer.getTag(SpinConstants.cashAdvance));
            } else {
                cashAdvance = "";
            }

        } catch (Exception e) {

            Utils.logPrint('I', "cashAdvanceAmnt exception e" + e.getMessage());
        }


        Utils.logPrint('I', "processSaleReq:::amount::" + finalAmount);
        Utils.logPrint('I', "processSaleReq:::feeAmount::" + fee);
        Utils.logPrint('I', "processSaleReq:::Txninserted::" + Txninserted);
        Utils.logPrint('I', "processSaleReq:::getPinPadMode()::" + getPinPadMode());
        Utils.logPrint('I', "processSaleReq:::cashAdvanceAmnt::" + cashAdvance);

        // The tip is copied to a final local because the Runnables below capture it and tip is
        // reassigned above.
        final String finalTip = tip;

        // The same gate as returns: no inserted transaction and no pin pad mode means an invalid
        // reference error.
        if (!Txninserted && !getPinPadMode()) {
            throwErrorMsg(getString(R.string.invaildRefId), Utils.getEnStringResource(context, R.string.invaildRefId), true);

        } else if (Utils.isValidAmount(finalAmount) && Utils.checkLengthOfStringValue(finalAmount)) {

            // Summed and actual amount start as the full SPIN amount; actual is narrowed below
            // once tip, fee and cash advance are taken out.
            String amnt = Constants.DOLLAR_SIGN + finalAmount;
            setSummedAmount(amnt);
            setActualAmount(amnt);


            // Only the exact text "0.0" is rejected here; "0.00" and an empty string go on to the
            // branches below.
            if (!fee.equalsIgnoreCase("0.0")) {
                if (!tip.equalsIgnoreCase("0.0")) {
                    if (Utils.isValidAmount(fee) && Utils.isValidAmount(tip)) {
                        double amount = Double.parseDouble(finalAmount);
                        double tipAmnt = Double.parseDouble(tip);
                        double feeAmnt = 0, cashAdvAmnt = 0;

                        // Fee is never subtracted for transaction type 3.
                        if (getTransactionType() != 3) {
                            feeAmnt = Double.parseDouble(fee);
                        }

                        if (Utils.isValidAmount(cashAdvance)) {
                            // Cash advance counts only for type 3 paid with EBT_Cash, or for type
                            // 2; any other type ignores it.
                            if (getTransactionType() == 3 && LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.paymentType) && LocalSpinConnector.spinBuffer.getTag(SpinConstants.paymentType).equalsIgnoreCase("EBT_Cash")) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            } else if (getTransactionType() == 2) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            }
                        }

                        // The base amount is the total minus its parts, e.g. 25.00 - (3.00 tip +
                        // 1.50 fee + 0 cash advance) = 20.50.
                        double spinamount = amount - (tipAmnt + feeAmnt + cashAdvAmnt);

                        // A base of zero or less is rejected and the transaction details are
                        // cleared.
                        if (spinamount > 0.00) {
                            setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(spinamount)));
                            setTipAmount(Constants.DOLLAR_SIGN + tip);

                            if (getTransactionType() != 3) {
                                setFeeAmount(fee);
                                setCustomFeeLabel("Fee");
                            }
                            // Tip handling is posted to the UI thread so it runs there whichever
                            // thread called processSaleReq.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkTipDataforSpin(finalTip);
                                }
                            });
                        } else {
                            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
                            clearTransactionDetails();
                        }
                    } else if (Utils.isValidAmount(tip)) {
                        double amount = Double.parseDouble(finalAmount);
                        double tipAmnt = Double.parseDouble(tip);
                        double cashAdvAmnt = 0;

                        if (Utils.isValidAmount(cashAdvance)) {
                            if (getTransactionType() == 3 && LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.paymentType) && LocalSpinConnector.spinBuffer.getTag(SpinConstants.paymentType).equalsIgnoreCase("EBT_Cash")) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            } else if (getTransactionType() == 2) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            }
                        }

                        // With no valid fee only tip and cash advance come off, e.g. 30.00 - (5.00
                        // + 10.00) = 15.00.
                        double spinamount = amount - (tipAmnt + cashAdvAmnt);

                        if (spinamount > 0.00) {
                            setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(spinamount)));
                            setTipAmount(Constants.DOLLAR_SIGN + tip);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkTipDataforSpin(finalTip);
                                }
                            });
                        } else {
                            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
                            clearTransactionDetails();
                        }
                    } else if (Utils.isValidAmount(fee)) {
                        double amount = Double.parseDouble(finalAmount);
                        double cashAdvAmnt = 0;
                        double feeAmnt = 0;

                        if (getTransactionType() != 3) {
                            feeAmnt = Double.parseDouble(fee);
                        }
                        if (Utils.isValidAmount(cashAdvance)) {
                            if (getTransactionType() == 3 && LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.paymentType) && LocalSpinConnector.spinBuffer.getTag(SpinConstants.paymentType).equalsIgnoreCase("EBT_Cash")) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            } else if (getTransactionType() == 2) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            }
                        }

                        // With no valid tip only fee and cash advance come off, e.g. 20.00 - (1.00
                        // + 0) = 19.00.
                        double spinamount = amount - (feeAmnt + cashAdvAmnt);

                        if (spinamount > 0.00) {
                            setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(spinamount)));
                            if (getTransactionType() != 3) {
                                setCustomFeeLabel("Fee");
                                setFeeAmount(fee);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkTipDataforSpin(finalTip);
                                }
                            });
                        } else {
                            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
                            clearTransactionDetails();
                        }
                    } else {
                        double spinamount = 0, cashAdvAmnt = 0;
                        if (Utils.isValidAmount(cashAdvance)) {
                            if (getTransactionType() == 3 && LocalSpinConnector.spinBuffer.tags.containsKey(SpinConstants.paymentType) && LocalSpinConnector.spinBuffer.getTag(SpinConstants.paymentType).equalsIgnoreCase("EBT_Cash")) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            } else if (getTransactionType() == 2) {
                                cashAdvAmnt = Double.parseDouble(cashAdvance);
                                setCashAdvance(Constants.DOLLAR_SIGN + cashAdvance);
                            }
                        }

                        // With neither a valid tip nor a valid fee only cash advance is
                        // subtracted.
                        spinamount = Double.parseDouble(finalAmount) - cashAdvAmnt;
                        if (spinamount > 0.00) {
                            setActualAmount(Constants.DOLLAR_SIGN + TipManager.getInstance().tipPadding(String.valueOf(spinamount)));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkTipDataforSpin(finalTip);
                                }
                            });
                        } else {
                            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));
                            clearTransactionDetails();
                        }
                    }
                } else {
                    throwErrorMsg(getString(R.string.invalidTipamount), Utils.getEnStringResource(context, R.string.invalidTipamount), true);
                }
            } else {
                throwErrorMsg(getString(R.string.invalidFeeamount), Utils.getEnStringResource(context, R.string.invalidFeeamount), true);
            }
        } else {
            throwErrorMsgWithPrompt(getString(R.string.invalidamount), Utils.getEnStringResource(context, R.string.invalidamount));

        }
    }


    /**
     * Called when wants to perform Settlement.
     */
    private void processSettleReq() {
        // Both flags are set before prepareData so the settlement it prepares is treated as a SPIN
        // auto settlement.
        spinSettle = true;
        autoSettleFlag = true;

        Utils.logPrint('I', "autoSettleFlag10:::" + autoSettleFlag);

        prepareData();
    }

}
