package com.bellera.app.top.uilayer;

import android.content.Context;
import android.widget.Toast;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.tip_adjust.adjust_pager.TipAdjustManager;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import org.json.JSONException;

public class UIAmountEntryScreen extends BaseActivity
            implements MyCallback,
            onFinalStatusListener,
            CalculatorFragmentListener {
    /**
     * Static, so it is shared across instances. The tip callback resets it to false each time it
     * runs.
     */
    public static boolean onDestroy_status = false;

    /**
     * Set once a guarded navigation has started. It is cleared only in the callback, when
     * spinAcceptFlag is false.
     */
    private boolean click_singleActivity;
    CommonAppPreference preference;
    DAO dao = null;
    StringBuilder logCatList;
    StringBuilder txnFlowLogList;
    Context context;

    private TransactionInfo transactionInfo;
    private String tipLine;
    FeeManager feeManager;

    /**
     * Loads tip settings from the local database and, in the callback, picks the next screen from
     * the Tip record, the spin/pin pad mode and the tip amount. Navigation happens inside the
     * callback, not when this method returns.
     */
    private void checkTipDataforSpin(String tipAmount) {
        if (transactionInfo != null) {
            // Available transaction mode and data are pushed to TransactionManager only in spin or
            // pin pad mode, and only when transactionInfo is set.
            if (BaseActivity.getSpinMode() || BaseActivity.getPinPadMode()) {
                TransactionManager transactionManager = new TransactionManager(context);
                transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
                transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);

                if (Utils.isLogRequired()) {
                    // The section header is written only once per log. When it is absent, older
                    // entries are cleared first so the log starts at this screen.
                    if (!logCatList.toString().contains("<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>")) {
                        clearLogs();
                        SoftPosHelpers.appendWithTimestamp(logCatList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                        SoftPosHelpers.appendWithTimestamp(txnFlowLogList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                    }
                }
            }
        }

        // The fee flag is set before the database lookup, so every branch of the callback sees the
        // current value. A missing feeManager means no fee.
        BaseActivity.setFeeEnabled(feeManager != null && feeManager.feeIsAvailable());

        Utils.logPrint('I', "checkTipDataforSpin:::");
        Utils.logPrint('I', "total amount:::" + getSummedAmount());
        Utils.logPrint('I', "actual amount:::" + BaseActivity.getActualAmount());
        Utils.logPrint('I', "txn title:::" + BaseActivity.getTransactionTitle());
        Utils.logPrint('I', "tipAmount:::" + tipAmount);

        if (Utils.isLogRequired()) {
            if (BaseActivity.getPinPadMode()) {
                logCatList.append("<b>Mode:PinPad</b>").append(", ").append("Received amount:").append(BaseActivity.getSummedAmount());
                txnFlowLogList.append("<b>Mode:PinPad</b>").append(", ").append("Received amount:").append(BaseActivity.getSummedAmount());
            } else if (BaseActivity.getSpinMode()) {
                logCatList.append("Received amount:").append(BaseActivity.getSummedAmount());
                txnFlowLogList.append("Received amount:").append(BaseActivity.getSummedAmount());
            }

            logCatList.append("Checking screen BasedOnParam").append(", ");
        }

        TipManager.getInstance().getTipDataFromDB(this, dao, new TipPageCallBack() {

            @Override
            public void getData(Object o) {
                Utils.logPrint('I', "object:::" + o);
                Utils.logPrint('I', "click_singleActivity------" + click_singleActivity);
                boolean isTipEnabled = false;
                boolean isTaxEnabled = false;
                boolean isStateTaxEnabled = false;
                // The guard is cleared only while spinAcceptFlag is false. While it is true, a
                // guard already set stays set and blocks the guarded branches.
                if (!preference.getBoolean("spinAcceptFlag", false)) {
                    click_singleActivity = false;
                }
                Utils.logPrint('I', "param update:::-----" + click_singleActivity);
                onDestroy_status = false;

                // On a pin pad slave, read the fee and tax removal flags from the spin buffer
                if (Utils.isPinPadSlave(context)) {
                    try {
                        if (LocalSpinConnector.spinBuffer != null) {
                            // isTipEnabled takes the feeRemoved value from the buffer. It is the
                            // only flag passed to moveToNextPageNoTipObject.
                            isTipEnabled = LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.feeRemoved) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.feeRemoved);
                            isTaxEnabled = LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.local_tax_removed) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.local_tax_removed);
                            isStateTaxEnabled = LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.state_tax_removed) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.state_tax_removed);
                            Utils.logPrint('E', "ppc-fee--"+isTipEnabled);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A null result goes to card entry. A non-Tip object goes to
                // moveToNextPageNoTipObject. Only a Tip object reaches the tip and tax checks.
                if (o != null) {
                    if (o instanceof Tip) {
                        Tip tip = (Tip) o;
                        if (TipManager.getInstance().tipIsAvailable(tip)) {
                            if (Utils.checkStringValue(tip.getTIP_LINE())) {
                                tipLine = tip.getTIP_LINE();
                            }

                            // Falls back to this activity when context was never assigned. Later
                            // calls in this branch, such as the tracking insert and the slave
                            // check, need a context.
                            if (context == null) {
                                context = UIAmountEntryScreen.this;
                            }

                            if (Utils.isLogRequired()) {
                                logCatList.append("tipIsAvail:true").append(", ");
                            }
                            if (TipManager.getInstance().checkTipOnPos(tip)) {

                                if (Utils.isLogRequired()) {
                                    logCatList.append("checkTipOnPos:true").append(", ");
                                    if (feeManager != null) {
                                        logCatList.append("feeIsAvail:").append(feeManager.feeIsAvailable()).append(", ");
                                        if (Utils.isValidAmount(BaseActivity.getFeeAmount()))
                                            logCatList.append("fee:").append(BaseActivity.getFeeAmount()).append(", ");
                                    }
                                    logCatList.append("taxIsAvail:").append(TaxManager.getInstance().isTaxEnabled(tip)).append(", ");
                                    if (Utils.isValidAmount(tipAmount))
                                        logCatList.append("tip:").append(tipAmount).append(", ");

                                    // The attempt log is stored only when logging is on. It holds
                                    // everything appended so far, including the header and the
                                    // received amount.
                                    new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                                }

                                // Tip-on-POS always resets the tip line to "0" before navigating,
                                // whether or not navigation is blocked.
                                BaseActivity.setTipLine("0");
                                // Spin without pin pad, or a pin pad slave, always navigates and
                                // neither reads nor sets click_singleActivity. The same split is
                                // repeated in every branch below, so keep them in step.
                                if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                                    Utils.logPrint('I', "moveToNextScreenTipOnPos-");
                                    moveToNextScreenTipOnPos(tip, tipAmount);
                                } else {
                                    // Outside spin-only mode and pin pad slave mode,
                                    // click_singleActivity lets only the first callback navigate.
                                    // Later ones just log, so a repeated trigger cannot open the
                                    // next screen twice.
                                    if (!click_singleActivity) {
                                        click_singleActivity = true;
                                        Utils.logPrint('I', "click_singleActivity");
                                        moveToNextScreenTipOnPos(tip, tipAmount);
                                    } else {
                                        Utils.logPrint('I', "click_singleActivity false");
                                    }
                                }

                            } else {

                                if (Utils.isLogRequired()) {
                                    logCatList.append("checkTipOnPaper:").append(TipManager.getInstance().checkTipOnPaper(tip)).append(", ");
                                    if (feeManager != null) {
                                        logCatList.append("feeIsAvail:").append(feeManager.feeIsAvailable()).append(", ");
                                        if (Utils.isValidAmount(BaseActivity.getFeeAmount()))
                                            logCatList.append("fee:").append(BaseActivity.getFeeAmount()).append(", ");
                                    }
                                    logCatList.append("taxIsAvail:").append(TaxManager.getInstance().isTaxEnabled(tip)).append(", ");

                                    if (Utils.isValidAmount(tipAmount))
                                        logCatList.append("tip:").append(tipAmount).append(", ");

                                    new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                                }

                                // Tip is available but not on the POS. Paper tip and no paper tip
                                // go to separate screens.
                                if (TipManager.getInstance().checkTipOnPaper(tip)) {

                                    if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                                        Utils.logPrint('I', "moveToNextPageTipOnPaper");
                                        moveToNextPageTipOnPaper(tip, tipAmount);
                                    } else {
                                        if (!click_singleActivity) {
                                            click_singleActivity = true;
                                            Utils.logPrint('I', "click_singleActivity");
                                            moveToNextPageTipOnPaper(tip, tipAmount);
                                        } else {
                                            Utils.logPrint('I', "click_singleActivity false");
                                        }
                                    }

                                } else {
                                    if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                                        Utils.logPrint('I', "moveToNextPageTipOnPaperNo");
                                        moveToNextPageTipOnPaperNo(tip, tipAmount);
                                    } else {
                                        if (!click_singleActivity) {
                                            click_singleActivity = true;
                                            Utils.logPrint('I', "click_singleActivity");
                                            moveToNextPageTipOnPaperNo(tip, tipAmount);
                                        } else {
                                            Utils.logPrint('I', "click_singleActivity false");
                                        }
                                    }
                                }
                            }
                        } else {

                            if (Utils.isLogRequired()) {
                                logCatList.append("tipIsAvail:false").append(", ");
                                if (feeManager != null) {
                                    logCatList.append("feeIsAvail:").append(feeManager.feeIsAvailable()).append(", ");
                                    if (Utils.isValidAmount(BaseActivity.getFeeAmount()))
                                        logCatList.append("fee:").append(BaseActivity.getFeeAmount()).append(", ");
                                }
                                logCatList.append("taxIsAvail:").append(TaxManager.getInstance().isTaxEnabled(tip)).append(", ");
                            }

                            // Tips are off but a valid tip amount arrived, so the user gets an
                            // error instead of moving on. Transaction details are cleared only
                            // when getReversal() is 0.
                            if (Utils.isValidAmount(tipAmount)) {
                                throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context, R.string.tip_disable_content));
                                if (BaseActivity.getReversal() == 0) {
                                    clearTransactionDetails();
                                }
                            } else {

                                // No tip amount and tips off: the removal flags from the spin
                                // buffer decide the next step. They are false when not a pin pad
                                // slave.
                                if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                                    Utils.logPrint('I', "moveToNextoPageCheckTipDataForSpin");
                                    moveToNextoPageCheckTipDataForSpin(isTipEnabled, isTaxEnabled, isStateTaxEnabled, tip);
                                } else {
                                    if (!click_singleActivity) {
                                        click_singleActivity = true;
                                        Utils.logPrint('I', "click_singleActivity");
                                        moveToNextoPageCheckTipDataForSpin(isTipEnabled, isTaxEnabled, isStateTaxEnabled, tip);
                                    } else {
                                        Utils.logPrint('I', "click_singleActivity false");
                                    }
                                }
                            }
                        }
                    } else {
                        if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                            Utils.logPrint('I', "moveToNextPageNoTipObject-1");
                            moveToNextPageNoTipObject(isTipEnabled);
                        } else {
                            if (!click_singleActivity) {
                                click_singleActivity = true;
                                Utils.logPrint('I', "click_singleActivity");
                                moveToNextPageNoTipObject(isTipEnabled);
                            } else {
                                Utils.logPrint('I', "click_singleActivity false");
                            }
                        }
                    }
                } else {
                    if ((BaseActivity.getSpinMode() && !getPinPadMode()) || Utils.isPinPadSlave(context)) {
                        Utils.logPrint('I', "moveTocardEntryPageCheckTipDataForSpin-1");
                        moveTocardEntryPageCheckTipDataForSpin();
                    } else {
                        if (!click_singleActivity) {
                            click_singleActivity = true;
                            Utils.logPrint('I', "click_singleActivity");
                            moveTocardEntryPageCheckTipDataForSpin();
                        } else {
                            Utils.logPrint('I', "click_singleActivity false");
                        }
                    }
                }
            }
        });
    }

    /**
     * Closes the favourites sheet first in every case. Tip adjust data is requested only with a
     * network connection; otherwise a toast is shown and nothing is fetched.
     */
    private void checkTransactionForTipadjust(boolean isFavTxn) {
        closeFavBottomSheet();
        if (Utils.isNetWorkConnected()) {
            // The result arrives asynchronously and is handed on with the isFavTxn value captured
            // at call time.
            TipAdjustManager.getInstance().getTipAdjustDataFromServer(context, dao, object -> onTipAdjustDataReceived(isFavTxn, object));
        } else {
            SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
        }
    }
}
