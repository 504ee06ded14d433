package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import com.bellera.app.top.R;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.Utils;

import org.json.JSONException;

/**
 * Receives the result of a settlement TCP exchange started by UIAmountEntryScreen$16. Every
 * failure callback makes the same split on spinSettle and then sends the same failure report.
 */
class UIAmountEntryScreen$16$1
        implements TCPClient.OnMessageReceived {
    public UIAmountEntryScreen$16$1(UIAmountEntryScreen$16 outer) {
        owner = outer;
    }

    /**
     * If spinSettle is false, the settlement status is set to "Failure", settlement is
     * rescheduled, a failure message is printed and only a toast is shown. If it is true,
     * spinSettle and autoSettleFlag are reset so the next attempt starts clean, the progress
     * dialog is closed and a timeout error is shown.
     */
    public void connectionFailure() {
        if (!owner.screen.spinSettle) {
            SettlementParamManager.updateStatus(owner.screen, owner.screen.dao, "Failure");
            SettlementParamManager.reScheduleSettlement(owner.screen, owner.screen.dao);
            owner.screen.printCommonMessage("Failure");
            Utils.showToastMsgInThread(owner.screen.context, owner.screen.getResources().getString(R.string.cant_able_to_connect_switch));
        } else {
            owner.screen.spinSettle = false;
            owner.screen.autoSettleFlag = Boolean.valueOf(false);
            if (owner.screen.progressDialog != null) {
                owner.screen.progressDialog.closeProgressDialog();
            }
            owner.screen.throwErrorMsg(owner.screen.getString(R.string.txntimeout), Utils.getEnStringResource(owner.screen.context, R.string.txntimeout), true);
            // Transaction details are cleared only when getReversal() returns 0.
            if (BaseActivity.getReversal() == 0) {
                owner.screen.clearTransactionDetails();
            }
        }
        Utils.logPrint('I', "Settlement connection failure");
        // The report carries the triggering screen class, the original request and an error text.
        // A JSONException here is only printed, and the report is still sent with whatever fields
        // were added before it.
        SpinBuffer emvTagParser = new SpinBuffer();
        try {
            emvTagParser.put(owner.screen.context.getClass().getSimpleName(), "TriggeredFrom");
            emvTagParser.put(owner.result.toString(), "Request");
            emvTagParser.put("Can't able to connect switch, connection failure.", "ErrorMsg");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        // The report is sent only when logging is enabled.
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(owner.screen.context, owner.screen.dao, "SETTLEMENT_FAIL", emvTagParser);
        }
    }

    public void connectionRefuse() {
        if (!owner.screen.spinSettle) {
            SettlementParamManager.updateStatus(owner.screen, owner.screen.dao, "Failure");
            SettlementParamManager.reScheduleSettlement(owner.screen, owner.screen.dao);
            owner.screen.printCommonMessage("Failure");
            Utils.showToastMsgInThread(owner.screen.context, owner.screen.getResources().getString(R.string.cant_able_to_connect_switch));
        } else {
            owner.screen.spinSettle = false;
            owner.screen.autoSettleFlag = Boolean.valueOf(false);
            if (owner.screen.progressDialog != null) {
                owner.screen.progressDialog.closeProgressDialog();
            }
            owner.screen.throwErrorMsg(owner.screen.getString(R.string.txntimeout), Utils.getEnStringResource(owner.screen.context, R.string.txntimeout), true);
            if (BaseActivity.getReversal() == 0) {
                owner.screen.clearTransactionDetails();
            }
        }
        Utils.logPrint('I', "Settlement connection refuse");
        SpinBuffer emvTagParser = new SpinBuffer();
        try {
            emvTagParser.put(owner.screen.context.getClass().getSimpleName(), "TriggeredFrom");
            emvTagParser.put(owner.result.toString(), "Request");
            emvTagParser.put("Can't able to connect switch, connection refuse.", "ErrorMsg");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(owner.screen.context, owner.screen.dao, "SETTLEMENT_FAIL", emvTagParser);
        }
    }

    /**
     * A retry is handled exactly like a failure or a refusal: the attempt is treated as failed.
     */
    public void connectionRetry() {
        if (!owner.screen.spinSettle) {
            SettlementParamManager.updateStatus(owner.screen, owner.screen.dao, "Failure");
            SettlementParamManager.reScheduleSettlement(owner.screen, owner.screen.dao);
            owner.screen.printCommonMessage("Failure");
            Utils.showToastMsgInThread(owner.screen.context, owner.screen.getResources().getString(R.string.cant_able_to_connect_switch));
        } else {
            owner.screen.spinSettle = false;
            owner.screen.autoSettleFlag = Boolean.valueOf(false);
            if (owner.screen.progressDialog != null) {
                owner.screen.progressDialog.closeProgressDialog();
            }
            owner.screen.throwErrorMsg(owner.screen.getString(R.string.txntimeout), Utils.getEnStringResource(owner.screen.context, R.string.txntimeout), true);
            if (BaseActivity.getReversal() == 0) {
                owner.screen.clearTransactionDetails();
            }
        }
        Utils.logPrint('I', "Settlement connection refuse");
        SpinBuffer emvTagParser = new SpinBuffer();
        try {
            emvTagParser.put(owner.screen.context.getClass().getSimpleName(), "TriggeredFrom");
            emvTagParser.put(owner.result.toString(), "Request");
            emvTagParser.put("Can not able to connect switch, connection refuse.", "ErrorMsg");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(owner.screen.context, owner.screen.dao, "SETTLEMENT_FAIL", emvTagParser);
        }
    }

    /**
     * The response is not checked here. BatchManager.handleResponse gets it with the original
     * request and a BatchSettlementCallBack.
     */
    public void messageReceived(final byte[] message) {
        if (owner.screen.progressDialog != null) {
            owner.screen.progressDialog.setDialogMessage(owner.screen.getResources().getString(R.string.RECEIVING_TRANSACTION));
        }
        Utils.logPrint('I', "Settlement response RECEIVED");
        BatchManager.handleResponse(owner.screen, message, owner.screen.dao, owner.result, new BatchSettlementCallBack(new SettlementStarter(owner)), false);
    }

    /**
     * This uses the same split as connectionFailure. The only difference is that the toast uses
     * the settlement_timeout text.
     */
    public void responseTimeout() {
        if (!owner.screen.spinSettle) {
            SettlementParamManager.updateStatus(owner.screen, owner.screen.dao, "Failure");
            SettlementParamManager.reScheduleSettlement(owner.screen, owner.screen.dao);
            owner.screen.printCommonMessage("Failure");
            Utils.showToastMsgInThread(owner.screen.context, owner.screen.getString(R.string.settlement_timeout));
        } else {
            owner.screen.spinSettle = false;
            owner.screen.autoSettleFlag = Boolean.valueOf(false);
            Utils.logPrint('I', "autoSettleFlag2:::" + owner.screen.autoSettleFlag);
            if (owner.screen.progressDialog != null) {
                owner.screen.progressDialog.closeProgressDialog();
            }
            owner.screen.throwErrorMsg(owner.screen.getString(R.string.txntimeout), Utils.getEnStringResource(owner.screen.context, R.string.txntimeout), true);
            if (BaseActivity.getReversal() == 0) {
                owner.screen.clearTransactionDetails();
            }
        }
        Utils.logPrint('I', "Settlement response TIMEOUT");
        SpinBuffer emvTagParser = new SpinBuffer();
        try {
            emvTagParser.put(owner.screen.context.getClass().getSimpleName(), "TriggeredFrom");
            emvTagParser.put(owner.result.toString(), "Request");
            emvTagParser.put("Can not able to connect switch, connection timeout.", "ErrorMsg");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(owner.screen.context, owner.screen.dao, "SETTLEMENT_FAIL", emvTagParser);
        }
    }

    final UIAmountEntryScreen$16 owner;
}
