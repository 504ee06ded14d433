/*
 * Shows a payment breakdown of sale, tip, local and state tax, fee, cash back and total, and lets
 * the merchant remove the fee or either tax through a bottom sheet, sometimes behind a password
 * page. onCreate runs initViews, then setOnClickEvents, then prepareFee, which picks a debit,
 * credit or type 3 path from getTransactionType(). Fee and tax figures are computed asynchronously
 * through BreakUpManager, TipManager and TaxManager callbacks, which chain into the show* methods
 * that repaint each row. Amounts and removal flags are shared through fields and through
 * BaseActivity getters and setters. An idle timer closes the screen, and Back, Next and the
 * hardware keys decide the result code returned to the caller.
 */
package com.bellera.app.top.uilayer.breakup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements MyCallback so the idle timer can call callBack, and CommunicationListener so popups
 * can report through communicationStatus.
 */
public class AdjustPriceActivity extends BaseActivity implements MyCallback, CommunicationListener {

    /**
     * Idle timer task. Each startScreenTimeOutThread call replaces it, and stopScreenTimeOutThread
     * halts it with setRunning(false).
     */
    MyThread th;
    /**
     * Passed to each new MyThread. Nothing in this class changes it, so it stays 0.
     */
    int uiCount = 0;
    /**
     * Holds a new single-thread executor on every timer start. stopScreenTimeOutThread shuts it
     * down only when it is an ExecutorService.
     */
    Executor ex;

    private LinearLayout backImage, linearLayoutFee, linearLayoutTax, imageAdjustLayout, linearLayoutTip, adjustFeeLayout, linearLayoutCashBack, tax1Layout, tax2Layout, linearLTax, linearSTax, adjustPriceSheet;
    private AppCompatImageView nextImage, closeAdjustPriceSheet;
    private LocalSpinConnector localSpinConnector;
    private TrackingManager trackingManager;
    private AppDatabase database;
    private Context mContext;
    private Activity mActivity;
    private Button btnApply;

    private AppCompatTextView feeLabelSheet, feeValueSheet, textViewTitle, textViewAmount, textViewSaleValue, textViewTipValue,
            textViewPrompt, appreciationTxt, textViewLocalTaxLabel, textViewStateTaxLabel, textViewFeeLabel,
            textViewFeeValue, textViewLocalTaxValue, textViewStateTaxValue, textViewCashBack, textViewCashBackValue,
            tax1LabelSheet, tax1ValueSheet, tax2LabelSheet, tax2ValueSheet;
    private FeeManager feeManager;

    private AppCompatButton buttonPay;
    private DAO dao;

    /**
     * Collects log text, starting with an HTML header from initViews, only while
     * Utils.isLogRequired() is true. It is written out through updateTxnLog on Back, Next and the
     * hardware keys.
     */
    private final StringBuilder logCatList = new StringBuilder();
    /**
     * Parallel transaction-flow log. It gets the same entries as logCatList, except in onKeyUp,
     * where only logCatList also receives the key code.
     */
    private final StringBuilder txnFlowLogList = new StringBuilder();
    private BottomSheetBehavior adjustPriceSheetBehaviour;
    private Tip tipObject;
    /**
     * Elapsed-realtime stamp of the last accepted Next. checkAndMoveNext compares it with
     * defaultInterval to drop taps that come too fast.
     */
    private long lastTimeClicked = 0;
    private int defaultInterval;
    /**
     * isFeeRemoved and the two tax flags are set by the removal paths and returned to the caller
     * by closePageWithAmount. isActivtyForeGround is true between onResume and onPause, and the
     * timeout callback checks it.
     */
    private boolean isFeeRemoved = false, isLocalTaxRemoved, isStateTaxRemoved, isActivtyForeGround;
    /**
     * screenNavigationFlag and pinpadReqAmount come from the launching intent. The flag value
     * "pinpadAction" makes Next and hardware Back return a result instead of opening
     * BreakUpActivity.
     */
    private String screenNavigationFlag, actualAmount = "", tipAmount = "", pinpadReqAmount;
    /**
     * Working copies of the amounts. prepareFee sets actualAmountD and tipAmountD, showSaleLayout
     * and the true-cash path may later replace actualAmountD, and localTax and stateTax keep the
     * taxes computed last.
     */
    private double actualAmountD = 0, tipAmountD = 0, localTax = 0, stateTax = 0;
    /**
     * Points at this activity once initViews runs. Popups receive it through setAlertLifeTime, so
     * their lifetime events reach communicationStatus.
     */
    private CommunicationListener communicationListener = null;
    /**
     * Refreshed from getCashAdvance() each time showCashBackLayout runs.
     */
    private double cashAdvance = 0;
    /**
     * Re-entry guard for the adjust control. onAdjustPriceClick sets it. The password-free sheet
     * path, the no-items warning and every onActivityResult clear it, so a second tap only counts
     * after the first one finishes.
     */
    private boolean adjustButtonClicked = false;
    private CheckBox feeCheckBox, tax1CheckBox, tax2CheckBox;

    /**
     * Picks the recalculation path after a fee or tax change. A transaction of type 2 uses the
     * debit calculators and every other type uses the credit ones. In each group there are three
     * cases: with the fee kept, the full calculation runs. With the fee removed by the merchant in
     * dual pricing mode, the calculation still runs with the removed flag set. Otherwise the fees
     * are cleared and the rows are repainted from the stored values.
     */
    private void applyFeeBasedOnParam(boolean isFeeRemoved, boolean isLocalTaxRemoved, boolean isStateTaxRemoved) {
        Utils.logPrint('E', "applyFeeBasedOnParam-");
        Utils.logPrint('E', "resetFee-" + isFeeRemoved);
        if (getTransactionType() == 2) {
            if (!isFeeRemoved) {
                checkFeeTypeAndCalculateDebit(isFeeRemoved, isLocalTaxRemoved, isStateTaxRemoved);
            } else if (isFeeRemovedByMerchant()
                    && BreakUpManager.getInstance().isDualPricingFeeMode(feeManager)) {
                checkFeeTypeAndCalculateDebit(true, isLocalTaxRemoved, isStateTaxRemoved);
            } else {
                // Clears the fees first, so the total read later in showTotalAmount comes from
                // BreakUpManager after the clearing. reCalculateTipAmount runs before
                // showTipLayout so the tip row shows the updated tipAmountD.
                BreakUpManager.getInstance().clearNAFees();
                showSaleLayout();
                reCalculateTipAmount();
                showTipLayout();
                showTaxLayout();
                setDebitFeeLabel(isFeeRemoved);
                showTotalAmount();
                showCashBackLayout();
            }
        } else {
            Utils.logPrint('E', "isFeeRemovedByMerchant-" + isFeeRemovedByMerchant());
            if (!isFeeRemoved) {
                checkFeeTypeAndCalculateCredit(isFeeRemoved, isLocalTaxRemoved, isStateTaxRemoved);
            } else if (isFeeRemovedByMerchant()
                    && BreakUpManager.getInstance().isDualPricingFeeMode(feeManager)) {
                checkFeeTypeAndCalculateCredit(true, isLocalTaxRemoved, isStateTaxRemoved);
            } else {
                // Credit variant of the same direct repaint. The only difference from the debit
                // one is the order of the cash back row, the fee label and the total.
                BreakUpManager.getInstance().clearNAFees();
                showSaleLayout();
                reCalculateTipAmount();
                showTipLayout();
                showTaxLayout();
                showCashBackLayout();
                setCreditFeeLabel(isFeeRemoved);
                showTotalAmount();
            }
        }
    }

    /**
     * Runs when Apply is tapped. Each checked box first clears its own item, and then
     * applyFeeBasedOnParam recalculates with the three checkbox states. closeAdjustAmountSheet
     * unchecks all boxes, so it must come after the states are read. With nothing checked, a toast
     * asks for a selection and the sheet stays open.
     */
    private void applyRemovalChangesAndResetValues() {
        if (feeCheckBox.isChecked() || tax1CheckBox.isChecked() || tax2CheckBox.isChecked()) {
            if (feeCheckBox.isChecked()) removeFeeValues();
            if (tax1CheckBox.isChecked()) removeTax1Values();
            if (tax2CheckBox.isChecked()) removeTax2Values();
            applyFeeBasedOnParam(feeCheckBox.isChecked(), tax1CheckBox.isChecked(), tax2CheckBox.isChecked());
            closeAdjustAmountSheet();
        } else
            Toast.makeText(mContext, getString(R.string.selectoneopttoremove), Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignored once Utils.isTipBackButtonenabled is true, which checkAndMoveNext sets. Before
     * returning result 0 it stops the timer, clears the print save message and resets the merchant
     * fee-removed flag, so the next screen does not inherit them.
     */
    private void checkAndMoveBack() {
        if (!Utils.isTipBackButtonenabled) {
            stopScreenTimeOutThread();
            setPrintSaveMsg("");
            setFeeRemovedByMerchant(false);
            if (Utils.isLogRequired()) {
                //update click event
                logCatList.append("Action Back").append(", ");
                txnFlowLogList.append("Action Back").append(", ");
                trackingManager.getInstance(this)
                        .updateTxnLog(mContext, logCatList.toString(), txnFlowLogList.toString(), database, dao);
            }
            closePage(0);
        }
    }

    /**
     * Sets the static Utils.isTipBackButtonenabled flag before anything else, so later Back and
     * Next taps on this screen are ignored. initViews is the only place here that clears it again.
     */
    private void checkAndMoveNext() {
        if (!Utils.isTipBackButtonenabled) {
            Utils.isTipBackButtonenabled = true;
            if (Utils.isLogRequired()) {
                logCatList.append("Confirmed amount:").append(textViewAmount.getText().toString()).append(", ").append("Action ").append("Next");
                txnFlowLogList.append("Confirmed amount:").append(textViewAmount.getText().toString()).append(", ").append("Action ").append("Next");
            }
            // Debounce check. For example, with defaultInterval 1000 and the last accepted tap at
            // 5000 ms, a tap at 5600 ms fails the test and does nothing, while a tap at 6000 ms
            // passes.
            if (SystemClock.elapsedRealtime() - lastTimeClicked >= defaultInterval) {
                if (Utils.isLogRequired()) {
                    //update click event
                    trackingManager.getInstance(this)
                            .updateTxnLog(mContext, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                }
                lastTimeClicked = SystemClock.elapsedRealtime();
                stopScreenTimeOutThread();
                closeAdjustAmountSheet();
                // For pinpad navigation, the requested amount and the three removal flags go back
                // with result 1. Otherwise BreakUpActivity opens with request code 2.
                if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("pinpadAction"))
                    closePageWithAmount(1, pinpadReqAmount);
                else moveToBreakUpActivity();
            }
        }
    }

    /**
     * In this class nextImage is made visible only by setSpinFee, and only when the spin buffer
     * gives a valid fee amount.
     */
    private boolean checkAndMoveToNextScreen() {
        return nextImage.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs after tipObject has been resolved. A password is required when a removable tax exists
     * and TaxManager enables the prompt, or when a removable fee exists and FeeManager enables
     * password protection. The password page's answer arrives in onActivityResult under request
     * code 4. If nothing can be removed, the timer is stopped and a warning is shown.
     */
    private void checkAndOpenPwdActivityToAdjustPrice() {
        Utils.logPrint('I', "checkAndOpenPwdActivityToAdjustPrice");

        Utils.logPrint('I', "tipObject-" + tipObject);
        Utils.logPrint('I', "TaxManager.getInstance().passwordPromptEnabled(tipObject)-" + TaxManager.getInstance().passwordPromptEnabled(tipObject));
        Utils.logPrint('I', "feeManager.passwordProtectionToAdjustIsAvailable()-" + feeManager.passwordProtectionToAdjustIsAvailable());

        if (fieldsAvailableToRemove()) {
            if ((isTaxDataAvailableToRemove() && TaxManager.getInstance().passwordPromptEnabled(tipObject)) ||
                    ((isFeeAvailableToRemove() && feeManager.passwordProtectionToAdjustIsAvailable()))) {
                stopScreenTimeOutThread();
                // The password page gets the type "Tax" for both the tax and the fee condition.
                openPasswordPage("Tax"); //Here, open password page
            } else {
                adjustButtonClicked = false;
                openAdjustPriceBottomSheet();
            }
        } else {
            stopScreenTimeOutThread();
            showNoItemsToAdjustWarning();
        }
    }

    /**
     * Shows the local tax row in the sheet only when tax removal is allowed for tipObject and a
     * local or state tax amount is valid. Otherwise the row is hidden.
     */
    private void checkAndSetTax1Sheet(double lTax) {
        if (isTaxDataAvailableToRemove()) {
            tax1Layout.setVisibility(View.VISIBLE);
            tax1ValueSheet.setText(BreakUpManager.getInstance().prepareDisplayAmount(lTax));
            tax1LabelSheet.setText(getLocalTaxLabel());
        } else tax1Layout.setVisibility(View.GONE);
    }

    /**
     * State tax counterpart of checkAndSetTax1Sheet, with the same visibility rule.
     */
    private void checkAndSetTax2Sheet(double sTax) {
        if (isTaxDataAvailableToRemove()) {
            tax2Layout.setVisibility(View.VISIBLE);
            tax2ValueSheet.setText(BreakUpManager.getInstance().prepareDisplayAmount(sTax));
            tax2LabelSheet.setText(getStateTaxLabel());
        } else tax2Layout.setVisibility(View.GONE);
    }

    /**
     * This method used to close amount breakUp bottom sheet
     */
    private void closeAdjustAmountSheet() {
        // The sheet is collapsed and hidden only when it is expanded. The checkboxes are reset in
        // every case, so the sheet opens again with nothing selected.
        if (adjustPriceSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            adjustPriceSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
            adjustPriceSheet.setVisibility(View.GONE);
        }
        tax1CheckBox.setChecked(false);
        tax2CheckBox.setChecked(false);
        feeCheckBox.setChecked(false);
    }

    /**
     * close the screen with result code
     *
     * @param resultCode result code returned to the caller
     */
    private void closePage(int resultCode) {
        // Returns an empty intent, so the caller sees only the result code: 0 for back and 1 for
        // the close and timeout paths.
        Intent goIntent = new Intent();
        setResult(resultCode, goIntent);
        finish();
    }

    /**
     * The caller reads the amount and the removal flags from these extra keys. The flags are the
     * fields of this activity, not the current checkbox states.
     */
    private void closePageWithAmount(int resultCode, String amount) {
        Utils.logPrint('E', "cpb-1-" + isFeeRemoved);
        Utils.logPrint('E', "cpb-2-" + isLocalTaxRemoved);
        Utils.logPrint('E', "cpb-3-" + isStateTaxRemoved);

        Intent goIntent = new Intent();
        goIntent.putExtra("PINPAD_REQ_AMOUNT", amount);
        goIntent.putExtra("FEE_REMOVED", isFeeRemoved);
        goIntent.putExtra("LOCAL_TAX_REMOVED", isLocalTaxRemoved);
        goIntent.putExtra("STATE_TAX_REMOVED", isStateTaxRemoved);
        setResult(resultCode, goIntent);
        finish();
    }

    /**
     * True when at least one tax or fee row could be offered in the removal sheet.
     */
    private boolean fieldsAvailableToRemove() {
        return isTaxDataAvailableToRemove() || isFeeAvailableToRemove();
    }

    /**
     * Hides the tip row and swaps the closing text to the plain thank-you string.
     */
    private void hideTipLayout() {
        linearLayoutTip.setVisibility(View.GONE);
        appreciationTxt.setText(getResources().getString(R.string.thanks_for_your_business));
    }

    /**
     * initialize views in the screen.
     */
    private void initViews() {
        // initViews must run before setOnClickEvents and prepareFee, because both use the views
        // and the managers bound here.
        imageAdjustLayout = findViewById(R.id.tl_image_adjust);
        //Bottom sheet views
        adjustPriceSheet = findViewById(R.id.removal_sheet_linear);
        closeAdjustPriceSheet = findViewById(R.id.vap_closeImage);
        tax1Layout = findViewById(R.id.vap_linearltax);
        tax2Layout = findViewById(R.id.vap_linearstax);
        feeCheckBox = findViewById(R.id.vap_cbfee);
        tax1CheckBox = findViewById(R.id.vap_cbltax);
        tax2CheckBox = findViewById(R.id.vap_cbstax);
        linearLayoutFee = findViewById(R.id.linearLayoutFee);

        // The context is assigned before AppDatabase.getDatabase and the DAO lookups use it.
        mContext = this;
        mActivity = this;
        View view = findViewById(R.id.ab_toolbar);
        backImage = view.findViewById(R.id.tl_backLinear);
        nextImage = view.findViewById(R.id.next_icon);
        textViewTitle = view.findViewById(R.id.toolBarTitle);
        trackingManager = new TrackingManager();
        localSpinConnector = new LocalSpinConnector();
        database = AppDatabase.getDatabase(mContext);
        dao = database.dao();

        // getInstance is called on the new FeeManager with the DAO. Its return value is not kept,
        // so feeManager remains the object used for every fee query.
        feeManager = new FeeManager();
        feeManager.getInstance(this, dao);

        textViewAmount = findViewById(R.id.textViewAmount);
        textViewSaleValue = findViewById(R.id.textViewSaleValue);
        textViewTipValue = findViewById(R.id.textViewTipValue);
        textViewPrompt = findViewById(R.id.textViewPrompt);
        linearLayoutTip = findViewById(R.id.linearLayoutTip);
        linearLTax = findViewById(R.id.ab_linearltax);
        linearSTax = findViewById(R.id.ab_linearstax);
        appreciationTxt = findViewById(R.id.ab_appreciationTxt);
        linearLayoutTax = findViewById(R.id.linearLayoutTax);
        textViewLocalTaxValue = findViewById(R.id.textViewLocalTaxValue);
        textViewStateTaxValue = findViewById(R.id.textViewStateTaxValue);
        textViewLocalTaxLabel = findViewById(R.id.textViewLocalTax);
        textViewStateTaxLabel = findViewById(R.id.textViewStateTax);
        textViewFeeLabel = findViewById(R.id.textViewFee);
        textViewFeeValue = findViewById(R.id.textViewFeeValue);
        buttonPay = findViewById(R.id.buttonConfirm);

        //BottomSheet Views
        adjustFeeLayout = findViewById(R.id.vap_linearLayoutFee);
        feeLabelSheet = findViewById(R.id.vap_textViewFee);
        feeValueSheet = findViewById(R.id.vap_textViewFeeValue);
        linearLayoutCashBack = findViewById(R.id.linearLayoutCashBack);
        textViewCashBack = findViewById(R.id.textViewCashBack);
        textViewCashBackValue = findViewById(R.id.textViewCashBackValue);
        tax1LabelSheet = findViewById(R.id.vap_textViewLocalTax);
        tax1ValueSheet = findViewById(R.id.vap_textViewLocalTaxValue);
        tax2LabelSheet = findViewById(R.id.vap_textViewStateTax);
        tax2ValueSheet = findViewById(R.id.vap_textViewStateTaxValue);


        //BottomSheet Buttons
        btnApply = findViewById(R.id.vap_apply_btn);

        // Set here so that popups created later can pass this activity to setAlertLifeTime.
        communicationListener = this;


        // Both tax rows and the fee row in the sheet start hidden. The show* methods make them
        // visible only when their amounts are valid.
        linearSTax.setVisibility(View.GONE);
        linearLTax.setVisibility(View.GONE);
        adjustFeeLayout.setVisibility(View.GONE);

        imageAdjustLayout.setVisibility(View.VISIBLE);

        buttonPay.setVisibility(View.VISIBLE);
        // The confirm button always reads "proceed" on this screen and leads to checkAndMoveNext.
        buttonPay.setText(getString(R.string.proceed));

        if (Utils.checkStringValue(getTransactionTitle()))
            setToolBarTitle(getTransactionTitle());

        // Clears the static Back/Next lock each time the screen is built, so the first Back or
        // Next is accepted.
        Utils.isTipBackButtonenabled = false;
        // An absent extra leaves the field null. The later checkStringValue tests then treat the
        // screen as not in pinpad navigation.
        if (getIntent().hasExtra("navigation"))
            screenNavigationFlag = getIntent().getStringExtra("navigation");
        if (getIntent().hasExtra("PINPAD_REQ_AMOUNT"))
            pinpadReqAmount = getIntent().getStringExtra("PINPAD_REQ_AMOUNT");

        if (Utils.isLogRequired()) {
            logCatList.append("<br><b><span style=\"color: #46A748\";>[AdjustPriceScreen]</span></b><br>");
            txnFlowLogList.append("<br><b><span style=\"color: #46A748\";>[AdjustPriceScreen]</span></b><br>");
        }

        // The sheet behaviour must exist before any open or close call reads its state.
        adjustPriceSheetBehaviour = BottomSheetBehavior.from(adjustPriceSheet);
        defaultInterval = Utils.getDefaultdefaultInterval();
    }

    /**
     * A fee is removable only when FeeManager allows price adjustment and at least one fee part
     * has a valid amount: base, tip, local tax, state tax or the overall fee amount.
     */
    private boolean isFeeAvailableToRemove() {
        return feeManager.canAdjustPrice() &&
                (Utils.isValidAmount(getBaseFee()) ||
                        Utils.isValidAmount(getTipFee()) ||
                        Utils.isValidAmount(getLocalTaxFee()) ||
                        Utils.isValidAmount(getStateTaxFee()) ||
                        Utils.isValidAmount(getFeeAmount()));
    }

    /**
     * A tax is removable only when TaxManager allows tax removal for tipObject and the local or
     * state tax amount is valid. While tipObject is null, the result depends on how canRemoveTax
     * handles null.
     */
    private boolean isTaxDataAvailableToRemove() {
        return TaxManager.getInstance().canRemoveTax(tipObject) &&
                (Utils.isValidAmount(getLocalTax()) || Utils.isValidAmount(getStateTax()));
    }

    /**
     * set data on breakUp page
     */
    private void prepareFee() {
        // Strips the dollar sign and formats the number before parsing. If the formatted text
        // fails checkStringValue, the amount becomes 0 rather than being parsed.
        actualAmount = Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign(getActualAmount()));
        actualAmountD = Utils.checkStringValue(actualAmount) ? Double.parseDouble(actualAmount) : 0;

        tipAmount = Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign(getTipAmount()));
        tipAmountD = Utils.checkStringValue(tipAmount) ? Double.parseDouble(tipAmount) : 0;

        textViewPrompt.setText(getResources().getString(R.string.break_up));

        Utils.logPrint('E', "getTransactionType-" + getTransactionType());
        // Type 2 takes the debit fee path. Type 3 only shows the stored sale, tip and tax rows,
        // with no fee calculation and no total refresh. Any other type takes the credit fee path.
        switch (getTransactionType()) {
            case 2:
                showFeeLayoutForDebit();
                break;
            case 3:
                showSaleLayout();
                showTipLayout();
                showTaxLayout();
                break;
            default:
                showFeeLayoutForCredit();
                break;
        }
    }

    /**
     * Refreshes the sale, tip, tax, fee, total and cash back rows.
     *
     * @param addFee passed on to the credit fee label
     */
    private void setDataToView(boolean addFee) {
        showSaleLayout();
        showTipLayout();
        showTaxLayout();
        setCreditFeeLabel(addFee);
        showTotalAmount();
        showCashBackLayout();
    }

    /**
     * Method references bind each control to its handler. The sheet itself gets an empty handler
     * so taps on it do nothing.
     */
    private void setOnClickEvents() {
        imageAdjustLayout.setOnClickListener(this::onAdjustPriceClick);
        closeAdjustPriceSheet.setOnClickListener(this::onCloseSheet);
        adjustFeeLayout.setOnClickListener(this::onFeeToggle);
        tax1Layout.setOnClickListener(this::onTax1Toggle);
        tax2Layout.setOnClickListener(this::onTax2Toggle);
        backImage.setOnClickListener(this::onBackClick);
        nextImage.setOnClickListener(this::onNextImageClick);
        buttonPay.setOnClickListener(this::onNextClick);
        btnApply.setOnClickListener(this::onApplyClick);
        adjustPriceSheet.setOnClickListener(AdjustPriceActivity::onEmptyClick);
    }

    /**
     * when coming from spin set fee for spin transaction.
     */
    private void setSpinFee() {
        // If reading the spin buffer throws, these defaults survive, and control falls to the last
        // branch as if no fee had been sent.
        String spinFeeAmount = "";
        boolean spinFeeRemoved = false;
        try {
            if (LocalSpinConnector.spinBuffer != null) {
                spinFeeAmount = Utils.getAmountWithDollarSign(LocalSpinConnector.spinBuffer.getString(SpinConstants.customFee));
                spinFeeRemoved = Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.feeRemoved))
                        && LocalSpinConnector.spinBuffer.getString(SpinConstants.feeRemoved).equalsIgnoreCase("true");
            }
            Utils.logPrint('E', "spinFeeRemoved= " + spinFeeRemoved);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        // The spin side reported the fee as removed. The fee row is hidden, fees are cleared, and
        // taxes are computed from the tip settings unless the transaction is type 3. The total is
        // then summed here without BreakUpManager's total.
        if (spinFeeRemoved) {
            Utils.logPrint('E', "spinFeeRemoved.");
            linearLayoutFee.setVisibility(View.GONE);
            BreakUpManager.getInstance().clearNAFees();
            TipManager.getInstance().getTipDataFromDB(this, dao, data -> {
                if (data instanceof Tip) {
                    tipObject = (Tip) data;
                    // Taxes are applied only when tax is enabled and the transaction is not type
                    // 3. Otherwise both taxes are zeroed and the stored tax data is cleared.
                    if (TaxManager.getInstance().isTaxEnabled(tipObject)
                            && getTransactionType() != 3) {
                        linearLayoutTax.setVisibility(View.VISIBLE);
                        double taxableAmount = BreakUpManager.getInstance().getTaxableAmount(feeManager);
                        localTax = TaxManager.getInstance().getLocalTax(tipObject, taxableAmount);
                        stateTax = TaxManager.getInstance().getStateTax(tipObject, taxableAmount);
                        String localTaxLabel = TaxManager.getInstance().getLocalTaxLabel(tipObject);
                        String stateTaxLabel = TaxManager.getInstance().getStateTaxLabel(tipObject);
                        // Each tax row needs both a valid amount and a non-empty label. Its value
                        // and label are also stored through the BaseActivity setters, so later
                        // steps read the same figures.
                        if (Utils.isValidAmount(localTax) && Utils.checkStringValue(localTaxLabel)) {
                            linearLayoutTax.setVisibility(View.VISIBLE);
                            linearLTax.setVisibility(View.VISIBLE);
                            textViewLocalTaxValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(localTax));
                            textViewLocalTaxLabel.setText(TaxManager.getInstance().getLocalTaxLabel(tipObject));

                            setLocalTax(BreakUpManager.getInstance().prepareDisplayAmount(localTax));
                            setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tipObject));
                            if (Utils.isLogRequired()) {
                                logCatList.append(textViewLocalTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(localTax)).append(", ");
                                txnFlowLogList.append(textViewLocalTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(localTax)).append(", ");
                            }
                        }
                        if (Utils.isValidAmount(stateTax) && Utils.checkStringValue(stateTaxLabel)) {
                            linearLayoutTax.setVisibility(View.VISIBLE);
                            linearSTax.setVisibility(View.VISIBLE);
                            textViewStateTaxValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(stateTax));
                            textViewStateTaxLabel.setText(TaxManager.getInstance().getStateTaxLabel(tipObject));

                            setStateTax(BreakUpManager.getInstance().prepareDisplayAmount(stateTax));
                            setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tipObject));
                            if (Utils.isLogRequired()) {
                                logCatList.append(textViewStateTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(stateTax)).append(", ");
                                txnFlowLogList.append(textViewStateTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(stateTax)).append(", ");
                            }
                        }
                    } else {
                        linearLayoutTax.setVisibility(View.GONE);
                        localTax = 0;
                        stateTax = 0;
                        BreakUpManager.getInstance().clearTaxData();
                    }
                }
                // Example: sale 10.00, tip 2.00, local tax 0.50 and state tax 0.30 give 12.80. If
                // data is not a Tip, the tax fields keep their previous values.
                showTotalAmount(actualAmountD + tipAmountD + localTax + stateTax);
            });
        } else if (Utils.isValidAmount(spinFeeAmount)) {
            Utils.logPrint('E', "isValidFeeAmount." + spinFeeAmount);
            nextImage.setVisibility(View.VISIBLE);
            nextImage.setClickable(true);
            linearLayoutFee.setVisibility(View.VISIBLE);

            // The fee is taken back out of the dollar-formatted text, so the parsed number matches
            // the amount shown in the row.
            double feeAmnt = Double.parseDouble(Utils.getAmountWithoutDollarSign(spinFeeAmount));
            textViewSaleValue.setText(Constants.DOLLAR_SIGN + actualAmount);

            textViewFeeLabel.setText("Fee");
            textViewFeeValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(feeAmnt));
            if (Utils.isLogRequired()) {
                logCatList.append(textViewFeeLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(getFeeAmount()))).append(", ");
                txnFlowLogList.append(textViewFeeLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(getFeeAmount()))).append(", ");
            }
            // Same tax lookup as in the fee-removed branch. The only difference is that the fee is
            // added to the total afterwards.
            TipManager.getInstance().getTipDataFromDB(this, dao, data -> {
                if (data instanceof Tip) {
                    tipObject = (Tip) data;
                    if (TaxManager.getInstance().isTaxEnabled(tipObject)
                            && getTransactionType() != 3) {
                        linearLayoutTax.setVisibility(View.VISIBLE);
                        double taxableAmount = BreakUpManager.getInstance().getTaxableAmount(feeManager);
                        localTax = TaxManager.getInstance().getLocalTax(tipObject, taxableAmount);
                        stateTax = TaxManager.getInstance().getStateTax(tipObject, taxableAmount);
                        String localTaxLabel = TaxManager.getInstance().getLocalTaxLabel(tipObject);
                        String stateTaxLabel = TaxManager.getInstance().getStateTaxLabel(tipObject);
                        if (Utils.isValidAmount(localTax) && Utils.checkStringValue(localTaxLabel)) {
                            linearLayoutTax.setVisibility(View.VISIBLE);
                            linearLTax.setVisibility(View.VISIBLE);
                            textViewLocalTaxValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(localTax));
                            textViewLocalTaxLabel.setText(TaxManager.getInstance().getLocalTaxLabel(tipObject));

                            setLocalTax(BreakUpManager.getInstance().prepareDisplayAmount(localTax));
                            setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tipObject));
                            if (Utils.isLogRequired()) {
                                logCatList.append(textViewLocalTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(localTax)).append(", ");
                                txnFlowLogList.append(textViewLocalTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(localTax)).append(", ");
                            }
                        }
                        if (Utils.isValidAmount(stateTax) && Utils.checkStringValue(stateTaxLabel)) {
                            linearLayoutTax.setVisibility(View.VISIBLE);
                            linearSTax.setVisibility(View.VISIBLE);
                            textViewStateTaxValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(stateTax));
                            textViewStateTaxLabel.setText(TaxManager.getInstance().getStateTaxLabel(tipObject));


                            setStateTax(BreakUpManager.getInstance().prepareDisplayAmount(stateTax));
                            setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tipObject));
                            if (Utils.isLogRequired()) {
                                logCatList.append(textViewStateTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(stateTax)).append(", ");
                                txnFlowLogList.append(textViewStateTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(stateTax)).append(", ");
                            }
                        }
                    } else {
                        linearLayoutTax.setVisibility(View.GONE);
                        localTax = 0;
                        stateTax = 0;
                        BreakUpManager.getInstance().clearTaxData();
                    }
                }
                // Example: sale 10.00, fee 0.35, tip 2.00, local tax 0.50 and state tax 0.30 give
                // 13.15.
                showTotalAmount(actualAmountD + feeAmnt + tipAmountD + localTax + stateTax);
            });
        } else {
            // No valid spin fee was found. nextImage is made invisible and the normal calculation
            // runs with nothing removed.
            Utils.logPrint('E', "isNotValidFeeAmount." + spinFeeAmount);
            nextImage.setVisibility(View.INVISIBLE);
            linearLayoutFee.setVisibility(View.GONE);
            applyFeeBasedOnParam(false, false, false);
        }
    }

    /**
     * Loads the tip data from DB, stores the computed taxes and then notifies the callback.
     *
     * @param callback callBack interface
     */
    private void calculateTaxData(TipPageCallBack callback) {
        // Each tax is rounded through prepareDisplayAmount and parsed back, so the stored doubles
        // match the displayed text. The callback is called with null in every case, including when
        // data is not a Tip, so the chain that follows always continues.
        TipManager.getInstance().getTipDataFromDB(this, dao, data -> {
            if (data instanceof Tip) {
                tipObject = (Tip) data;
                if (TaxManager.getInstance().isTaxEnabled(tipObject)) {
                    double taxableAmount = Utils.getDoubleValue(BreakUpManager.getInstance()
                            .prepareDisplayAmount(BreakUpManager.getInstance().getTaxableAmount(feeManager)));
                    localTax = Utils.getDoubleValue(BreakUpManager.getInstance()
                            .prepareDisplayAmount(TaxManager.getInstance().getLocalTax(tipObject, taxableAmount)));
                    stateTax = Utils.getDoubleValue(BreakUpManager.getInstance()
                            .prepareDisplayAmount(TaxManager.getInstance().getStateTax(tipObject, taxableAmount)));
                    Utils.logPrint('E', "localTax-" + localTax + " stateTax-" + stateTax + " taxableAmount-" + taxableAmount);
                    // The taxes are stored with String.valueOf on the rounded doubles. For
                    // example, 0.5 is stored as "0.5", not as display text.
                    setLocalTax(String.valueOf(localTax));
                    setStateTax(String.valueOf(stateTax));
                    setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tipObject));
                    setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tipObject));
                } else {
                    // With tax disabled, the tax row is hidden and BreakUpManager's tax data is
                    // cleared, so the later fee step works without tax.
                    linearLayoutTax.setVisibility(View.GONE);
                    BreakUpManager.getInstance().clearTaxData();
                }
            }
            callback.getData(null);
        });
    }

    /**
     * This method get tax values from DB and set to textView.
     *
     * @param taxableAmount taxable amount
     * @param callback      callBack interface
     */
    private void calculateTaxData(double taxableAmount, MultiStatusCallBack callback) {
        // Loads the tip data asynchronously and passes it on. The callback receives two tax
        // strings from loadTaxAmountsFromTip.
        TipManager.getInstance().getTipDataFromDB(this, dao, data -> loadTaxAmountsFromTip(taxableAmount, callback, data));
    }

    /**
     * Reports the local and state tax for taxableAmount as display strings. A tax already removed
     * reports "0.00" instead. If data is not a Tip or tax is disabled, both values are empty, and
     * setCardPayTax then keeps the previous taxes.
     */
    private void loadTaxAmountsFromTip(double taxableAmount, MultiStatusCallBack callback, Object data) {
            if (data instanceof Tip) {
                tipObject = (Tip) data;
                if (TaxManager.getInstance().isTaxEnabled(tipObject)) {
                    callback.getStatus(isLocalTaxRemoved ? "0.00" : BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getLocalTax(tipObject, taxableAmount)),
                            isStateTaxRemoved ? "0.00" : BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getStateTax(tipObject, taxableAmount)));
                    return;
                }
            }
            callback.getStatus("", "");
    }

    private void setToolBarTitle(String transactionTitle) {
        // The title text and its colour both come from the transaction title through Utils.
        String transTitle = Utils.getTxnTitleName(this, transactionTitle);
        int txnTitleColor = Utils.getTxnTitleColor(this, transactionTitle);
        textViewTitle.setTextColor(txnTitleColor);
        textViewTitle.setText(transTitle);
    }

    /**
     * Fills the fee row in the sheet only when feeManager is non-null and allows price adjustment.
     * A visible fee amount is logged whether or not the row was updated.
     */
    private void setValueOnFeeLabel(int visibility, String feeLabelText, String feeDisplayAmount) {
        if (feeManager != null && feeManager.canAdjustPrice()) {
            adjustFeeLayout.setVisibility(visibility);
            feeLabelSheet.setText(feeLabelText);
            feeValueSheet.setText(feeDisplayAmount);
        }
        if (Utils.isValidAmount(feeDisplayAmount) && Utils.isLogRequired()) {
            logCatList.append("fee:").append(feeLabelText).append(feeDisplayAmount).append(", ");
            txnFlowLogList.append("fee:").append(feeLabelText).append(feeDisplayAmount).append(", ");
        }
    }

    /**
     * This method used to display cash back layout
     */
    private void showCashBackLayout() {
        // Shows the row only for a valid cash advance. Otherwise its visibility is left as it was,
        // which initViews does not set.
        cashAdvance = Utils.getDoubleValue(getCashAdvance());
        if (Utils.isValidAmount(cashAdvance)) {
            linearLayoutCashBack.setVisibility(View.VISIBLE);
            textViewCashBackValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(cashAdvance));
            textViewCashBack.setText(getResources().getString(R.string.cash_back));
        }
    }

    /**
     * Asks for confirmation before the fee is removed.
     */
    private void showConfirmationDialog(String title, String message) {
        // The Yes handler restarts the idle timer, recalculates with the fee removed, and only
        // then sets the merchant flag and isFeeRemoved. Inside that recalculation,
        // isFeeRemovedByMerchant() and this.isFeeRemoved still hold their earlier values. Swapping
        // the order would change which branch of applyFeeBasedOnParam runs. No only restarts the
        // timer.
        PopUpDialog dialog = new PopUpDialog(this);
        int color = Utils.getPrimaryColor(this);
        dialog.setTitle(title, getResources().getColor(R.color.white), color);
        dialog.setContent(message, getResources().getColor(R.color.black),
                getResources().getColor(R.color.white));
        dialog.setPosButtonTxt(getResources().getString(R.string.YES),
                getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        dialog.setNegButtonTxt(getResources().getString(R.string.dialog_no_button),
                getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        dialog.setButtonPosition(1001);
        dialog.setHighLightPositiveBtn(true);
        dialog.setHighLightNegativeBtn(true);
        dialog.setAlertBackgroundColor(color);
        dialog.setCancellable(true);
        // When the popup's lifetime ends, this activity is notified through communicationStatus,
        // which restarts the idle timer.
        dialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, communicationListener);
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (Utils.isLogRequired()) {
                    logCatList.append("Fee removed by merchant").append(", ");
                    txnFlowLogList.append("Fee removed by merchant").append(", ");
                }
                startScreenTimeOutThread();
                applyFeeBasedOnParam(true, false, false);
                setFeeRemovedByMerchant(true);
                isFeeRemoved = true;
            }

            @Override
            public void onNegativeButtonClicked() {
                startScreenTimeOutThread();       //For screen time out
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        dialog.showPopUpDialog();
    }

    /**
     * Hides the fee row and applies the credit fee.
     */
    private void showFeeLayoutForCredit() {
        // Credit fees do not use the main fee row. It stays hidden, and the fee is shown in the
        // sheet through setCreditFeeLabel.
        Utils.logPrint('E', "showFeeLayoutForCredit-");
        linearLayoutFee.setVisibility(View.GONE);
        applyFeeBasedOnParam(false, false, false);
    }

    /**
     * Shows the SPIn fee in spin mode, otherwise applies the debit fee.
     */
    private void showFeeLayoutForDebit() {
        // In spin mode without pinpad mode, the stored rows are shown first and setSpinFee then
        // applies the fee sent by the spin side. Any other mode runs the normal debit calculation.
        if (getSpinMode() && !getPinPadMode()) {
            showSaleLayout();
            showTipLayout();
            showTaxLayout();
            showCashBackLayout();
            setSpinFee();
        } else {
            linearLayoutFee.setVisibility(View.GONE);
            applyFeeBasedOnParam(false, false, false);
        }
    }

    /**
     * Warns that there is no fee or tax to adjust.
     */
    private void showNoItemsToAdjustWarning() {
        // Clears the adjust guard so the adjust control works again. OK restarts the timer that
        // the calling paths stopped before showing this popup.
        adjustButtonClicked = false;
        PopUpDialog dialog = new PopUpDialog(this);
        int color = Utils.getPrimaryColor(this);
        dialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white), color);
        dialog.setContent(getString(R.string.no_items_to_adjust_warning), getResources().getColor(R.color.black),
                getResources().getColor(R.color.white));
        dialog.setPosButtonTxt(getResources().getString(R.string.ok),
                getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        dialog.setButtonPosition(1001);
        dialog.setHighLightPositiveBtn(true);
        dialog.setAlertBackgroundColor(color);
        dialog.setCancellable(true);
        dialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, communicationListener);
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (Utils.isLogRequired()) {
                    logCatList.append("No items to adjust price warning - ok").append(", ");
                    txnFlowLogList.append("No items to adjust price warning - ok").append(", ");
                }
                startScreenTimeOutThread();
            }

            @Override
            public void onNegativeButtonClicked() {
            }

            @Override
            public void onNeutralButtonClicked() {
            }

        });
        dialog.showPopUpDialog();
    }

    /**
     * set sale value for each transaction.
     */
    private void showSaleLayout() {
        // Chooses the displayed sale. With the fee removed under fee type 7 or 8, it is the raw
        // actual amount. In dual pricing or TCD fee mode, the base fee is added: actual 10.00 plus
        // base fee 0.40 shows 10.40. In any other case the current actualAmountD is shown
        // unchanged.
        Utils.logPrint('I', "getBaseFee()-" + getBaseFee());
        if (isFeeRemoved && feeManager != null && (feeManager.getFeeType().equals("8")
                || feeManager.getFeeType().equals("7"))) {
            actualAmountD = Utils.getDoubleValue(getActualAmount());
        } else if (BreakUpManager.getInstance().isDualPricingFeeMode(feeManager) || BreakUpManager.getInstance().isTCDFeeMode(feeManager)) {
            double actualAmnt = Utils.getDoubleValue(getActualAmount());
            double baseFeeAmnt = Utils.getDoubleValue(getBaseFee());
            actualAmountD = actualAmnt + baseFeeAmnt;
        }
        textViewSaleValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(actualAmountD));
        if (Utils.isLogRequired()) {
            logCatList.append("Sale").append(BreakUpManager.getInstance().prepareDisplayAmount(actualAmountD)).append(", ");
            txnFlowLogList.append("Sale").append(BreakUpManager.getInstance().prepareDisplayAmount(actualAmountD)).append(", ");
        }
    }

    private void showTaxLayout() {
        // Each tax row shows the tax plus the fee charged on that tax. For example, a local tax of
        // 0.50 plus a local tax fee of 0.02 shows 0.52.
        double lTax = Utils.getDoubleValue(getLocalTax()) + Utils.getDoubleValue(getLocalTaxFee());
        double sTax = Utils.getDoubleValue(getStateTax()) + Utils.getDoubleValue(getStateTaxFee());
        Utils.logPrint('E', "lTax-" + lTax + " sTax-" + sTax);
        // The row appears only when the rounded amount is valid and a label exists. The else
        // branch hides only the sheet row and leaves the breakdown row as it was.
        if (Utils.isValidAmount(BreakUpManager.getInstance().prepareDisplayAmount(lTax))
                && Utils.checkStringValue(getLocalTaxLabel())) {
            linearLayoutTax.setVisibility(View.VISIBLE);
            linearLTax.setVisibility(View.VISIBLE);
            textViewLocalTaxValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(lTax));
            textViewLocalTaxLabel.setText(getLocalTaxLabel());
            // tipObject is resolved lazily, first from the BaseActivity getter and then from the
            // DB. With the DB route the sheet row is set later, inside the callback, after this
            // method has returned.
            if (tipObject == null) tipObject = getTipObject();
            if (tipObject == null) {
                TipManager.getInstance().getTipDataFromDB(mActivity, dao, data -> {
                    if (data instanceof Tip) {
                        tipObject = (Tip) data;
                        checkAndSetTax1Sheet(lTax);
                    } else tax1Layout.setVisibility(View.GONE);
                });
            } else checkAndSetTax1Sheet(lTax);
            if (Utils.isLogRequired()) {
                logCatList.append(textViewLocalTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(lTax)).append(", ");
                txnFlowLogList.append(textViewLocalTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(lTax)).append(", ");
            }
        } else {
            tax1Layout.setVisibility(View.GONE);
        }
        // State tax counterpart of the local tax block above, following the same rules.
        if (Utils.isValidAmount(BreakUpManager.getInstance().prepareDisplayAmount(sTax))
                && Utils.checkStringValue(getStateTaxLabel())) {
            linearLayoutTax.setVisibility(View.VISIBLE);
            linearSTax.setVisibility(View.VISIBLE);
            textViewStateTaxValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(sTax));
            textViewStateTaxLabel.setText(getStateTaxLabel());
            if (tipObject == null) tipObject = getTipObject();
            if (tipObject == null) {
                TipManager.getInstance().getTipDataFromDB(mActivity, dao, data -> {
                    if (data instanceof Tip) {
                        tipObject = (Tip) data;
                        checkAndSetTax2Sheet(sTax);
                    } else tax2Layout.setVisibility(View.GONE);
                });
            } else checkAndSetTax2Sheet(sTax);
            if (Utils.isLogRequired()) {
                logCatList.append(textViewStateTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(sTax)).append(", ");
                txnFlowLogList.append(textViewStateTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(sTax)).append(", ");
            }
        } else {
            tax2Layout.setVisibility(View.GONE);
        }
    }

    private void showTipLayout() {
        Utils.logPrint('E', "tipAmountD-" + tipAmountD);
        Utils.logPrint('E', "getTipFee()-" + getTipFee());
        // The tip row shows the tip plus any fee on the tip. For example, a 2.00 tip with a 0.08
        // tip fee shows 2.08. With no valid total, the tip row is hidden.
        double tipAmnt = tipAmountD + Utils.getDoubleValue(getTipFee());
        if (Utils.isValidAmount(tipAmnt)) {
            linearLayoutTip.setVisibility(View.VISIBLE);
            textViewTipValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(tipAmnt));
            appreciationTxt.setText(getResources().getString(R.string.your_generosity_is_appreciated));
            if (Utils.isLogRequired()) {
                logCatList.append("tip:").append(BreakUpManager.getInstance().prepareDisplayAmount(tipAmnt)).append(", ");
                txnFlowLogList.append("tip:").append(BreakUpManager.getInstance().prepareDisplayAmount(tipAmnt)).append(", ");
            }
        } else {
            hideTipLayout();
        }
    }

    private void showTotalAmount() {
        // The total shown is BreakUpManager's card total. The cash-side figure is only logged: the
        // cash discount amount when true cash discount is enabled, otherwise the cash total.
        String totalAmountToShow = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalAmount());

        Utils.logPrint('I', "TCD showTotalAmount cardTotalAmount : " + totalAmountToShow);
        Utils.logPrint('I', "TCD showTotalAmount cashTotalAmount : " + (feeManager.isTrueCashDiscountEnabled() ? BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getCashDiscountAmount())
                : BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getCashTotalAmount())));

        textViewAmount.setText(totalAmountToShow);
        // The amount colour follows the transaction title, like the toolbar title colour.
        int amountColor = Utils.getTxnAmountColor(this, getTransactionTitle(), true);
        textViewAmount.setTextColor(amountColor);
    }

    /**
     * Shows an explicit total. setSpinFee uses this overload to display its own sum instead of
     * BreakUpManager's total.
     */
    private void showTotalAmount(double number) {
        String totalAmountToShow = BreakUpManager.getInstance().prepareDisplayAmount(number);
        textViewAmount.setText(totalAmountToShow);
        int amountColor = Utils.getTxnAmountColor(this, getTransactionTitle(), true);
        textViewAmount.setTextColor(amountColor);
    }

    /**
     * Start screen time out thread.
     */
    private void startScreenTimeOutThread() {
        // The old timer is stopped first, so at most one timer from this screen runs at a time.
        // Each start creates a new executor, and MyThread receives this activity, whose callBack
        // is the MyCallback hook.
        stopScreenTimeOutThread();
        th = new MyThread(this, this, uiCount);
        ex = Executors.newSingleThreadExecutor();
        th.setRunning(true);
        ex.execute(th);
        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: AdjustPriceActivity ");
    }

    @Override
    public void callBack(int count) {
        try {
            Utils.logPrint('I', "callback return AdjustPriceActivity" + count);
            BaseActivity.getmContext();
            if (isActivtyForeGround) {
                closePage(1);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Routes the credit calculation by fee type. Types 4 and 7 compute the card fee and then the
     * taxes. Type 8 goes to setFeeForTrueCash. Type 5 shows only sale, tip and total. Any other
     * type computes the taxes first and the fee second. Whenever a tax was removed, the step that
     * computes it is skipped, so the removed tax is not rebuilt.
     */
    public void checkFeeTypeAndCalculateCredit(boolean isFeeRemoved, boolean isLocalTaxRemoved, boolean isStateTaxRemoved) {
        Utils.logPrint('E', "checkFeeTypeAndCalculateCredit-");
        if (Utils.checkStringValue(feeManager.getFeeType()) &&
                (feeManager.getFeeType().equals("4") || feeManager.getFeeType().equals("7"))) {
            if (isFeeRemoved) {
                // With the fee removed, the sale goes back to the stored actual amount before the
                // taxes are recomputed.
                actualAmountD = Utils.getDoubleValue(getActualAmount());
                // The true passed here travels as isFeeRemoved through prepareCardPayTax and
                // prepareCashPayTax into setDataToView, so the fee row is hidden when the chain
                // ends.
                prepareTax(true);
            } else {
                if (!isLocalTaxRemoved && !isStateTaxRemoved) {
                    // calculate Credit card fee only when tax is not removed
                    BreakUpManager.getInstance().calculateCreditCardFee(feeManager,
                            data -> prepareTaxForCredit(isFeeRemoved, data));
                } else {
                    setDataToView(false);
                }
            }
        } else if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equals("8")) {
            Utils.logPrint('E', "VALUE_8-");
            setFeeForTrueCash(isFeeRemoved, isLocalTaxRemoved, isStateTaxRemoved);
        } else if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
            // Fee type 5 shows neither fee nor tax rows
            showSaleLayout();
            showTipLayout();
            showTotalAmount();
        } else {
            if (!isLocalTaxRemoved && !isStateTaxRemoved) {
                // calculate tax only when tax is not removed
                calculateTaxData(data -> calculateCreditFee(isFeeRemoved, data));
            } else {
                // A tax was removed, so only the card fee is recomputed before the repaint. That
                // repaint clears the fees when the field isFeeRemoved is set.
                BreakUpManager.getInstance().calculateCreditCardFee(feeManager,
                        data -> refreshCreditFeeLayout(isFeeRemoved, data));
            }
        }
    }

    /**
     * Debit version of the routing. It has no fee type 5 branch, so type 5 takes the tax-then-fee
     * path here.
     */
    public void checkFeeTypeAndCalculateDebit(boolean isFeeRemoved, boolean isLocalTaxRemoved, boolean isStateTaxRemoved) {
        if (Utils.checkStringValue(feeManager.getFeeType()) &&
                (feeManager.getFeeType().equals("4") || feeManager.getFeeType().equals("7"))) {
            if (isFeeRemoved) {
                actualAmountD = Utils.getDoubleValue(getActualAmount());
                prepareTax(true);
            } else {
                if (!isLocalTaxRemoved && !isStateTaxRemoved) {
                    // calculate debit card fee only when tax is not removed
                    BreakUpManager.getInstance().calculateDebitCardFee(feeManager, false,
                            data -> prepareTaxForDebit(isFeeRemoved, data));
                } else {
                    setDataToView(false);
                }
            }
        } else if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equals("8")) {
            //True cash discount
            setFeeForTrueCash(isFeeRemoved, isLocalTaxRemoved, isStateTaxRemoved);
        } else {
            if (!isLocalTaxRemoved && !isStateTaxRemoved) {
                // calculate tax only when tax is not removed
                calculateTaxData(data -> calculateDebitFee(isFeeRemoved, data));
            } else {
                // Same as the credit case: only the fee is recomputed, and the repaint clears the
                // fees if the field isFeeRemoved is set.
                BreakUpManager.getInstance().calculateDebitCardFee(feeManager, false,
                        data -> refreshDebitLayoutRemoveFee(isFeeRemoved, data));
            }
        }
    }

    /**
     * Reads the removal fields, clears the matching tax data and recalculates with the fee kept.
     * If neither tax flag is set, it does nothing. prepareCashPayTax calls it after recomputing
     * the true cash actual amount.
     */
    public void clearTax() {
        if (isLocalTaxRemoved && isStateTaxRemoved) {
            BreakUpManager.getInstance().clearNALocalTaxData();
            BreakUpManager.getInstance().clearNAStateTaxData();
            applyFeeBasedOnParam(false, true, true);
        } else if (isLocalTaxRemoved) {
            BreakUpManager.getInstance().clearNALocalTaxData();
            applyFeeBasedOnParam(false, true, false);
        } else if (isStateTaxRemoved) {
            BreakUpManager.getInstance().clearNAStateTaxData();
            applyFeeBasedOnParam(false, false, true);
        }
    }

    @Override
    public void communicationStatus(Boolean status) {
        // On true the timeout is logged and the idle timer restarts. False is ignored.
        if (status) {
            if (Utils.isLogRequired()) {
                logCatList.append("Screen timeout");
                txnFlowLogList.append("Screen timeout");
            }
            startScreenTimeOutThread();
        }
    }

    //region Overridden methods
    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // Every returning child clears the adjust guard, so the adjust control works again.
        adjustButtonClicked = false;
        Utils.logPrint('I', "requestCode:::AdjustPrice::" + requestCode);
        Utils.logPrint('I', "resultCode:::AdjustPrice::" + resultcode);
        // Request 2 is BreakUpActivity. If it returns 1, this screen also closes with 1. Request 4
        // is the password page: 200 asks for confirmation before removing the fee, and 100 opens
        // the removal sheet. Any other combination leaves the screen open.
        switch (requestCode) {
            case 2:
                if (resultcode == 1) {
                    closePage(1);
                }
                break;
            case 3:
                if (resultcode == 1) {
                    closePage(1);
                }
                break;
            case 4:
                if (resultcode == 200) {
                    showConfirmationDialog(getResources().getString(R.string.dialog_confirmation),
                            getResources().getString(R.string.are_sure_you_want_adjust_price));
                } else if (resultcode == 100)
                    openAdjustPriceBottomSheet();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up the views. prepareFee runs last because
        // it depends on both the views and the managers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_up);
        initViews();
        setOnClickEvents();
        prepareFee();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('E', "onKeyUp Adjust price " + keyCode);
        // The method always returns false, so the key event is never consumed here.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            //Next
            stopScreenTimeOutThread();
            // Enter moves on only when nextImage is visible and the shown total is valid, or, when
            // next is hidden, when the fee type is 5. Unlike the on-screen Next, it neither checks
            // nor sets the static Back/Next lock and the click interval.
            if (checkAndMoveToNextScreen()) {
                if (textViewAmount != null && Utils.isValidAmount(textViewAmount.getText().toString())) {
                    if (Utils.isLogRequired()) {
                        //update click event
                        logCatList.append("Confirmed amount:").append(textViewAmount.getText().toString()).append(", ")
                                .append("Action ").append("Hardware keyboard ").append("Enter").append(keyCode);
                        txnFlowLogList.append("Confirmed amount:").append(textViewAmount.getText().toString()).append(", ")
                                .append("Action ").append("Hardware keyboard ").append("Enter");
                        trackingManager.getInstance(this).updateTxnLog(mContext, logCatList.toString(),
                                txnFlowLogList.toString(), database, dao);
                    }
                    moveToBreakUpActivity();
                }
            } else {
                if (Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                    moveToBreakUpActivity();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            //Back
            if (Utils.isLogRequired()) {
                logCatList.append("Action Hardware keyboard Back").append(keyCode);
                txnFlowLogList.append("Action Hardware keyboard Back");
                trackingManager.getInstance(this).updateTxnLog(mContext, logCatList.toString(),
                        txnFlowLogList.toString(), database, dao);
            }
            stopScreenTimeOutThread();
            setPrintSaveMsg("");
            setFeeRemovedByMerchant(false);
            closePage(0);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Close
            if (!Utils.isKozenPOSP5Model(Utils.getModel())) {
                if (Utils.isLogRequired()) {
                    logCatList.append("Action Hardware keyboard Close").append(keyCode);
                    txnFlowLogList.append("Action Hardware keyboard Close");
                    trackingManager.getInstance(this).updateTxnLog(mContext, logCatList.toString(),
                            txnFlowLogList.toString(), database, dao);
                }
                stopScreenTimeOutThread();
                if (getSpinMode()) {
                    localSpinConnector.sendErrorResponse(mActivity, getString(R.string.txnaborted),
                            Utils.getEnStringResource(mContext, R.string.txnaborted));  //sendSpinFailureResponse
                }
                if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("pinpadAction")) {
                    closePage(0);
                } else
                    closePage(1);
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        // The foreground flag is cleared before the timer stops, so a callback that arrives late
        // does not close a paused screen.
        isActivtyForeGround = false;
        stopScreenTimeOutThread();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
        // Each return to the foreground starts a new idle timer.
        startScreenTimeOutThread();
    }

    /**
     * stop screen time out thread.
     */
    public void stopScreenTimeOutThread() {
        // If no timer was ever started, th and ex are null, so both steps are skipped and only the
        // log line runs.
        if (th != null)
            th.setRunning(false);
        if (ex instanceof ExecutorService)
            ((ExecutorService) ex).shutdown();
        Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread: AdjustPriceActivity ");
    }
    //endregion

    //region Arrow functions
    private Object prepareTaxActual(boolean isFeeRemoved, Object data) {
        // Runs after the true cash actual amount has been computed and the card fee updated.
        // Marking the actual amount as calculated makes the next pass through prepareCashPayTax
        // take its second branch instead of discounting the amount again.
        Utils.logPrint('I', "TCD prepareTax getActualAmount : " + getActualAmount());
        setActualCalculated(true);
        prepareTax(isFeeRemoved);
        return null;
    }

    /**
     * Adapts the fee callback to prepareTax. The null return only satisfies the callback's return
     * type.
     */
    private Object prepareTaxForCredit(boolean isFeeRemoved, Object data) {
        prepareTax(isFeeRemoved);
        return null;
    }

    private Object prepareTaxForDebit(boolean isFeeRemoved, Object data) {
        prepareTax(isFeeRemoved);
        return null;
    }

    /**
     * Repaints without clearing fees. The tax-first credit path reaches it after
     * calculateCreditFee.
     */
    private Object refreshCreditLayoutNoClear(boolean isFeeRemoved, Object data) {
        showSaleLayout();
        showTipLayout();
        showTaxLayout();
        showCashBackLayout();
        setCreditFeeLabel(isFeeRemoved);
        showTotalAmount();
        return null;
    }

    private Object refreshDebitLayoutNoClear(boolean isFeeRemoved, Object data) {
        showSaleLayout();
        showTipLayout();
        showTaxLayout();
        setDebitFeeLabel(isFeeRemoved);
        showTotalAmount();
        showCashBackLayout();
        return null;
    }

    /**
     * If the merchant removed a tax or the fee, the tip and its TCD fee are recomputed and
     * tipAmountD is refreshed. The fees are cleared when the field isFeeRemoved is set. The
     * parameter only reaches setDataToView.
     */
    private Object prepareTaxWithMerchantRemoval(boolean isFeeRemoved, Object callBackObject) {
        Utils.logPrint('I', "TCD prepareTax getActualAmount1 : " + getActualAmount());
        if (isTaxRemovedByMerchant() || isFeeRemovedByMerchant()) {
            TipManager.getInstance().reCalculateTip();
            BreakUpManager.getInstance().calculateTCDTipFee(feeManager,
                    tipObject);
            tipAmountD = Utils.getDoubleValue(getTipAmount());
            Utils.logPrint('I', "isFeeRemoved-" + this.isFeeRemoved);
            if (this.isFeeRemoved)
                BreakUpManager.getInstance().clearNAFees();
        }
        setDataToView(isFeeRemoved);
        return null;
    }

    /**
     * Fees are cleared after the tax rows and before the fee label and total, so the label and
     * total reflect the clearing. The clearing follows the field this.isFeeRemoved, while the
     * label follows the parameter.
     */
    private Object refreshCreditFeeLayout(boolean isFeeRemoved, Object data) {
        showSaleLayout();
        showTipLayout();
        showTaxLayout();
        if (this.isFeeRemoved)
            BreakUpManager.getInstance().clearNAFees();
        setCreditFeeLabel(isFeeRemoved);
        showCashBackLayout();
        showTotalAmount();
        return null;
    }

    /**
     * Debit counterpart of refreshCreditFeeLayout, with the same split between field and
     * parameter.
     */
    private Object refreshDebitLayoutRemoveFee(boolean isFeeRemoved, Object data) {
        showSaleLayout();
        showTipLayout();
        showTaxLayout();
        if (this.isFeeRemoved)
            BreakUpManager.getInstance().clearNAFees();
        setDebitFeeLabel(isFeeRemoved);
        showTotalAmount();
        showCashBackLayout();
        return null;
    }

    /**
     * Second step of the tax-first credit path. It runs after calculateTaxData has stored the
     * taxes and ignores its data argument.
     */
    private void calculateCreditFee(boolean isFeeRemoved, Object data) {
        BreakUpManager.getInstance().calculateCreditCardFee(feeManager,
                result -> refreshCreditLayoutNoClear(isFeeRemoved, result));
    }

    private void calculateDebitFee(boolean isFeeRemoved, Object data) {
        BreakUpManager.getInstance().calculateDebitCardFee(feeManager, false,
                result -> refreshDebitLayoutNoClear(isFeeRemoved, result));
    }

    /**
     * Last step of the prepareTax chain. The cash-side taxes are stored first. On the first true
     * cash pass, the actual amount is discounted, tax removals are reapplied and the card fee is
     * recomputed, which leads back through prepareTaxActual. A later true cash pass recomputes the
     * card fee and finishes in prepareTaxWithMerchantRemoval. Without true cash discount, the rows
     * are repainted directly.
     */
    private void prepareCashPayTax(boolean isFeeRemoved, Object localTaxValue, Object stateTaxValue) {
        BreakUpManager.getInstance().setCashPayTax(localTaxValue, stateTaxValue, tipObject);
        if (!isActualCalculated() && feeManager.isTrueCashDiscountEnabled()) {
            double actualAmnt1 = Utils.getDoubleValue(getActualAmount());
            // A simple discount takes priority. Otherwise FeeManager's own actual amount
            // calculation is applied to the stored actual amount.
            if (feeManager.isSimpleDiscountEnabled()) actualAmnt1 = feeManager.calculateSimpleDiscount(actualAmnt1);
            else {
                actualAmnt1 = feeManager.calculateActualAmount(actualAmnt1);
            }

            setActualAmount(String.valueOf(actualAmnt1));
            actualAmountD = Utils.getDoubleValue(getActualAmount());
            clearTax();

            BreakUpManager.getInstance().calculateCreditCardFee(feeManager, data -> prepareTaxActual(isFeeRemoved, data));
        } else if (feeManager.isTrueCashDiscountEnabled()) {
            BreakUpManager.getInstance().calculateCreditCardFee(feeManager, data -> prepareTaxWithMerchantRemoval(isFeeRemoved, data));
        } else {
            setDataToView(isFeeRemoved);
        }
    }

    /**
     * The card-side taxes from prepareTax are stored first. The cash-side taxes are then computed
     * on actualAmountD instead of BreakUpManager's taxable amount.
     */
    private void prepareCardPayTax(boolean isFeeRemoved, Object localTax, Object stateTax) {
        setCardPayTax(localTax, stateTax);
        calculateTaxData(actualAmountD, (cashLocalTax, cashStateTax) -> prepareCashPayTax(isFeeRemoved, cashLocalTax, cashStateTax));
    }

    /**
     * The first true cash pass with a recomputed actual amount ends here. The flag is set before
     * the repaint so that later passes skip the recomputation.
     */
    private Object setDataToViewForTrueCash(boolean isFeeRemoved, Object callBackObject) {
        Utils.logPrint('I', "TCD setFeeForTrueCash getActualAmount : " + getActualAmount());
        setActualCalculated(true);
        setDataToView(isFeeRemoved);
        return null;
    }
    //endregion

    //region Lambdas
    private void onNextClick(View view) {
        checkAndMoveNext();
    }

    private void onAdjustPriceClick(View view) {
        // Ignores repeated taps until the guard is cleared. If tipObject is not cached, it is
        // loaded from the DB, and the password check runs in the callback whatever the DB
        // returned.
        if (!adjustButtonClicked) {
            adjustButtonClicked = true;
            startScreenTimeOutThread();     //For screen time out
            Utils.logPrint('I', "imageAdjustPrice-click event");
            if (tipObject == null)
                tipObject = getTipObject();
            if (tipObject == null) {
                TipManager.getInstance().getTipDataFromDB(mActivity, dao, new TipPageCallBack() {
                    @Override
                    public void getData(Object data) {
                        if (data instanceof Tip) {
                            tipObject = (Tip) data;
                            checkAndOpenPwdActivityToAdjustPrice();
                        } else {
                            checkAndOpenPwdActivityToAdjustPrice();
                        }
                    }
                });
            } else checkAndOpenPwdActivityToAdjustPrice();
        }
    }

    private void onCloseSheet(View view) {
        // Stopping and then starting restarts the idle countdown. The close only hides the sheet
        // and resets its checkboxes, without changing any amount.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();     //For screen time out
        closeAdjustAmountSheet();
    }

    private void onFeeToggle(View view) {
        // Tapping the whole row flips its checkbox, so a tap does the same as ticking the box
        // directly.
        feeCheckBox.setChecked(!feeCheckBox.isChecked());
    }

    private void onTax1Toggle(View view) {
        tax1CheckBox.setChecked(!tax1CheckBox.isChecked());
    }

    private void onTax2Toggle(View view) {
        tax2CheckBox.setChecked(!tax2CheckBox.isChecked());
    }

    private void onBackClick(View view) {
        checkAndMoveBack();
    }

    private void onNextImageClick(View view) {
        checkAndMoveNext();
    }

    private void onApplyClick(View view) {
        applyRemovalChangesAndResetValues();
    }

    // Keeps taps on the sheet from reaching the views behind it
    public static void onEmptyClick(View view) {
    }
    //endregion

    private void moveToBreakUpActivity() {
        // Request code 2. Its result is handled in onActivityResult, which closes this screen when
        // BreakUpActivity returns 1.
        Intent goIntent = new Intent(this, BreakUpActivity.class);
        goIntent.putExtra("navigation", screenNavigationFlag);
        startActivityForResult(goIntent, 2);
    }

    private void openAdjustPriceBottomSheet() {
        // Checked again after the password page, because amounts may have changed. The sheet opens
        // for a removable tax with a valid rounded local or state amount, or for a removable fee
        // with a valid total fee. Otherwise the no-items warning is shown.
        if (isTaxDataAvailableToRemove()
                && (Utils.isValidAmount(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(getLocalTax())))
                || Utils.isValidAmount(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(getStateTax())))))
            openAdjustPriceSheet();
        else if (isFeeAvailableToRemove() && Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee()))
            openAdjustPriceSheet();
        else {
            stopScreenTimeOutThread();
            showNoItemsToAdjustWarning();
        }
    }

    private void openAdjustPriceSheet() {
        // Opening an already expanded sheet does nothing. A fresh open also restarts the idle
        // countdown.
        if (adjustPriceSheetBehaviour.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            adjustPriceSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            adjustPriceSheet.setVisibility(View.VISIBLE);
            stopScreenTimeOutThread();
            startScreenTimeOutThread();     //For screen time out
        }
    }

    private void openPasswordPage(String passwordType) {
        // The password page receives the extra keys "Tittle" and "Intent" with these values. Its
        // answer comes back under request code 4.
        Bundle bundle = new Bundle();
        bundle.putString("Tittle", "BREAKUP");
        bundle.putString("Intent", passwordType);
        Intent goIntent = new Intent(this, MenuPasswordActivity.class);
        goIntent.putExtras(bundle);
        startActivityForResult(goIntent, 4);
    }

    /**
     * Start of the card and cash tax chain: taxes on BreakUpManager's taxable amount, then
     * prepareCardPayTax, then cash taxes, then prepareCashPayTax. The addFee value carries the
     * fee-removed flag through the whole chain.
     */
    private void prepareTax(boolean addFee) {
        Utils.logPrint('I', "TCD prepareTax getActualAmount : " + actualAmountD);
        calculateTaxData(BreakUpManager.getInstance().getTaxableAmount(feeManager),
                (cardLocalTax, cardStateTax) -> prepareCardPayTax(addFee, cardLocalTax, cardStateTax));
    }

    /**
     * This method used to calculate tip if tip is TCD mode
     */
    private void reCalculateTipAmount() {
        // Only in TCD fee mode and after a tax removal: the tip is recomputed, and its TCD fee is
        // recomputed too unless the fee was removed. tipAmountD then follows the new stored tip.
        if (BreakUpManager.getInstance().isTCDFeeMode(feeManager)) {
            if (isLocalTaxRemoved || isStateTaxRemoved) {
                TipManager.getInstance().reCalculateTip();
                if (!isFeeRemoved) BreakUpManager.getInstance().calculateTCDTipFee(feeManager, tipObject);
                tipAmountD = Utils.getDoubleValue(getTipAmount());
            }
        }
    }

    private void removeFeeValues() {
        // The savings message is built before clearNAFees runs, so it reads the fee amounts as
        // they stood before clearing. The merchant flag tells later recalculations that the
        // removal came from the merchant.
        isFeeRemoved = true;
        setFeeRemovedByMerchant(true);
        setSavingsMsg();
        BreakUpManager.getInstance().clearNAFees();
        linearLayoutFee.setVisibility(View.GONE);
    }

    private void removeTax1Values() {
        // Sets the tax-removed marker shared through BaseActivity, which
        // prepareTaxWithMerchantRemoval checks later.
        isLocalTaxRemoved = true;
        setTaxRemovedByMerchant(true);
        BreakUpManager.getInstance().clearNALocalTaxData();
        linearLTax.setVisibility(View.GONE);
    }

    private void removeTax2Values() {
        isStateTaxRemoved = true;
        setTaxRemovedByMerchant(true);
        BreakUpManager.getInstance().clearNAStateTaxData();
        linearSTax.setVisibility(View.GONE);
    }

    private void setCardPayTax(Object Llocal, Object Lstate) {
        // Only non-empty strings replace the stored taxes. An empty value from
        // loadTaxAmountsFromTip leaves localTax or stateTax unchanged.
        if (Llocal instanceof String) {
            String localTaxObject = (String) Llocal;
            if (Utils.checkStringValue(localTaxObject)) {
                localTax = Utils.getDoubleValue(localTaxObject);
                setLocalTax(BreakUpManager.getInstance().prepareDisplayAmount(localTax));
                setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tipObject));
            }
        }

        if (Lstate instanceof String) {
            String stateTaxObject = (String) Lstate;
            if (Utils.checkStringValue(stateTaxObject)) {
                stateTax = Utils.getDoubleValue(stateTaxObject);
                setStateTax(BreakUpManager.getInstance().prepareDisplayAmount(stateTax));
                setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tipObject));
            }
        }
    }

    private void setCreditFeeLabel(boolean isFeeRemoved) {
        // Fills the credit fee row of the sheet by fee type. Types 1 and 6 need the fee label flag
        // and a fee that was not removed. Type 2 needs the credit surcharge label flag and a fee
        // that was not removed. Type 3 shows its label whenever the amount is valid. Every other
        // type hides the row.
        String feeDisplayAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(getFeeAmount()));
        switch (feeManager.getFeeType()) {
            case "1":
            case "6":
                Utils.logPrint('E', "feeManager" + feeManager.showFeeLabel() + " " + isFeeRemoved);
                if (feeManager.showFeeLabel() && !isFeeRemoved) {
                    if (Utils.isValidAmount(feeDisplayAmount))
                        setValueOnFeeLabel(View.VISIBLE, feeManager.getLabelText(), feeDisplayAmount);
                    else setValueOnFeeLabel(View.GONE, "", "");
                } else setValueOnFeeLabel(View.GONE, "", "");
                break;
            case "2":
                if (feeManager.showSurChargeLabelForCredit() && !isFeeRemoved) {
                    if (Utils.isValidAmount(feeDisplayAmount))
                        setValueOnFeeLabel(View.VISIBLE, feeManager.getSurChargeDisplayLabelForCredit(), feeDisplayAmount);
                    else setValueOnFeeLabel(View.GONE, "", "");
                } else setValueOnFeeLabel(View.GONE, "", "");
                break;
            case "3":
                if (Utils.isValidAmount(feeDisplayAmount))
                    setValueOnFeeLabel(View.VISIBLE, feeManager.getDTIDisplayLabelForFee(), feeDisplayAmount);
                else setValueOnFeeLabel(View.GONE, "", "");
                break;
            case "7":
            case "8":
                // Types 7 and 8 show the sum of every fee part. For example, base 0.40, tip fee
                // 0.08, state tax fee 0.01 and local tax fee 0.02 show 0.51. Type 7 labels it
                // "Fee" and type 8 "Discount on credit card".
                double feeAmnt = Utils.getDoubleValue(getBaseFee());
                double tipFeeAmnt = Utils.getDoubleValue(getTipFee());
                double stateTaxFeeAmnt = Utils.getDoubleValue(getStateTaxFee());
                double localTaxFeeAmnt = Utils.getDoubleValue(getLocalTaxFee());
                double taxFeeAmnt = stateTaxFeeAmnt + localTaxFeeAmnt;
                String displayFeeAmnt = BreakUpManager.getInstance().prepareDisplayAmount(feeAmnt + tipFeeAmnt + taxFeeAmnt);
                if (Utils.isValidAmount(displayFeeAmnt)) {
                    if (feeManager.getFeeType().equalsIgnoreCase("7"))
                        setValueOnFeeLabel(View.VISIBLE, "Fee", displayFeeAmnt);
                    else
                        setValueOnFeeLabel(View.VISIBLE, "Discount on credit card", displayFeeAmnt);
                } else setValueOnFeeLabel(View.GONE, "", "");
                break;
            default:
                setValueOnFeeLabel(View.GONE, "", "");
        }
    }

    private void setDebitFeeLabel(boolean isFeeRemoved) {
        // Debit version of the fee row. Types 1 and 6 also need the fee to apply to debit. Type 2
        // tests the raw fee amount instead of the rounded one. Type 3 uses getFeeLabel(). Types 7
        // and 8 take the default branch and hide the row.
        String feeDisplayAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(getFeeAmount()));
        switch (feeManager.getFeeType()) {
            case "1":
            case "6":
                if (feeManager.feeApplicableForDebit() && feeManager.showFeeLabel() && !isFeeRemoved && Utils.isValidAmount(feeDisplayAmount)) {
                    setValueOnFeeLabel(View.VISIBLE, feeManager.getLabelText(), feeDisplayAmount);
                } else setValueOnFeeLabel(View.GONE, "", "");
                break;
            case "2":
                if (Utils.isValidAmount(getFeeAmount()))
                    setValueOnFeeLabel(View.VISIBLE, feeManager.getSurChargeDisplayLabelForDebit(), feeDisplayAmount);
                else setValueOnFeeLabel(View.GONE, "", "");
                break;
            case "3":
                if (feeManager.feeApplicableForDebit() && Utils.isValidAmount(feeDisplayAmount)) {
                    setValueOnFeeLabel(View.VISIBLE, getFeeLabel(), feeDisplayAmount);
                } else setValueOnFeeLabel(View.GONE, "", "");
                break;
            default:
                setValueOnFeeLabel(View.GONE, "", "");
        }
    }

    private void setFeeForTrueCash(boolean isFeeRemoved, boolean isLocalTaxRemoved, boolean isStateTaxRemoved) {
        // Fee type 8 path. The first pass, while true cash discount is enabled and the actual
        // amount is not yet marked calculated, sets up the actual amount and the base fee. Later
        // passes reuse them, then either recompute the taxes or adjust the tip and repaint.
        Utils.logPrint('E', "isActualCalculated-" + isActualCalculated());
        Utils.logPrint('E', "feeManager.isTrueCashDiscountEnabled()-" + feeManager.isTrueCashDiscountEnabled());
        if (!isActualCalculated() && feeManager.isTrueCashDiscountEnabled()) {
            // When both totals already exist, the cash total becomes the actual amount and the
            // difference becomes the base fee. For example, card 10.40 and cash 10.00 give a base
            // fee of 0.40. String.valueOf stores it as 0.40000000000000036.
            if (Utils.isValidAmount(getTotalCashAmount()) && Utils.isValidAmount(getCardTotalAmount())) {
                // If totalCashAmount & totalCardAmount are already available, no need to recalculate
                double actualAmnt = Utils.getDoubleValue(getTotalCashAmount());
                double baseFeeAmnt = Utils.getDoubleValue(getCardTotalAmount()) - actualAmnt;

                setActualAmount(String.valueOf(actualAmnt));
                setBaseFee(String.valueOf(baseFeeAmnt));
                setActualCalculated(true);

                setDataToView(isFeeRemoved);
            } else {
                // Without stored totals, the actual amount is discounted and the card fee
                // recomputed. The callback marks the actual amount as calculated and repaints.
                double actualAmnt = Utils.getDoubleValue(getActualAmount());
                if (feeManager.isSimpleDiscountEnabled())
                    actualAmnt = feeManager.calculateSimpleDiscount(actualAmnt);
                else {
                    actualAmnt = feeManager.calculateActualAmount(actualAmnt);
                }
                setActualAmount(String.valueOf(actualAmnt));
                BreakUpManager.getInstance().calculateCreditCardFee(feeManager, data -> setDataToViewForTrueCash(isFeeRemoved, data));
            }
        } else {
            double actualAmnt = 0;

            if (Utils.isValidAmount(getTotalCashAmount()) && Utils.isValidAmount(getCardTotalAmount())) {
                Utils.logPrint('I', "valid total cash and card amounts---");
                // If totalCashAmount & totalCardAmount are already available, no need to recalculate
                actualAmnt = Utils.getDoubleValue(getTotalCashAmount());
                double baseFeeAmnt = Utils.getDoubleValue(getCardTotalAmount()) - actualAmnt;

                setActualAmount(String.valueOf(actualAmnt));
                // The base fee is left unchanged when the fee was removed.
                if (!this.isFeeRemoved) setBaseFee(String.valueOf(baseFeeAmnt));

                actualAmountD = actualAmnt;
            }

            // The merchant fee flag is set while this screen's own fee flag is not, and simple
            // discount is enabled, so the card fee is recomputed. The callback's result is
            // ignored.
            if (isFeeRemovedByMerchant() && !this.isFeeRemoved && feeManager.isSimpleDiscountEnabled()) {
                BreakUpManager.getInstance().calculateCreditCardFee(feeManager, data -> null);
            }

            double baseFeeAmnt = Utils.getDoubleValue(getBaseFee());

            Utils.logPrint('I', "actualAmount---" + actualAmnt);
            Utils.logPrint('I', "baseFeeAmnt---" + baseFeeAmnt);

            // With no tax removed, the tax data is cleared and recomputed through prepareTax.
            // Otherwise the taxes stay as they are and only the tip is adjusted.
            if (!isLocalTaxRemoved && !isStateTaxRemoved) {
                BreakUpManager.getInstance().clearTaxData();
                prepareTax(isFeeRemoved);
            } else {
                Utils.logPrint('I', "getTipAmnt-----" + getTipAmount());
                if (Utils.isValidAmount(getTipPercentSelected())) {
                    String totalAmnt = BreakUpManager.getInstance().getTotalCardAmountWithTaxInTCD();
                    Utils.logPrint('I', "totalAmnt-----" + totalAmnt);

                    // A percentage tip is recomputed on the card total with tax. For example, a 15
                    // selection passes "%15" together with that total.
                    double tipRate = TipManager.getInstance().getTipCalculationWithAmount(totalAmnt, "%" + getTipPercentSelected());
                    Utils.logPrint('I', "tipRate-----" + tipRate);

                    setTipAmount(BreakUpManager.getInstance().prepareDisplayAmount(tipRate));

                    if (!this.isFeeRemoved) BreakUpManager.getInstance().calculateTCDTipFee(feeManager, tipObject);

                    tipAmountD = Utils.getDoubleValue(getTipAmount());
                }
                if (this.isFeeRemoved) BreakUpManager.getInstance().clearNAFees();
                setDataToView(isFeeRemoved);
            }
        }
    }

    private void setSavingsMsg() {
        // Builds the print savings text. The amount is the sum of the base, tip and tax fees, or
        // in dual pricing mode the card total minus the cash total: 10.40 minus 10.00 gives 0.40.
        // Without true cash discount, the saved label or Constants.saveMsg comes first. With it, a
        // merchant message is also stored and Constants.saveMsg_2 is the fallback label.
        Utils.logPrint('E', "getPrintSaveMsgEnabled-" + getPrintSaveMsgEnabled());

        double difference = Utils.getDoubleValue(getBaseFee()) + Utils.getDoubleValue(getTipFee()) + Utils.getDoubleValue(getLocalTaxFee()) + Utils.getDoubleValue(getStateTaxFee());
        if (BreakUpManager.getInstance().isDualPricingFeeMode(feeManager)) {
            double cardTotal = BreakUpManager.getInstance().getTotalAmount();
            double cashTotal = BreakUpManager.getInstance().getCashTotalAmount();
            difference = cardTotal - cashTotal;
            Utils.logPrint('I', "cardTotal-" + cardTotal);
            Utils.logPrint('I', "cashTotal-" + cashTotal);
            Utils.logPrint('I', "difference-" + difference);
        }
        String saveMsg;
        String discValue;
        if (!feeManager.isTrueCashDiscountEnabled()) {
            saveMsg = Utils.checkStringValue(getSaveMsgLabel()) ? getSaveMsgLabel().trim()
                    : Constants.saveMsg;
            discValue = saveMsg + " " + BreakUpManager.getInstance().prepareDisplayAmount(difference);
        } else {
            saveMsg = BreakUpManager.getInstance().prepareDisplayAmount(difference);
            setMerchantCustomMessage("Cash Discount Offered  " + saveMsg);
            saveMsg = Utils.checkStringValue(getSaveMsgLabel()) ? getSaveMsgLabel().trim()
                    : Constants.saveMsg_2;
            discValue = saveMsg + " " + BreakUpManager.getInstance().prepareDisplayAmount(difference);
        }
        // Stored for printing. Back and DEL reset it to an empty message before leaving.
        setPrintSaveMsg(discValue);
    }

    // Static entry points for AdjustPriceCallBack, BreakUpTipCallBack and AdjustPriceClickListener;
    // each forwards to the handler its kind stands for.
    static Object onDebitLayoutRefreshNoClear(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        return activity.refreshDebitLayoutNoClear(isFeeRemoved, data);
    }

    static Object onCreditPrepareTax(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        return activity.prepareTaxForCredit(isFeeRemoved, data);
    }

    static Object onCreditFeeLayoutRefresh(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        return activity.refreshCreditFeeLayout(isFeeRemoved, data);
    }

    static Object onCreditLayoutRefreshNoClear(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        return activity.refreshCreditLayoutNoClear(isFeeRemoved, data);
    }

    static Object onDebitPrepareTax(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        return activity.prepareTaxForDebit(isFeeRemoved, data);
    }

    static Object onDebitLayoutRefresh(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        return activity.refreshDebitLayoutRemoveFee(isFeeRemoved, data);
    }

    static Object onPrepareTaxActual(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        return activity.prepareTaxActual(isFeeRemoved, data);
    }

    static Object onPrepareTaxWithMerchantRemoval(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        return activity.prepareTaxWithMerchantRemoval(isFeeRemoved, data);
    }

    static Object onTrueCashDataReady(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        return activity.setDataToViewForTrueCash(isFeeRemoved, data);
    }

    static void onCreditFeeCalculated(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        activity.calculateCreditFee(isFeeRemoved, data);
    }

    static void onDebitFeeCalculated(AdjustPriceActivity activity, boolean isFeeRemoved, Object data) {
        activity.calculateDebitFee(isFeeRemoved, data);
    }

    static void onCardPayTaxReady(AdjustPriceActivity activity, boolean isFeeRemoved, Object localTax, Object stateTax) {
        activity.prepareCardPayTax(isFeeRemoved, localTax, stateTax);
    }

    static void onCashPayTaxReady(AdjustPriceActivity activity, boolean isFeeRemoved, Object localTax, Object stateTax) {
        activity.prepareCashPayTax(isFeeRemoved, localTax, stateTax);
    }

    /**
     * Same as the tip-data lambda in calculateTaxData(double, MultiStatusCallBack): the two tax
     * strings are reported to the callback.
     */
    static void onTaxStatusData(AdjustPriceActivity activity, double taxableAmount, MultiStatusCallBack callback, Object data) {
        activity.loadTaxAmountsFromTip(taxableAmount, callback, data);
    }

    /**
     * These click entry points forward to the same handlers that setOnClickEvents binds as method
     * references.
     */
    static void onAdjustPriceClicked(AdjustPriceActivity activity, View view) {
        activity.onAdjustPriceClick(view);
    }

    static void onCloseSheetClicked(AdjustPriceActivity activity, View view) {
        activity.onCloseSheet(view);
    }

    static void onFeeToggled(AdjustPriceActivity activity, View view) {
        activity.onFeeToggle(view);
    }

    static void onTax1Toggled(AdjustPriceActivity activity, View view) {
        activity.onTax1Toggle(view);
    }

    static void onTax2Toggled(AdjustPriceActivity activity, View view) {
        activity.onTax2Toggle(view);
    }

    static void onBackClicked(AdjustPriceActivity activity, View view) {
        activity.onBackClick(view);
    }

    static void onNextClicked(AdjustPriceActivity activity, View view) {
        activity.onNextClick(view);
    }

    static void onNextImageClicked(AdjustPriceActivity activity, View view) {
        activity.onNextImageClick(view);
    }

    static void onApplyClicked(AdjustPriceActivity activity, View view) {
        activity.onApplyClick(view);
    }
}
