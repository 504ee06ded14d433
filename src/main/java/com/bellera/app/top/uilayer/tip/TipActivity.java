/*
 * Runs the tip step of a payment flow. It works out the base amount, which may carry a cash
 * discount, fee and taxes, and shows four suggested tips plus No Tip and Custom buttons. When the
 * user moves on, it stores the tip in BaseActivity's static state and starts either the breakup
 * screen (request 3) or the card-present screen (request 2). onCreate calls initView, which calls
 * getUpdatedValues; that method reaches setData either directly or from an asynchronous Tip lookup
 * in calculateTaxData, and setData then loads the suggestions with a second lookup. A background
 * MyThread counts down an idle timeout that closes the screen, each tip tap or key press restarts
 * it, and the clickButton flag lets only one child screen start until onResume.
 */
package com.bellera.app.top.uilayer.tip;

import androidx.core.graphics.Insets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.WindowCompat;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.gift.GiftManger;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.IScreenTimerListener;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * The single onClick handles all six tip buttons and both toolbar buttons, and
 * screenTimerListenerCallback is the target that each MyThread started here calls when it times
 * out.
 */
public class TipActivity extends BaseActivity implements View.OnClickListener, IScreenTimerListener {
    private Context context;
    private LinearLayout linearLayout, linearLayoutBottom, linearLayoutTipContainer;
    private LinearLayout tipLinear, backLinear, nextLinear;
    private AppCompatTextView textViewTip1, textViewTip2, textViewTip3, textViewTip4, textViewTip5, textViewTip6, textViewAmount, tipAmtEditText;
    private SeperatorTextView textViewPrompt;
    private boolean isBackButtonPressed = false;
    /**
     * formattedAmount is the figure shown as the total, while formattedActualAmount is the base on
     * which percentage tips are computed; calculateTaxData sets both to the taxed total.
     */
    private String formattedAmount = null, formattedActualAmount = null;
    private FeeManager feeManager;
    private AppCompatTextView toolBarTitle;
    ScreenTimeOut ScreenTimeOut;
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    /**
     * Two parallel logs get the same entries. Each is flushed through TrackingManager.updateTxnLog
     * before navigation and emptied by clearLogs once a child screen starts.
     */
    private StringBuilder logCatList = new StringBuilder(), txnFlowLogList = new StringBuilder();
    TrackingManager trackingManager;
    private Tip tipObject;
    /**
     * lastTimeClicked and defaultInterval debounce the Next button, and clickButton is a one-shot
     * guard that openBreakUpPage, openCardEntryPage and openCustomTipPage set and onResume clears.
     */
    long lastTimeClicked = 0;
    int defaultInterval;
    boolean clickButton = false;

    /**
     * Set in onResume and cleared in onPause; a timeout that fires while this is false is ignored.
     */
    private boolean isActivtyForeGround;
    /**
     * uicount is the starting second count handed to every new MyThread, and th points only at the
     * most recently started timer thread.
     */
    int uicount = 0;
    MyThread th;
    /**
     * Stays "0" unless the loaded Tip has a non-blank TIP_LINE. It is copied into BaseActivity
     * only on the No Tip paths.
     */
    private String tipLine = "0";

    Activity activity;
    LocalSpinConnector localSpinConnector = new LocalSpinConnector();
    View toolbar;
    /**
     * onCreate fills these flags from the spin buffer in pin-pad-slave mode, and calculateTaxData
     * may set them in spin master mode. They suppress the matching tax lines and change what
     * checkFeeAndTaxIsAvailable decides.
     */
    boolean isFeeRemoved = false, isLocalTaxRemoved = false, isStateTaxRemoved = false;
    AppDatabase database;
    DAO dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        activity = this;
        // Clears the global one-shot guard shared by the Next button and the abort popup, so that
        // the first press on this screen is accepted.
        Utils.isTipBackButtonenabled = false;
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
        // initView has to run first because it assigns the context field that the pin-pad check
        // below reads.
        initView();

        // In pin-pad-slave mode, sends an interim message to the connected master saying that the
        // device is waiting for a tip.
        if (Utils.isPinPadSlave(TipActivity.this)) {
            localSpinConnector.sendInterimResponse(activity, getResources().getString(R.string.waiting_for_tip));
        }
        if (Utils.isPinPadSlave(context)) {
            try {
                // Each flag becomes true only when its key is present and its value is boolean
                // true, so a missing key leaves the flag false. A JSONException partway through
                // keeps the flags already assigned.
                if (LocalSpinConnector.spinBuffer != null) {
                    isFeeRemoved = LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.feeRemoved) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.feeRemoved);
                    isLocalTaxRemoved = LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.local_tax_removed) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.local_tax_removed);
                    isStateTaxRemoved = LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.state_tax_removed) && LocalSpinConnector.spinBuffer.getBoolean(SpinConstants.state_tax_removed);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The idle timeout starts as soon as the screen is created, before the user has done
        // anything.
        startScreenTimeOutThread();
        // The content view gets this listener, and onPostCreate adds a separate padding listener
        // on its first child.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new TipActivityCallback(this));
    }

    private void initView() {
        tipLinear = findViewById(R.id.tsl_tipLinear);
        textViewTip1 = findViewById(R.id.textViewTip1);
        textViewTip2 = findViewById(R.id.textViewTip2);
        textViewTip3 = findViewById(R.id.textViewTip3);
        linearLayout = findViewById(R.id.linearLayout);
        linearLayoutBottom = findViewById(R.id.linearLayoutBottom);
        linearLayoutTipContainer = findViewById(R.id.linearLayoutTipContainer);
        textViewTip4 = findViewById(R.id.textViewTip4);
        textViewTip5 = findViewById(R.id.textViewTip5);
        textViewTip6 = findViewById(R.id.textViewTip6);
        textViewAmount = findViewById(R.id.textViewAmount);
        textViewPrompt = findViewById(R.id.textViewPrompt);
        toolbar = findViewById(R.id.tip_toolbar);
        // The back and next controls live inside the included toolbar layout, so they are looked
        // up on the toolbar view and not on the activity.
        backLinear = toolbar.findViewById(R.id.tl_backLinear);
        nextLinear = toolbar.findViewById(R.id.tl_nextLinear);
        tipAmtEditText = findViewById(R.id.textViewTip);
        context = this;
        toolBarTitle = toolbar.findViewById(R.id.toolBarTitle);
        Utils.logPrint('E', "Tip getTransactionTitle(): " + getTransactionTitle());
        // The toolbar title is only replaced when the transaction title passes
        // Utils.checkStringValue; otherwise the title from the layout stays.
        if (Utils.checkStringValue(getTransactionTitle())) {
            setToolBarTitle(getTransactionTitle());
        }
        linearLayoutBottom.setVisibility(View.VISIBLE);
        textViewTip1.setOnClickListener(this);
        textViewTip2.setOnClickListener(this);
        textViewTip3.setOnClickListener(this);
        textViewTip4.setOnClickListener(this);
        textViewTip5.setOnClickListener(this);
        textViewTip6.setOnClickListener(this);
        backLinear.setOnClickListener(this);
        nextLinear.setOnClickListener(this);
        feeManager = new FeeManager();
        // The fee manager must be set up here, because getUpdatedValues on the next lines asks it
        // about the discount and fee settings.
        feeManager.getInstance(TipActivity.this, dao);
        defaultInterval = Utils.getDefaultdefaultInterval();

        // Works out the amounts and renders them. This may finish later, on the callback of the
        // Tip lookup, instead of before initView returns.
        getUpdatedValues();

        int color = Utils.getTxnAmountColor(TipActivity.this, getTransactionTitle(), true);
        tipAmtEditText.setTextColor(color);

        // Both logs start with a section header, and trackingManager is only created when logging
        // is on, which is why every later use is guarded the same way.
        if (Utils.isLogRequired()) {
            logCatList.append(TrackingManager.getLogDateTime()).append("<br><b><span style=\"color: #46A748\";>[TipScreen]</span></b><br>");
            txnFlowLogList.append("<br><b><span style=\"color: #46A748\";>[TipScreen]</span></b><br>").append(TrackingManager.getLogDateTime());
            trackingManager = new TrackingManager();
        }


    }

    /**
     * Because the Tip record arrives asynchronously, the method does nothing once the activity is
     * destroyed or the views are gone. It puts SUG_1 to SUG_4 on the first four buttons, formatted
     * by TIP_TYP, greys out Custom when TipManager.checkCustomTip says so, and keeps a non-blank
     * TIP_LINE.
     */
    private void applyTipDataFromDB(Object object) {
        if (object instanceof Tip && !isDestroyed() && textViewTip1 != null) {
            tipObject = (Tip) object;
            BaseActivity.setTipObject(tipObject);
            TipManager.getInstance().setTipValue(textViewTip1, tipObject.getSUG_1(), tipObject.getTIP_TYP());
            TipManager.getInstance().setTipValue(textViewTip2, tipObject.getSUG_2(), tipObject.getTIP_TYP());
            TipManager.getInstance().setTipValue(textViewTip3, tipObject.getSUG_3(), tipObject.getTIP_TYP());
            TipManager.getInstance().setTipValue(textViewTip4, tipObject.getSUG_4(), tipObject.getTIP_TYP());
            if (TipManager.getInstance().checkCustomTip(tipObject)) {
                disableCustomTip(textViewTip6);
            }
            if (Utils.checkStringValue(tipObject.getTIP_LINE())) {
                tipLine = tipObject.getTIP_LINE();
            }
        }
    }

    /**
     * Besides turning off click handling, the button is drawn at 40% opacity so the user can see
     * it is disabled.
     */
    private void disableCustomTip(AppCompatTextView textViewTip) {
        if (textViewTip != null) {
            textViewTip.setClickable(false);
            textViewTip.setLongClickable(false);
            textViewTip.setAlpha(0.4f);
            textViewTip.setEnabled(false);
        }
    }

    /**
     * Expects formattedAmount to be non-null. A dollar sign is added only when one is missing, so
     * "12.50" is shown as "$12.50" and "$12.50" stays as it is. The suggestion amounts are filled
     * in last, through an asynchronous lookup.
     */
    private void setData() {
        textViewAmount.setText(formattedAmount.contains(Constants.DOLLAR_SIGN) ? formattedAmount : new StringBuilder(Constants.DOLLAR_SIGN).append(formattedAmount).toString());
        textViewPrompt.setText(getResources().getString(R.string.tip_uppercase));
        int color = Utils.getTxnAmountColor(TipActivity.this, getTransactionTitle(), true);
        textViewAmount.setTextColor(color);
        setDefaultTipColor();
        // The literal "No Tip" has to match the string that setTipAmountValue compares against.
        textViewTip5.setText("No Tip");
        textViewTip6.setText(getResources().getString(R.string.custom));
        setTipAmtFromDB();


    }

    private void setDefaultTipColor() {
        TipManager.getInstance().solidColor(textViewTip1, getResources().getColor(R.color.blue)).solidColor(textViewTip2, getResources().getColor(R.color.red)).solidColor(textViewTip3, getResources().getColor(R.color.green_light)).solidColor(textViewTip4, getResources().getColor(R.color.purple)).solidColor(textViewTip5, getResources().getColor(R.color.orange_dark1)).solidColor(textViewTip6, getResources().getColor(R.color.blue_dark1));
    }

    /**
     * Starts an asynchronous Tip lookup, and TipActivityCallback receives the result.
     */
    private void setTipAmtFromDB() {
        TipManager.getInstance().getTipDataFromDB(TipActivity.this, dao, new TipActivityCallback(this));
    }

    /**
     * Clears the selected percentage and passes the shown total through
     * BaseActivity.setSummedAmount. The custom screen then starts with request code 3, so
     * onActivityResult treats its result like the breakup screen's. If the amount text is blank,
     * the user only sees a toast.
     */
    private void openCustomTipPage() {
        BaseActivity.setTipPercentSelected(0.0);
        if (Utils.isLogRequired()) {
            trackingManager.getInstance(TipActivity.this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
        }
        String strAmount = textViewAmount.getText().toString();
        if (Utils.checkStringValue(strAmount)) {
            if (!clickButton) {
                clickButton = true;
                BaseActivity.setSummedAmount(strAmount);
                startActivityForResult(new Intent(TipActivity.this, CustomTipActivity.class), 3);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.NO_TIP_AMOUNT), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A static entry point that hands an asynchronously loaded object to applyTipDataFromDB on the
     * given activity.
     */
    public static void onTipDataLoaded(TipActivity tipActivity, Object object) {

        tipActivity.applyTipDataFromDB(object);
    }

    /**
     * There are three paths. If true cash discount is on and the actual amount isn't yet
     * calculated, the discounted base comes from the stored cash total, a simple discount, or
     * calculateActualAmount. If fee type "5" is set, taxes are computed on the full amount.
     * Otherwise the displayed amount is used unchanged.
     */
    private void getUpdatedValues() {
        // The dollar sign is removed before formatting, so "$20" and "20" give the same
        // formattedAmount.
        formattedAmount = Utils.getFormattedStringNumber(Utils.getAmountWithoutDollarSign((getActualAmount())));
        if (!BaseActivity.isActualCalculated() && feeManager.isTrueCashDiscountEnabled()) {
            Utils.logPrint('I', "TCD TA getTotalCashAmount : " + BaseActivity.getTotalCashAmount());
            // A valid stored cash total is used as it is, and the discount is not worked out
            // again.
            if (Utils.isValidAmount(BaseActivity.getTotalCashAmount())) {
                formattedActualAmount = BaseActivity.getTotalCashAmount();
                Utils.logPrint('I', "TCD TA formattedActualAmount : " + formattedActualAmount);

            } else {
                if (feeManager.isSimpleDiscountEnabled()) {
                    formattedActualAmount = Utils.getFormattedStringNumber("" + feeManager.calculateSimpleDiscount(Utils.getDoubleValue(getActualAmount())));

                } else {
                    formattedActualAmount = Utils.getFormattedStringNumber("" + feeManager.calculateActualAmount(Utils.getDoubleValue(getActualAmount())));
                }
            }
            // Transaction type 3 drops the discounted figure, records the original amount as the
            // cash discount amount, and skips the tax step completely.
            if (getTransactionType() == 3) {
                formattedActualAmount = formattedAmount;
                BaseActivity.setCashDiscAmount(getActualAmount());
                setData();
            } else {
                BaseActivity.setCashDiscAmount(formattedActualAmount);

                // lastAmount is the discounted base and actualAmount is the original, so the tax
                // fees below hold the difference in tax between the two.
                calculateTaxData(Utils.getDoubleValue(formattedActualAmount), Utils.getDoubleValue(getActualAmount()), false);
            }
        } else {

            if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                // With isFullAmt set, only lastAmount is used, so the 0 passed as actualAmount has
                // no effect.
                calculateTaxData(Utils.getDoubleValue(getActualAmount()), 0, true);
            } else {
                formattedActualAmount = formattedAmount;
                setData();
            }


        }

    }


    /**
     * Looks up the tax settings asynchronously and then sets formattedAmount and
     * formattedActualAmount to the original amount plus every tax and tax fee. In spin master mode
     * it first reads the removal flags from the spin buffer as case-insensitive "true" strings. It
     * only ever sets them true, and any exception is logged without changing the flags.
     */
    private void calculateTaxData(double lastAmount, double actualAmount, boolean isFullAmt) {
        if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
            try {
                if (LocalSpinConnector.spinBuffer != null && LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.state_tax_removed) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.state_tax_removed)) && LocalSpinConnector.spinBuffer.getString(SpinConstants.state_tax_removed).equalsIgnoreCase("true")) {
                    isStateTaxRemoved = true;

                }
                if (LocalSpinConnector.spinBuffer != null && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.local_tax_removed)) && LocalSpinConnector.spinBuffer.getString(SpinConstants.local_tax_removed).equalsIgnoreCase("true")) {
                    isLocalTaxRemoved = true;

                }
                Utils.logPrint('E', "isLocalTaxRemoved= " + isLocalTaxRemoved);
                Utils.logPrint('E', "isStateTaxRemoved= " + isStateTaxRemoved);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }

        // Everything below runs later, on the lookup callback, and it is skipped when the activity
        // has been destroyed or the amount view is gone.
        TipManager.getInstance().getTipDataFromDB(this, dao, object -> {
            if (object instanceof Tip && !isDestroyed() && textViewAmount != null) {
                tipObject = (Tip) object;
                if (TaxManager.getInstance().isTaxEnabled(tipObject)) {
                    setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tipObject));
                    setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tipObject));
                    // With the full amount, each tax not removed is computed once on lastAmount,
                    // and the tax fees keep whatever values they already had.
                    if (isFullAmt) {
                        if (!isLocalTaxRemoved) {
                            setLocalTax(Utils.getFormattedStringNumber(String.valueOf(TaxManager.getInstance().getLocalTax(tipObject, lastAmount))));
                        }
                        if (!isStateTaxRemoved) {
                            setStateTax(Utils.getFormattedStringNumber(String.valueOf(TaxManager.getInstance().getStateTax(tipObject, lastAmount))));
                        }
                    } else {
                        if (!isLocalTaxRemoved) {
                            // Tax on the discounted base versus tax on the original: if these come
                            // to 7.68 and 8.00, the local tax is set to 7.68 and the local tax fee
                            // to 0.32.
                            double lTaxWithDiscount = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getLocalTax(tipObject, lastAmount)));
                            double lTaxTotal = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getLocalTax(tipObject, actualAmount)));

                            Utils.logPrint('I', "lTaxWithDiscount-" + lTaxWithDiscount);
                            Utils.logPrint('I', "lTaxTotal-" + lTaxTotal);

                            setLocalTax(String.valueOf(lTaxWithDiscount));
                            setLocalTaxFee(String.valueOf(lTaxTotal - lTaxWithDiscount));
                        }
                        if (!isStateTaxRemoved) {
                            double sTaxWithDiscount = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getStateTax(tipObject, lastAmount)));
                            double sTaxTotal = Utils.getDoubleValue(BreakUpManager.getInstance().prepareDisplayAmount(TaxManager.getInstance().getStateTax(tipObject, actualAmount)));

                            Utils.logPrint('I', "sTaxWithDiscount-" + sTaxWithDiscount);
                            Utils.logPrint('I', "sTaxTotal-" + sTaxTotal);

                            setStateTax(String.valueOf(sTaxWithDiscount));
                            setStateTaxFee(String.valueOf(sTaxTotal - sTaxWithDiscount));
                        }
                    }

                }

                // The totals are read back through the BaseActivity getters, so a tax that was
                // skipped above still adds whatever value BaseActivity already holds.
                double localTax = Utils.getDoubleValue(getLocalTax());
                double stateTax = Utils.getDoubleValue(getStateTax());
                double localTaxFee = Utils.getDoubleValue(getLocalTaxFee());
                double stateTaxFee = Utils.getDoubleValue(getStateTaxFee());
                double cashDiscAmount = Utils.getDoubleValue(formattedActualAmount);
                // For example, an original amount of 100.00 with local tax 7.68, local fee 0.32,
                // state tax 4.80 and state fee 0.20 gives a total of 113.00.
                double totalAmt = localTaxFee + localTax + stateTax + stateTaxFee + Utils.getDoubleValue(getActualAmount());

                String lastAmountString = String.valueOf(localTax + stateTax + cashDiscAmount);
                String totalAmtString = String.valueOf(totalAmt);
                // Both fields get the taxed total, so later percentage tips are worked out on the
                // total including tax and not on the bare amount.
                formattedActualAmount = Utils.getFormattedStringNumber(totalAmtString);
                formattedAmount = Utils.getFormattedStringNumber(totalAmtString);

                setData();
            }
        });
    }

    /**
     * Method to set Tip Amount
     */
    private void setTipAmountValue(String string) {
        // Every selection resets the tip line to "0"; only the No Tip paths in onClick and
        // openNextPageBasedOnTip store the configured line afterwards. For No Tip, the stored tip,
        // tip fee, percentage and custom flag are all cleared.
        setTipLine("0");
        if (string.equalsIgnoreCase("No Tip")) {
            tipAmtEditText.setText("");
            tipAmtEditText.setText(Constants.DEFAULT_AMOUNT);
            int color = Utils.getTxnAmountColor(TipActivity.this, getTransactionTitle(), true);
            tipAmtEditText.setTextColor(color);
            setTipAmount("");
            setTipFee("");
            setTipPercentSelected(0.0);
            setCustomTipAdded(false);
            return;
        }
        double actualAmount = 0.00;
        // If there is no base amount yet, for example before the Tip lookup has finished, the tip
        // shown is 0.00 whatever button was pressed.
        if (Utils.checkStringValue(formattedActualAmount)) {


            // TipManager works the tip out from the base amount and the button's label, so the
            // label text itself carries the percentage or the amount.
            actualAmount = TipManager.getInstance().getTipCalculationWithAmount(formattedActualAmount, string);
        }
        tipAmtEditText.setText("");
        // The field is cleared before the new value is set, and the value goes through
        // BreakUpManager's display formatting.
        tipAmtEditText.setText(BreakUpManager.getInstance().prepareDisplayAmount(actualAmount));
        int color = Utils.getTxnAmountColor(TipActivity.this, getTransactionTitle(), true);
        tipAmtEditText.setTextColor(color);
    }


    /**
     * Each setTipColorN method draws button N in a darker shade and the other buttons in their
     * default colors, which shows the current selection; setDefaultTipColor draws them all in the
     * default colors.
     */
    private void setTipColor1() {
        TipManager.getInstance().solidColor(textViewTip1, getResources().getColor(R.color.blue_dark2)).solidColor(textViewTip2, getResources().getColor(R.color.red)).solidColor(textViewTip3, getResources().getColor(R.color.green_light)).solidColor(textViewTip4, getResources().getColor(R.color.purple)).solidColor(textViewTip5, getResources().getColor(R.color.orange_dark1)).solidColor(textViewTip6, getResources().getColor(R.color.blue_dark1));
    }

    private void setTipColor2() {
        TipManager.getInstance().solidColor(textViewTip1, getResources().getColor(R.color.blue)).solidColor(textViewTip2, getResources().getColor(R.color.red_dark)).solidColor(textViewTip3, getResources().getColor(R.color.green_light)).solidColor(textViewTip4, getResources().getColor(R.color.purple)).solidColor(textViewTip5, getResources().getColor(R.color.orange_dark1)).solidColor(textViewTip6, getResources().getColor(R.color.blue_dark1));
    }

    private void setTipColor3() {
        TipManager.getInstance().solidColor(textViewTip1, getResources().getColor(R.color.blue)).solidColor(textViewTip2, getResources().getColor(R.color.red)).solidColor(textViewTip3, getResources().getColor(R.color.green_dark)).solidColor(textViewTip4, getResources().getColor(R.color.purple)).solidColor(textViewTip5, getResources().getColor(R.color.orange_dark1)).solidColor(textViewTip6, getResources().getColor(R.color.blue_dark1));
    }

    private void setTipColor4() {
        TipManager.getInstance().solidColor(textViewTip1, getResources().getColor(R.color.blue)).solidColor(textViewTip2, getResources().getColor(R.color.red)).solidColor(textViewTip3, getResources().getColor(R.color.green_light)).solidColor(textViewTip4, getResources().getColor(R.color.purple_dark)).solidColor(textViewTip5, getResources().getColor(R.color.orange_dark1)).solidColor(textViewTip6, getResources().getColor(R.color.blue_dark1));
    }

    private void setTipColor5() {
        TipManager.getInstance().solidColor(textViewTip1, getResources().getColor(R.color.blue)).solidColor(textViewTip2, getResources().getColor(R.color.red)).solidColor(textViewTip3, getResources().getColor(R.color.green_light)).solidColor(textViewTip4, getResources().getColor(R.color.purple)).solidColor(textViewTip5, getResources().getColor(R.color.orange_dark2)).solidColor(textViewTip6, getResources().getColor(R.color.blue_dark1));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Buttons one to four only compute and show a tip and restart the idle timer; nothing
        // moves on until Next, Enter or No Tip.
        if (id == R.id.textViewTip1) {
            setTipColor1();
            String text = textViewTip1.getText().toString();
            setTipAmountValue(text);
            restartTimer();
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append(textViewTip1.getText().toString()).append(", ");
                txnFlowLogList.append("Action ").append(textViewTip1.getText().toString()).append(", ");
            }
        } else if (id == R.id.textViewTip2) {
            setTipColor2();
            setTipAmountValue(textViewTip2.getText().toString());
            restartTimer();
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append(textViewTip2.getText().toString()).append(", ");
                txnFlowLogList.append("Action ").append(textViewTip2.getText().toString()).append(", ");
            }
        } else if (id == R.id.textViewTip3) {
            setTipColor3();
            setTipAmountValue(textViewTip3.getText().toString());
            restartTimer();
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append(textViewTip3.getText().toString()).append(", ");
                txnFlowLogList.append("Action ").append(textViewTip3.getText().toString()).append(", ");
            }
        } else if (id == R.id.textViewTip4) {
            setTipColor4();
            setTipAmountValue(textViewTip4.getText().toString());
            restartTimer();
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append(textViewTip4.getText().toString()).append(", ");
                txnFlowLogList.append("Action ").append(textViewTip4.getText().toString()).append(", ");
            }
        } else if (id == R.id.textViewTip5) {
            // No Tip stores the configured tip line, resets the field, and moves on straight away
            // without waiting for Next.
            setTipColor5();
            BaseActivity.setTipLine(tipLine);
            setTipAmountValue("No Tip");
            tipAmtEditText.setText("");
            tipAmtEditText.setText(Constants.DEFAULT_AMOUNT);
            int color = Utils.getTxnAmountColor(TipActivity.this, getTransactionTitle(), true);
            tipAmtEditText.setTextColor(color);
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append(getResources().getString(R.string.no_tip)).append(", ");
                txnFlowLogList.append("Action ").append(getResources().getString(R.string.no_tip)).append(", ");
            }
            openNextPageBasedOnTip();

        } else if (id == R.id.textViewTip6) {
            // The idle timer is stopped before the custom screen starts. The No Tip reset that
            // follows clears any tip chosen earlier, and the logs are emptied because
            // openCustomTipPage has already flushed them.
            if (Utils.isLogRequired()) {
                logCatList.append("Action ").append(getResources().getString(R.string.custom)).append(", ");
                txnFlowLogList.append("Action ").append(getResources().getString(R.string.custom)).append(", ");
            }
            tipAmtEditText.setText("");
            tipAmtEditText.setText(Constants.DEFAULT_AMOUNT);
            int color = Utils.getTxnAmountColor(TipActivity.this, getTransactionTitle(), true);
            tipAmtEditText.setTextColor(color);
            stopScreenTimeOutThread();
            openCustomTipPage();
            setTipAmountValue("No Tip");
            clearLogs();

        } else if (id == R.id.tl_backLinear) {
            Utils.logPrint('I', "tl_backLinear");
            Utils.logPrint('I', "tip_back_btn");
            // In spin mode, back asks for confirmation first. Otherwise the transaction is aborted
            // at once and closed with RESULT_CANCELED.
            if (getSpinMode()) {
                stopScreenTimeOutThread();
                showAbortTransaction();

            } else {
                stopScreenTimeOutThread();
                backNavigationHandle("Action onBackPressed");
                closePage(Activity.RESULT_CANCELED);

            }
        } else if (id == R.id.tl_nextLinear) {
            // The global flag lets only one Next press through until onResume clears it. A press
            // that comes within defaultInterval milliseconds of the last accepted one is also
            // ignored; with a 1000 ms interval, presses at 5000 and 5600 ms allow only the first.
            if (!Utils.isTipBackButtonenabled) {
                Utils.isTipBackButtonenabled = true;
                if (Utils.isLogRequired()) {
                    logCatList.append("Action Next").append(", ");
                    txnFlowLogList.append("Action Next").append(", ");
                }
                if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
                } else {
                    lastTimeClicked = SystemClock.elapsedRealtime();
                    openNextPageBasedOnTip();
                }
            }


        }

    }

    /**
     * Both builders are emptied in place rather than replaced, so any other references to them see
     * the cleared content.
     */
    private void clearLogs() {
        if (logCatList != null && logCatList.length() > 0) {
            logCatList.delete(0, logCatList.length());
        }

        if (txnFlowLogList != null && txnFlowLogList.length() > 0) {
            txnFlowLogList.delete(0, txnFlowLogList.length());
        }

    }

    /**
     * Decides the next screen from the tip text that is shown. A blank tip, or one
     * Utils.isValidAmount rejects, counts as No Tip. A valid tip is stored and normally leads to
     * the breakup screen, except that a sale with fee type "5" goes straight to card entry with
     * the full total.
     */
    private void openNextPageBasedOnTip() {
        Utils.isTipBackButtonenabled = true;
        String tipAmount = tipAmtEditText.getText().toString();

        Utils.logPrint('E', "getTipAmount-tip-" + getTipAmount());
        // The shown total is saved as the summed amount before branching; the fee-type-"5" path
        // later replaces it with BreakUpManager's total.
        BaseActivity.setSummedAmount(textViewAmount.getText().toString());
        if (Utils.checkStringValue(tipAmount)) {

            if (Utils.isLogRequired()) {
                if (Utils.isValidAmount(tipAmount)) {
                    logCatList.append("Selected tip:").append(tipAmount).append(", ");
                    txnFlowLogList.append("Selected tip:").append(tipAmount).append(", ");
                } else {
                    logCatList.append("No Tip").append(", ");
                    txnFlowLogList.append("No Tip").append(", ");
                }

            }
            if (!Utils.isValidAmount(tipAmount)) {
                // The pin-pad master is told that no tip was given before the screen moves on.
                if (Utils.isPinPadSlave(this)) {
                    localSpinConnector.sendInterimResponse(activity, getResources().getString(R.string.no_tip_received));
                }
                setTipAmount("");
                BaseActivity.setTipLine(tipLine);
                // With no tip, the breakup screen is shown only when checkFeeAndTaxIsAvailable
                // finds a fee, tax or cash amount to itemise and the transaction is not a
                // gift-card one.
                if (checkFeeAndTaxIsAvailable() && !GiftManger.isGiftMode(getTransactionTitle())) {
                    openBreakUpPage();
                } else {
                    openCardEntryPage();
                }
            } else {
                setTipAmount(tipAmount);

                // Fee type "8" makes BreakUpManager work out the fee again now that a tip has been
                // added, before the breakup screen starts.
                if (feeManager != null && feeManager.getFeeType() != null && feeManager.getFeeType().equalsIgnoreCase("8")) {
                    BreakUpManager.getInstance().calculateTCDTipFee(feeManager, tipObject);

                }
                Utils.logPrint('T', "tipAmount:::" + tipAmount);
                // Transaction code 1 together with transaction type 1 is the only combination
                // where fee type "5" skips the breakup page.
                if (getTxnCode() == 1 && getTransactionType() == 1) {
                    if (feeManager != null && feeManager.getFeeType().equalsIgnoreCase("5")) {
                        if (Utils.isLogRequired()) {
                            logCatList.append("FeeType: RewardPay enabled. So, skipping breakup page").append(", ");
                            txnFlowLogList.append("FeeType: RewardPay enabled. So, skipping breakup page").append(", ");
                        }
                        BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalAmount()));
                        openCardEntryPage();
                        return;

                    }

                }
                openBreakUpPage();
            }

        } else {
            if (Utils.isLogRequired()) {
                logCatList.append("No Tip").append(", ");
                txnFlowLogList.append("No Tip").append(", ");
            }
            if (Utils.isPinPadSlave(this)) {
                localSpinConnector.sendInterimResponse(activity, getResources().getString(R.string.no_tip_received));
            }
            setTipAmount("");
            BaseActivity.setTipLine(tipLine);
            if (checkFeeAndTaxIsAvailable() && !GiftManger.isGiftMode(getTransactionTitle())) {
                openBreakUpPage();
            } else {
                openCardEntryPage();
            }
        }
    }

    /**
     * Returns true when the breakup screen has something to itemise. For transaction type 2, a fee
     * amount, a tax not removed, cashback or a debit fee not removed is enough. Otherwise fee type
     * "5" returns false unless the transaction code is 5, a fee not removed returns true, and
     * finally any total fee, remaining tax or cash advance counts. The logs are flushed on every
     * path before it returns.
     */
    private boolean checkFeeAndTaxIsAvailable() {
        if (Utils.isLogRequired()) {
            logCatList.append("feeIsAvail:").append(feeManager.feeIsAvailable()).append(", ");
            logCatList.append("taxIsAvail:").append(TaxManager.getInstance().isTaxEnabled(tipObject)).append(", ");
            if (Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee())) {
                logCatList.append("fee:").append(BreakUpManager.getInstance().getTotalFee()).append(", ");
            }
            if (Utils.isValidAmount(getCashAdvance())) {
                logCatList.append("Cashback:").append(getCashAdvance()).append(", ");
            }
        }
        if (getTransactionType() == 2) {
            if (Utils.isValidAmount(BaseActivity.getFeeAmount()) || ((TaxManager.getInstance().isTaxEnabled(tipObject) && (!isLocalTaxRemoved || !isStateTaxRemoved))) || BaseActivity.isCashBackEnabled() || ((feeManager != null && feeManager.feeApplicableForDebit() && !isFeeRemoved))) {
                if (Utils.isLogRequired()) {
                    trackingManager.getInstance(TipActivity.this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                }
                Utils.logPrint('I', "tip debit:::");
                return true;
            }

        }
        Utils.logPrint('I', "tip non debit:::");
        if (feeManager != null && feeManager.getFeeType().equalsIgnoreCase("5")) {
            if (getTxnCode() != 5) {
                if (Utils.isLogRequired()) {
                    logCatList.append("FeeType: RewardPay enabled. So, skipping breakup page").append(", ");
                    txnFlowLogList.append("FeeType: RewardPay enabled. So, skipping breakup page").append(", ");
                    trackingManager.getInstance(TipActivity.this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                }
                return false;
            }

        }
        if (Utils.isLogRequired()) {
            trackingManager.getInstance(TipActivity.this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
        }
        if (getTransactionType() != 2 && (feeManager != null && feeManager.feeIsAvailable()) && !isFeeRemoved) {
            return true;
        }

        return Utils.isValidAmount(BreakUpManager.getInstance().getTotalFee()) || (TaxManager.getInstance().isTaxEnabled(tipObject) && (!isLocalTaxRemoved || !isStateTaxRemoved)) || (Utils.isValidAmount(getCashAdvance()));
    }

    private void openBreakUpPage() {
        // clickButton blocks a second launch until onResume. The custom-tip flag is set only when
        // the first suggestion label contains a dollar sign, and the "navigation" extra tells the
        // breakup screen that the user came from here.
        if (!clickButton) {
            clickButton = true;
            stopScreenTimeOutThread();
            Utils.logPrint('I', "info test");
            if (Utils.isLogRequired()) {
                trackingManager.getInstance(TipActivity.this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
            }

            String string = textViewTip1.getText().toString();
            BaseActivity.setCustomTipAdded(Utils.checkStringValue(string) && string.contains(Constants.DOLLAR_SIGN));
            Intent intent = Utils.getBreakUpScreenIntent(this, feeManager, tipObject);
            intent.putExtra("navigation", "tipActivity");
            startActivityForResult(intent, 3);
            clearLogs();
        }

    }

    private void openCardEntryPage() {
        // Card entry uses request code 2, and the custom-tip flag is always cleared on this path.
        if (!clickButton) {
            clickButton = true;
            stopScreenTimeOutThread();
            if (Utils.isLogRequired()) {
                trackingManager.getInstance(TipActivity.this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
            }
            clearLogs();
            BaseActivity.setCustomTipAdded(false);
            Intent intentCardEntry = new Intent(TipActivity.this, UICardPresentScreen.class);
            startActivityForResult(intentCardEntry, 2);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Utils.logPrint('I', "onTouchEvent");
        return super.onTouchEvent(event);

    }


    @Override
    public void onPause() {
        isActivtyForeGround = false;
        super.onPause();
    }

    /**
     * Coming back from a child screen clears both one-shot guards, so Next, the tip buttons and
     * back work again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.isTipBackButtonenabled = false;
        clickButton = false;
        isActivtyForeGround = true;
    }


    /**
     * The global flag lets only one abort popup open. Yes, or the popup timing out after
     * SCREEN_TIME_OUT_POPUP, aborts and closes with RESULT_CANCELED, while Not Now restarts the
     * idle timer that the caller stopped.
     */
    private void showAbortTransaction() {

        if (!Utils.isTipBackButtonenabled) {
            PopUpDialog alertPopupBuilder = new PopUpDialog(TipActivity.this);
            int dialogColor = Utils.getPrimaryColor(context);
            Utils.isTipBackButtonenabled = true;
            alertPopupBuilder.setTitle(getResources().getString(R.string.Abort_Transaction_tit), getResources().getColor(R.color.white), dialogColor);
            alertPopupBuilder.setContent(getResources().getString(R.string.ABORT_TXN), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            alertPopupBuilder.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
            alertPopupBuilder.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
            alertPopupBuilder.setButtonPosition(1001);
            alertPopupBuilder.setAlertBackgroundColor(dialogColor);
            alertPopupBuilder.setHighLightPositiveBtn(true);
            alertPopupBuilder.setHighLightNegativeBtn(true);
            alertPopupBuilder.setCancellable(false);
            alertPopupBuilder.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
                @Override
                public void communicationStatus(Boolean status) {
                    Utils.logPrint('I', "communicationStatus");
                    backNavigationHandle("Action onBackPressed");
                    closePage(Activity.RESULT_CANCELED);
                }
            });
            alertPopupBuilder.setDialogListener(new DialogListener() {
                @Override
                public void onPositiveButtonClicked() {
                    backNavigationHandle("Action onBackPressed");
                    closePage(Activity.RESULT_CANCELED);

                }

                @Override
                public void onNegativeButtonClicked() {
                    startScreenTimeOutThread();
                }

                @Override
                public void onNeutralButtonClicked() {

                }
            });
            alertPopupBuilder.showPopUpDialog();

        }

    }


    /**
     * Flushes the logs with the given action label. In spin mode it also sends the master a
     * transaction-aborted error in both the local language and English.
     */
    private void backNavigationHandle(String log) {
        if (Utils.isLogRequired()) {
            logCatList.append(log);
            txnFlowLogList.append(log);
            Utils.logPrint('E', "close page " + logCatList + " txnFlowLogList " + txnFlowLogList);
            trackingManager.getInstance(TipActivity.this).updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
        }
        if (getSpinMode()) {
            localSpinConnector.sendErrorResponse(activity, getString(R.string.txnaborted), Utils.getEnStringResource(context, R.string.txnaborted));
        }
    }

    /**
     * Always returns an empty intent, so callers only learn the result code.
     */
    private void closePage(int result) {
        setResult(result, new Intent());
        finish();
    }
    /**
     * Both the title text and its color come from Utils, based on the raw transaction title.
     */
    private void setToolBarTitle(final String title) {
        String titleName = Utils.getTxnTitleName(TipActivity.this, title);
        int titleColor = Utils.getTxnTitleColor(TipActivity.this, title);
        toolBarTitle.setTextColor(titleColor);
        toolBarTitle.setText(titleName);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Utils.logPrint('I', "onActivityResult" + requestCode + "resultCode" + resultCode);
        // From card entry (request 2), both a cancel and RESULT_FIRST_USER close this screen with
        // RESULT_FIRST_USER, ending the whole flow. From the breakup or custom screen (request 3),
        // RESULT_FIRST_USER closes it and a cancel keeps it open and restarts the idle timer. Any
        // other code leaves the screen as it is.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_CANCELED) {
                closePage(Activity.RESULT_FIRST_USER);
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                closePage(Activity.RESULT_FIRST_USER);
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_FIRST_USER) {
                closePage(Activity.RESULT_FIRST_USER);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                startScreenTimeOutThread();
            }
        }


    }

    @Override
    public boolean supportsTabletRotatableLayouts() {
        return true;
    }

    /**
     * Any key press restarts the idle timer. Enter moves on as Next does, Delete cancels with
     * RESULT_CANCELED, and Back closes with RESULT_FIRST_USER unless the model check returns true.
     * The method always returns false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        restartTimer();
        Utils.logPrint('I', "keyCode:::" + keyCode);
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (Utils.isLogRequired()) {
                logCatList.append("Action Hardware keyboard Enter").append(", ");
                txnFlowLogList.append("Action Hardware keyboard Enter").append(", ");
            }
            openNextPageBasedOnTip();

        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            backNavigationHandle("Action Hardware keyboard Back");
            stopScreenTimeOutThread();
            closePage(RESULT_CANCELED);

        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && !Utils.isKozenPOSP5Model(Utils.getModel())) {
            backNavigationHandle("Action Hardware keyboard Close");
            stopScreenTimeOutThread();
            closePage(RESULT_FIRST_USER);

        }
        return false;
    }

    /**
     * The old thread is told to stop first, and the new one begins again from uicount, so a full
     * timeout period starts over.
     */
    private void restartTimer() {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();

    }

    @Override
    public void screenTimerListenerCallback() {
        try {
            BaseActivity.getmContext();

            if (!isActivtyForeGround) {
                return;
            }
            if (Utils.isLogRequired()) {
                logCatList.append("Screen timeout").append(", ");
                txnFlowLogList.append("Screen timeout").append(", ");
            }
            if (getSpinMode()) {
                LocalSpinConnector localSpinConnector = new LocalSpinConnector();
                localSpinConnector.sendErrorResponse(activity, getString(R.string.txntimeout), Utils.getEnStringResource(context, R.string.txntimeout));
            }
            closePage(RESULT_FIRST_USER);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearObjects();

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Drawing edge to edge means the insets listeners have to add their own padding.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        final ViewGroup parentView = (ViewGroup) this.findViewById(android.R.id.content);
        // Padding is applied only when the content view already has a child, meaning the inflated
        // layout.
        if (parentView.getChildCount() > 0) {
            final View rootView = parentView.getChildAt(0);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, TipActivity::applyPaddingInsets);
        }
    }


    /**
     * A static form so that it can be passed as the method reference
     * TipActivity::applyPaddingInsets.
     */
    public static WindowInsetsCompat applyPaddingInsets(View view, WindowInsetsCompat insets){
        return TipActivity.applyPaddingInsetsImpl(view, insets);
    }
    private static WindowInsetsCompat applyPaddingInsetsImpl(View view, WindowInsetsCompat insets) {

        // Only the left and right values are used as padding, top and bottom are set to zero, and
        // the insets are returned unchanged.
        Insets charDecoder = insets.getInsets(7);
        view.setPadding(charDecoder.left, 0, charDecoder.right, 0);
        return insets;
    }

    private WindowInsetsCompat applyToolbarInsetsImpl(View view, WindowInsetsCompat insets) {

        // Only the toolbar's top padding is changed; its other three paddings stay as they were.
        Insets charDecoder = insets.getInsets(7);
        if ((toolbar != null)) {
            toolbar.setPadding(toolbar.getPaddingLeft(), charDecoder.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());

        }
        return insets;
    }

    /**
     * A static bridge that runs the toolbar inset logic on the given activity instance.
     */
    public static WindowInsetsCompat applyToolbarInsets(TipActivity tipScreen, View view, WindowInsetsCompat insets){
        return tipScreen.applyToolbarInsetsImpl(view, insets);
    }

    /**
     * Drops references once the screen is destroyed. The log builders are replaced with empty ones
     * rather than left null, so later appends still work.
     */
    private void clearObjects() {
        tipObject = null;
        context = null;
        trackingManager = null;
        formattedAmount = null;
        formattedActualAmount = null;
        feeManager = null;
        toolBarTitle = null;
        screenTimeOutCallback = null;
        logCatList = null;
        logCatList = new StringBuilder();
        txnFlowLogList = null;
        txnFlowLogList = new StringBuilder();
        lastTimeClicked = 0;
        uicount = 0;
        th = null;
        database = null;
        dao = null;
    }

    /**
     * Only clears the running flag. The thread sees it after its current one-second sleep and ends
     * without calling back.
     */
    public void stopScreenTimeOutThread() {
        if (th != null) {
            th.setRunning(false);
            Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread:TIP ");

        }

    }

    /**
     * Each call makes a new MyThread on its own single-thread executor. shutdown lets that one
     * task finish and then frees the executor. It does not stop an earlier thread, which is why
     * restartTimer calls stopScreenTimeOutThread first.
     */
    private void startScreenTimeOutThread() {
        th = new MyThread(uicount, this);

        Executor executor = Executors.newSingleThreadExecutor();
        th.setRunning(true);
        executor.execute(th);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: TIP ");


    }

    /*
     *
     * Inner class to add and remove time out timer
     * */
    public class MyThread extends Thread implements Runnable {
        /**
         * The timeout in milliseconds. run counts one second per loop and stops when count reaches
         * screenTimer / 1000; for example, 60000 gives 60 loops from a start of 0.
         */
        long screenTimer;
        IScreenTimerListener iScreenTimerListener;
        int count;
        /**
         * volatile so that the UI thread's setRunning(false) is seen by the looping thread.
         */
        private volatile boolean running = false;

        public MyThread(int count, IScreenTimerListener iScreenTimerListener) {
            this.screenTimer = ScreenTimeOut.SCREEN_TIME_OUT;
            this.iScreenTimerListener = iScreenTimerListener;
            this.count = count;

        }

        @Override
        public void run() {
            // An interrupted sleep is ignored and the count still goes up, so one loop can take
            // less than a second.
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {

                }
                count++;
                if (count == screenTimer / 1000) {
                    break;
                }
            }
            // The callback fires only when the count ran out while still running. The flag is
            // cleared first so that this thread calls back at most once.
            if (running) {

                running = false;
                iScreenTimerListener.screenTimerListenerCallback();

            }
        }


        /**
         * Replaces the timeout in milliseconds. It only has an effect before run reaches the
         * matching count, and integer division drops part seconds, so 45500 works as 45 loops.
         */
        public void setCardScreenTimer(long cardScreenTimer) {
            this.screenTimer = cardScreenTimer;

        }


        public void setRunning(boolean running) {
            this.running = running;

        }
    }


}
