/*
 * Shows a payment's break-up screen with sale, tip, fee, local and state tax, cash back and total,
 * and lets the customer go on to card entry or choose a cash or card total before the activity
 * finishes with a result. onCreate binds views in iniView, and prepareFee then picks a chain by
 * transaction type, fee type and spin or pin-pad mode. The chains are callback steps through
 * TipManager, TaxManager and BreakUpManager that store amounts in static BaseActivity fields, and
 * they end by filling the layouts through setDataToView, the show* methods and showTotalAmount.
 * Long-pressing the fee text or the tax row lets a merchant remove fee or tax, optionally behind
 * MenuPasswordActivity, and the chain is then run again with the removal applied. A MyThread idle
 * timer starts on entry and after each popup and is stopped before navigation; its callBack closes
 * the page.
 */
package com.bellera.app.top.uilayer.breakup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.cash.CashActivity;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.interfaces.TaxRemoveDialogListeners;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * The activity is its own click, long-click, idle-timeout (MyCallback) and popup-lifetime
 * (CommunicationListener) listener. Amounts are shared with other screens through static
 * BaseActivity getters and setters, while the fields below hold this screen's parsed copies,
 * removal flags and log buffers.
 */
public class BreakUpActivity extends BaseActivity implements View.OnClickListener, CommunicationListener, MyCallback, View.OnLongClickListener {

    private LinearLayout linearLayoutBreakUpContainer, userChoiceLinear;
    private LinearLayout saleLinear, backLinear, nextLinear, linearLayoutTip, linearLayoutFee;
    private LinearLayout linearLayoutTax, linearLayoutCashBack;
    /**
     * Sends interim and error responses to the spin or pin-pad host; its static spinBuffer is also
     * read for the host's fee and tax removal flags.
     */
    LocalSpinConnector localSpinConnector;
    private AppCompatTextView textViewCashBackLabel, textViewCashBackValue;
    private AppCompatTextView textViewTitle, textViewAmount, textViewSaleValue, textViewTipValue, textViewPrompt;
    private AppCompatTextView textViewFeeLabel, textViewFeeValue;
    private AppCompatTextView textViewLocalTaxLabel, textViewStateTaxLabel, textViewLocalTaxValue, textViewStateTaxValue;
    private AppCompatButton cashPaymentButton, cardPaymentButton, buttonPay;
    private LinearLayout linearLayoutLogo;
    private AppCompatImageView imageViewLogo;
    private AppCompatTextView textViewChoice, includeTaxTextView;
    private AppCompatTextView appreciationTxt;
    /**
     * Minimum gap in milliseconds between accepted Next or Pay clicks, read from Utils in iniView
     * and compared against lastTimeClicked.
     */
    private int defaultInterval;
    private LinearLayout linearLTax, linearSTax;
    /**
     * True between onResume and onPause; callBack closes the page on idle timeout only while this
     * is set, and otherwise only files a log.
     */
    private boolean isActivtyForeGround;
    /**
     * The newest idle timer. Each startScreenTimeOutThread call replaces it, so
     * stopScreenTimeOutThread can only reach the latest one.
     */
    MyThread th;
    AppDatabase database;
    DAO dao;
    Context context;
    private FeeManager feeManager;
    TrackingManager trackingManager;
    Activity activity;
    Executor ex;
    /**
     * Two log buffers appended side by side as the user acts; updateTxnLog writes them out on
     * back, next, pay, card payment and timeout.
     */
    private final StringBuilder logCatList = new StringBuilder();
    private final StringBuilder txnFlowLogList = new StringBuilder();
    CommonAppPreference preference;
    boolean clickButton = false;
    /**
     * Passed into every new MyThread when the idle timer starts.
     */
    int uicount = 0;

    /**
     * Set to this in iniView and given to the fee and tax removal popups as their lifetime
     * listener, so a popup timeout reaches communicationStatus and restarts the idle timer.
     */
    private CommunicationListener communicationListener = null;
    /**
     * Actual amount without the dollar sign, plus its double form; prepareFee parses both, and the
     * true cash discount path replaces the double with the recalculated actual amount.
     */
    private String actualAmount = null;
    private double actualAmountD = 0.0;

    /**
     * Tip amount as text and as a double, parsed once in prepareFee; an empty string becomes 0.0.
     */
    private String tipAmount = null;
    private double tipAmountD = 0.0;

    /**
     * Tip settings loaded from the database. It stays null until a tax loader or setFeeForTrueCash
     * fills it, and the back handler passes it to tipIsAvailable.
     */
    private Tip tipObject;
    /**
     * Value of the "navigation" extra. "pinpadAction" makes the page return the amount and removal
     * flags instead of opening card entry, and "amountEntryActivity" makes Back on a pin-pad slave
     * ask before aborting.
     */
    private String screenNavigationFlag;
    /**
     * The PINPAD_REQ_AMOUNT extra, handed back unchanged by closePageWithAmount.
     */
    private String pinpad_req_amount;

    /**
     * Card-side tax amounts. setSpinTax adds them into the spin total, and setCardPayTax
     * overwrites them only when it gets a non-empty string.
     */
    private double localTax = 0.0;
    private double stateTax = 0.0;

    /**
     * Cash back read from BaseActivity; shown when valid and added into the spin total.
     */
    private double cashAdvance = 0.0;

    /**
     * Per-tax removal flags, set from the spin buffer or from the checkboxes in the tax dialog.
     * They decide what clearTax clears, which rows removeTaxLayout hides and what
     * closePageWithAmount reports.
     */
    private boolean isLocalTaxRemoved;
    private boolean isStateTaxRemoved;
    /**
     * Elapsed-realtime milliseconds of the last accepted Next or Pay click. Starting at 0 lets the
     * first click through once device uptime exceeds defaultInterval.
     */
    private long lastTimeClicked = 0;
    /**
     * "Local Tax:" or "State Tax:", passed to the tax removal dialog; showTaxLayout and
     * showTaxConfirmationDialog both write it, and the last write wins.
     */
    private String taxType;
    /**
     * Tax captions stored when a tax row is filled, then handed to the tax dialog through
     * taxLabels.
     */
    private String localTaxLabel;
    private String stateTaxLabel;

    /**
     * Tax removal rights copied from the last Tip load. This class only ever sets them to true,
     * and checkCanRemoveTax reads them.
     */
    private boolean merchantCanRemoveTax = false;
    private boolean ispswdPromptEnableForTax = false;


    /**
     * Set when the spin buffer says the fee was removed on the host; in spin true cash discount
     * mode it makes setDataToView build the savings message and clear fees.
     */
    private boolean spinFeeRemoved = false;
    /**
     * Set by setSpinFee when the host sends a valid fee, so removeTax leaves the fee row that
     * setSpinFee filled directly untouched.
     */
    private boolean isSpinHasFee = false;
    /**
     * Fee removal flag, set when the merchant confirms removal or read from the pin-pad buffer;
     * reported as FEE_REMOVED and rechecked by the "FeeRemoved" draw steps.
     */
    private boolean isFeeRemoved = false;

    /**
     * Android builds activities through this no-argument constructor; all setup waits for
     * onCreate.
     */
    public BreakUpActivity() {
    }

    /**
     * In spin mode without a pin pad, taxes come from setSpinTax with a "0.00" fee, which fills
     * the tax rows and total directly; otherwise the Tip is loaded and loadTaxFromTip stores the
     * taxes. In both cases the callback runs once the Tip load returns, and that lets the default
     * fee-type branch go on to the card fee step.
     */
    private void calculateTaxData(TipPageCallBack callBack) {
        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
            setSpinTax("0.00", callBack);
        } else {
            TipManager.getInstance().getTipDataFromDB(this, dao, tip -> loadTaxFromTip(callBack, tip));
        }
    }

    /**
     * Computes local and state tax for the given taxable amount and passes them back as strings
     * without storing them. prepareTax calls it with the taxable amount, and prepareTaxCardPay
     * calls it again with actualAmountD for the cash side.
     */
    private void calculateTaxData(double taxableAmount, MultiStatusCallBack callBack) {
        TipManager.getInstance().getTipDataFromDB(this, dao, tip -> getTaxAmountsFromTip(taxableAmount, callBack, tip));
    }

    /**
     * Splits each tax into a cash part and a fee part. Example: with BaseActivity local tax "1.05"
     * and local tax for cash "1.00", the local tax becomes the formatted "1.00" and the local tax
     * fee becomes 0.05, which showTaxLayout adds back to show 1.05 when the fee is disclosed.
     */
    private void calculateTaxData() {

        // The card values must be read before the setters below overwrite the same BaseActivity
        // fields with the cash values.
        double localTax = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double stateTax = Utils.getDoubleValue(BaseActivity.getStateTax());

        double localTaxForCash = Utils.getDoubleValue(BaseActivity.getLocalTaxForCash());
        double stateTaxForCash = Utils.getDoubleValue(BaseActivity.getStateTaxForCash());

        String formattedLocalTaxCash = Utils.getFormattedStringNumber(String.valueOf(localTaxForCash));
        BaseActivity.setLocalTax(formattedLocalTaxCash);
        String formattedStateTaxCash = Utils.getFormattedStringNumber(String.valueOf(stateTaxForCash));
        BaseActivity.setStateTax(formattedStateTaxCash);

        BaseActivity.setLocalTaxFee(Utils.getFormattedDoubleNumber(localTax - localTaxForCash));
        BaseActivity.setStateTaxFee(Utils.getFormattedDoubleNumber(stateTax - stateTaxForCash));

    }

    /**
     * Stores the card taxes, and the same cash taxes, from the Tip settings, or hides and clears
     * tax when tax is disabled. A result that is not a Tip changes nothing. The callback runs in
     * every case so the fee chain continues.
     */
    private void loadTaxFromTip(TipPageCallBack callBack, Object tip) {
        if (tip instanceof Tip) {
            tipObject = (Tip) tip;
            if (TaxManager.getInstance().isTaxEnabled(tipObject)) {
                if (TaxManager.getInstance().canRemoveTax(tipObject)) {
                    merchantCanRemoveTax = true;
                    if (TaxManager.getInstance().passwordPromptEnabled(tipObject)) {
                        ispswdPromptEnableForTax = true;
                    }
                }
                double taxableAmount = BreakUpManager.getInstance().getTaxableAmount(feeManager);
                localTax = TaxManager.getInstance().getLocalTax(tipObject, taxableAmount);
                stateTax = TaxManager.getInstance().getStateTax(tipObject, taxableAmount);
                BaseActivity.setLocalTax(BreakUpManager.getInstance().prepareDisplayAmount(localTax));
                BaseActivity.setStateTax(BreakUpManager.getInstance().prepareDisplayAmount(stateTax));
                // Cash taxes start out equal to the card taxes computed just above.
                BreakUpManager.getInstance().setCashPayTax(String.valueOf(localTax), String.valueOf(stateTax), tipObject);
                BaseActivity.setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tipObject));
                BaseActivity.setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tipObject));
            } else {
                linearLayoutTax.setVisibility(View.GONE);
                BreakUpManager.getInstance().clearTaxData();
            }
        }
        // Runs with null whatever the Tip result was, so the caller's next step always starts.
        callBack.getData(null);
    }

    /**
     * Like loadTaxFromTip, but it only reports amounts. The callback gets the local and state tax
     * as strings when tax is enabled, and ("", "") for a non-Tip result or disabled tax, which
     * setCardPayTax then treats as nothing to store. The removal rights are recorded here as well.
     */
    private void getTaxAmountsFromTip(double taxableAmount, MultiStatusCallBack callBack, Object tip) {
        if (tip instanceof Tip) {
            tipObject = (Tip) tip;
            if (TaxManager.getInstance().isTaxEnabled(tipObject)) {
                if (TaxManager.getInstance().canRemoveTax(tipObject)) {
                    merchantCanRemoveTax = true;
                    if (TaxManager.getInstance().passwordPromptEnabled(tipObject)) {
                        ispswdPromptEnableForTax = true;
                    }
                }
                callBack.getStatus(String.valueOf(TaxManager.getInstance().getLocalTax(tipObject, taxableAmount)),
                        String.valueOf(TaxManager.getInstance().getStateTax(tipObject, taxableAmount)));
                // Returning here stops the empty-string fallback below from firing a second
                // callback.
                return;
            }
        }
        callBack.getStatus("", "");
    }

    /**
     * Used by setSpinTax to put an already summed total into the amount view, formatted by
     * BreakUpManager and colored by the transaction title.
     */
    private void showTotalAmount(double amount, double fee) {

        String showTotalAmount = BreakUpManager.getInstance().prepareDisplayAmount(amount);

        textViewAmount.setText(showTotalAmount);

        int amountColor = Utils.getTxnAmountColor(this, BaseActivity.getTransactionTitle(), true);
        textViewAmount.setTextColor(amountColor);
    }

    /**
     * When includeFee is false, runs the full fee-type chain, passing the tax flags along so the
     * default branch can skip tax loading. When it is true, clears fees through clearNAFees and
     * redraws at once; the fee labels for types 1, 6 and credit surcharge require !includeFee and
     * stay hidden. Debit (type 2) also draws cash back. Callers pass true after a fee removal, and
     * false on first entry and from clearTax.
     */
    private void applyFeeBasedOnParam(boolean includeFee, boolean localTax, boolean stateTax) {
        switch (BaseActivity.getTransactionType()) {
            case 2://DEBIT
                if (!includeFee) {
                    checkFeeTypeAndCalculateDebit(includeFee, localTax, stateTax);
                } else {
                    // Fees are cleared before drawing so the sale, tip, tax and total rows come
                    // out without them.
                    BreakUpManager.getInstance().clearNAFees();
                    showSaleLayout();
                    showTipLayout1();
                    showTaxLayout();
                    setDebitFeeLabel(includeFee);
                    showTotalAmount();
                    showCashBackLayout();
                }
                break;
            default://CREDIT
                if (!includeFee) {
                    checkFeeTypeAndCalculateCredit(includeFee, localTax, stateTax);
                } else {
                    BreakUpManager.getInstance().clearNAFees();
                    showSaleLayout();
                    showTipLayout1();
                    showTaxLayout();
                    setCreditFeeLabel(includeFee);
                    showTotalAmount();
                }
        }
    }

    /**
     * Draws the card total into the amount view and onto the card button, and the cash total onto
     * the cash button. True cash discount mode uses the TCD card total and the cash discount
     * amount, and other modes use the plain card and cash totals. Listeners are reattached on
     * every draw, so a redraw after a removal updates what the buttons pay.
     */
    private void showTotalAmount() {
        // Resets the BaseActivity total cash amount to the current actual amount on every draw.
        BaseActivity.setTotalCashAmount(BaseActivity.getActualAmount());
        String cardTotalAmount, cashTotalAmount;
        if (feeManager.isTrueCashDiscountEnabled()) {
            cardTotalAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BreakUpManager.getInstance().getTotalCardAmountInTCD()));
            cashTotalAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getCashDiscountAmount());
        } else {
            cardTotalAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalAmount());
            cashTotalAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getCashTotalAmount());
        }
        Utils.logPrint('I', "TCD showTotalAmount cardTotalAmount : " + cardTotalAmount);
        Utils.logPrint('I', "TCD showTotalAmount cashTotalAmount : " + cashTotalAmount);
        textViewAmount.setText(cardTotalAmount);

        int amountColor = Utils.getTxnAmountColor(this, BaseActivity.getTransactionTitle(), true);
        textViewAmount.setTextColor(amountColor);

        cashPaymentButton.setText(cashTotalAmount);
        // The lambda captures the cash total text as formatted at this draw, and the cash page is
        // started with that value.
        cashPaymentButton.setOnClickListener(view -> onCashPaymentClick(cashTotalAmount, view));

        cardPaymentButton.setText(cardTotalAmount);
        cardPaymentButton.setOnClickListener(view -> onCardPaymentClick(view));
    }

    /**
     * A pin-pad slave or spin host cannot take cash here. The host is sent an abort message,
     * spinAcceptFlag is cleared and an info dialog closes the page. Standalone, the cash total is
     * stored and CashActivity opens under request 2, whose result closes this page with 1.
     */
    private void onCashPaymentClick(String cashTotalAmount, View view) {
        if (BaseActivity.getPinPadMode() && Utils.isPinPadSlave(context)) {
            BaseActivity.setNavigationFrom("BreakUpPage");
            localSpinConnector.sendInterimResponse(activity, getString(R.string.txnabortedcash));
            stopScreenTimeOutThread();
            preference.putBoolean("spinAcceptFlag", false);
            cashInfoDialog();
        } else if (BaseActivity.getSpinMode()) {
            localSpinConnector.sendErrorResponse(activity, getString(R.string.txnabortedcash_spin),
                    Utils.getEnStringResource(context, R.string.txnabortedcash_spin));
            stopScreenTimeOutThread();
            preference.putBoolean("spinAcceptFlag", false);
            cashInfoDialog();
        } else {
            stopScreenTimeOutThread();
            // Re-formats the captured button text through a double into the summed amount used by
            // the next page.
            BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(cashTotalAmount)));
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append("CashPayment").append(", ");
                txnFlowLogList.append("Action ").append("CashPayment").append(", ");
            }
            // Sends the amount without its dollar sign, or an empty string when the text is not
            // usable.
            String cashAmount = Utils.checkStringValue(cashTotalAmount) ? Utils.getAmountWithoutDollarSign(cashTotalAmount) : "";
            Intent intent = new Intent(this, CashActivity.class);
            intent.putExtra("cashAmount", cashAmount);
            intent.putExtra("BreakUpPage", "BreakUpPage");
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Stops the timer, applies treat-debit-as-cash when the fee settings enable it, flushes the
     * logs and marks card as the user's choice, then takes the same path as Next.
     */
    private void onCardPaymentClick(View view) {
        stopScreenTimeOutThread();
        if (feeManager.isTreatDebitCashEnabled()) {
            BaseActivity.setTreatDebitAsCash(true);
        }
        if (Utils.isLogRequired()) {
            logCatList.append("Confirmed amount:").append(textViewAmount.getText().toString()).append(", ");
            txnFlowLogList.append("Confirmed amount:").append(textViewAmount.getText().toString()).append(", ");
            logCatList.append("Action ").append("CardPayment").append(", ");
            txnFlowLogList.append("Action ").append("CardPayment").append(", ");
            trackingManager.getInstance(this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
        }
        BaseActivity.setUserChoiceCardSelected(true);
        checkDisClaimerAndMoveNextPage();
    }

    /**
     * For fee types 1 and 6, copies the custom cash and credit messages from the fee settings into
     * BaseActivity; an empty message keeps what BaseActivity already held.
     */
    private void cashAndCreditMessageforCustomFee() {
        Utils.logPrint('E', "msg check " + feeManager.getFeeType());
        if (feeManager.getFeeType().equalsIgnoreCase("1") || feeManager.getFeeType().equalsIgnoreCase("6")) {
            if (Utils.checkStringValue(feeManager.getCashMsgInCreditTxn())) {
                BaseActivity.setCustomCashMessage(feeManager.getCashMsgInCreditTxn());
            }
            if (Utils.checkStringValue(feeManager.getCreditMsgInCashTxn())) {
                BaseActivity.setCustomCreditMessage(feeManager.getCreditMsgInCashTxn());
            }
        }
    }

    /**
     * Cannot be cancelled, so the page ends only through OK or the popup's lifetime timeout. Both
     * restore spinAcceptFlag to true and close with result 1. Any exception while building the
     * dialog is logged and the page stays open.
     */
    private void cashInfoDialog() {
        try {
            final PopUpDialog popUpDialog = new PopUpDialog(this);
            int primaryColor = Utils.getPrimaryColor(context);
            popUpDialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white),
                    primaryColor);
            popUpDialog.setContent(getResources().getString(R.string.CASH_TXN_PINPAD_MSG),
                    getResources().getColor(R.color.black), getResources().getColor(R.color.white),
                    context.getResources().getDimension(2131165197));
            popUpDialog.setNeuButtonTxt(context.getString(R.string.ok),
                    context.getResources().getColor(R.color.white),
                    context.getResources().getColor(R.color.primary));

            popUpDialog.setButtonPosition(1001);
            popUpDialog.setAlertBackgroundColor(primaryColor);
            popUpDialog.setHighLightNeutralBtn(true);
            popUpDialog.setCancellable(false);

            popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {
                @Override
                public void communicationStatus(Boolean done) {
                    Utils.logPrint('I', "communicationStatus-cashInfoDialog");
                    if (popUpDialog != null) {
                        popUpDialog.dissmissDialog();
                    }
                    preference.putBoolean("spinAcceptFlag", true);
                    closePage(1);

                }
            });
            popUpDialog.setDialogListener(new DialogListener() {
                @Override
                public void onPositiveButtonClicked() {

                }

                @Override
                public void onNegativeButtonClicked() {

                }

                @Override
                public void onNeutralButtonClicked() {
                    if (popUpDialog != null) {
                        popUpDialog.dissmissDialog();
                    }

                    preference.putBoolean("spinAcceptFlag", true);
                    closePage(1);
                }
            });
            popUpDialog.showPopUpDialog();

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Whether Enter on a hardware keyboard may go on to payment; the Next control's visibility is
     * the test, as set by setNextButtonVisibility and setSpinFee.
     */
    private boolean checkAndMoveCardEntryPage() {
        return nextLinear.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing unless BreakUpManager allows fee removal. With password protection,
     * MenuPasswordActivity opens under request 4 and a result of 200 leads to the confirmation
     * dialog; without it, the dialog opens directly. The idle timer is stopped on both paths, and
     * the dialog restarts it on yes or no.
     */
    private void checkCanRemoveFee() {
        if (BreakUpManager.getInstance().canRemoveFee(feeManager)) {
            if (Utils.isLogRequired()) {
                logCatList.append("Password Protection available").append(BreakUpManager.getInstance().passwordProtectionIsAvailable(feeManager)).append(", ");
            }
            if (BreakUpManager.getInstance().passwordProtectionIsAvailable(feeManager)) {
                stopScreenTimeOutThread();
                if (Utils.isLogRequired())
                    txnFlowLogList.append("Password Protection available");
                openPasswordPage("Fee");
            } else {
                if (Utils.isLogRequired())
                    txnFlowLogList.append("Password Protection not available");

                stopScreenTimeOutThread();
                showConfirmationDialog(getResources().getString(R.string.dialog_confirmation),
                        getResources().getString(R.string.are_sure_you_want_remove));
            }
        }
    }

    /**
     * The rights come from the most recent Tip load. A password prompt opens request 4, where a
     * result of 100 leads to showTaxDialog; otherwise showTaxDialog runs at once and stops the
     * timer itself.
     */
    private void checkCanRemoveTax() {
        if (merchantCanRemoveTax) {

            if (ispswdPromptEnableForTax) {
                stopScreenTimeOutThread();
                if (Utils.isLogRequired())
                    txnFlowLogList.append("Password Protection available");
                openPasswordPage("Tax");
            } else {
                showTaxDialog();
            }

        }
    }

    /**
     * The common exit toward payment for Next, Pay, Enter and the card button. A pin-pad request
     * returns its amount and removal flags with result 1; anything else opens card entry.
     */
    private void checkDisClaimerAndMoveNextPage() {

        if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("pinpadAction")) {
            closePageWithAmount(1, pinpad_req_amount);
        } else {
            openCardEntryPage();
        }
    }

    /**
     * Reads the host's removal flags, stored as strings and compared with "true" ignoring case.
     * Flags are only turned on here, never off. A failure while reading the buffer is logged and
     * leaves whatever flags were already set.
     */
    private void checkSpinFeeTaxRemoved() {
        try {
            if (LocalSpinConnector.spinBuffer != null) {
                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.feeRemoved) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.feeRemoved))) {
                    if (LocalSpinConnector.spinBuffer.getString(SpinConstants.feeRemoved).equalsIgnoreCase("true")) {
                        spinFeeRemoved = true;
                    }
                }
                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.state_tax_removed) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.state_tax_removed))) {
                    if (LocalSpinConnector.spinBuffer.getString(SpinConstants.state_tax_removed).equalsIgnoreCase("true")) {
                        isStateTaxRemoved = true;
                    }
                }
                if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.local_tax_removed))) {
                    if (LocalSpinConnector.spinBuffer.getString(SpinConstants.local_tax_removed).equalsIgnoreCase("true")) {
                        isLocalTaxRemoved = true;
                    }
                }
            }
            Utils.logPrint('E', "spinFeeRemoved= " + spinFeeRemoved);
            Utils.logPrint('E', "isLocalTaxRemoved= " + isLocalTaxRemoved);
            Utils.logPrint('E', "isStateTaxRemoved= " + isStateTaxRemoved);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Finishes with the given code and an empty intent.
     */
    private void closePage(int resultCode) {
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Returns the pin-pad amount together with the fee, local tax and state tax removal flags,
     * whether they were set on this screen or taken from the host buffer.
     */
    private void closePageWithAmount(int resultCode, String amount) {

        Utils.logPrint('E', "cpb-1-" + isFeeRemoved);
        Utils.logPrint('E', "cpb-2-" + isLocalTaxRemoved);
        Utils.logPrint('E', "cpb-3-" + isStateTaxRemoved);

        Intent intent = new Intent();
        intent.putExtra("PINPAD_REQ_AMOUNT", amount);
        intent.putExtra("FEE_REMOVED", isFeeRemoved);
        intent.putExtra("LOCAL_TAX_REMOVED", isLocalTaxRemoved);
        intent.putExtra("STATE_TAX_REMOVED", isStateTaxRemoved);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Hides the tip row and swaps the footer text to the thank-you message.
     */
    private void hideTipLayout() {
        linearLayoutTip.setVisibility(View.GONE);
        String msg = getResources().getString(R.string.thanks_for_your_business);
        appreciationTxt.setText(msg);
    }

    /**
     * Order matters. The database and dao must exist before FeeManager is set up, and the managers
     * and preference before prepareFee, which starts drawing; the Intent extras are read before
     * prepareFee uses them. The message copy runs last, on the fee settings already loaded.
     */
    private void iniView() {
        context = this;
        activity = this;
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
        feeManager = new FeeManager();
        feeManager.getInstance(this, dao);
        communicationListener = this;
        trackingManager = new TrackingManager();
        localSpinConnector = new LocalSpinConnector();
        preference = new CommonAppPreference(this);

        View toolBar = findViewById(R.id.ab_toolbar);
        backLinear = toolBar.findViewById(R.id.tl_backLinear);
        nextLinear = toolBar.findViewById(R.id.tl_nextLinear);
        // Back and Next stay disabled until the 500 ms countdown in onResume enables them, so
        // early taps are ignored.
        backLinear.setEnabled(false);
        nextLinear.setEnabled(false);
        textViewTitle = toolBar.findViewById(R.id.toolBarTitle);
        textViewAmount = findViewById(R.id.textViewAmount);
        saleLinear = findViewById(R.id.abu_saleLinear);
        textViewSaleValue = findViewById(R.id.textViewSaleValue);
        textViewTipValue = findViewById(R.id.textViewTipValue);
        textViewPrompt = findViewById(R.id.textViewPrompt);
        linearLayoutTip = findViewById(R.id.linearLayoutTip);
        linearLayoutFee = findViewById(R.id.linearLayoutFee);
        textViewFeeLabel = findViewById(R.id.textViewFee);
        textViewFeeValue = findViewById(R.id.textViewFeeValue);
        linearLayoutTax = findViewById(R.id.linearLayoutTax);
        linearLayoutCashBack = findViewById(R.id.linearLayoutCashBack);
        textViewLocalTaxValue = findViewById(R.id.textViewLocalTaxValue);
        textViewStateTaxValue = findViewById(R.id.textViewStateTaxValue);
        textViewCashBackValue = findViewById(R.id.textViewCashBackValue);
        textViewCashBackLabel = findViewById(R.id.textViewCashBack);
        textViewLocalTaxLabel = findViewById(R.id.textViewLocalTax);
        textViewStateTaxLabel = findViewById(R.id.textViewStateTax);
        userChoiceLinear = findViewById(R.id.ab_userChoiceLinear);
        cashPaymentButton = findViewById(R.id.ab_cashPaymentButton);
        cardPaymentButton = findViewById(R.id.ab_cardPaymentButton);
        appreciationTxt = findViewById(R.id.ab_appreciationTxt);
        linearLTax = findViewById(R.id.ab_linearltax);
        linearSTax = findViewById(R.id.ab_linearstax);
        imageViewLogo = findViewById(R.id.imageViewLogo);
        linearLayoutLogo = findViewById(R.id.linearLayoutLogo);
        textViewChoice = findViewById(R.id.textViewChoice);
        buttonPay = findViewById(R.id.buttonConfirm);
        includeTaxTextView = findViewById(R.id.ab_incl_tip_tax_tv);

        // Tax rows start hidden, and showTaxLayout or setSpinTax reveal each one only when it has
        // a valid amount and a label.
        linearLayoutTax.setVisibility(View.GONE);
        linearSTax.setVisibility(View.GONE);
        linearLTax.setVisibility(View.GONE);


        linearLayoutBreakUpContainer = findViewById(R.id.linearLayoutBreakUpContainer);
        if (getIntent().hasExtra("navigation")) {
            screenNavigationFlag = getIntent().getStringExtra("navigation");
        }
        if (getIntent().hasExtra("PINPAD_REQ_AMOUNT")) {
            pinpad_req_amount = getIntent().getStringExtra("PINPAD_REQ_AMOUNT");
        }

        if (Utils.checkStringValue(BaseActivity.getTransactionTitle())) {
            setToolBarTitle(BaseActivity.getTransactionTitle());
        }

        backLinear.setOnClickListener(this);
        buttonPay.setOnClickListener(this);
        // Long presses open merchant removal. onCreate turns them off on a pin-pad slave and in
        // spin mode without a pin pad.
        textViewFeeLabel.setOnLongClickListener(this);
        textViewFeeValue.setOnLongClickListener(this);
        linearLayoutTax.setOnLongClickListener(this);
        defaultInterval = Utils.getDefaultdefaultInterval();

        prepareFee();
        cashAndCreditMessageforCustomFee();
    }

    /**
     * Draws after the card fee was recalculated because a tax was removed. If the merchant had
     * already removed the fee, clearNAFees runs again so the fee stays out of this redraw.
     */
    private void checkFeeTypeCreditFeeRemoved(boolean includeFee, @Nullable Object flag) {
        showSaleLayout();
        showTipLayout1();
        showTaxLayout();
        if (isFeeRemoved) {
            BreakUpManager.getInstance().clearNAFees();
            //remove fee if true
        }
        setCreditFeeLabel(includeFee);
        showTotalAmount();
    }

    /**
     * Draws the break-up from whatever fee and tax values are stored; the flag argument is
     * ignored.
     */
    private void checkFeeTypeCreditNoFee(boolean includeFee, @Nullable Object flag) {
        showSaleLayout();
        showTipLayout1();
        showTaxLayout();
        setCreditFeeLabel(includeFee);
        showTotalAmount();
    }

    /**
     * Third step of the default credit branch: tax data is already stored, then the card fee is
     * computed, then the view is drawn.
     */
    private void checkFeeTypeCreditCardFee(boolean includeFee, @Nullable Object flag) {
        BreakUpManager.getInstance().calculateCreditCardFee(feeManager, result -> {
            checkFeeTypeCreditNoFee(includeFee, result);
            return null;
        });
    }

    /**
     * Runs after the card fee for fee types 4 and 7. If the merchant removed tax, tax is skipped
     * and setDataToView draws the non-break-up view.
     */
    private void checkFeeTypeCreditTax(boolean includeFee, @Nullable Object flag) {
        if (!BaseActivity.isTaxRemovedByMerchant()) {
            prepareTax(includeFee);
        } else {
            setDataToView(includeFee, false);
        }

    }

    /**
     * Debit version of the removed-fee redraw, which also draws cash back.
     */
    private void checkFeeTypeDebitRemovedFee(boolean includeFee, @Nullable Object flag) {
        showSaleLayout();
        showTipLayout1();
        showTaxLayout();
        if (isFeeRemoved) {
            BreakUpManager.getInstance().clearNAFees();
        }
        setDebitFeeLabel(includeFee);
        showTotalAmount();
        showCashBackLayout();
    }

    /**
     * Debit draw from stored values, including cash back.
     */
    private void checkFeeTypeDebitNoFee(boolean includeFee, @Nullable Object flag) {
        showSaleLayout();
        showTipLayout1();
        showTaxLayout();
        setDebitFeeLabel(includeFee);
        showTotalAmount();
        showCashBackLayout();
    }

    /**
     * Debit card fee, computed with false as its second argument, then drawn.
     */
    private void checkFeeTypeDebitCardFee(boolean includeFee, @Nullable Object flag) {
        BreakUpManager.getInstance().calculateDebitCardFee(feeManager, false, result -> {
            checkFeeTypeDebitNoFee(includeFee, result);
            return null;
        });
    }

    /**
     * Debit counterpart of checkFeeTypeCreditTax.
     */
    private void checkFeeTypeDebitTax(boolean includeFee, @Nullable Object flag) {
        if (!BaseActivity.isTaxRemovedByMerchant()) {
            prepareTax(includeFee);
        } else {
            setDataToView(includeFee, false);
        }
    }

    /**
     * Stores the card taxes first, then asks for the taxes on actualAmountD and hands them to
     * prepareTaxCashPay as the cash-side taxes.
     */
    private void prepareTaxCardPay(boolean flag, Object localTax, Object stateTax) {
        setCardPayTax(localTax, stateTax);
        //get tax amount
        calculateTaxData(actualAmountD, (cashLocalTax, cashStateTax) -> prepareTaxCashPay(flag, cashLocalTax, cashStateTax));
    }

    /**
     * On the first pass with true cash discount on and the actual amount not yet recalculated, the
     * actual amount is derived through simple discount or calculateActualAmount. The card fee is
     * recomputed, and prepareTaxAfterFee sets the calculated flag and runs prepareTax again. That
     * second pass finds the flag set and ends in setDataToView, so the loop runs at most twice.
     */
    private void prepareTaxCashPay(boolean flag, Object localTax, Object stateTax) {
        BreakUpManager.getInstance().setCashPayTax(localTax, stateTax, tipObject);
        //get tax with new actual amount
        if (!BaseActivity.isActualCalculated() && feeManager.isTrueCashDiscountEnabled()) {
            double feeCalculatedAmount;
            if (feeManager.isSimpleDiscountEnabled()) {
                feeCalculatedAmount = feeManager.calculateSimpleDiscount(Utils.getDoubleValue(BaseActivity.getActualAmount()));
            } else {
                feeCalculatedAmount = feeManager.calculateActualAmount(Utils.getDoubleValue(BaseActivity.getActualAmount()));
            }
            // Example: if calculateActualAmount returned 96.15 for "100.00", the actual amount
            // becomes the display form of 96.15 and actualAmountD follows it.
            BaseActivity.setActualAmount(BreakUpManager.getInstance().prepareDisplayAmount(feeCalculatedAmount));
            actualAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
            // clearTax acts only when a tax removal flag is set, and then it reruns the fee chain
            // with that tax cleared.
            clearTax();
            BreakUpManager.getInstance().calculateCreditCardFee(feeManager, result -> {
                prepareTaxAfterFee(flag, result);
                return null;
            });
        } else {
            setDataToView(flag, BreakUpManager.getInstance().canShowBreakUpAmt(feeManager));
        }
    }

    /**
     * The calculated flag has to be set before prepareTax, otherwise prepareTaxCashPay would
     * recalculate the actual amount again.
     */
    private void prepareTaxAfterFee(boolean flag, @Nullable Object result) {
        Utils.logPrint('I', "TCD prepareTax getActualAmount : " + BaseActivity.getActualAmount());
        BaseActivity.setActualCalculated(true);
        prepareTax(flag);
    }

    /**
     * Only shows the cash back row, when the BaseActivity cash advance is valid; it never hides
     * it.
     */
    private void showCashBackLayout() {
        cashAdvance = Utils.getDoubleValue(BaseActivity.getCashAdvance());
        if (Utils.isValidAmount(cashAdvance)) {
            linearLayoutCashBack.setVisibility(View.VISIBLE);
            String cashAdvanceText = BreakUpManager.getInstance().prepareDisplayAmount(cashAdvance);
            textViewCashBackValue.setText(cashAdvanceText);
            textViewCashBackLabel.setText(getResources().getString(R.string.cash_back));
        }
    }

    /**
     * Passes the displayed card total on as the summed amount, or "" when it is not a valid
     * amount, then opens card entry under request 2.
     */
    private void openCardEntryPage() {
        String amount = textViewAmount.getText().toString();
        BaseActivity.setSummedAmount(Utils.isValidAmount(amount) ? amount : "");
        startActivityForResult(new Intent(this, UICardPresentScreen.class), 2);
    }

    /**
     * The bundle names the caller "BREAKUP" and the kind, "Fee" or "Tax". onActivityResult maps
     * result 200 to fee removal and 100 to tax removal.
     */
    private void openPasswordPage(String intentType) {
        Bundle bundle = new Bundle();
        bundle.putString("Tittle", "BREAKUP");
        bundle.putString("Intent", intentType);
        Intent intent = new Intent(this, MenuPasswordActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    /**
     * Parses the actual and tip amounts, then branches by transaction type: 2 runs the debit fee
     * branch, 3 draws sale, tip and tax without fee calculation, and the rest run the credit
     * branch. A pin-pad slave then replays the removals the host reports.
     */
    private void prepareFee() {
        actualAmount = Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign(BaseActivity.getActualAmount()));
        // An empty amount string becomes 0.0 instead of reaching parseDouble.
        actualAmountD = Utils.checkStringValue(actualAmount) ? Double.parseDouble(actualAmount) : 0.0;
        tipAmount = Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign(BaseActivity.getTipAmount()));
        tipAmountD = Utils.checkStringValue(tipAmount) ? Double.parseDouble(tipAmount) : 0.0;

        textViewPrompt.setText(getResources().getString(R.string.break_up));
        switch (BaseActivity.getTransactionType()) {
            case 2: // debit
                showFeeLayoutForDebit();
                break;
            // Type 3 draws the totals only in true cash discount mode; in other modes the amount
            // view is left as it is.
            case 3:
                showSaleLayout();
                showTipLayout1();
                showTaxLayout();
                if (feeManager.isTrueCashDiscountEnabled()) {
                    showTotalAmount();
                }
                break;
            default: // Credit
                showFeeLayoutForCredit();
        }
        // Runs after the branch above and can override the Next visibility that branch set, for
        // fee types 4, 7 and 8.
        setNextButtonVisibility();

        if (Utils.isPinPadSlave(context)) {
            try {
                if (LocalSpinConnector.spinBuffer != null) {
                    // The pin-pad buffer is read as booleans here, while the spin paths read the
                    // same keys as strings.
                    isFeeRemoved = LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.feeRemoved) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.feeRemoved);
                    isLocalTaxRemoved = LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.local_tax_removed) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.local_tax_removed);
                    isStateTaxRemoved = LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.state_tax_removed) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.state_tax_removed);
                    Utils.logPrint('E', "ppc-fee-" + isFeeRemoved);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Utils.logPrint('E', "ppc-fee-" + isFeeRemoved);
            Utils.logPrint('E', "ppc-fee-" + isLocalTaxRemoved);
            Utils.logPrint('E', "ppc-fee-" + isStateTaxRemoved);

            // After 100 ms on this thread's looper, reapplies the host's removals: a removed fee
            // redraws through applyFeeBasedOnParam(true, ...), and any removed tax goes through
            // removeTax.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (isFeeRemoved) {
                        Utils.logPrint('E', "ppc-fee-1-");
                        applyFeeBasedOnParam(true, false, false);
                    }
                    if (isLocalTaxRemoved || isStateTaxRemoved) {
                        removeTax();
                    }

                }
            }, 100);

        }
    }

    /**
     * Computes the card-side taxes on the taxable amount from BreakUpManager, then continues in
     * prepareTaxCardPay.
     */
    private void prepareTax(boolean flag) {
        calculateTaxData(BreakUpManager.getInstance().getTaxableAmount(feeManager), (cardLocalTax, cardStateTax) -> prepareTaxCardPay(flag, cardLocalTax, cardStateTax));
    }

    /**
     * clearTax reruns the fee chain without the removed taxes, removeTaxLayout hides their rows,
     * and cash back is redrawn. The fee label is refreshed unless the spin host supplied the fee
     * row.
     */
    private void removeTax() {
        clearTax();
        removeTaxLayout();
        showCashBackLayout();
        if (!isSpinHasFee) {
            showFeeLayout();
        }

    }

    /**
     * Only hides the rows whose flags are set; it never shows a row again.
     */
    private void removeTaxLayout() {
        if (isLocalTaxRemoved) {
            linearLTax.setVisibility(View.GONE);
        }
        if (isStateTaxRemoved) {
            linearSTax.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the appreciation text when the tip plus the tip fee is a valid amount, and the
     * thank-you text otherwise.
     */
    private void setBottomViewText() {
        String msg;
        double amount = tipAmountD;
        double withTip = amount + Utils.getDoubleValue(BaseActivity.getTipFee());
        if (Utils.isValidAmount(withTip)) {
            msg = getResources().getString(R.string.your_generosity_is_appreciated);
        } else {
            msg = getResources().getString(R.string.thanks_for_your_business);
        }
        appreciationTxt.setText(msg);
    }

    /**
     * Stores each tax only when it arrives as a non-empty string. An empty value, as sent when tax
     * is off, leaves the field and the BaseActivity tax unchanged.
     */
    private void setCardPayTax(Object taxAmountLocal, Object taxAmountState) {
        if (taxAmountLocal instanceof String) {
            String localTaxFee = (String) taxAmountLocal;
            if (Utils.checkStringValue(localTaxFee)) {
                localTax = Double.parseDouble(localTaxFee);
                String taxA = BreakUpManager.getInstance().prepareDisplayAmount(localTax);
                BaseActivity.setLocalTax(taxA);
                BaseActivity.setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tipObject));
            }
        }
        if (taxAmountState instanceof String) {
            String stateTaxFee = (String) taxAmountState;
            if (Utils.checkStringValue(stateTaxFee)) {
                stateTax = Double.parseDouble(stateTaxFee);
                String taxA = BreakUpManager.getInstance().prepareDisplayAmount(stateTax);
                BaseActivity.setStateTax(taxA);
                BaseActivity.setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tipObject));
            }
        }
    }

    /**
     * Before the actual amount is recalculated, stores the simple-discount cash total and the
     * unchanged card total. Example: if the actual amount is 100.00 and calculateSimpleDiscount
     * returns 96.00, the cash total is 96.00 and the card total 100.00, which calculateTCDFee
     * later turns into a 4.00 base fee.
     */
    private void setCashAndCardAmount() {
        try {
            if (!BaseActivity.isActualCalculated()) {
                double actualAmountValue = Utils.getDoubleValue(BaseActivity.getActualAmount());
                double simpleDiscountAmount = feeManager.calculateSimpleDiscount(actualAmountValue);
                String preparedSimpleDiscountAmount = BreakUpManager.getInstance().prepareDisplayAmount(simpleDiscountAmount);
                BaseActivity.setTotalCashAmount(preparedSimpleDiscountAmount);
                BaseActivity.setCardTotalAmount(BaseActivity.getActualAmount());
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Turns off long press on the fee caption and value, so the fee-removal prompt cannot open
     * from them.
     */
    private void setClickListenerForFeeLayout() {
        textViewFeeLabel.setLongClickable(false);
        textViewFeeValue.setLongClickable(false);
    }

    /**
     * For types 1 and 6, the stored fee is shown when the label is enabled and the fee is not
     * removed. Otherwise, on a standalone terminal set to show the fee even when it is not
     * disclosed, the total fee is shown. Surcharge (2) needs its credit label setting, and DTI (3)
     * shows whenever the fee is valid. Every path ends in setValueOnFeeLabel.
     */
    private void setCreditFeeLabel(boolean includeFee) {
        String feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount()));

        switch (feeManager.getFeeType()) {
            case "1":
            case "6":
                Utils.logPrint('E', "feeManager" + feeManager.showFeeLabel() + " " + includeFee);
                if (feeManager.showFeeLabel() && !includeFee) {
                    if (Utils.isValidAmount(feeAmount)) {
                        setValueOnFeeLabel(View.VISIBLE, feeManager.getLabelText(), feeAmount);
                    } else {
                        setValueOnFeeLabel(View.GONE, "", "");
                    }
                } else if (!(Utils.isPinPadSlave(context) || BaseActivity.getSpinMode())
                        && !(feeManager.showFeeLabel()) && !includeFee && feeManager.showFeeLabelWhenDiscloseFeeToCustomerIsNo()) {
                    // This branch is for a standalone terminal only, and it shows BreakUpManager's
                    // total fee instead of the stored base fee.
                    if (Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee())) {
                        feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee());
                        setValueOnFeeLabel(View.VISIBLE, feeManager.getLabelText(), feeAmount);
                    } else {
                        setValueOnFeeLabel(View.GONE, "", "");
                    }
                } else {
                    setValueOnFeeLabel(View.GONE, "", "");
                }
                break;
            case "2": // surcharge
                if (feeManager.showSurChargeLabelForCredit() && !includeFee) {
                    if (Utils.isValidAmount(feeAmount)) {
                        setValueOnFeeLabel(View.VISIBLE, feeManager.getSurChargeDisplayLabelForCredit(), feeAmount);
                    } else {
                        setValueOnFeeLabel(View.GONE, "", "");
                    }
                } else {
                    setValueOnFeeLabel(View.GONE, "", "");
                }
                break;
            // DTI ignores both includeFee and the label setting, so it stays visible after a
            // removal as long as the amount is valid.
            case "3": //DTI
                if (Utils.isValidAmount(feeAmount)) {
                    setValueOnFeeLabel(View.VISIBLE, feeManager.getDTIDisplayLabelForFee(), feeAmount);
                } else {
                    setValueOnFeeLabel(View.GONE, "", "");
                }
                break;
            default:
                setValueOnFeeLabel(View.GONE, "", "");
                break;
        }
    }

    /**
     * With the break-up allowed, draws sale, tip, tax and the credit-style fee label. Otherwise it
     * switches to the compact view: the break-up and prompt are hidden, a logo is shown, the
     * amount is shown only for transaction code 5, and the footer, item printing and cash or card
     * choice are set. The total is drawn in either case.
     */
    private void setDataToView(boolean includeFee, boolean canShowBreakUp) {
        if (canShowBreakUp) {
            showSaleLayout();
            showTipLayout1();
            showTaxLayout();
            setCreditFeeLabel(includeFee);
        } else {
            // In spin mode without a pin pad and in true cash discount mode, a fee removed on the
            // host yields the savings text and clears the fees.
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                if (BreakUpManager.getInstance().isTCDFeeMode(feeManager)) {
                    if (spinFeeRemoved) {
                        setSavingsMsg();
                        BreakUpManager.getInstance().clearNAFees();
                    }
                }
            }
            linearLayoutBreakUpContainer.setVisibility(View.GONE);
            textViewPrompt.setVisibility(View.GONE);
            // Fee types 7 and 8 load the configured logo in the background; other types show the
            // logo views as they are.
            if (Utils.checkStringValue(feeManager.getFeeType()) && (feeManager.getFeeType().equals("7") || feeManager.getFeeType().equals("8"))
            ) {
                Utils.logPrint('E', "showISOLogo 1");
                showISOLogo();
            } else {
                Utils.logPrint('E', "showISOLogo 1.1");
                linearLayoutLogo.setVisibility(View.VISIBLE);
                imageViewLogo.setVisibility(View.VISIBLE);
            }

            // Any other transaction code hides the amount and relies on the cash and card buttons;
            // code 5 shows the amount and applies treat-debit-as-cash.
            if (BaseActivity.getTxnCode() != 5) {
                textViewAmount.setVisibility(View.GONE);
                textViewChoice.setVisibility(View.GONE);
            } else {
                textViewAmount.setVisibility(View.VISIBLE);
                textViewChoice.setVisibility(View.GONE);
                if (feeManager.isTreatDebitCashEnabled()) {
                    BaseActivity.setTreatDebitAsCash(true);
                }
            }
            if (feeManager.isTrueCashDiscountEnabled()) {
                showIncludeTaxMsg();
            }
            BaseActivity.setItemsListPrintEnabled(feeManager.isItemListPrintEnabled());
            setBottomViewText();
            setUserChoiceView();
        }
        showTotalAmount();
    }

    /**
     * Debit labels: types 1 and 6 also need the fee to apply to debit; surcharge (2) checks the
     * raw BaseActivity fee and ignores includeFee; DTI (3) needs debit applicability and uses the
     * BaseActivity fee label. Surcharge and DTI turn off long press, so the merchant cannot remove
     * them.
     */
    private void setDebitFeeLabel(boolean includeFee) {
        String feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount()));
        switch (feeManager.getFeeType()) {
            case "1":
            case "6":
                if (feeManager.feeApplicableForDebit() && feeManager.showFeeLabel() && !includeFee) {
                    if (Utils.isValidAmount(feeAmount)) {
                        setValueOnFeeLabel(View.VISIBLE, feeManager.getLabelText(), feeAmount);
                    } else {
                        setValueOnFeeLabel(View.GONE, "", "");
                    }
                } else if (!(Utils.isPinPadSlave(context) || BaseActivity.getSpinMode())
                        && !(feeManager.showFeeLabel()) && !includeFee && feeManager.showFeeLabelWhenDiscloseFeeToCustomerIsNo()) {
                    if (Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee())) {
                        feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee());
                        setValueOnFeeLabel(View.VISIBLE, feeManager.getLabelText(), feeAmount);
                    } else {
                        setValueOnFeeLabel(View.GONE, "", "");
                    }
                } else {
                    setValueOnFeeLabel(View.GONE, "", "");
                }
                break;
            case "2": // surcharge
                if (Utils.isValidAmount(BaseActivity.getFeeAmount())) {
                    setClickListenerForFeeLayout();
                    setValueOnFeeLabel(View.VISIBLE, feeManager.getSurChargeDisplayLabelForDebit(), feeAmount);
                } else {
                    setValueOnFeeLabel(View.GONE, "", "");
                }
                break;
            case "3": // DTI
                if (feeManager.feeApplicableForDebit() && Utils.isValidAmount(feeAmount)) {
                    setClickListenerForFeeLayout();
                    setValueOnFeeLabel(View.VISIBLE, BaseActivity.getFeeLabel(), feeAmount);
                } else {
                    setValueOnFeeLabel(View.GONE, "", "");
                }
                break;
            default:
                setValueOnFeeLabel(View.GONE, "", "");
        }
    }

    /**
     * Uses the cached Tip, then the one held by BaseActivity, and loads from the database only
     * when both are null before calculating the true cash discount fee.
     */
    private void setFeeForTrueCash(boolean includeFee) {
        if (tipObject == null) {
            tipObject = BaseActivity.getTipObject();
        }
        if (tipObject == null) {
            TipManager.getInstance().getTipDataFromDB(activity, dao, tip -> setFeeForTrueCashTip(includeFee, tip));
        } else {
            calculateTCDFee(includeFee);
        }
    }

    /**
     * Once only, while the actual amount is not yet recalculated and true cash discount is on:
     * with both totals valid, the cash total becomes the actual amount and the difference becomes
     * the base fee. Example: card 100.00 and cash 96.00 give a base fee of 4.0 and an actual
     * amount of "96.0". Without valid totals the actual amount is derived and the card fee
     * computed. Once calculated, only the tip fee step and the draw run.
     */
    private void calculateTCDFee(boolean includeFee) {
        Utils.logPrint('E', "isActualCalculated-" + BaseActivity.isActualCalculated());
        Utils.logPrint('E', "feeManager.isTrueCashDiscountEnabled()-" + feeManager.isTrueCashDiscountEnabled());
        Utils.logPrint('E', "getTotalCashAmount()-" + BaseActivity.getTotalCashAmount());
        Utils.logPrint('E', "getCardTotalAmount()-" + BaseActivity.getCardTotalAmount());
        if (!BaseActivity.isActualCalculated() && feeManager.isTrueCashDiscountEnabled()) {
            if (Utils.isValidAmount(BaseActivity.getTotalCashAmount()) && Utils.isValidAmount(BaseActivity.getCardTotalAmount())) {
                double cashTotalDObj = Utils.getDoubleValue(BaseActivity.getTotalCashAmount());
                double cardTotalDObj = Utils.getDoubleValue(BaseActivity.getCardTotalAmount());
                double feeCalculatedAmount = cardTotalDObj - cashTotalDObj;
                BaseActivity.setActualAmount(String.valueOf(cashTotalDObj));
                actualAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
                BaseActivity.setBaseFee(String.valueOf(feeCalculatedAmount));
                // The tip fee is added only when the merchant kept the fee and no tip fee is
                // stored yet, so a later pass does not add it again.
                if (!BaseActivity.isFeeRemovedByMerchant() && !Utils.isValidAmount(BaseActivity.getTipFee())) {
                    BreakUpManager.getInstance().calculateTCDTipFee(feeManager, tipObject);
                }
                BaseActivity.setActualCalculated(true);
                setDataToView(includeFee, BreakUpManager.getInstance().canShowBreakUpAmt(feeManager));
            } else {
                double feeCalculatedAmount;
                if (feeManager.isSimpleDiscountEnabled()) {
                    feeCalculatedAmount = feeManager.calculateSimpleDiscount(Utils.getDoubleValue(BaseActivity.getActualAmount()));
                } else {
                    feeCalculatedAmount = feeManager.calculateActualAmount(Utils.getDoubleValue(BaseActivity.getActualAmount()));
                }
                BaseActivity.setActualAmount(BreakUpManager.getInstance().prepareDisplayAmount(feeCalculatedAmount));
                actualAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
                BreakUpManager.getInstance().calculateCreditCardFee(feeManager, result -> {
                    onTCDFeeCalculated(includeFee, result);
                    return null;
                });
            }
        } else {
            if (!BaseActivity.isFeeRemovedByMerchant() && !Utils.isValidAmount(BaseActivity.getTipFee())) {
                BreakUpManager.getInstance().calculateTCDTipFee(feeManager, tipObject);
            }
            setDataToView(includeFee, BreakUpManager.getInstance().canShowBreakUpAmt(feeManager));
        }
    }

    /**
     * Marks the actual amount as calculated, adds the tip fee when allowed, then draws.
     */
    private void onTCDFeeCalculated(boolean includeFee, @Nullable Object result) {
        Utils.logPrint('I', "TCD setFeeForTrueCash getActualAmount : " + BaseActivity.getActualAmount());
        BaseActivity.setActualCalculated(true);
        if (!BaseActivity.isFeeRemovedByMerchant() && !Utils.isValidAmount(BaseActivity.getTipFee())) {
            BreakUpManager.getInstance().calculateTCDTipFee(feeManager, tipObject);
        }
        setDataToView(includeFee, BreakUpManager.getInstance().canShowBreakUpAmt(feeManager));
    }

    /**
     * Either result goes on to the fee calculation; a non-Tip result only leaves the field null.
     */
    private void setFeeForTrueCashTip(boolean includeFee, @Nullable Object tipObject) {
        if (tipObject instanceof Tip) {
            this.tipObject = (Tip) tipObject;
            calculateTCDFee(includeFee);
        } else {
            calculateTCDFee(includeFee);
        }
    }

    /**
     * For fee types 4, 7 and 8, Next is hidden unless the transaction code is 5, because the cash
     * and card buttons take over. In spin mode without a pin pad it is left as set. Every other
     * type shows Next and wires its click.
     */
    private void setNextButtonVisibility() {
        if (Utils.checkStringValue(feeManager.getFeeType()) && (feeManager.getFeeType().equals("4") || feeManager.getFeeType().equals("7") || feeManager.getFeeType().equals("8"))) {
            if (BaseActivity.getTxnCode() != 5) {
                if (BaseActivity.getPinPadMode()) {
                    nextLinear.setVisibility(View.INVISIBLE);
                } else if (!BaseActivity.getSpinMode()) {
                    nextLinear.setVisibility(View.INVISIBLE);
                }
            } else {
                nextLinear.setVisibility(View.VISIBLE);
                nextLinear.setOnClickListener(this);
            }
        } else {
            nextLinear.setVisibility(View.VISIBLE);
            nextLinear.setOnClickListener(this);
        }
    }

    private void setSavingsMsg() {
        // Builds the savings message printed on the slip
        Utils.logPrint('E', "getPrintSaveMsgEnabled-" + BaseActivity.getPrintSaveMsgEnabled());
        double baseFeeAmt = Utils.getDoubleValue(BaseActivity.getBaseFee());
        double tipAmt = Utils.getDoubleValue(BaseActivity.getTipFee());
        double taxAmt = Utils.getDoubleValue(BaseActivity.getLocalTaxFee());
        double stateTaxAmt = Utils.getDoubleValue(BaseActivity.getStateTaxFee());
        // Example: base fee 3.00, tip fee 0.30, local tax fee 0.10 and state tax fee 0.20 give
        // savings of 3.60.
        double savings = baseFeeAmt + tipAmt + taxAmt + stateTaxAmt;
        // Dual pricing replaces the sum with card total minus cash total.
        if (BreakUpManager.getInstance().isDualPricingFeeMode(feeManager)) {
            double dualPriceTotalAmount = BreakUpManager.getInstance().getTotalAmount();
            double dualPriceCashTotalAmount = BreakUpManager.getInstance().getCashTotalAmount();
            savings = dualPriceTotalAmount - dualPriceCashTotalAmount;
            Utils.logPrint('I', "cardTotal-" + dualPriceTotalAmount);
            Utils.logPrint('I', "cashTotal-" + dualPriceCashTotalAmount);
            Utils.logPrint('I', "difference-" + savings);
        }

        String saveMsg;
        String txtMsg;
        // True cash discount also stores a merchant message with the discount and falls back to a
        // different default label; both modes then print the label, a space and the savings.
        if (!feeManager.isTrueCashDiscountEnabled()) {
            saveMsg = Utils.checkStringValue(BaseActivity.getSaveMsgLabel()) ? BaseActivity.getSaveMsgLabel().trim() : Constants.saveMsg;
        } else {
            txtMsg = "Cash Discount Offered  " + BreakUpManager.getInstance().prepareDisplayAmount(savings);
            BaseActivity.setMerchantCustomMessage(txtMsg);
            saveMsg = Utils.checkStringValue(BaseActivity.getSaveMsgLabel()) ? BaseActivity.getSaveMsgLabel().trim() : Constants.saveMsg_2;
        }

        txtMsg = saveMsg + " " + BreakUpManager.getInstance().prepareDisplayAmount(savings);
        BaseActivity.setPrintSaveMsg(txtMsg);
    }

    /**
     * Reads the host's custom fee and removal flags. With the fee removed, the fee row is hidden
     * and fees are cleared. With a valid fee, the row is filled directly and Next is shown. With
     * neither, the normal credit or debit chain runs. The first two paths finish in setSpinTax,
     * which draws the total.
     */
    private void setSpinFee() {
        String fee = "";

        try {
            if (LocalSpinConnector.spinBuffer != null) {
                fee = Utils.getAmountWithDollarSign(LocalSpinConnector.spinBuffer.getString(SpinConstants.customFee));

                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.feeRemoved) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.feeRemoved))) {
                    if (LocalSpinConnector.spinBuffer.getString(SpinConstants.feeRemoved).equalsIgnoreCase("true")) {
                        spinFeeRemoved = true;
                    }
                }
                if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.state_tax_removed) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.state_tax_removed))) {
                    if (LocalSpinConnector.spinBuffer.getString(SpinConstants.state_tax_removed).equalsIgnoreCase("true")) {
                        isStateTaxRemoved = true;
                    }
                }
                if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.local_tax_removed))) {
                    if (LocalSpinConnector.spinBuffer.getString(SpinConstants.local_tax_removed).equalsIgnoreCase("true")) {
                        isLocalTaxRemoved = true;
                    }
                }

            }
            Utils.logPrint('E', "spinFeeRemoved= " + spinFeeRemoved);
            Utils.logPrint('E', "isLocalTaxRemoved= " + isLocalTaxRemoved);
            Utils.logPrint('E', "isStateTaxRemoved= " + isStateTaxRemoved);


        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        if (spinFeeRemoved) {
            Utils.logPrint('E', "spinFeeRemoved.");
            linearLayoutFee.setVisibility(View.GONE);
            BreakUpManager.getInstance().clearNAFees();
            setSpinTax(fee, null);
        } else {
            if (Utils.isValidAmount(fee)) {
                Utils.logPrint('E', "isValidFeeAmount." + fee);
                isSpinHasFee = true;
                nextLinear.setVisibility(View.VISIBLE);
                nextLinear.setOnClickListener(this);
                linearLayoutFee.setVisibility(View.VISIBLE);
                // The dollar sign added when the fee was read is removed again before parsing.
                double feeAmount = Double.parseDouble(Utils.getAmountWithoutDollarSign(fee));
                // The sale row here shows the raw actual amount with a dollar sign, not the
                // formatted sale that showSaleLayout builds.
                textViewSaleValue.setText(new StringBuilder().append(Constants.DOLLAR_SIGN).append(actualAmount).toString());
                textViewFeeLabel.setText("Fee");
                textViewFeeValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(feeAmount));
                setClickListenerForFeeLayout();
                if (Utils.isLogRequired()) {
                    StringBuilder tmpLogCatList = logCatList.append(textViewFeeLabel.getText().toString())
                            .append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount())));
                    tmpLogCatList.append(", ");
                    StringBuilder tmpTxnFlowLogList = txnFlowLogList.append(textViewFeeLabel.getText().toString())
                            .append(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount())));
                    tmpTxnFlowLogList.append(", ");
                }
                setSpinTax(fee, null);

            } else {
                Utils.logPrint('E', "isNotValidFeeAmount." + fee);
                nextLinear.setVisibility(View.INVISIBLE);
                linearLayoutFee.setVisibility(View.GONE);
                applyFeeBasedOnParam(false, false, false);
            }
        }
    }

    /**
     * Loads the Tip and, for tax-enabled types other than 3, computes each tax not removed on the
     * host. A row is shown only when its tax is valid and it has a label, and a removed tax leaves
     * an empty label, so its row is hidden and its data cleared. The total is then summed here
     * instead of taken from BreakUpManager.
     */
    private void setSpinTax(String spinFeeAmt, TipPageCallBack callBack) {
        Utils.logPrint('E', "setSpinTax.");
        TipManager.getInstance().getTipDataFromDB(this, dao, new TipPageCallBack() {
            @Override
            public void getData(Object tip) {
                if (tip instanceof Tip) {
                    tipObject = (Tip) tip;
                    if (TaxManager.getInstance().isTaxEnabled(tipObject) && BaseActivity.getTransactionType() != 3) {
                        if (TaxManager.getInstance().canRemoveTax(tipObject)) {
                            merchantCanRemoveTax = true;
                            if (TaxManager.getInstance().passwordPromptEnabled(tipObject)) {
                                ispswdPromptEnableForTax = true;
                            }
                        }
                        double taxableAmount = BreakUpManager.getInstance().getTaxableAmount(feeManager);
                        String localLabel = "";
                        String stateLabel = "";
                        if (!isStateTaxRemoved) {
                            stateTax = TaxManager.getInstance().getStateTax(tipObject, taxableAmount);
                            stateLabel = TaxManager.getInstance().getStateTaxLabel(tipObject);
                        }
                        if (!isLocalTaxRemoved) {
                            localTax = TaxManager.getInstance().getLocalTax(tipObject, taxableAmount);
                            localLabel = TaxManager.getInstance().getLocalTaxLabel(tipObject);
                        }
                        if (Utils.isValidAmount(localTax) && Utils.checkStringValue(localLabel)) {
                            linearLayoutTax.setVisibility(View.VISIBLE);
                            linearLTax.setVisibility(View.VISIBLE);
                            textViewLocalTaxValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(localTax));
                            textViewLocalTaxLabel.setText(TaxManager.getInstance().getLocalTaxLabel(tipObject));
                            localTaxLabel = TaxManager.getInstance().getLocalTaxLabel(tipObject);
                            BaseActivity.setLocalTax(BreakUpManager.getInstance().prepareDisplayAmount(localTax));
                            BaseActivity.setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tipObject));
                            if (Utils.isLogRequired()) {
                                logCatList.append(textViewLocalTaxLabel.getText().toString())
                                        .append(BreakUpManager.getInstance().prepareDisplayAmount(localTax)).append(", ");
                                txnFlowLogList.append(textViewLocalTaxLabel.getText().toString())
                                        .append(BreakUpManager.getInstance().prepareDisplayAmount(localTax)).append(", ");
                            }
                        } else {
                            BreakUpManager.getInstance().clearNALocalTaxData();
                            linearLTax.setVisibility(View.GONE);
                        }
                        if (Utils.isValidAmount(stateTax) && Utils.checkStringValue(stateLabel)) {
                            linearLayoutTax.setVisibility(View.VISIBLE);
                            linearSTax.setVisibility(View.VISIBLE);
                            textViewStateTaxValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(stateTax));
                            textViewStateTaxLabel.setText(TaxManager.getInstance().getStateTaxLabel(tipObject));
                            stateTaxLabel = TaxManager.getInstance().getStateTaxLabel(tipObject);
                            BaseActivity.setStateTax(BreakUpManager.getInstance().prepareDisplayAmount(stateTax));
                            BaseActivity.setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tipObject));
                            if (Utils.isLogRequired()) {
                                logCatList.append(textViewStateTaxLabel.getText().toString())
                                        .append(BreakUpManager.getInstance().prepareDisplayAmount(stateTax)).append(", ");
                                txnFlowLogList.append(textViewStateTaxLabel.getText().toString())
                                        .append(BreakUpManager.getInstance().prepareDisplayAmount(stateTax)).append(", ");
                            }
                        } else {
                            BreakUpManager.getInstance().clearNAStateTaxData();
                            linearSTax.setVisibility(View.GONE);
                        }
                    } else {
                        linearLayoutTax.setVisibility(View.GONE);
                        localTax = 0.0;
                        stateTax = 0.0;
                        BreakUpManager.getInstance().clearTaxData();
                    }
                }
                cashAdvance = Utils.getDoubleValue(BaseActivity.getCashAdvance());
                double spinFee = Utils.getDoubleValue(spinFeeAmt);
                // Example: actual 20.00, fee 1.00, tip 3.00, local tax 0.50, state tax 1.20 and no
                // cash back give 25.70.
                double total = actualAmountD + spinFee + tipAmountD + localTax + stateTax + cashAdvance;
                showTotalAmount(total, spinFee);
                // Null when setSpinFee calls this; calculateTaxData passes its callback to
                // continue its chain.
                if (callBack != null) {
                    callBack.getData(null);
                }
            }
        });
    }

    /**
     * Called by the idle timer. In the foreground it flushes logs, sends the spin host a timeout
     * error and closes, cancelled for a pin-pad request and 1 otherwise. In the background it only
     * sends a timer failure log when logging is on.
     */
    @Override
    public void callBack(int flag) {
        try {

            Utils.logPrint('I', "callback return Break up" + flag);
            BaseActivity.getmContext();
            if (isActivtyForeGround) {

                if (Utils.isLogRequired()) {
                    logCatList.append("Screen timeout");
                    txnFlowLogList.append("Screen timeout");
                    trackingManager.getInstance(this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                }

                if (BaseActivity.getSpinMode()) {
                    localSpinConnector.sendErrorResponse(activity, getString(R.string.txntimeout), Utils.getEnStringResource(context, R.string.txntimeout));
                }

                if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("pinpadAction")) {
                    closePage(RESULT_CANCELED);
                } else {

                    closePage(1);
                }

            } else {
                if (Utils.isLogRequired()) {
                    AsosManager.getInstance().sendDefaultSos(this, dao, "screenTimerFailureLog", "BreakUp Screen");
                }
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * The two boolean parameters hide the fields of the same names, so each branch reads the
     * values passed in. Fee types 4 and 7 compute the fee then tax, 8 takes the true cash discount
     * path, and 5 draws at once. Other types load tax then compute the fee, or, when a tax was
     * removed, only recompute the fee and redraw.
     */
    public void checkFeeTypeAndCalculateCredit(boolean flag, boolean isLocalTaxRemoved, boolean isStateTaxRemoved) {

        if (Utils.checkStringValue(feeManager.getFeeType()) && (feeManager.getFeeType().equals("4") ||
                feeManager.getFeeType().equals("7"))) {
            if (!BaseActivity.isFeeRemovedByMerchant()) {
                BreakUpManager.getInstance().calculateCreditCardFee(feeManager, result -> {
                    checkFeeTypeCreditTax(flag, result);
                    return null;
                });
            } else {
                setDataToView(flag, false);
            }

        } else if (Utils.checkStringValue(feeManager.getFeeType()) && (feeManager.getFeeType().equals("8"))) {
            Utils.logPrint('E', "local tax::" + BaseActivity.getLocalTax());
            Utils.logPrint('E', "state tax::" + BaseActivity.getStateTax());
            setFeeForTrueCash(flag);
        } else if (Utils.checkStringValue(feeManager.getFeeType()) && (feeManager.getFeeType().equalsIgnoreCase("5"))) {
            showSaleLayout();
            showTipLayout1();
            showTaxLayout();
            showTotalAmount();
        } else {
            if (!isLocalTaxRemoved && !isStateTaxRemoved) {
                calculateTaxData(result -> checkFeeTypeCreditCardFee(flag, result));
            } else {
                BreakUpManager.getInstance().calculateCreditCardFee(feeManager, result -> {
                    checkFeeTypeCreditFeeRemoved(flag, result);
                    return null;
                });
            }
        }
    }

    /**
     * Debit counterpart of the credit chain, without a separate branch for fee type 5.
     */
    public void checkFeeTypeAndCalculateDebit(boolean flag, boolean isLocalTaxRemoved, boolean isStateTaxRemoved) {
        if (Utils.checkStringValue(feeManager.getFeeType()) && (feeManager.getFeeType().equals("4") || feeManager.getFeeType().equals("7"))) {
            if (!BaseActivity.isFeeRemovedByMerchant()) {
                BreakUpManager.getInstance().calculateDebitCardFee(feeManager, false, result -> {
                    checkFeeTypeDebitTax(flag, result);
                    return null;
                });
            } else {
                setDataToView(flag, false);
            }
        } else if (Utils.checkStringValue(feeManager.getFeeType()) && (feeManager.getFeeType().equals("8"))) {
            setFeeForTrueCash(flag);
        } else {
            if (!isLocalTaxRemoved && !isStateTaxRemoved) {
                calculateTaxData(result -> checkFeeTypeDebitCardFee(flag, result));
            } else {
                BreakUpManager.getInstance().calculateDebitCardFee(feeManager, false, result -> {
                    checkFeeTypeDebitRemovedFee(flag, result);
                    return null;
                });
            }
        }
    }

    /**
     * Clears the data of each removed tax and reruns the fee chain with the matching flags; since
     * any true flag makes the default branch skip tax loading, the cleared taxes are not reloaded.
     * With no flag set it does nothing.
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

    /**
     * Lifetime listener of the fee and tax removal popups; when one expires with done true, the
     * idle timer restarts.
     */
    @Override
    public void communicationStatus(Boolean done) {
        if (done) {
            if (Utils.isLogRequired()) {
                logCatList.append("Screen timeout");
                txnFlowLogList.append("Screen timeout");
            }
            startScreenTimeOutThread();
        }
    }

    /**
     * Request 2, card entry or cash, closes with 1 on result 0 or 1. Request 3 closes only on
     * result 1. Request 4, the password page, opens fee removal on 200 and tax removal on 100, and
     * any other result keeps the page as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('I', "requestCode:::BA::" + requestCode);
        Utils.logPrint('I', "resultCode:::BA::" + resultCode);
        switch (requestCode) {
            case 2:
                switch (resultCode) {
                    case 0:
                        closePage(1);
                        break;
                    case 1:
                        closePage(1);
                        break;
                }
                break;
            case 3:
                switch (resultCode) {
                    case 1:
                        closePage(1);
                        break;
                }
                break;
            case 4:
                if (resultCode == 200)
                    showConfirmationDialog(getResources().getString(R.string.dialog_confirmation),
                            getResources().getString(R.string.are_sure_you_want_remove));
                else if (resultCode == 100)
                    showTaxDialog();
                break;
        }
    }

    /**
     * Back, Next and Pay; the first two are guarded by the static Utils.isTipBackButtonenabled
     * flag, which other screens and the abort dialog also write.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tl_backLinear) {
            // The merchant fee removal flag is reset on every Back tap, before the guard is
            // checked.
            BaseActivity.setFeeRemovedByMerchant(false);
            if (!Utils.isTipBackButtonenabled) {
                // A pin-pad slave that came from amount entry asks before aborting; any other
                // pin-pad source cancels at once. Off the pin pad, a spin transaction without a
                // tip asks, and the rest cancel.
                if (Utils.isPinPadSlave(context)) {
                    if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("amountEntryActivity")) {
                        stopScreenTimeOutThread();
                        logCatList.append("Action Back").append(", ");
                        txnFlowLogList.append("Action Back").append(", ");
                        txnFlowLogList.append("Transaction Abort popup Came").append(", ");
                        txnFlowLogList.append("Transaction Abort popup Came").append(", ");
                        showAbortTransaction();
                    } else {
                        stopScreenTimeOutThread();
                        if (Utils.isLogRequired()) {
                            logCatList.append("Action Back").append(", ");
                            txnFlowLogList.append("Action Back").append(", ");
                            trackingManager.getInstance(this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                        }
                        closePage(RESULT_CANCELED);
                    }
                } else {

                    if (BaseActivity.getSpinMode() && !TipManager.getInstance().tipIsAvailable(tipObject)) {
                        stopScreenTimeOutThread();
                        if (Utils.isLogRequired()) {
                            logCatList.append("Action Back").append(", ");
                            txnFlowLogList.append("Action Back").append(", ");
                            trackingManager.getInstance(this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                        }
                        showAbortTransaction();
                    } else {
                        stopScreenTimeOutThread();
                        if (Utils.isLogRequired()) {
                            logCatList.append("Action Back").append(", ");
                            txnFlowLogList.append("Action Back").append(", ");
                            trackingManager.getInstance(this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                        }
                        closePage(RESULT_CANCELED);
                    }
                }
            }
        } else if (viewId == R.id.tl_nextLinear) {
            if (!Utils.isTipBackButtonenabled) {
                // Setting the guard before the interval check means later Next and Back taps are
                // ignored on this visit.
                Utils.isTipBackButtonenabled = true;
                if (Utils.isLogRequired()) {
                    logCatList.append("Confirmed amount:").append(textViewAmount.getText().toString())
                            .append(", ").append("Action ").append("Next");
                    txnFlowLogList.append("Confirmed amount:").append(textViewAmount.getText().toString())
                            .append(", ").append("Action ").append("Next");
                }
                // Example: with an interval of 1000 ms, a click 600 ms after the last accepted one
                // is dropped.
                if (SystemClock.elapsedRealtime() - lastTimeClicked >= defaultInterval) {
                    if (Utils.isLogRequired()) {
                        trackingManager.getInstance(this).updateTxnLog(context, logCatList.toString(),
                                txnFlowLogList.toString(), database, dao);
                    }
                    lastTimeClicked = SystemClock.elapsedRealtime();
                    stopScreenTimeOutThread();
                    checkDisClaimerAndMoveNextPage();

                }
            }
        } else if (viewId == R.id.buttonConfirm) {
            if (Utils.isLogRequired()) {
                logCatList.append("Confirmed amount:").append(textViewAmount.getText().toString())
                        .append(", ").append("Action ").append("PAY");
                txnFlowLogList.append("Confirmed amount:").append(textViewAmount.getText().toString())
                        .append(", ").append("Action ").append("PAY");
            }
            // Pay has the interval check but not the Back/Next guard.
            if (SystemClock.elapsedRealtime() - lastTimeClicked >= defaultInterval) {
                if (Utils.isLogRequired()) {
                    trackingManager.getInstance(this).updateTxnLog(context, logCatList.toString(),
                            txnFlowLogList.toString(), database, dao);
                }
                Utils.logPrint('I', "click pay");
                lastTimeClicked = SystemClock.elapsedRealtime();
                stopScreenTimeOutThread();
                checkDisClaimerAndMoveNextPage();
            }
        }
    }

    /**
     * Binds the views and starts the chains, tells a pin-pad host that the screen is up and
     * reports any tip received, then starts the idle timer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_up);
        iniView();
        // Clears the static Back/Next guard for this visit; it is shared with other screens.
        Utils.isTipBackButtonenabled = false;
        if (Utils.isPinPadSlave(this)) {
            if (Utils.isValidAmount(BaseActivity.getTipAmount())) {
                String msg = getResources().getString(R.string.received_tip_is) + " "
                        + BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getTipAmount()));
                localSpinConnector.sendInterimResponse(activity, msg);
            } else {
                localSpinConnector.sendInterimResponse(activity,
                        getResources().getString(R.string.in_confirmation_screen));
            }
        }
        if (Utils.isLogRequired()) {
            logCatList.append("<br><b><span style=\"color: #46A748\";>[BreakUpScreen]</span></b><br>");
            txnFlowLogList.append("<br><b><span style=\"color: #46A748\";>[BreakUpScreen]</span></b><br>");
        }
        startScreenTimeOutThread();

        // On a pin-pad slave or in spin mode without a pin pad, merchant fee and tax removal by
        // long press is turned off.
        if (Utils.isPinPadSlave(this) || (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode())) {
            setClickListenerForFeeLayout();
            linearLayoutTax.setLongClickable(false);
        }
    }

    /**
     * Enter stops the timer and proceeds when Next is shown and the amount is valid, or for fee
     * type 5. Delete cancels. Back, except on the model that Utils matches, notifies a spin host
     * and closes, cancelled for a pin-pad request and 1 otherwise. Each key returns false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('E', "onKeyUp BreakUp " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            stopScreenTimeOutThread();
            // The timer is already stopped here even when neither condition lets Enter proceed.
            if (checkAndMoveCardEntryPage()) {
                if (textViewAmount != null && Utils.isValidAmount(textViewAmount.getText().toString())) {
                    if (Utils.isLogRequired()) {
                        logCatList.append("Confirmed amount:").append(textViewAmount.getText().toString())
                                .append(", ").append("Action ").append("Hardware keyboard ").append("Enter").append(keyCode);
                        txnFlowLogList.append("Confirmed amount:").append(textViewAmount.getText().toString())
                                .append(", ").append("Action ").append("Hardware keyboard ").append("Enter");
                        trackingManager.getInstance(this).updateTxnLog(context,
                                logCatList.toString(), txnFlowLogList.toString(), database, dao);
                    }
                    checkDisClaimerAndMoveNextPage();
                }
            } else if (Utils.checkStringValue(feeManager.getFeeType()) && (feeManager.getFeeType().equalsIgnoreCase("5"))) {
                checkDisClaimerAndMoveNextPage();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (Utils.isLogRequired()) {
                logCatList.append("Action Hardware keyboard Back").append(keyCode);
                txnFlowLogList.append("Action Hardware keyboard Back");
                trackingManager.getInstance(this).updateTxnLog(context,
                        logCatList.toString(), txnFlowLogList.toString(), database, dao);
            }
            stopScreenTimeOutThread();
            closePage(RESULT_CANCELED);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!Utils.isKozenPOSP5Model(Utils.getModel())) {
                if (Utils.isLogRequired()) {
                    logCatList.append("Action Hardware keyboard Close").append(keyCode);
                    txnFlowLogList.append("Action Hardware keyboard Close");
                    trackingManager.getInstance(this).updateTxnLog(context,
                            logCatList.toString(), txnFlowLogList.toString(), database, dao);

                }
                stopScreenTimeOutThread();

                if (BaseActivity.getSpinMode()) {
                    localSpinConnector.sendErrorResponse(activity, getString(R.string.txnaborted), Utils.getEnStringResource(context, R.string.txnaborted));
                }

                if (Utils.checkStringValue(screenNavigationFlag) && screenNavigationFlag.equalsIgnoreCase("pinpadAction")) {
                    closePage(RESULT_CANCELED);
                } else {
                    closePage(1);
                }
            }
        }
        return false;
    }

    /**
     * Fee caption or value opens fee removal and the tax row opens tax removal; returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.textViewFee || viewId == R.id.textViewFeeValue) {
            if (Utils.isLogRequired()) {
                logCatList.append("Action Long pressed").append(", ");
                txnFlowLogList.append("Action Long pressed").append(", ");
            }
            checkCanRemoveFee();
        } else if (viewId == R.id.linearLayoutTax) {
            if (Utils.isLogRequired()) {
                logCatList.append("Action Long pressed").append(", ");
                txnFlowLogList.append("Action Long pressed").append(", ");
            }
            checkCanRemoveTax();
        }
        return false;
    }

    @Override
    public void onPause() {
        isActivtyForeGround = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing in this class reads clickButton after this reset.
        clickButton = false;
        isActivtyForeGround = true;

        // Enables Back and Next 500 ms after each resume, pairing with their disabled state in
        // iniView.
        new CountDownTimer(500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                backLinear.setEnabled(true);
                nextLinear.setEnabled(true);
            }
        }.start();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Signals the current timer to stop; before the first start th is null and nothing happens.
     */
    public void stopScreenTimeOutThread() {
        if (th != null) {
            th.setRunning(false);
            Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread: BreakUp");
        }
    }

    @Override
    public boolean supportsTabletRotatableLayouts() {
        return true;
    }

    /**
     * Title text and color both come from Utils for the transaction title.
     */
    private void setToolBarTitle(String title) {
        String txnTittle = Utils.getTxnTitleName(this, title);
        int titleColor = Utils.getTxnTitleColor(this, title);
        textViewTitle.setTextColor(titleColor);
        textViewTitle.setText(txnTittle);
    }

    /**
     * The cash and card choice is shown only for fee types 4, 7 and 8 with a transaction code
     * other than 5; it is re-evaluated after every fee label update.
     */
    private void setUserChoiceView() {
        if (Utils.checkStringValue(feeManager.getFeeType()) && (feeManager.getFeeType().equals("4") || feeManager.getFeeType().equals("7") || feeManager.getFeeType().equals("8"))) {
            if (BaseActivity.getTxnCode() != 5) {
                userChoiceLinear.setVisibility(View.VISIBLE);
            } else {
                userChoiceLinear.setVisibility(View.GONE);
            }
        } else {
            userChoiceLinear.setVisibility(View.GONE);
        }
    }

    /**
     * The first argument is the fee row visibility, the second the caption shown in
     * textViewFeeLabel, and the third the amount shown in textViewFeeValue. The amount is logged
     * only when valid, and the cash and card choice is refreshed afterwards.
     */
    private void setValueOnFeeLabel(int pad, String fee, String label) {
        linearLayoutFee.setVisibility(pad);
        textViewFeeLabel.setText(fee);
        textViewFeeValue.setText(label);
        if (Utils.isValidAmount(label) && Utils.isLogRequired()) {
            logCatList.append("fee:").append(fee).append(label).append(", ");
            txnFlowLogList.append("fee:").append(fee).append(label).append(", ");
        }
        setUserChoiceView();
    }

    /**
     * Runs only while the static guard is clear, and sets it so a second Back cannot open another
     * dialog. Yes and the popup timeout both close cancelled. Not now clears the guard and
     * restarts the idle timer.
     */
    private void showAbortTransaction() {
        if (!Utils.isTipBackButtonenabled) {
            final PopUpDialog popUpDialog = new PopUpDialog(this);
            int primaryColor = Utils.getPrimaryColor(context);
            Utils.isTipBackButtonenabled = true;
            popUpDialog.setTitle(getResources().getString(R.string.Abort_Transaction_tit),
                    getResources().getColor(R.color.white), primaryColor);
            popUpDialog.setContent(getResources().getString(R.string.ABORT_TXN),
                    getResources().getColor(R.color.black), getResources().getColor(R.color.white));

            popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.green_light));
            popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.red));
            popUpDialog.setButtonPosition(1001);
            popUpDialog.setAlertBackgroundColor(primaryColor);

            popUpDialog.setHighLightPositiveBtn(true);
            popUpDialog.setHighLightNegativeBtn(true);
            popUpDialog.setCancellable(false);

            popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
                @Override
                public void communicationStatus(Boolean done) {
                    if (Utils.isLogRequired()) {
                        StringBuilder tmpTxnFlowLogList = txnFlowLogList.append("Selected YES");
                        tmpTxnFlowLogList.append(", ");
                        txnFlowLogList.append("Selected YES").append(", ");
                        trackingManager.getInstance(context).updateTxnLog(context,
                                logCatList.toString(), txnFlowLogList.toString(),
                                database, dao);
                    }
                    closePage(Activity.RESULT_CANCELED);
                }
            });
            popUpDialog.setDialogListener(new DialogListener() {
                @Override
                public void onPositiveButtonClicked() {
                    if (Utils.isLogRequired()) {
                        StringBuilder tmpTxnFlowLogList = txnFlowLogList.append("Transaction Abort popup timeout");
                        tmpTxnFlowLogList.append(", ");
                        txnFlowLogList.append("Transaction Abort popup timeout").append(", ");

                        trackingManager.getInstance(context).updateTxnLog(context,
                                logCatList.toString(), txnFlowLogList.toString(),
                                database, dao);
                    }
                    closePage(Activity.RESULT_CANCELED);
                }

                @Override
                public void onNegativeButtonClicked() {
                    StringBuilder tmpTxnFlowLogList = txnFlowLogList.append("Selected NOT NOW");
                    tmpTxnFlowLogList.append(", ");
                    txnFlowLogList.append("Selected NOT NOW").append(", ");
                    Utils.isTipBackButtonenabled = false;
                    startScreenTimeOutThread();
                }

                @Override
                public void onNeutralButtonClicked() {
                }
            });
            popUpDialog.showPopUpDialog();
        }
    }

    /**
     * Fee removal confirmation. Yes restarts the timer and redraws with fee cleared before marking
     * the fee removed in BaseActivity and in isFeeRemoved, the flag returned to a pin-pad request.
     * No only restarts the timer. A timeout goes to communicationStatus.
     */
    private void showConfirmationDialog(String title, String message) {
        final PopUpDialog popUpDialog = new PopUpDialog(this);
        int primaryColor = Utils.getPrimaryColor(this);
        popUpDialog.setTitle(title,
                getResources().getColor(R.color.white),
                primaryColor);
        popUpDialog.setContent(message,
                getResources().getColor(R.color.black), getResources().getColor(R.color.white));

        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.dialog_no_button),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);

        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setCancellable(true);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, communicationListener);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (Utils.isLogRequired()) {
                    StringBuilder tmpLogCatList = logCatList.append("Fee removed by merchant");
                    tmpLogCatList.append(", ");
                    StringBuilder tmpTxnFlowLogList = txnFlowLogList.append("Fee removed by merchant");
                    tmpTxnFlowLogList.append(", ");
                }
                startScreenTimeOutThread();
                applyFeeBasedOnParam(true, false, false);
                BaseActivity.setFeeRemovedByMerchant(true);
                isFeeRemoved = true;
            }

            @Override
            public void onNegativeButtonClicked() {
                startScreenTimeOutThread();
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Redraws the credit or debit fee label with the fee not removed.
     */
    private void showFeeLayout() {

        switch (BaseActivity.getTransactionType()) {
            case 2://DEBIT
                setDebitFeeLabel(false);
                break;
            default://CREDIT
                setCreditFeeLabel(false);
        }
    }

    /**
     * In spin mode without a pin pad and outside true cash discount mode, the fee comes from the
     * host through setSpinFee. Otherwise the fee row is hidden and the normal chain runs; spin
     * with true cash discount first reads the host flags, seeds the cash and card totals and hides
     * Next.
     */
    private void showFeeLayoutForCredit() {
        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && !BreakUpManager.getInstance().isTCDFeeMode(feeManager)) {
            showSaleLayout();
            showTipLayout1();
            setSpinFee();
        } else {
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && BreakUpManager.getInstance().isTCDFeeMode(feeManager)) {
                checkSpinFeeTaxRemoved();
                setCashAndCardAmount();
                nextLinear.setVisibility(View.INVISIBLE);
            }
            linearLayoutFee.setVisibility(View.GONE);
            applyFeeBasedOnParam(false, false, false);
        }
    }

    /**
     * Debit counterpart, which draws tax and cash back before the host fee step.
     */
    private void showFeeLayoutForDebit() {
        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && !BreakUpManager.getInstance().isTCDFeeMode(feeManager)) {
            showSaleLayout();
            showTipLayout1();
            showTaxLayout();
            showCashBackLayout();
            setSpinFee();
        } else {
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && BreakUpManager.getInstance().isTCDFeeMode(feeManager)) {
                checkSpinFeeTaxRemoved();
                setCashAndCardAmount();
                nextLinear.setVisibility(View.INVISIBLE);
            }
            linearLayoutFee.setVisibility(View.GONE);
            applyFeeBasedOnParam(false, false, false);
        }
    }

    /**
     * Reads the screen timer settings off the UI thread, then on the result shows the cached logo
     * at a fixed square size when the ISO logo is enabled and a checksum is cached. In every other
     * case, including a non-ScreenTimer result, it shows the default banner.
     */
    private void showISOLogo() {
        final BitmapLogo bitmapLogo = new BitmapLogo();
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                Utils.logPrint('E', "showISOLogo 2");
                return dao.getScreenTimer();
            }

            @Override
            public void onPostExecute(Object result) {
                Utils.logPrint('E', "showISOLogo 3");
                if (result instanceof ScreenTimer) {
                    Utils.logPrint('E', "showISOLogo 4");
                    ScreenTimer screenTimer = (ScreenTimer) result;
                    if (bitmapLogo.isEnabledIsoLogo(screenTimer)) {
                        Utils.logPrint('E', "showISOLogo 5");
                        String checksum = InternalStorageManager.getInstance().getImageFromCache(getApplicationContext());
                        if (Utils.checkStringValue(checksum)) {
                            Utils.logPrint('E', "showISOLogo 6");
                            linearLayoutLogo.setVisibility(View.VISIBLE);
                            imageViewLogo.setVisibility(View.VISIBLE);
                            int width = (int) getResources().getDimension(2131165209);
                            int height = (int) getResources().getDimension(2131165209);
                            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, height);
                            parms.gravity = Gravity.CENTER;
                            Utils.logPrint('E', "showISOLogo width: " + width + " :height: " + height);
                            imageViewLogo.setLayoutParams(parms);
                            bitmapLogo.setImageNew(BreakUpActivity.this, imageViewLogo, checksum);
                        } else {
                            Utils.logPrint('E', "showISOLogo 7");
                            linearLayoutLogo.setVisibility(View.VISIBLE);
                            imageViewLogo.setVisibility(View.VISIBLE);
                            imageViewLogo.setImageDrawable(getResources().getDrawable(R.mipmap.ic_ipos_banner));
                        }
                    } else {
                        Utils.logPrint('E', "showISOLogo 8");
                        linearLayoutLogo.setVisibility(View.VISIBLE);
                        imageViewLogo.setVisibility(View.VISIBLE);
                        imageViewLogo.setImageDrawable(getResources().getDrawable(R.mipmap.ic_ipos_banner));
                    }
                } else {
                    Utils.logPrint('E', "showISOLogo 9");
                    linearLayoutLogo.setVisibility(View.VISIBLE);
                    imageViewLogo.setVisibility(View.VISIBLE);
                    imageViewLogo.setImageDrawable(getResources().getDrawable(R.mipmap.ic_ipos_banner));
                }
            }
        }.execute();
    }

    /**
     * Shows which extras the true cash discount total includes: tip and tax, tip only, or tax
     * only; with neither, the note is hidden.
     */
    private void showIncludeTaxMsg() {
        Utils.logPrint('I', "TCD showIncludeTaxMsg ");
        if ((Utils.isValidAmount(BaseActivity.getStateTax()) || Utils.isValidAmount(BaseActivity.getLocalTax()))
                && Utils.isValidAmount(BaseActivity.getTipAmount())) {
            includeTaxTextView.setVisibility(View.VISIBLE);
            Utils.logPrint('I', "TCD showIncludeTaxMsg tip& tax");
            includeTaxTextView.setText(getResources().getString(R.string.include_tip_tax));
        } else {
            if (Utils.isValidAmount(BaseActivity.getTipAmount())) {
                includeTaxTextView.setVisibility(View.VISIBLE);
                Utils.logPrint('I', "TCD showIncludeTaxMsg tip");
                includeTaxTextView.setText(getResources().getString(R.string.include_tip));
            } else {
                if (Utils.isValidAmount(BaseActivity.getStateTax()) || Utils.isValidAmount(BaseActivity.getLocalTax())) {
                    includeTaxTextView.setVisibility(View.VISIBLE);
                    Utils.logPrint('I', "TCD showIncludeTaxMsg tax");
                    includeTaxTextView.setText(getResources().getString(R.string.include_tax));
                } else {
                    Utils.logPrint('I', "TCD showIncludeTaxMsg else");
                    includeTaxTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The sale row shows the actual amount plus the base fee, for example 50.00 + 1.50 = 51.50,
     * except on a standalone terminal set to show the fee when it is not disclosed, where the fee
     * row carries it and the sale shows 50.00.
     */
    private void showSaleLayout() {

        double actualAmountMain = actualAmountD;
        double totalFee = actualAmountMain + Utils.getDoubleValue(BaseActivity.getBaseFee());

        if (!(Utils.isPinPadSlave(context) || BaseActivity.getSpinMode()) && feeManager.showFeeLabelWhenDiscloseFeeToCustomerIsNo()) {
            totalFee = actualAmountD;
        }

        String saleText = BreakUpManager.getInstance().prepareDisplayAmount(totalFee);
        textViewSaleValue.setText(saleText);

        if (Utils.isLogRequired()) {
            StringBuilder tmpLogCatList = logCatList.append("Sale").append(BreakUpManager.getInstance().prepareDisplayAmount(totalFee));
            tmpLogCatList.append(", ");
            StringBuilder tmpTxnFlowLogList = txnFlowLogList.append("Sale")
                    .append(BreakUpManager.getInstance().prepareDisplayAmount(totalFee));
            tmpTxnFlowLogList.append(", ");
        }
    }

    /**
     * The removal flags are copied before the dialog so No can undo checkbox changes made while it
     * was open. Yes restarts the timer and runs removeTax. The local and state checkboxes set the
     * flags and the BaseActivity tax removal flag at once.
     */
    private void showTaxConfirmationDialog(String title, String message) {
        // State overrides local when both flags are already set.
        if (isLocalTaxRemoved) {
            taxType = "Local Tax:";
        }
        if (isStateTaxRemoved) {
            taxType = "State Tax:";
        }
        final PopUpDialog popUpDialog = new PopUpDialog(this);
        int primaryColor = Utils.getPrimaryColor(this);
        popUpDialog.setTitle(title,
                getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(message, getResources().getColor(R.color.black),
                getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.dialog_no_button),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.taxTypeRemoved(taxType);
        popUpDialog.taxLabels(localTaxLabel, stateTaxLabel);
        popUpDialog.canRemoveTax(true);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setCancellable(true);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, communicationListener);
        final boolean localTaxRemovedBefore = isLocalTaxRemoved;
        final boolean stateTaxRemovedBefore = isStateTaxRemoved;
        final boolean taxRemovedByMerchantBefore = BaseActivity.isTaxRemovedByMerchant();
        popUpDialog.setTaxRemoveDialogListeners(new TaxRemoveDialogListeners() {
            @Override
            public void onLocalTaxChecked() {
                isLocalTaxRemoved = true;
                BaseActivity.setTaxRemovedByMerchant(true);
            }

            @Override
            public void onStateTaxChecked() {
                isStateTaxRemoved = true;
                BaseActivity.setTaxRemovedByMerchant(true);
            }

            @Override
            public void onPositiveButtonClicked() {
                if (Utils.isLogRequired()) {
                    StringBuilder tmpLogCatList = logCatList.append("Fee removed by merchant");
                    tmpLogCatList.append(", ");
                    StringBuilder tmpTxnFlowLogList = txnFlowLogList.append("Fee removed by merchant");
                    tmpTxnFlowLogList.append(", ");
                }
                startScreenTimeOutThread();
                removeTax();
            }

            @Override
            public void onNegativeButtonClicked() {
                isLocalTaxRemoved = localTaxRemovedBefore;
                isStateTaxRemoved = stateTaxRemovedBefore;
                BaseActivity.setTaxRemovedByMerchant(taxRemovedByMerchantBefore);
                startScreenTimeOutThread();
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Stops the idle timer before opening the tax dialog; the dialog's answers restart it.
     */
    private void showTaxDialog() {
        if (Utils.isLogRequired())
            txnFlowLogList.append("Password Protection not available");

        stopScreenTimeOutThread();

        showTaxConfirmationDialog(getResources().getString(R.string.dialog_confirmation),
                getResources().getString(R.string.do_you_want_remove));
    }

    /**
     * Each row shows the tax plus its fee part from the cash split, for example 1.00 + 0.05 =
     * 1.05. A standalone terminal set to show the fee when it is not disclosed shows the tax
     * alone. A row needs a valid amount and a label; otherwise taxType names that tax.
     */
    private void showTaxLayout() {
        double localTaxAmount = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double localTaxAmountWithFee = localTaxAmount + Utils.getDoubleValue(BaseActivity.getLocalTaxFee());

        double stateTaxAmount = Utils.getDoubleValue(BaseActivity.getStateTax());
        double stateTaxAmountWithFee = stateTaxAmount + Utils.getDoubleValue(BaseActivity.getStateTaxFee());

        if (!(Utils.isPinPadSlave(context) || BaseActivity.getSpinMode()) && feeManager.showFeeLabelWhenDiscloseFeeToCustomerIsNo()) {
            localTaxAmountWithFee = Utils.getDoubleValue(BaseActivity.getLocalTax());
            stateTaxAmountWithFee = Utils.getDoubleValue(BaseActivity.getStateTax());
        }

        if (Utils.isValidAmount(localTaxAmountWithFee) && Utils.checkStringValue(BaseActivity.getLocalTaxLabel())) {
            linearLayoutTax.setVisibility(View.VISIBLE);
            linearLTax.setVisibility(View.VISIBLE);
            textViewLocalTaxValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(localTaxAmountWithFee));
            textViewLocalTaxLabel.setText(BaseActivity.getLocalTaxLabel());
            localTaxLabel = BaseActivity.getLocalTaxLabel();
            if (Utils.isLogRequired()) {
                StringBuilder tmpLogCatList = logCatList.append(textViewLocalTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(localTaxAmountWithFee));
                tmpLogCatList.append(", ");
                StringBuilder tmpTxnFlowLogList = txnFlowLogList.append(textViewLocalTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(localTaxAmountWithFee));
                tmpTxnFlowLogList.append(", ");
            }
        } else {
            taxType = "Local Tax:";
        }


        if (Utils.isValidAmount(stateTaxAmountWithFee) && Utils.checkStringValue(BaseActivity.getStateTaxLabel())) {
            linearLayoutTax.setVisibility(View.VISIBLE);
            linearSTax.setVisibility(View.VISIBLE);
            textViewStateTaxValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(stateTaxAmountWithFee));
            textViewStateTaxLabel.setText(BaseActivity.getStateTaxLabel());
            stateTaxLabel = BaseActivity.getStateTaxLabel();
            if (Utils.isLogRequired()) {
                StringBuilder tmpLogCatList = logCatList.append(textViewStateTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(stateTaxAmountWithFee));
                tmpLogCatList.append(", ");
                StringBuilder tmpTxnFlowLogList = txnFlowLogList.append(textViewStateTaxLabel.getText().toString()).append(BreakUpManager.getInstance().prepareDisplayAmount(stateTaxAmountWithFee));
                tmpTxnFlowLogList.append(", ");
            }
        } else {
            taxType = "State Tax:";
        }
    }

    /**
     * Shows the tip plus the tip fee, or the tip alone under the same non-disclosure rule as the
     * sale row, and hides the row when the sum is not a valid amount.
     */
    private void showTipLayout1() {

        double tipAmountMain = tipAmountD;
        double totalTip = tipAmountMain + Utils.getDoubleValue(BaseActivity.getTipFee());

        if (!(Utils.isPinPadSlave(context) || BaseActivity.getSpinMode()) && feeManager.showFeeLabelWhenDiscloseFeeToCustomerIsNo()) {
            totalTip = tipAmountD;
        }

        if (Utils.isValidAmount(totalTip)) {
            linearLayoutTip.setVisibility(View.VISIBLE);
            textViewTipValue.setText(BreakUpManager.getInstance().prepareDisplayAmount(totalTip));
            String msg = getResources().getString(R.string.your_generosity_is_appreciated);
            appreciationTxt.setText(msg);
            if (Utils.isLogRequired()) {
                StringBuilder tmpLogCatList = logCatList.append("tip:").append(BreakUpManager.getInstance().prepareDisplayAmount(totalTip));
                tmpLogCatList.append(", ");
                StringBuilder tmpTxnFlowLogList = txnFlowLogList.append("tip:").append(BreakUpManager.getInstance().prepareDisplayAmount(totalTip));
                tmpTxnFlowLogList.append(", ");
            }
        } else {
            hideTipLayout();
        }
    }


    /**
     * Each start creates a new timer and a new single-thread executor. shutdown only stops the
     * executor taking new tasks, so the timer keeps running until setRunning(false).
     */
    private void startScreenTimeOutThread() {
        th = new MyThread(this, this, uicount);
        ex = Executors.newSingleThreadExecutor();
        th.setRunning(true);
        ex.execute(th);
        ((ExecutorService) ex).shutdown();
        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: BreakUp ");
    }

    // Static entry points for BreakUpCallBack, BreakUpTipCallBack and ClickDispatcher; each
    // forwards to the handler its kind stands for.
    static Object prepareTaxActualCalculated(BreakUpActivity activity, boolean flag, Object data) {
        activity.prepareTaxAfterFee(flag, data);
        return null;
    }

    static Object checkFeeTypeCreditNoFee(BreakUpActivity activity, boolean flag, Object data) {
        activity.checkFeeTypeCreditNoFee(flag, data);
        return null;
    }

    static Object checkFeeTypeCreditTax(BreakUpActivity activity, boolean flag, Object data) {
        activity.checkFeeTypeCreditTax(flag, data);
        return null;
    }

    static Object checkFeeTypeCreditFeeRemoved(BreakUpActivity activity, boolean flag, Object data) {
        activity.checkFeeTypeCreditFeeRemoved(flag, data);
        return null;
    }

    static Object checkFeeTypeDebitTax(BreakUpActivity activity, boolean flag, Object data) {
        activity.checkFeeTypeDebitTax(flag, data);
        return null;
    }

    static Object checkFeeTypeDebitRemovedFee(BreakUpActivity activity, boolean flag, Object data) {
        activity.checkFeeTypeDebitRemovedFee(flag, data);
        return null;
    }

    static Object checkFeeTypeDebitNoTax(BreakUpActivity activity, boolean flag, Object data) {
        activity.checkFeeTypeDebitNoFee(flag, data);
        return null;
    }

    static Object calculateTCDFeeCallback(BreakUpActivity activity, boolean flag, Object data) {
        activity.onTCDFeeCalculated(flag, data);
        return null;
    }

    static void checkFeeTypeCreditCardFee(BreakUpActivity activity, boolean flag, Object data) {
        activity.checkFeeTypeCreditCardFee(flag, data);
    }

    static void setFeeForTrueCashTip(BreakUpActivity activity, boolean flag, Object data) {
        activity.setFeeForTrueCashTip(flag, data);
    }

    static void checkFeeTypeDebitCardFee(BreakUpActivity activity, boolean flag, Object data) {
        activity.checkFeeTypeDebitCardFee(flag, data);
    }

    static void prepareTaxCashPay(BreakUpActivity activity, boolean flag, Object localTax, Object stateTax) {
        activity.prepareTaxCashPay(flag, localTax, stateTax);
    }

    static void prepareTaxCardPay(BreakUpActivity activity, boolean flag, Object localTax, Object stateTax) {
        activity.prepareTaxCardPay(flag, localTax, stateTax);
    }

    static void calculateTaxDataStatusCallback(BreakUpActivity activity, double taxableAmount, MultiStatusCallBack callBack, Object tip) {
        activity.getTaxAmountsFromTip(taxableAmount, callBack, tip);
    }

    /**
     * The view is passed along only to fit a click signature; onCardPaymentClick does not read it.
     */
    public static void showTotalAmountCardClick(BreakUpActivity activity, View view) {
        activity.onCardPaymentClick(view);
    }
}
