/*
 * Handles the status returned by a batch settlement and updates the screen, preferences and
 * settlement schedule to match. A null result is treated as a malformed response. A non-null
 * result is read as a status string and split into success and failure. Each of these then splits
 * again on the screen's spinSettle flag. When spinSettle is clear, the stored settlement status is
 * updated and the next auto settlement is scheduled or rescheduled. When it is set, the outcome
 * goes back through the local spin connector and the flow ends on the settlement screen.
 */
package com.bellera.app.top.uilayer;

import android.os.AsyncTask;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import org.json.JSONException;

class BatchSettlementCallBack implements BatchCallBack {
    final SettlementStarter starter;

    public BatchSettlementCallBack(SettlementStarter starter) {
        this.starter = starter;
    }

    @Override
    public void getData(Object result) {
        if (result != null) {
            // The result must be a String, since the cast is unchecked. Only "Success", compared
            // without case, counts as success; any other text takes the failure branch.
            String status = (String) result;
            Utils.logPrint('I', "spinSettle:::" + starter.action.screen.spinSettle + " =status= " + status);
            if (status.equalsIgnoreCase("Success")) {
                CommonAppPreference preference = starter.action.screen.preference;
                if (preference != null) {
                    // The auto-settlement init flag is cleared on success. The non-spin failure
                    // branch clears it too, but the spin failure branch leaves it as it is.
                    preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
                }
                if (!starter.action.screen.spinSettle) {
                    SettlementParamManager.updateStatus(starter.action.screen, starter.action.screen.dao, "Success");
                    SettlementParamManager.checkAndScheduleAutoSettlement(starter.action.screen, starter.action.screen.dao);
                    starter.action.screen.printCommonMessage("Success");
                    Utils.showToastMsgInThread(starter.action.screen.context, starter.action.screen.getResources().getString(R.string.settlement_msg));
                } else {
                    // The settlement response goes to the spin connector before the batch is
                    // printed or cleared.
                    starter.action.screen.localSpinConnector.get().sendSettlementResponse(starter.action.screen.activity, starter.action.screen.batchProfiles);
                    try {
                        // When a copy is to be printed, control passes to printBatchOut(true).
                        // This branch does not clear the batch, reset the flags or close the
                        // dialog; those steps happen only in the else branch.
                        if (starter.action.screen.printCopy()) {
                            starter.action.screen.printBatchOut(true);
                        } else {
                            // The batch is cleared on an AsyncTask worker, so the UI thread does
                            // not wait on the database.
                            AsyncTask.execute(new BatchClearRunnable(this));
                            starter.action.screen.sendHBAfterSettlement();
                            starter.action.screen.autoSettleFlag = Boolean.FALSE;
                            starter.action.screen.spinSettle = false;
                            starter.action.screen.closeProgressDialog(starter.action.screen.progressDialog);
                        }
                    } catch (JSONException e) {
                        starter.action.screen.closeProgressDialog(starter.action.screen.progressDialog);
                        starter.action.screen.spinSettle = false;
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                    // This runs after the try block in every spin-success case, whether it
                    // printed, cleared or failed on JSON.
                    starter.action.screen.moveToSettlementScreen();
                }
            } else {
                if (!starter.action.screen.spinSettle) {
                    CommonAppPreference preference = starter.action.screen.preference;
                    if (preference != null) {
                        preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
                    }
                    // Response code "95" gets the success bookkeeping, not the failure
                    // rescheduling. An example is heartbeat, status "Success", the next auto
                    // settlement and the reset flags. Any other code marks the settlement
                    // "Failure" and reschedules it.
                    if (BaseActivity.getRSPCode().equals("95")) {
                        starter.action.screen.sendHBAfterSettlement();
                        SettlementParamManager.updateStatus(starter.action.screen, starter.action.screen.dao, "Success");
                        SettlementParamManager.checkAndScheduleAutoSettlement(starter.action.screen, starter.action.screen.dao);
                        starter.action.screen.autoSettleFlag = Boolean.FALSE;
                        starter.action.screen.spinSettle = false;
                        starter.action.screen.closeProgressDialog(starter.action.screen.progressDialog);
                    } else {
                        SettlementParamManager.updateStatus(starter.action.screen, starter.action.screen.dao, "Failure");
                        SettlementParamManager.reScheduleSettlement(starter.action.screen, starter.action.screen.dao);
                        starter.action.screen.printCommonMessage("Failure");
                    }
                } else {
                    // spinSettle is cleared first, so the error flow that follows runs as a normal
                    // settlement.
                    starter.action.screen.spinSettle = false;
                    // The host's display message is shown when it holds text; otherwise the
                    // localized timeout text is shown along with its English form.
                    if (Utils.checkStringValue(BaseActivity.getDisplayMsg())) {
                        starter.action.screen.throwErrorMsg(BaseActivity.getDisplayMsg(), BaseActivity.getDisplayMsg(), true);

                    } else {
                        starter.action.screen.throwErrorMsg(starter.action.screen.getString(R.string.txntimeout), Utils.getEnStringResource(starter.action.screen.context, R.string.txntimeout), true);
                    }
                    // The spin connector is initialized again before use in this branch, unlike
                    // the success branch.
                    starter.action.screen.initLocalSpinConnector();
                    starter.action.screen.localSpinConnector.get().sendSettlementResponse(starter.action.screen.activity, starter.action.screen.batchProfiles);
                    starter.action.screen.moveToSettlementScreen();
                }
                // This toast runs for every non-success status, including the "95" case, and shows
                // whatever display message BaseActivity holds.
                Utils.showToastMsgInThread(starter.action.screen.context, BaseActivity.getDisplayMsg());

            }
        } else {
            // Only the progress dialog is closed here; spinSettle and the auto-settle flags keep
            // their values.
            if (starter.action.screen.progressDialog != null) {
                starter.action.screen.progressDialog.closeProgressDialog();
            }
            Utils.showToastMsgInThread(starter.action.screen.context, starter.action.screen.context.getString(
                    R.string.respformaterror));
        }
    }
}
