package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import java.lang.ref.WeakReference;

import org.json.JSONException;

public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    Context context;
    Activity activity;
    private TransactionInfo transactionInfo;
    /**
     * While true, amount-bearing SPIN requests are answered with servicebusy instead of being
     * processed.
     */
    Boolean autoSettleFlag =false;
    StringBuilder logCatList;
    CommonAppPreference preference;
    WeakReference<LocalSpinConnector> localSpinConnector;
    /**
     * Read only when SPIN mode is on and pin pad mode is off, to decide which custom tag values
     * must be non-empty.
     */
    private boolean istagLabel1_required, istagLabel2_required, istagLabel3_required;

    /**
     * Routes the current SPIN request buffer by payment type, transType or flag keys to a cash,
     * settle, status, list, card, parameter, user choice, user input, report or print handler. It
     * shows an error message when a value is rejected.
     */
    final void processSpinReq() {
        try {
            // Details from the previous transaction are cleared before the buffer is read, but
            // only when getReversal() returns 0.
            if (getReversal() == 0) {
                clearTransactionDetails();
            }
            String amount = "";
            String tip = "";
            String cashBack = "";
            String customFee = "";
            // spinBuffer is a static field of LocalSpinConnector, so this method reads whatever
            // request was last stored there.
            if (LocalSpinConnector.spinBuffer != null) {
                if (LocalSpinConnector.spinBuffer.has(SpinConstants.amount)) {
                    amount = LocalSpinConnector.spinBuffer.getString(SpinConstants.amount);
                }
                // Unlike amount, tip, cash advance and fee are read without has(), so all three
                // keys must be present. A missing one throws JSONException, and the request ends
                // in the catch at the bottom without any message.
                tip = LocalSpinConnector.spinBuffer.getString(SpinConstants.tip);
                cashBack = LocalSpinConnector.spinBuffer.getString(SpinConstants.cashAdvance);
                customFee = LocalSpinConnector.spinBuffer.getString(SpinConstants.fee);
                Utils.logPrint('I',"amount ------" + amount + "");
                // Thousands separators are removed before validation, so "1,234.50" becomes
                // "1234.50". Empty values stay "" and are passed to the validators as they are.
                if (amount != null && !amount.isEmpty())
                    amount = amount.replace(",", "").trim();
                if (tip != null && !tip.isEmpty())
                    tip = tip.replace(",", "").trim();
                Utils.logPrint('I',"tipAmount ------" + tip + "");
                if (cashBack != null && !cashBack.isEmpty())
                    cashBack = cashBack.replace(",", "").trim();
                Utils.logPrint('I',"cashBack ------" + cashBack + "");
                if (customFee != null && !customFee.isEmpty())
                    customFee = customFee.replace(",", "").trim();
                Utils.logPrint('I',"customfee ------" + customFee + "");
                if (LocalSpinConnector.spinBuffer.has(SpinConstants.paymentType) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.paymentType))) {
                    String paymentType = LocalSpinConnector.spinBuffer.getString(SpinConstants.paymentType);
                    // transType is also read without has(), so a request with a payment type must
                    // carry it or end in the JSONException catch.
                    String transType = LocalSpinConnector.spinBuffer.getString(SpinConstants.transType);
                    String traceNo = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.traceNo)) {
                        traceNo = LocalSpinConnector.spinBuffer.getString(SpinConstants.traceNo);
                    }
                    String batchNum = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.batchNum)) {
                        batchNum = LocalSpinConnector.spinBuffer.getString(SpinConstants.batchNum);
                    }
                    String cust1Value = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.cust1Value)) {
                        cust1Value = LocalSpinConnector.spinBuffer.getString(SpinConstants.cust1Value);
                    }
                    String cust2Value = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.cust2Value)) {
                        cust2Value = LocalSpinConnector.spinBuffer.getString(SpinConstants.cust2Value);
                    }
                    String cust3Value = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.cust3Value)) {
                        cust3Value = LocalSpinConnector.spinBuffer.getString(SpinConstants.cust3Value);
                    }
                    String performedBy = "";
                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.performedBy)) {
                        performedBy = LocalSpinConnector.spinBuffer.getString(SpinConstants.performedBy);
                    }
                    Utils.logPrint('I',"processTransTypeReq:::transType:::" + transType);
                    Utils.logPrint('I',"processTransTypeReq:::paymentType:::" + paymentType);
                    Utils.logPrint('I',"processTransTypeReq:::traceNo:::" + traceNo);
                    Utils.logPrint('I',"processTransTypeReq:::batchNum:::" + batchNum);
                    if (Utils.isLogRequired()) {
                        logCatList.append(SpinConstants.transType).append(" : ").append(transType).append(", ");
                        logCatList.append(SpinConstants.paymentType).append(" : ").append(paymentType).append(", ");
                    }

                    // Both default to "" so the contains() checks below never run on null.
                    String[] cardTypes = {""};
                    String txTypes[] = {""};
                    if (transactionInfo != null) {
                        if (transactionInfo.getTX_TYPE() != null) {
                            txTypes[0] = transactionInfo.getTX_TYPE();
                        }
                        if (transactionInfo.getCARD_TYPE() != null) {
                            cardTypes[0] = transactionInfo.getCARD_TYPE();
                        }
                    }
                    // Integer.parseInt throws NumberFormatException for a non-numeric trace
                    // number. That is not a JSONException, so it leaves this method uncaught.
                    if (Utils.checkStringValue(traceNo))
                        BaseActivity.setTraceNum(Integer.parseInt(traceNo));

                    if (Utils.checkStringValue(batchNum))
                        BaseActivity.setBatchNumber(batchNum);

                    if (Utils.checkStringValue(performedBy))
                        BaseActivity.setPerformedBy(performedBy);

                    if (LocalSpinConnector.spinBuffer.has(SpinConstants.refId)) {
                        String refId = LocalSpinConnector.spinBuffer.getString(SpinConstants.refId);
                        if (Utils.checkStringValue(refId))
                            BaseActivity.setSpinRefId(refId);
                    }

                    if (Utils.checkStringValue(paymentType) && paymentType.equalsIgnoreCase("Cash")) {
                        Utils.logPrint('I',"TypeCalled:::paymentType:::cash_type");
                        // Both type checks are substring tests: the card types must contain "4"
                        // and the transaction types "1". If transactionInfo is null, both stay "",
                        // so the sale-disabled message is shown first. With both enabled but a
                        // transType other than Sale, the request ends in featurenotavailable.
                        if (cardTypes[0].contains("4") && txTypes[0].contains("1") && Utils.checkStringValue(transType) && transType.equalsIgnoreCase("Sale")) {
                            processCashReq();
                        } else if (!txTypes[0].contains("1")) {
                            String msg2 = getString(R.string.plsenablesaleinsteamtocontinue);
                            String msg3 = Utils.getEnStringResource(context, R.string.plsenablesaleinsteamtocontinue);
                            throwErrorMsgWithPrompt(msg2, msg3);
                        } else if (!cardTypes[0].contains("4")) {
                            String msg2 = getString(R.string.plsenablecashinsteamtocontinue);
                            String msg3 = Utils.getEnStringResource(context, R.string.plsenablecashinsteamtocontinue);
                            throwErrorMsgWithPrompt(msg2, msg3);
                        } else {
                            String msg2 = getString(R.string.featurenotavailable);
                            String msg3 = Utils.getEnStringResource(context, R.string.featurenotavailable);
                            throwErrorMsg(msg2, msg3, true);
                        }
                    } else if (Utils.checkStringValue(transType) && transType.equalsIgnoreCase("Settle")) {
                        Utils.logPrint('I',"TypeCalled:::tranType:::settle_type");
                        // "Param" is read without has(), so a Settle request lacking it throws
                        // JSONException and ends in the catch at the bottom.
                        if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("Param")) && (LocalSpinConnector.spinBuffer.getString("Param").equalsIgnoreCase("Force") || LocalSpinConnector.spinBuffer.getString("Param").equalsIgnoreCase("Close"))) {
                            Utils.logPrint('I',"TypeCalled:::tranType:::Param");
                            processSettleReq();
                        } else {
                            Utils.logPrint('I',"TypeCalled:::tranType:::elseError");
                            String msg2 = getString(R.string.featurenotavailable);
                            String msg3 = Utils.getEnStringResource(context, R.string.featurenotavailable);
                            throwErrorMsg(msg2, msg3, true);
                            clearTransactionDetails();
                        }

                    } else if (Utils.checkStringValue(transType) && "Status".equalsIgnoreCase(transType)) {
                        // Status and Get are tested after Cash but before the card payment types,
                        // so they bypass the amount and tag checks unless the payment type is
                        // Cash.
                        processGetStatusReq();
                    } else if (Utils.checkStringValue(transType) && "Get".equalsIgnoreCase(transType)) {
                        processGetListReq();
                    }
                    else if (Utils.checkStringValue(paymentType) && paymentType.equalsIgnoreCase("Credit") || paymentType.equalsIgnoreCase("Debit") || paymentType.equalsIgnoreCase("EBT_Cash") || paymentType.equalsIgnoreCase("EBT_Food") || paymentType.equalsIgnoreCase("Batch") || paymentType.equalsIgnoreCase("userchoice")) {
                        // Reached only for Credit, Debit, EBT_Cash, EBT_Food, Batch or userchoice,
                        // in any letter case. paymentType is already known to be non-empty from
                        // the outer check, so guarding only the first comparison with
                        // checkStringValue changes nothing.
                        if (autoSettleFlag) {
                            String msg2 = getString(R.string.servicebusy);
                            String msg3 = Utils.getEnStringResource(context, R.string.servicebusy);
                            throwErrorMsg(msg2, msg3, true);
                            Utils.logPrint('I',"autoSettleFlag8:::" + autoSettleFlag);
                        } else if (amount != null && !amount.isEmpty() && Utils.isValidAmount(amount) || Utils.isPreAuth(transType)) {
                            Utils.logPrint('I',"isValidAmount  amount");
                            if (Utils.isValidOtherAmount(tip)) {
                                Utils.logPrint('I',"isValidAmount cashBack amount");
                                if (Utils.isValidOtherAmount(cashBack)) {
                                    Utils.logPrint('I',"isValidAmount cashBack true");
                                    if (Utils.isValidOtherAmount(customFee)) {
                                        Utils.logPrint('I', "isValidAmount customfee amount");
                                        // An empty label for a tag means a value sent for that tag
                                        // is rejected below.
                                        String valLab = BaseActivity.getValueAdd().getTAG_LABL();
                                        String custName_getTAG_TABLE_ID = BaseActivity.getValueAdd().getTAG_TABLE_ID();
                                        String custName_getTAG_INVOICE_NO = BaseActivity.getValueAdd().getTAG_INVOICE_NO();
                                        Utils.logPrint('I',"cust3Value---:::" + cust3Value);
                                        Utils.logPrint('I',"cust2Value:::" + cust2Value);
                                        Utils.logPrint('I',"cust1Value:::" + cust1Value);

                                        Utils.logPrint('I',"cust1Value getTAG_LABL:::" + valLab);
                                        Utils.logPrint('I',"cust1Value getTAG_TABLE_ID:::" + custName_getTAG_TABLE_ID);
                                        Utils.logPrint('I',"cust1Value getTAG_INVOICE_NO:::" + custName_getTAG_INVOICE_NO);
                                        // Tag values are only validated in SPIN mode outside pin pad mode
                                        if (BaseActivity.getSpinMode() && (!BaseActivity.getPinPadMode())) {
                                            // Tag checks run in a fixed order. First, any tag
                                            // value while TAG_TX is "0" is rejected. Next, a value
                                            // sent for a tag whose label is empty is rejected.
                                            // Last come required tags left empty, widest
                                            // combination first, so the message names every
                                            // missing tag. For example, with tags 1 and 3 required
                                            // and both empty, the tag13 message is shown, not the
                                            // tag1 one.
                                            if ((!cust1Value.isEmpty()) && (BaseActivity.getValueAdd().getTAG_TX()).equalsIgnoreCase("0")) {
                                                String msg2 = getString(R.string.tag_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if ((!cust2Value.isEmpty()) && (BaseActivity.getValueAdd().getTAG_TX()).equalsIgnoreCase("0")) {
                                                String msg2 = getString(R.string.tag_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if ((!cust3Value.isEmpty()) && (BaseActivity.getValueAdd().getTAG_TX()).equalsIgnoreCase("0")) {
                                                String msg2 = getString(R.string.tag_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if ((valLab.isEmpty()) && (!cust1Value.isEmpty())) {
                                                String msg2 = getString(R.string.tag1_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag1_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if ((custName_getTAG_TABLE_ID.isEmpty()) && (!cust2Value.isEmpty())) {
                                                String msg2 = getString(R.string.tag2_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag2_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if ((custName_getTAG_INVOICE_NO.isEmpty()) && (!cust3Value.isEmpty())) {
                                                String msg2 = getString(R.string.tag3_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag3_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel1_required && cust1Value.isEmpty() && istagLabel2_required && cust2Value.isEmpty() && istagLabel3_required && cust3Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag123_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag123_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel1_required && cust1Value.isEmpty() && istagLabel2_required && cust2Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag12_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag12_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel1_required && cust1Value.isEmpty() && istagLabel3_required && cust3Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag13_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag13_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel2_required && cust2Value.isEmpty() && istagLabel3_required && cust3Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag23_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag23_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel1_required && cust1Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag1_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag1_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel2_required && cust2Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag2_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag2_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else if (istagLabel3_required && cust3Value.isEmpty()) {
                                                String msg2 = getString(R.string.tag3_value_disable_content);
                                                String msg3 = Utils.getEnStringResource(context, R.string.tag3_value_disable_content);
                                                throwErrorMsgWithPrompt(msg2, msg3);
                                            } else {
                                                processTransTypeReq();
                                            }
                                        } else {
                                            processTransTypeReq();
                                        }
                                    } else {
                                        String msg2 = getString(R.string.invalidFeeamount);
                                        String msg3 = Utils.getEnStringResource(context, R.string.invalidFeeamount);
                                        throwErrorMsgWithPrompt(msg2, msg3);
                                        resetSpinFlag();
                                    }
                                } else {
                                    String msg2 = getString(R.string.invalidCashBack);
                                    String msg3 = Utils.getEnStringResource(context, R.string.invalidCashBack);
                                    throwErrorMsgWithPrompt(msg2, msg3);
                                    resetSpinFlag();
                                }
                            } else {
                                String msg2 = getString(R.string.invalidTipamount);
                                String msg3 = Utils.getEnStringResource(context, R.string.invalidTipamount);
                                throwErrorMsgWithPrompt(msg2, msg3);
                                resetSpinFlag();
                            }
                        } else {
                            // Amount errors prompt and call resetSpinFlag(). Unsupported type
                            // errors instead use throwErrorMsg(..., true) and clear the
                            // transaction details.
                            String msg2 = getString(R.string.invalidamount);
                            String msg3 = Utils.getEnStringResource(context, R.string.invalidamount);
                            throwErrorMsgWithPrompt(msg2, msg3);
                            resetSpinFlag();
                        }
                    } else {
                        // Any payment type not matched above ends here, including a non-Cash
                        // request whose transType is Settle with an unknown Param.
                        String msg2 = getString(R.string.featurenotavailable);
                        String msg3 = Utils.getEnStringResource(context, R.string.featurenotavailable);
                        throwErrorMsg(msg2, msg3, true);
                        clearTransactionDetails();
                    }
                } else if ((LocalSpinConnector.spinBuffer.has("param") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("param")) && LocalSpinConnector.spinBuffer.getString("param").equalsIgnoreCase("Close")) || (LocalSpinConnector.spinBuffer.has("Param") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("Param")) && (LocalSpinConnector.spinBuffer.getString("Param").equalsIgnoreCase("Close") || LocalSpinConnector.spinBuffer.getString("Param").equalsIgnoreCase("Force")))) {
                    Utils.logPrint('I',"param:::");
                    processSettleReq();
                } else if (LocalSpinConnector.spinBuffer.has(SpinConstants.getParam) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.getParam)) && LocalSpinConnector.spinBuffer.getString(SpinConstants.getParam).equalsIgnoreCase("true")) {
                    Utils.logPrint('I',"getParam:::");
                    if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.getParamData2)) && LocalSpinConnector.spinBuffer.getString(SpinConstants.getParamData2).equalsIgnoreCase("MMS_TPN")) {
                        Utils.logPrint('I',"getParamData2:::");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The response is sent on a new thread, and spinAcceptFlag below
                                // is set without waiting for that thread to finish.
                                localSpinConnector.get().sendGetParamResponse(activity);
                            }
                        }).start();
                        preference.putBoolean("spinAcceptFlag", true);
                    }
                } else if (LocalSpinConnector.spinBuffer.has("userChoice") && LocalSpinConnector.spinBuffer.getBoolean("userChoice")) {
                    // The cast requires context to be an Activity. Otherwise it throws
                    // ClassCastException, which the JSONException catch does not handle.
                    Utils.logPrint('E', "Dialog not showing page 5 - " + ((Activity) context).isFinishing() + " - " + isFinishing());
                    openUserChoiceScreen();
                } else if (LocalSpinConnector.spinBuffer.has("userInput") && LocalSpinConnector.spinBuffer.getBoolean("userInput")) {
                    Utils.logPrint('E', "Dialog not showing page 5 - " + ((Activity) context).isFinishing() + " - " + isFinishing());
                    openUserInputScreen();
                } else if (LocalSpinConnector.spinBuffer.has("TransType") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("TransType")) && LocalSpinConnector.spinBuffer.getString("TransType").equals("Report")) {
                    Utils.logPrint('E', "showing Dialog page 5 - " + ((Activity) context).isFinishing() + " - " + isFinishing());
                    if (Utils.isNetWorkConnected()) {
                        try {
                            spinSendReports(LocalSpinConnector.spinBuffer.getString("ReportType"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When offline, spinAcceptFlag is set only in SPIN mode; the toast is
                        // shown either way.
                        if (BaseActivity.getSpinMode())
                            preference.putBoolean("spinAcceptFlag", true);
                        Toast.makeText(context, getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else if (LocalSpinConnector.spinBuffer.has(SpinConstants.printer) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.printer)) {
                    Utils.logPrint('I',"printer:::" + LocalSpinConnector.spinBuffer.getString(SpinConstants.printerData));
                    startPrintingProcess(context);
                } else if (autoSettleFlag) {
                    String msg2 = getString(R.string.servicebusy);
                    String msg3 = Utils.getEnStringResource(context, R.string.servicebusy);
                    throwErrorMsg(msg2, msg3, true);
                    Utils.logPrint('I',"autoSettleFlag9:::" + autoSettleFlag);
                } else if (amount != null && !amount.isEmpty() && Utils.isValidAmount(amount)) {
                    Utils.logPrint('I',"isValidAmount  amount");
                    if (Utils.isValidOtherAmount(tip)) {
                        Utils.logPrint('I',"isValidAmount cashBack amount");
                        if (Utils.isValidOtherAmount(cashBack)) {
                            Utils.logPrint('I',"isValidAmount cashBack true");
                            if (Utils.isValidOtherAmount(customFee)) {
                                processTransTypeReq();
                            } else {
                                String msg2 = getString(R.string.invalidFeeamount);
                                String msg3 = Utils.getEnStringResource(context, R.string.invalidFeeamount);
                                throwErrorMsgWithPrompt(msg2, msg3);
                                resetSpinFlag();
                            }
                        } else {
                            String msg2 = getString(R.string.invalidCashBack);
                            String msg3 = Utils.getEnStringResource(context, R.string.invalidCashBack);
                            throwErrorMsgWithPrompt(msg2, msg3);
                            resetSpinFlag();
                        }
                    } else {
                        String msg2 = getString(R.string.invalidTipamount);
                        String msg3 = Utils.getEnStringResource(context, R.string.invalidTipamount);
                        throwErrorMsgWithPrompt(msg2, msg3);
                        resetSpinFlag();
                    }
                } else {
                    String msg2 = getString(R.string.invalidamount);
                    String msg3 = Utils.getEnStringResource(context, R.string.invalidamount);
                    throwErrorMsgWithPrompt(msg2, msg3);
                    resetSpinFlag();
                }
            } else {
                // With no buffer at all, spinAcceptFlag is set before the txndatanotfound error is
                // shown.
                preference.putBoolean("spinAcceptFlag", true);
                String errMsg = getString(R.string.txndatanotfound);
                String errMsg1 = Utils.getEnStringResource(context, R.string.txndatanotfound);
                throwErrorMsg(errMsg, errMsg1, true);
            }
        } catch (JSONException e) {
            // Every JSONException not caught earlier in this method ends here. spinAcceptFlag is
            // set and the stack trace logged, but no message is shown.
            preference.putBoolean("spinAcceptFlag", true);
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Checks one entered part of a split payment against the stored split amount plus balance
     * before it is passed to processPinPadReq.
     */
    private void processSplitReq(String amount) {
        com.pelriren.softpos.a_2.k('I',"processSplitReq formattedAmount",amount);

        // Both preferences must hold plain numbers. With the "" default, or with a comma in the
        // value, Double.parseDouble throws NumberFormatException.
        String splitAmount = preference.getString("split_amount","");
        String splitBalanceAmount = preference.getString("split_balance_amount","");
        String splitAmount_conv= splitAmount;
        String  splitBalanceAmount_conv =splitBalanceAmount;
        String split_input_amount_conv = amount;

        double dSplitAmt = Double.parseDouble(splitAmount_conv);
        double dSplitBal = Double.parseDouble(splitBalanceAmount_conv);
        // amount must also be a plain decimal string, as parseDouble rejects thousands separators.
        double dPaidAmount = Double.parseDouble(split_input_amount_conv);
        // The entered part may equal the total but not exceed it. For example, with split_amount
        // 20.00 and split_balance_amount 30.00, sumTotal is 50.00, so 50.00 proceeds and 50.01
        // shows the dialog.
        double sumTotal = dSplitBal+dSplitAmt;
        Utils.logPrint('I',"sum tool------"+sumTotal+"");
        Utils.logPrint('I',"split_input_amount_conv------"+dPaidAmount+"");

        // The entered part may not exceed what is still left to split
        if(dPaidAmount>sumTotal){
            showAlertDialogInfonew();
        }else{
            // Only an accepted part is stored, so a rejected entry leaves current_split_amount
            // unchanged.
            preference.putString("current_split_amount",amount);
            processPinPadReq(amount);
        }

    }
}
