package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.AutoSettlementInfo;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.gift.UIGiftAmountEntryActivity;
import com.bellera.app.top.uilayer.gift.UIPointsActivity;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.network.UINetworkActivity;
import com.bellera.app.top.uilayer.reports.UIReportActivity;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat.TimerHeartBeat;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.ticket.UITicketScreen;
import com.bellera.app.top.uilayer.tip_adjust.UITipAdjustScreen;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The amount entry screen. It routes to the other menu screens and clears onDestroy_status before
 * most of those moves. Results come back through startActivityForResult request codes.
 */
public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {
    private static final int REQUEST_CODE_VOID_SCREEN = 24;
    public static boolean onDestroy_status;
    Activity activity;
    Context context;
    FeeManager feeManager;
    CommonAppPreference preference;
    private AppCompatImageView wifiIcon;
    private BottomSheetBehavior favSheetBehavior = null;
    private AppCompatEditText currentEditText = null;
    DAO dao = null;
    StringBuilder logCatList;
    StringBuilder txnFlowLogList;
    boolean isIntentCalled;
    private BitmapLogo bitmapLogo;
    ScreenTimeOut screenTimeOut;
    WeakReference<LocalSpinConnector> localSpinConnector;
    String ticketModeRRN, ticketModeAppCode, ticketModeRefId;
    Transaction selectedTicketTxn;
    long lastTimeClicked;
    int defaultInterval;
    private CardView tagCardView;
    private AppCompatEditText tagEdt;
    private AppCompatTextView toolBarTitle;
    private TransactionInfo transactionInfo;

    /*
    common intents for all menus in this amount screen
    */
    private void intentsToGiftAmountEntryPage() {
        setGiftTransactionModeAndData();
        onDestroy_status = false;
        if (Utils.isLogRequired()) {
            // The attempt log is saved before leaving, and only when logging is required.
            new TrackingManager().getInstance(this.context).insertTxnLog(this.context, this.logCatList.toString(), this.txnFlowLogList.toString(), "TxnAttemptLog", this.dao);
        }
        // Request code 2 is shared by the gift, points, reprint and tip adjust screens.
        startActivityForResult(new Intent(this.context, UIGiftAmountEntryActivity.class), 2);
    }

    private void intentsToNetworkPage(Context context) {
        try {
            onDestroy_status = false;
            // The tag is cast to String. A failed cast is caught below, and a null tag is passed
            // on as a null extra.
            String status = (String) wifiIcon.getTag();
            Intent intent = new Intent(context, UINetworkActivity.class);
            intent.putExtra("NETWORK", status);
            startActivityForResult(intent, 22);
            closeFavBottomSheet();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * @param context Current screen context
     * @param amount  Amount to pay
     */
    final void intentsToNextPage(Context context, String amount) {
        Utils.logPrint('I', "intentsToNextPage-started");
        // Spin mode without pin pad, or a pin pad slave, skips both the click debounce and the
        // isIntentCalled guard, so these requests always proceed.
        if ((BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) || Utils.isPinPadSlave(context)) {
            Utils.logPrint('I', "intentsToNextPage-1");
            intentsToNextPageFinal(context, amount);
        } else if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            Utils.logPrint('I', "Timeout Behaviour---");
        } else if (!this.isIntentCalled) {
            Utils.logPrint('I', "intentsToNextPage-2");
            this.isIntentCalled = true;
            // Only an accepted tap moves the debounce window, so dropped taps never extend it.
            lastTimeClicked = SystemClock.elapsedRealtime();
            intentsToNextPageFinal(context, amount);
        } else {
            Utils.logPrint('I', "intentsToNextPage-intent-else");
        }
    }

    /**
     * @param context Current screen context
     * @param amount  Amount to pay
     */
    private void intentsToNextPageFinal(Context context, String amount) {
        this.bitmapLogo = null;
        Utils.logPrint('I', "intentsToNextPage---");
        TransactionManager tblTransactionInfo = new TransactionManager(context);
        /* entry main page spin status set*/
        if (transactionInfo != null) {
            // Transaction mode and data are stored only in spin or pin pad mode, and never when
            // transactionInfo is null.
            if (getSpinMode() || getPinPadMode()) {
                tblTransactionInfo.getInstance(context).setAvailableTxnMode(transactionInfo);
                tblTransactionInfo.getInstance(context).setAvailableTxnData(transactionInfo);
            }
        }
        /*tracker logs*/
        if (Utils.isLogRequired()) {
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                // The header check stops the section header and mode label from being added twice.
                // The logs are cleared only when the header is absent.
                if (!logCatList.toString().contains("<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>")) {
                    clearLogs();
                    com.pelriren.softpos.a_2.r(logCatList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                    com.pelriren.softpos.a_2.r(txnFlowLogList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                    logCatList.append("<b>Mode:Spin</b>").append(", ");
                    txnFlowLogList.append("<b>Mode:Spin</b>").append(", ");
                }
                logCatList.append("Received amount:").append(BaseActivity.getSummedAmount());
                txnFlowLogList.append("Received amount:").append(BaseActivity.getSummedAmount());
            }
            logCatList.append("Checking screen BasedOnTxn title:").append(BaseActivity.getTransactionTitle()).append(", ");
            // This condition is the negation of the spin check above, so exactly one mode label is
            // logged.
            if (!BaseActivity.getSpinMode() || BaseActivity.getPinPadMode()) {
                logCatList.append("<b>Mode:Stand Alone</b>").append(", ").append("Request received at : ").append(Utils.getCurrentDate()).append(" ").append(Utils.getCurrentTime());
                txnFlowLogList.append("<b>Mode:Stand Alone</b>").append(", ").append("Request received at : ").append(Utils.getCurrentDate()).append(" ").append(Utils.getCurrentTime());
            }
        }
        // The PDC prompt is shown only for SALE or DEBIT SALE, compared case-insensitively, and
        // only when a fee manager exists and reports PDC. Every other case goes straight to the
        // next screen.
        if (this.feeManager != null && this.feeManager.isPDCAvailable() &&
                (BaseActivity.getTransactionTitle().equalsIgnoreCase("SALE") || BaseActivity.getTransactionTitle().equalsIgnoreCase("DEBIT SALE"))) {
            if (Utils.isLogRequired())
                logCatList.append("Present device:").append(this.feeManager.isPDCAvailable()).append(", ");
            Utils.logPrint('I', "PDC available");
            displayPDCPrompt(amount);
        } else {
            moveToNextScreen(amount);
        }
        Utils.logPrint('I', "getTransactionTitle()1:::" + BaseActivity.getTransactionTitle());
    }

    /**
     * @param context   Current screen context
     * @param titleType Title Value
     * @param model     Object containing data bundled
     */
    private void intentsToPasswordWithConstant(Context context, String titleType, Object model) {
        onDestroy_status = false;
        closeFavBottomSheet();
        // In spin mode, spinAcceptFlag is cleared before the password screen opens.
        if (BaseActivity.getSpinMode())
            preference.putBoolean("spinAcceptFlag", false);
        Bundle bundle = new Bundle();
        // The bundle key depends on the model's type. A String or null model matches none of these
        // checks, so only the title is sent.
        if (model instanceof TransactionFetchModel) {
            bundle.putSerializable("intentAdjustTip", (TransactionFetchModel) model);
            bundle.putBoolean("isFromBatchPage", false);
        }
        if (model instanceof BatchProfiles)
            bundle.putSerializable("intentBatchData", (BatchProfiles) model);
        if (model instanceof List<?>)
            bundle.putSerializable("intentPreSaleData", (ArrayList<?>) model);
        // The key is spelled "Tittle" and is matched literally.
        bundle.putString("Tittle", titleType);
        Intent intent = new Intent(context, MenuPasswordActivity.class);
        intent.putExtras(bundle);
        // Request code 4 marks a return from the password screen.
        startActivityForResult(intent, 4);
    }

    private void intentsToPointsPage() {
        setGiftTransactionModeAndData();
        onDestroy_status = false;
        if (Utils.isLogRequired()) {
            new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
        }
        startActivityForResult(new Intent(context, UIPointsActivity.class), 2);
    }

    /**
     * @see UIAmountEntryScreen#closeFavBottomSheet()
     */
    private void intentsToPreSalePage() {
        onDestroy_status = false;
        closeFavBottomSheet();
        TransactionManager tblTransactionInfo = new TransactionManager(context);
        if (tblTransactionInfo.getInstance(this.context).menuPasswordProtectionAvailable(transactionInfo, "PRE-SALE")) {
            // A null model means the bundle carries only this title.
            intentsToPasswordWithConstant(context, "intentPreSaleList", null);
        } else {
            onDestroy_status = false;
            openPreSaleTxnList();
        }
    }

    private void intentsToRePrintReceipt(Context context) {
        onDestroy_status = false;
        closeFavBottomSheet();
        TransactionManager tblTransactionInfo = new TransactionManager(context);
        if (tblTransactionInfo.getInstance(context).menuPasswordProtectionAvailable(transactionInfo, "REPRINT")) {
            intentsToPasswordWithConstant(context, "REPRINT", "");
        } else {
            startActivityForResult(new Intent(context, UIReprintReceiptActivity.class), 2);
        }
    }

    private void intentsToReportsPage() {
        onDestroy_status = false;
        closeFavBottomSheet();
        TransactionManager tblTransactionInfo = new TransactionManager(context);
        if (tblTransactionInfo.getInstance(this.context).menuPasswordProtectionAvailable(transactionInfo, "REPORT")) {
            intentsToPasswordWithConstant(context, "REPORT", "");
        } else {
            startActivity(new Intent(context, UIReportActivity.class));
        }
    }

    /**
     * @param context Activity screen context
     */
    private void intentsToTicketsScreen(Context context) {
        TransactionManager tblTransactionInfo = new TransactionManager(context);
        tblTransactionInfo.getInstance(context).getTxnInfo(context, dao, new TransactionManager.onTxnInfoListener() {
            @Override
            public void onDataReceive(TransactionInfo model) {
                if (tblTransactionInfo.getInstance(context).isCreditEnabled(model)) {
                    // The password check uses this screen's transactionInfo, not the model passed
                    // to the callback.
                    if (tblTransactionInfo.getInstance(context).menuPasswordProtectionAvailable(UIAmountEntryScreen.this.transactionInfo, "TICKET")) {
                        intentsToPasswordWithConstant(context, "TICKET", "");
                    } else {
                        onDestroy_status = false;
                        Intent intent = new Intent(context, UITicketScreen.class);
                        startActivityForResult(intent, 7);
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (Utils.isLogRequired())
                                logCatList.append("isCreditEnabled:").append(tblTransactionInfo.getInstance(context).isCreditEnabled(model)).append(", ");
                            Toast.makeText(context, getString(R.string.plsenablecreditinsteamtocontinue), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // The sheet is closed on both the enabled and disabled paths.
                closeFavBottomSheet();
            }
        });
    }

    private void intentsToVoidPage() {
        onDestroy_status = false;
        // Void needs a network connection. When it is missing in spin mode, spinAcceptFlag is set
        // back to true, which is the opposite of the password path.
        if (Utils.isNetWorkConnected()) {
            TransactionManager tblTransactionInfo = new TransactionManager(context);
            if (tblTransactionInfo.getInstance(this.context).menuPasswordProtectionAvailable(transactionInfo, "VOID")) {
                intentsToPasswordWithConstant(context, "VOID", "");
            } else {
                startActivityForResult(new Intent(context, UIVoidScreen.class), REQUEST_CODE_VOID_SCREEN);
            }
        } else {
            if (BaseActivity.getSpinMode())
                preference.putBoolean("spinAcceptFlag", true);
            com.pelriren.softpos.a_2.l(getResources(), R.string.please_check_network_and_try_again, context, 0);
        }
        // The sheet is closed whether or not the void screen was opened.
        closeFavBottomSheet();
    }

    /**
     * Sends the invalid registration id error response back over the SPIN connection.
     */
    private void invalidRegData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                preference.putBoolean("spinAcceptFlag", true);
                Toast.makeText(UIAmountEntryScreen.this, getString(R.string.invalidregid), Toast.LENGTH_SHORT).show();
                localSpinConnector.get().sendErrorResponse(activity, getString(R.string.invalidregid), Utils.getEnStringResource(context, R.string.invalidregid));
                // Transaction details are cleared only when the reversal value is 0.
                if (BaseActivity.getReversal() == 0) {
                    clearTransactionDetails();
                }
            }
        });
    }

    /**
     * Returns true only when all three stored fields are present and each equals the configured
     * value written as a plain integer string. For example, a configured hour of 2 matches "2" but
     * not "02", and any null field gives false.
     */
    private boolean isChangeFromTime(AutoSettlementInfo settlementInfo, Settlement model) {
        return settlementInfo != null && settlementInfo.getTaskHour() != null && settlementInfo.getTaskMint() != null && settlementInfo.getTaskSec() != null
                && settlementInfo.getTaskHour().equals(String.valueOf(SettlementParamManager.getAutoSettlementHour(model)))
                && settlementInfo.getTaskMint().equals(String.valueOf(SettlementParamManager.getAutoSettlementMints(model)))
                && settlementInfo.getTaskSec().equals(String.valueOf(SettlementParamManager.getAutoSettlementSeconds(model)));
    }

    /**
     * Returns an empty string when no crash log is stored.
     */
    private String isCrashLogAvailable() {
        return preference.getString("crashLog", "");
    }

    private boolean isFavBottomSheetExpanded() {
        // favSheetBehavior starts as null and must be set before this is called.
        return favSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * @return true in case of tag visibility,else false
     */
    private boolean isTagViewIsEnabled() {
        // A null card view counts as not visible.
        return tagCardView != null && tagCardView.getVisibility() == View.VISIBLE;
    }

    private void keepAppUpdateFlag() {
        TimerHeartBeat.getInstance().appUpdateDismissed(activity);
    }

    /*Applies the tax labels and amounts from the tip parameters when tax is enabled*/
    private static void applyTaxFromTip(boolean isSummed, boolean canByPassLocalTax, double statTaxAmnt, boolean canByPassStatTax, double msg, Object model) {
        if (model instanceof Tip) {
            Tip tip = (Tip) model;
            if (TaxManager.getInstance().isTaxEnabled(tip)) {
                /*To set labels for tax*/
                BaseActivity.setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tip));
                BaseActivity.setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tip));
                if (isSummed) {
                    if (!canByPassLocalTax)
                        BaseActivity.setLocalTax(Utils.getFormattedStringNumber(String.valueOf(TaxManager.getInstance().getLocalTax(tip, statTaxAmnt))));
                    if (!canByPassStatTax)
                        BaseActivity.setStateTax(Utils.getFormattedStringNumber(String.valueOf(TaxManager.getInstance().getStateTax(tip, statTaxAmnt))));
                    // Falls back to an empty string when the break-up total is not a valid amount.
                    BaseActivity.setSummedAmount(Utils.isValidAmount(BreakUpManager.getInstance().getTotalAmount()) ? BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalAmount()) : "");
                } else {
                    if (!canByPassLocalTax) {
                        double existingTax = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getLocalTax(tip, statTaxAmnt)));
                        double newLocalTax = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getLocalTax(tip, msg)));
                        BaseActivity.setLocalTax(String.valueOf(existingTax));
                        BaseActivity.setLocalTaxFee(String.valueOf(newLocalTax - existingTax));
                    }
                    if (!canByPassStatTax) {
                        double existingTax = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getStateTax(tip, statTaxAmnt)));
                        double newLocalTax = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getStateTax(tip, msg)));
                        BaseActivity.setStateTax(String.valueOf(existingTax));
                        BaseActivity.setStateTaxFee(String.valueOf(newLocalTax - existingTax));
                    }
                }
            }
        }
    }

    private void checkAndAdaptToTitleModeBody() {
        // Get title mode
        try {
            // A missing tag throws here and is caught below, so no mode is adapted.
            String title = toolBarTitle.getText().toString();
            String tag = toolBarTitle.getTag().toString();
            Utils.logPrint('E', "checkAndAdaptToTitleMode()" + " title: " + title + " :tag: " + tag);
            if (Utils.checkStringValue(tag)) {
                // Tags that are not listed leave the screen unchanged. The three pre-auth
                // spellings all lead to the same mode.
                switch (tag) {
                    case "REFUND":
                        adaptToRefundMode();
                        break;
                    case "PREAUTH":
                    case "PRE-AUTH":
                    case "PRE AUTH":
                        adaptToPreAuthMode();
                        break;
                    case "TICKET":
                        // The ticket RRN fills both the pre-auth RRN and the RRN code. All values
                        // are set before the ticket mode is applied.
                        BaseActivity.setRRNofPreauth(ticketModeRRN);
                        BaseActivity.setRRNCode(ticketModeRRN);
                        BaseActivity.setAppCode(ticketModeAppCode);
                        BaseActivity.setSpinRefId(ticketModeRefId);
                        if (selectedTicketTxn != null) {
                            // When the stored masked PAN is blank, both the masked PAN and the
                            // last four digits become empty strings.
                            String cardPanMasked = Utils.checkStringValue(selectedTicketTxn.getCardMaskPan()) ? Utils.getCardMaskPAN(selectedTicketTxn.getCardMaskPan()) : "";
                            String cardLast4Digit = Utils.checkStringValue(selectedTicketTxn.getCardMaskPan()) ? Utils.getCardLast4Digits(selectedTicketTxn.getCardMaskPan()) : "";
                            BaseActivity.setCardLast4digits(cardLast4Digit);
                            BaseActivity.setCardMaskPan(cardPanMasked);
                        }
                        adaptToTicketMode();
                        break;
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void checkTransactionForTipadjustResult(boolean isPasswordError, Object model) {
        if (model instanceof TransactionFetchModel) {
            TransactionFetchModel transactionFetchModel = (TransactionFetchModel) model;
            // The list is copied from the model before the empty check.
            List<Transaction> transactionList = new ArrayList<>(transactionFetchModel.getData());
            if (!transactionList.isEmpty()) {
                // When a password is required, the fetched model goes to the password screen so
                // tip adjust can resume afterwards.
                if (isPasswordError) {
                    intentsToPasswordWithConstant(context, "TIP ADJUST", transactionFetchModel);
                } else {
                    Intent intent = new Intent(context, UITipAdjustScreen.class);
                    intent.putExtra("intentAdjustTip", transactionFetchModel);
                    startActivityForResult(intent, 2);
                }
            } else {
                // This message covers an empty transaction list. A model of any other type gets
                // the generic message below.
                com.pelriren.softpos.a_2.l(getResources(), R.string.no_trans_tip, context, 0);
            }
        } else {
            com.pelriren.softpos.a_2.l(getResources(), R.string.unabletoprocessreq, context, 0);
        }
    }

    private void initialiseTaggingTap(String tagImageEntry, View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every tag interaction restarts the screen timeout.
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                expandOrClopsViewTag();
                enableTag1KeyboardView(tagImageEntry);
            }
        });
    }

    private void initialiseTaggingFocus(boolean hasFocus, Animation animation) {
        // Tracks the focused tag field, and becomes null when focus is lost.
        currentEditText = (hasFocus) ? tagEdt : null;
        if (hasFocus) {
            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
            tagEdt.startAnimation(animation);
            // Places the cursor after any existing text.
            tagEdt.setSelection(tagEdt.length());
        }
    }

    private void initialiseTaggingFocusChange(Animation animation, View keyEventView, boolean hasFocus) {
        runOnUiThread(() -> initialiseTaggingFocus(hasFocus, animation));
    }

    /**
     * The timeout is restarted even when there is no text to clear.
     */
    private void clearTagText() {
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        String tabText = "";
        if (tagEdt.getText() != null)
            tabText = tagEdt.getText().toString();
        if (Utils.checkStringValue(tabText)) {
            if (tabText.length() > 0) {
                tagEdt.setText("");
            }
        }
    }

    private void initialiseTaggingClick(View view) {
        runOnUiThread(this::clearTagText);
    }

    private void initialiseTagging1Text(String tagLabel) {
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        expandOrClopsViewTag1();
        enableTag2KeyboardView(tagLabel);
    }

    private void initialiseTagging1Click(String tagLabel, View view) {
        runOnUiThread(() -> initialiseTagging1Text(tagLabel));
    }


}
