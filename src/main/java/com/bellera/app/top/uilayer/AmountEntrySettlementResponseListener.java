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
 * Receives the result of a settlement TCP exchange started by AmountEntrySettlementTask. Every
 * failure callback makes the same split on spinSettle and then sends the same failure report.
 */
class AmountEntrySettlementResponseListener
        implements TCPClient.OnMessageReceived {
    public AmountEntrySettlementResponseListener(AmountEntrySettlementTask outer) {
        settlementTask = outer;
    }

    /**
     * If spinSettle is false, the settlement status is set to "Failure", settlement is
     * rescheduled, a failure message is printed and only a toast is shown. If it is true,
     * spinSettle and autoSettleFlag are reset so the next attempt starts clean, the progress
     * dialog is closed and a timeout error is shown.
     */
    public void connectionFailure() {
        if (!settlementTask.screen.spinSettle) {
            SettlementParamManager.updateStatus(settlementTask.screen, settlementTask.screen.dao, "Failure");
            SettlementParamManager.reScheduleSettlement(settlementTask.screen, settlementTask.screen.dao);
            settlementTask.screen.printCommonMessage("Failure");
            Utils.showToastMsgInThread(settlementTask.screen.context, settlementTask.screen.getResources().getString(R.string.cant_able_to_connect_switch));
        } else {
            settlementTask.screen.spinSettle = false;
            settlementTask.screen.autoSettleFlag = Boolean.valueOf(false);
            if (settlementTask.screen.progressDialog != null) {
                settlementTask.screen.progressDialog.closeProgressDialog();
            }
            settlementTask.screen.throwErrorMsg(settlementTask.screen.getString(R.string.txntimeout), Utils.getEnStringResource(settlementTask.screen.context, R.string.txntimeout), true);
            // Transaction details are cleared only when getReversal() returns 0.
            if (BaseActivity.getReversal() == 0) {
                settlementTask.screen.clearTransactionDetails();
            }
        }
        Utils.logPrint('I', "Settlement connection failure");
        // The report carries the triggering screen class, the original request and an error text.
        // A JSONException here is only printed, and the report is still sent with whatever fields
        // were added before it.
        SpinBuffer report = new SpinBuffer();
        try {
            report.put(settlementTask.screen.context.getClass().getSimpleName(), "TriggeredFrom");
            report.put(settlementTask.request.toString(), "Request");
            report.put("Can't able to connect switch, connection failure.", "ErrorMsg");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        // The report is sent only when logging is enabled.
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(settlementTask.screen.context, settlementTask.screen.dao, "SETTLEMENT_FAIL", report);
        }
    }

    public void connectionRefuse() {
        if (!settlementTask.screen.spinSettle) {
            SettlementParamManager.updateStatus(settlementTask.screen, settlementTask.screen.dao, "Failure");
            SettlementParamManager.reScheduleSettlement(settlementTask.screen, settlementTask.screen.dao);
            settlementTask.screen.printCommonMessage("Failure");
            Utils.showToastMsgInThread(settlementTask.screen.context, settlementTask.screen.getResources().getString(R.string.cant_able_to_connect_switch));
        } else {
            settlementTask.screen.spinSettle = false;
            settlementTask.screen.autoSettleFlag = Boolean.valueOf(false);
            if (settlementTask.screen.progressDialog != null) {
                settlementTask.screen.progressDialog.closeProgressDialog();
            }
            settlementTask.screen.throwErrorMsg(settlementTask.screen.getString(R.string.txntimeout), Utils.getEnStringResource(settlementTask.screen.context, R.string.txntimeout), true);
            if (BaseActivity.getReversal() == 0) {
                settlementTask.screen.clearTransactionDetails();
            }
        }
        Utils.logPrint('I', "Settlement connection refuse");
        SpinBuffer report = new SpinBuffer();
        try {
            report.put(settlementTask.screen.context.getClass().getSimpleName(), "TriggeredFrom");
            report.put(settlementTask.request.toString(), "Request");
            report.put("Can't able to connect switch, connection refuse.", "ErrorMsg");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(settlementTask.screen.context, settlementTask.screen.dao, "SETTLEMENT_FAIL", report);
        }
    }

    /**
     * A retry is handled exactly like a failure or a refusal: the attempt is treated as failed.
     */
    public void connectionRetry() {
        if (!settlementTask.screen.spinSettle) {
            SettlementParamManager.updateStatus(settlementTask.screen, settlementTask.screen.dao, "Failure");
            SettlementParamManager.reScheduleSettlement(settlementTask.screen, settlementTask.screen.dao);
            settlementTask.screen.printCommonMessage("Failure");
            Utils.showToastMsgInThread(settlementTask.screen.context, settlementTask.screen.getResources().getString(R.string.cant_able_to_connect_switch));
        } else {
            settlementTask.screen.spinSettle = false;
            settlementTask.screen.autoSettleFlag = Boolean.valueOf(false);
            if (settlementTask.screen.progressDialog != null) {
                settlementTask.screen.progressDialog.closeProgressDialog();
            }
            settlementTask.screen.throwErrorMsg(settlementTask.screen.getString(R.string.txntimeout), Utils.getEnStringResource(settlementTask.screen.context, R.string.txntimeout), true);
            if (BaseActivity.getReversal() == 0) {
                settlementTask.screen.clearTransactionDetails();
            }
        }
        Utils.logPrint('I', "Settlement connection refuse");
        SpinBuffer report = new SpinBuffer();
        try {
            report.put(settlementTask.screen.context.getClass().getSimpleName(), "TriggeredFrom");
            report.put(settlementTask.request.toString(), "Request");
            report.put("Can not able to connect switch, connection refuse.", "ErrorMsg");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(settlementTask.screen.context, settlementTask.screen.dao, "SETTLEMENT_FAIL", report);
        }
    }

    /**
     * The response is not checked here. BatchManager.handleResponse gets it with the original
     * request and a BatchSettlementCallBack.
     */
    public void messageReceived(final byte[] message) {
        if (settlementTask.screen.progressDialog != null) {
            settlementTask.screen.progressDialog.setDialogMessage(settlementTask.screen.getResources().getString(R.string.RECEIVING_TRANSACTION));
        }
        Utils.logPrint('I', "Settlement response RECEIVED");
        BatchManager.handleResponse(settlementTask.screen, message, settlementTask.screen.dao, settlementTask.request, new BatchSettlementCallBack(new SettlementStarter(settlementTask)), false);
    }

    /**
     * This uses the same split as connectionFailure. The only difference is that the toast uses
     * the settlement_timeout text.
     */
    public void responseTimeout() {
        if (!settlementTask.screen.spinSettle) {
            SettlementParamManager.updateStatus(settlementTask.screen, settlementTask.screen.dao, "Failure");
            SettlementParamManager.reScheduleSettlement(settlementTask.screen, settlementTask.screen.dao);
            settlementTask.screen.printCommonMessage("Failure");
            Utils.showToastMsgInThread(settlementTask.screen.context, settlementTask.screen.getString(R.string.settlement_timeout));
        } else {
            settlementTask.screen.spinSettle = false;
            settlementTask.screen.autoSettleFlag = Boolean.valueOf(false);
            Utils.logPrint('I', "autoSettleFlag2:::" + settlementTask.screen.autoSettleFlag);
            if (settlementTask.screen.progressDialog != null) {
                settlementTask.screen.progressDialog.closeProgressDialog();
            }
            settlementTask.screen.throwErrorMsg(settlementTask.screen.getString(R.string.txntimeout), Utils.getEnStringResource(settlementTask.screen.context, R.string.txntimeout), true);
            if (BaseActivity.getReversal() == 0) {
                settlementTask.screen.clearTransactionDetails();
            }
        }
        Utils.logPrint('I', "Settlement response TIMEOUT");
        SpinBuffer report = new SpinBuffer();
        try {
            report.put(settlementTask.screen.context.getClass().getSimpleName(), "TriggeredFrom");
            report.put(settlementTask.request.toString(), "Request");
            report.put("Can not able to connect switch, connection timeout.", "ErrorMsg");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(settlementTask.screen.context, settlementTask.screen.dao, "SETTLEMENT_FAIL", report);
        }
    }

    final AmountEntrySettlementTask settlementTask;
}
