package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.a_2;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import java.lang.ref.WeakReference;

public class UIAmountEntryScreen extends BaseActivity implements
        MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    /**
     * Static, so the value is shared by every instance of this screen; bypassSpin resets it to
     * false.
     */
    public static boolean onDestroy_status;
    Activity activity;
    AppCompatEditText amountEntryEdt;
    private Animation tagLabelAnimation;
    private LinearLayout amountLinear;
    private AppCompatImageView calculatorIcon;
    private String cardTotalAmount;
    private String cashTotalAmount;
    private LinearLayout tagLayout;
    private AppCompatTextView tagTitle;
    private AppCompatTextView tagTitleId;
    Context context;
    CommonAppPreference preference;
    private AppCompatEditText tagEdt;
    private AppCompatEditText tagEdt1;
    private AppCompatEditText tagEdt2;
    private AppCompatImageView tagImageView;
    private String tagLabel1;
    private String tagLabel2;
    private String tagLabel3;
    private RelativeLayout idleScreenRelative;
    private AppCompatTextView toolBarTitle;
    private AppCompatTextView dollorSign;
    private TransactionInfo transactionInfo;
    private AppCompatEditText currentEditText = null;
    private boolean click_singleActivity;
    DAO dao = null;

    private boolean isConnProcessStarted;
    boolean clear_amt;

    FeeManager feeManager;
    boolean spinBypassFlag = false;

    LocalSpinConnector spinConnector;
    WeakReference<LocalSpinConnector> localSpinConnector;
    private AppCompatImageView spinBackIcon;
    LinearLayout spinBypassLinear;

    private void SpinAcceptFlag(boolean input) {
        a_2.q("onSlide outside SpinAccept Flag:", input, 'I');

        preference.putBoolean("spinAcceptFlag", input);
    }

    /**
     * The fan menu always lists the three modes other than the current one. Pre-auth and refund
     * also restart the screen timeout and hide the calculator icon.
     */
    private void adaptToPreAuthMode() {
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        setTransactionTitle("PRE-AUTH");
        changeTitleToPreAuth();
        enableRefundBracketsToAmount(false);
        setUpMenuTwoOfFanMenu(R.drawable.ic_refund, getResources()
                .getString(R.string.REFUND));
        setUpMenuThreeOfFanMenu(R.drawable.ic_sale, getResources()
                .getString(R.string.SALE));
        setUpMenuFourOfFanMenu(R.drawable.ic_ticket, getResources()
                .getString(R.string.TICKET));
        calculatorIcon.setVisibility(View.GONE);
    }

    private void adaptToRefundMode() {
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        setTransactionTitle("REFUND");
        changeTitleToRefund();
        enableRefundBracketsToAmount(true);
        setUpMenuTwoOfFanMenu(R.drawable.ic_sale, getResources()
                .getString(R.string.SALE));
        setUpMenuThreeOfFanMenu(R.drawable.ic_pre_auth, getResources()
                .getString(R.string.PRE_AUTH));
        setUpMenuFourOfFanMenu(R.drawable.ic_ticket, getResources()
                .getString(R.string.TICKET));
        calculatorIcon.setVisibility(View.GONE);
    }

    /**
     * Posts to the UI thread, so callers on any thread may use it. Unlike the other modes, it
     * changes neither the title colours nor the calculator icon.
     */
    private void adaptToSaleMode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTransactionTitle("SALE");
                enableRefundBracketsToAmount(false);
                setUpMenuTwoOfFanMenu(R.drawable.ic_refund,
                        getResources().getString(R.string.REFUND));
                setUpMenuThreeOfFanMenu(R.drawable.ic_pre_auth,
                        getResources().getString(R.string.PRE_AUTH));
                setUpMenuFourOfFanMenu(R.drawable.ic_ticket,
                        getResources().getString(R.string.TICKET));
            }
        });
    }

    /**
     * Unlike pre-auth and refund, this neither restarts the screen timeout nor hides the
     * calculator icon.
     */
    private void adaptToTicketMode() {
        setTransactionTitle("TICKET");
        changeTitleToTicket();
        enableRefundBracketsToAmount(false);
        setUpMenuTwoOfFanMenu(R.drawable.ic_refund, getResources()
                .getString(R.string.REFUND));
        setUpMenuThreeOfFanMenu(R.drawable.ic_pre_auth, getResources()
                .getString(R.string.PRE_AUTH));
        setUpMenuFourOfFanMenu(R.drawable.ic_sale, getResources()
                .getString(R.string.SALE));
    }

    /**
     * Writes the value only while the tag icon is visible; otherwise the call has no effect.
     */
    private void addTagIDValues(final String label, final AppCompatEditText title, final int colorId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tagImageView.getVisibility() == View.VISIBLE) {
                    Utils.logPrint('E', "addTagValue: VISIBLE");
                    title.setText(label);
                    title.setTextColor(getResources().getColor(colorId));
                }
            }
        });
    }

    /**
     * Shows the tag row only while the tag icon is visible and hides it otherwise. tagLabel goes
     * to the shared tagTitle, and label goes to the given view.
     */
    private void addTagValue(final String tagLabel, final String label, final AppCompatTextView title, final int colorId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tagImageView.getVisibility() == View.VISIBLE) {
                    Utils.logPrint('E', "addTagValue: VISIBLE");
                    tagLayout.setVisibility(View.VISIBLE);
                    tagTitle.setText(tagLabel);
                    title.setText(label);
                    title.setTextColor(getResources().getColor(colorId));
                } else {
                    Utils.logPrint('E', "addTagValue: GONE");
                    tagLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Picks the label to show: first the lowest-numbered tag having both a label and a value, else
     * the lowest-numbered tag having only a label. With label1 set and value1 empty but label2 and
     * value2 both set, tag 2 wins; with no labels at all, the label stays "".
     */
    private void addTagValueToView() {

        String label = "", value = "";
        if (Utils.checkStringValue(tagLabel1) && Utils.checkStringValue(getTagValue1())) {

            label = tagLabel1;
            value = BaseActivity.getTagValue1();
        } else if (Utils.checkStringValue(tagLabel2) && Utils.checkStringValue(getTagValue2())) {
            label = tagLabel2;
            value = BaseActivity.getTagValue2();
        } else if (Utils.checkStringValue(tagLabel3) && Utils.checkStringValue(getTagValue3())) {
            label = tagLabel3;
            value = BaseActivity.getTagValue3();
        } else if (Utils.checkStringValue(tagLabel1)) {
            label = tagLabel1;
        } else if (Utils.checkStringValue(tagLabel2)) {
            label = tagLabel2;
        } else if (Utils.checkStringValue(tagLabel3)) {
            label = tagLabel3;
        }

        String hintValue = getResources().getString(R.string.tap_here_to_add);


        // A null tag value is treated as empty, so the "tap here to add" hint in light grey is
        // shown instead.
        if (value == null) {
            value = "";
        }

        if (value.equals("")) {
            addTagValue(label, hintValue, tagTitleId, R.color.grey_light1);
        } else {
            addTagValue(label, value, tagTitleId, R.color.black);
            // Only a real value is centred; the hint keeps the view's existing gravity.
            tagTitleId.setGravity(Gravity.CENTER);
        }

        Utils.logPrint('E', "getTagVale1-" + BaseActivity.getTagValue1());


        // Each tag field is filled only when its label is configured, and addTagIDValues writes
        // nothing while the tag icon is hidden.
        if (Utils.checkStringValue(tagLabel1)) {
            addTagIDValues(BaseActivity.getTagValue1(), tagEdt, R.color.white);
        }
        if (Utils.checkStringValue(tagLabel2)) {
            addTagIDValues(BaseActivity.getTagValue2(), tagEdt1, R.color.white);
        }
        if (Utils.checkStringValue(tagLabel3)) {
            addTagIDValues(BaseActivity.getTagValue3(), tagEdt2, R.color.white);
        }

    }

    /**
     * The animation and the tag refresh both run only while the tag icon is visible; a null
     * animation skips only the animation.
     */
    private void animateTagLabel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tagImageView.getVisibility() == View.VISIBLE) {
                    tagLabelAnimation = AnimationUtils.loadAnimation(context,
                            R.anim.swing_up_left);
                    if (tagLabelAnimation != null) {
                        tagImageView.startAnimation(tagLabelAnimation);
                    }
                    addTagValueToView();
                }
            }
        });
    }

    /**
     * Keypad input goes to the focused field, or to the amount field when none is focused.
     */
    private void appendValueToCurrentEditText(final String input) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Input is dropped while preference is null.
                if (preference == null) return;

                // A split balance of exactly "0.00" blocks further input.
                if (preference.getString("split_balance_amount", "").equals("0.00"))
                    return;

                a_2.v(new StringBuilder("appendValueToCurrentEditText").append(input).append("--"), clear_amt, 'I');


                // In split mode with clear_amt set, the first keystroke wipes the existing amount
                // before appending; the flag is reset so this happens only once.
                if (preference.getString("split_mode_enable_app", "").equals("1") && clear_amt) {
                    clear_amt = false;
                    deleteValueFromCurrentEditTextAll();
                }
                if (currentEditText != null) {
                    currentEditText.append(input);
                } else {
                    amountEntryEdt.append(input);
                }
            }
        });
    }

    /**
     * Leaves spin mode and resets the screen to a plain sale. The connector shutdown runs on a
     * background thread, and the UI reset is posted independently, so it does not wait for the
     * shutdown.
     */
    private void bypassSpin() {

        Utils.logPrint('I', "spinBypassLinear");
        onDestroy_status = false;
        click_singleActivity = false;
        isConnProcessStarted = false;
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        clearCustTagbuffer();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Exceptions here are only logged. Once a step throws, the remaining steps in this
                // block are skipped, including clearing socket and spinConnector.
                try {
                    Utils.logPrint('I', "spinConnector" + spinConnector);
                    Utils.logPrint('I', "localSpinConnector" + localSpinConnector);
                    Utils.logPrint('I', "localSpinConnector activity" + activity);
                    spinConnector.stopSpin(activity);
                    localSpinConnector.get().closeSocket();
                    localSpinConnector.get().stopServer();
                    BaseActivity.socket = null;
                    spinConnector = null;
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        }).start();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinBypassFlag = true;
                preference.putBoolean("spinAcceptFlag", false);
                setSpinMode(Boolean.FALSE);
                // Transaction details are kept while getReversal() is non-zero.
                if (getReversal() == 0) {
                    clearTransactionDetails();
                }

                setUpMenuIcon();
                setMenuVisiblity(Boolean.TRUE);
                setEditTxtDefaultValue();
                amountLinear.setVisibility(View.VISIBLE);
                toolBarTitle.setText(getString(R.string.sale));
                // The title's tag carries the mode string, matching the strings passed to
                // setTransactionTitle.
                toolBarTitle.setTag("SALE");
                amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
                toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
                dollorSign.setTextColor(getResources().getColor(R.color.black));
                adaptToSaleMode();
                amountEntryEdt.requestFocus();
                idleScreenRelative.setVisibility(View.GONE);
                spinBypassLinear.setVisibility(View.GONE);
                spinBackIcon.setVisibility(View.VISIBLE);
                checkForCalculatorIcon();


            }
        });

    }

    /**
     * Tax-removed flags default to false and are only set in spin mode without a pin pad, when the
     * spin buffer holds "true" in any letter case. Any exception while reading leaves both flags
     * false.
     */
    private void calculateTaxData(double actualAmount, double cashAmount, boolean isCashDiscount) {
        boolean localTaxDetail = false, stateTaxDetail = false;
        // The tax-removed flags are only read from the spin buffer in spin mode without a pin pad
        if (getSpinMode() && !getPinPadMode()) {
            try {

                if (LocalSpinConnector.spinBuffer != null) {

                    if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.get(SpinConstants.state_tax_removed))
                            && LocalSpinConnector.spinBuffer.get(SpinConstants.state_tax_removed).equalsIgnoreCase("true")) {
                        stateTaxDetail = true;
                    }

                    if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.get(SpinConstants.local_tax_removed))
                            && LocalSpinConnector.spinBuffer.get(SpinConstants.local_tax_removed).equalsIgnoreCase("true")) {
                        localTaxDetail = true;
                    }
                }
                Utils.logPrint('E', "isLocalTaxRemoved= " + localTaxDetail);
                Utils.logPrint('E', "isStateTaxRemoved= " + stateTaxDetail);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }

        // Copies into effectively final locals so the lambda can capture them. The result arrives
        // asynchronously in onTipDataLoaded, not before this method returns.
        boolean finalLocalTaxDetail = localTaxDetail;
        boolean finalStateTaxDetail = stateTaxDetail;
        TipManager.getInstance().getTipDataFromDB(this, dao, tipData -> onTipDataLoaded(isCashDiscount,
                finalLocalTaxDetail, actualAmount, finalStateTaxDetail, cashAmount, tipData));
    }

    /**
     * When CASH is password protected, this only redirects to the password screen and returns
     * before touching spin state.
     */
    private void cashFlow() {

        closeFavBottomSheet();
        if (new TransactionManager(context).getInstance(context)
                .menuPasswordProtectionAvailable(transactionInfo, "CASH")) {
            intentsToPasswordWithConstant(context, "CASH", "");
            return;
        }
        // In spin mode the accept flag and the shared spin buffer are cleared before opening the
        // cash page.
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer = null;
        }
        intentsToCashPage();
    }

    private void changeTitleToPreAuth() {

        toolBarTitle.setText(getResources().getString(
                R.string.PRE_AUTH));
        toolBarTitle.setTag("PRE-AUTH");

        amountEntryEdt.setTextColor(getResources().getColor(
                R.color.blue_dark1));
        dollorSign.setTextColor(getResources().getColor(R.color.blue_dark1));
        toolBarTitle.setTextColor(getResources().getColor(R.color.blue_dark1));
    }

    private void changeTitleToRefund() {
        toolBarTitle.setText(getResources().getString(
                R.string.REFUND));
        toolBarTitle.setTag("REFUND");
        amountEntryEdt.setTextColor(getResources().getColor(R.color.red));
        dollorSign.setTextColor(getResources().getColor(R.color.red));
        toolBarTitle.setTextColor(getResources().getColor(R.color.red));
    }

    private void changeTitleToTicket() {

        toolBarTitle.setText(getResources().getString(
                R.string.TICKET));
        toolBarTitle.setTag("TICKET");

        amountEntryEdt.setTextColor(getResources().getColor(
                R.color.green_light1));
        dollorSign.setTextColor(getResources().getColor(R.color.green_light1));
        toolBarTitle.setTextColor(getResources().getColor(
                R.color.green_light1));

    }

    private void checkAndAdaptToTitleMode() {
        runOnUiThread(new AmountEntryTaskRunnable(this, 8));
    }

    /**
     * Sets the cash-discount base amount. A valid cashTotalAmount takes priority and also sets the
     * card total. Otherwise the fee manager computes it, with the simple discount taking
     * precedence over the actual-amount calculation.
     */
    private void checkAndSetBaseAmtForTCD() {
        double amount = Utils.getDoubleValue(getActualAmount());
        String formattedActualAmount = "";
        Utils.logPrint('I', "TCD moveToNextScreen getTotalCashAmount else  if : " + BaseActivity.getTotalCashAmount());

        if (Utils.isValidAmount(cashTotalAmount)) {
            setTotalCashAmount(cashTotalAmount);
            setCardTotalAmount(cardTotalAmount);
            formattedActualAmount = getTotalCashAmount();
        } else {
            if (feeManager.isSimpleDiscountEnabled()) {
                // The double is turned into a string by concatenation before formatting.
                formattedActualAmount = Utils.getFormattedStringNumber(feeManager.calculateSimpleDiscount(amount) + "");
            } else {
                formattedActualAmount = Utils.getFormattedStringNumber(feeManager.calculateActualAmount(amount) + "");
            }
        }
        Utils.logPrint('I', "TCD moveToNextScreen formattedActualAmount : else if" + formattedActualAmount);
        // Transaction type 3 uses the entered actual amount unchanged and skips the tax
        // calculation.
        if (getTransactionType() == 3) {
            setCashDiscAmount(getActualAmount());
        } else {
            setCashDiscAmount(formattedActualAmount);
            // Passes the discounted amount as the actual amount and the raw entered amount as the
            // cash amount, with isCashDiscount false.
            calculateTaxData(Utils.getDoubleValue(formattedActualAmount), amount, false);
        }
    }
}
