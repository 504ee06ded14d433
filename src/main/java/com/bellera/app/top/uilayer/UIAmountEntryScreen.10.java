package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.Fragments.CalculatorFragment;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.fan_menu.FanMenuView;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

// This part of the UIAmountEntryScreen class handles tagging text fields, calculator
// and menu clicks, pre-sale and split display, EBT selection, and the move to the
// next page after amount entry.
// Members used here and declared in other parts:
//   final void startScreenTimeOutThread(long l)
//   public void stopScreenTimeOutThread()
//   private void enableTagEditTextLayout(boolean z)
//   private void enableTag3KeyboardView(String s)
//   private void expandOrClopsViewTag2()
//   private void enableAmountEntryLayout()
//   private void tagOnDone()
//   private void closeFavBottomSheet()
//   private void intentsToNetworkPage(Context context)
//   private void intentsToRePrintReceipt(Context context)
//   private void intentsToPreSalePage()
//   private void intentsToCardPage()
//   private void settlementFlow()
//   private void tipAdjustFlow()
//   private void upGradeAppFlow()
//   private void reportsFlow()
//   private void giftFlow()
//   private void showEBTAlert()
//   private void bypassSpin()
//   final void setToDefault()
//   final void setAlphaToView(boolean z, View view, float f)
//   private void showTagAlert()
//   private void validateAmountEntry()
//   private void calculateTaxData(double d, double d1, boolean z)
//   private void checkAndSetBaseAmtForTCD()
//   public void displayLogo(boolean z)
public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener,
        CalculatorFragmentListener {

    /**
     * Static, so the value is shared by every instance. It is set to false once no reversals
     * remain.
     */
    public static boolean isReversal = false;

    Activity activity;
    Context context;
    private TransactionInfo transactionInfo;
    FeeManager feeManager;
    /**
     * Holds the count most recently passed to recheckReversalCount.
     */
    int reversalCount = 0;
    DAO dao = null;
    ProgressDialog progressDialog;
    // Fav & Expand Card View
    private BottomSheetBehavior favSheetBehavior = null;
    AppCompatTextView split_id, split_balance;
    private CardView cardPreSale;
    private AppCompatImageView split_icon;
    // Fragment
    private FrameLayout fragmentContainer;
    private CalculatorFragment calculatorFragment;
    // Linear layout
    private LinearLayout amountLinear;
    private LinearLayout amountViewLinear;
    // relative
    private RelativeLayout logoLinear;
    private RelativeLayout activityLayout;

    private RelativeLayout fanMenuLayout; // container
    private AppCompatImageView menuIcon;

    private FanMenuView fanMenuView;
    private AppCompatImageView isoLogoImgView;
    // preference
    CommonAppPreference preference;
    private boolean preSaleStatus=false;

    private String tipLine;

    private CardView tagCardView;
    private AppCompatEditText tagEdt1, tagEdt2;
    AppCompatEditText amountEntryEdt;

    /**
     * Any of these set to true blocks amount validation and shows the tag alert.
     */
    private boolean tag_one_check = false;
    private boolean tag_two_check = false;
    private boolean tag_three_check = false;

    private AppCompatEditText currentEditText = null;
    private void onTagOneFocusChanged(boolean focused, Animation slideUpAnimation) {

        // currentEditText follows the focused tag field and becomes null when that field loses
        // focus.
        currentEditText = focused ? tagEdt1 : null;
        if (focused) {
            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
            tagEdt1.startAnimation(slideUpAnimation);
            tagEdt1.setSelection(tagEdt1.length());

        }
    }

    private void onTagOneFocusChange(Animation slideUpAnimation, View v, boolean focused){
        runOnUiThread(new AmountEntryAnimationRunnable(1, this, slideUpAnimation, focused));
    }

    private void clearTagOneText() {

        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        // A null editable counts as empty text. setText runs only when there is text, but the
        // timeout restarts either way.
        String note_name = tagEdt1.getText() != null ? tagEdt1.getText().toString() : "";
        if (Utils.checkStringValue(note_name) && note_name.length() > 0)
            tagEdt1.setText("");
    }

    private void onTagOneTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 9));

    }

    private void onTagTwoSelected(String selectedText) {

        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        expandOrClopsViewTag2();
        enableTag3KeyboardView(selectedText);

    }
    private void onTagTwoClick(String textAll, View view) {
        runOnUiThread(new DialogTextTask(this, 1, textAll));
    }

    private void onTagTwoFocusChanged(boolean focused, Animation slideUpAnimation) {

        currentEditText = focused ? tagEdt2 : null;
        if (focused) {
            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
            tagEdt2.startAnimation(slideUpAnimation);
            tagEdt2.setSelection(tagEdt2.length());

        }

    }

    private void onTagTwoFocusChange(Animation slideUpAnimation, View v, boolean focused){
        runOnUiThread(new AmountEntryAnimationRunnable(0, this, slideUpAnimation, focused));
    }

    private void clearTagTwoText() {

        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        String note_name = tagEdt2.getText() != null ? tagEdt2.getText().toString() : "";
        if (Utils.checkStringValue(note_name) && note_name.length() > 0)
            tagEdt2.setText("");

    }
    private void onTagTwoTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 2));
    }

    /**
     * Retries pending reversals until none remain. Each pass with a count above zero opens a
     * progress dialog, runs startReversal on a background thread, re-reads the count and calls
     * itself again. Only a count of zero or less leads on to amount validation or the tag alert.
     */
    private void recheckReversalCount(DAO dao, ReversalManager reversalManager, int reversalCount) {

        this.reversalCount = reversalCount;
        Utils.logPrint('I', "reversalCount:::" + reversalCount);
        Utils.logPrint('I', "tag check:::" + !tag_one_check);
        Utils.logPrint('I', "tag check:::" + !tag_two_check);
        Utils.logPrint('I', "tag check:::" + !tag_three_check);
        if (reversalCount > 0) {

            progressDialog = new ProgressDialog(this);
            progressDialog.initDialog(activity, context);
            AsyncTask.execute(() -> {
                String statusResponse = reversalManager.startReversal(dao);
                Utils.logPrint('I', "statusResponse::" + statusResponse);
                recheckReversalCount(dao, reversalManager, reversalManager.getAvailableReversalCount(dao));
            });

        } else {
            Utils.logPrint('I', "tag check:::" + reversalCount);
            // Amount validation runs only when all three tag flags are false. Any flag still set
            // shows the tag alert instead. isReversal is cleared on both paths.
            if (!tag_one_check && !tag_two_check && !tag_three_check) {

                isReversal = false;
                validateAmountEntry();

            } else {

                isReversal = false;
                showTagAlert();

            }

        }
    }

    /**
     * Toggles between the calculator and the amount entry views. The first branch hides the amount
     * layout, fan menu and menu icon and adds the calculator. The second branch restores them and
     * hides the fragment container.
     */
    private void onCalculatorCardClick(View v) {
        Utils.logPrint('I', "TCD calculatorCardView");
        if (getSupportFragmentManager().G() == 0) {
            // Stop
            activityLayout.setVisibility(View.GONE);
            if (tagCardView.isEnabled()) {
                enableTagEditTextLayout(false);
            }
            if (getSpinMode()) {
                // spinAcceptFlag is cleared while the calculator is open. onFavCloseClick and the
                // non-EBT path of handleEbtSelection set it back to true.
                preference.putBoolean("spinAcceptFlag", false);
            }

            String amountEntered = null;
            if (amountEntryEdt != null) {
                amountEntered = amountEntryEdt.getText().toString();
            }
            stopScreenTimeOutThread();
            // The calculator is built once and reused. amountEntered is only passed in when it is
            // first created.
            if (calculatorFragment == null) {
                calculatorFragment = new CalculatorFragment(feeManager, this, amountEntered, dao);
            }

            fragmentContainer.setVisibility(View.VISIBLE);
            fanMenuLayout.setVisibility(View.GONE);
            menuIcon.setVisibility(View.GONE);

            FragmentManager fragmentManager = getSupportFragmentManager();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            int viewID = R.id.ma_fragment_container;
            CalculatorFragment fragment = calculatorFragment;

            // A zero container id cannot host the fragment, so this fails before the add is
            // queued.
            if (viewID == 0) {
                throw new IllegalArgumentException("Must use non-zero containerViewId");
            }

            transaction.doAddOp(viewID, fragment, null, 2);

            if (!transaction.mAllowAddToBackStack) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            // The add goes on the back stack with no name.
            transaction.mAddToBackStack = true;
            transaction.mName = null;
            transaction.g(false);

            fanMenuView.setVisibility(View.GONE);
            amountLinear.setVisibility(View.GONE);

        } else {

            activityLayout.setVisibility(View.VISIBLE);
            fanMenuLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager().R();
            fragmentContainer.setVisibility(View.GONE);
            amountLinear.setVisibility(View.VISIBLE);
            menuIcon.setVisibility(View.VISIBLE);
            displayLogo(false);
        }

    }

    private void onAmountLayoutClick(View v) {
        // Acts only outside spin mode, or in pin pad mode on a device that is the pin pad master.
        if (!getSpinMode() || (getPinPadMode() && Utils.isPinPadMaster(Utils.getModel(),context))){

            // The timeout is stopped when the favourites sheet was expanded. It is restarted only
            // when the fan menu is shown again.
            if (favSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                favSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                stopScreenTimeOutThread();
            }
            if (fanMenuView.getVisibility() == View.GONE) {
                fanMenuView.setVisibility(View.VISIBLE);
                enableTagEditTextLayout(false);
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
            }

        }

    }

    private void onNetworkClick(View v) {
        intentsToNetworkPage(context);
    }

    private void onSettlementClick(View v) {
        settlementFlow();
    }

    private void onTipAdjustClick(View v) {
        tipAdjustFlow();
    }

    private void onUpgradeClick(View v) {
        upGradeAppFlow();
    }

    private void onFavCloseClick(View v) {
        closeFavBottomSheet();
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", true);
        }
    }

    private void onRePrintClick(View v) {
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            // Before leaving for another flow in spin mode, spin acceptance is switched off and
            // any buffered spin data is dropped. The pre-sale and EBT handlers do the same.
            LocalSpinConnector.spinBuffer=null;
        }
        intentsToRePrintReceipt(context);
    }

    private void onReportsClick(View v) {
        reportsFlow();
    }

    private void preSaleClickAction(View v) {
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer=null;
        }
        intentsToPreSalePage();


    }

    private void onGiftClick(View v) {
        giftFlow();
    }

    private void onEbtClick(View v) {
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer=null;

        }
        closeFavBottomSheet();
        showEBTAlert();
    }

    private void onBypassSpinClick(View v) {
        bypassSpin();

    }

    /**
     * Any non-empty string other than "PRE-SALE" enables the pre-sale card at full alpha.
     * "PRE-SALE", in any case, enables it only on models with printer hardware that are not pin
     * pad slaves. Empty text and non-string events dim it to 0.4. preSaleStatus always matches the
     * enabled state.
     */
    private void applyPreSaleData(Object event) {
        if (event instanceof String) {
            String preSale=(String) event;
            if(Utils.checkStringValue(preSale)){

                if(preSale.equalsIgnoreCase("PRE-SALE")){
                   if(Utils.isPrinterHardwareEnabled(Utils.getModel())&&!Utils.isPinPadSlave(context)){
                       preSaleStatus=true;
                       setAlphaToView(true,cardPreSale,1.0F);
                   }else {
                       preSaleStatus=false;
                       setAlphaToView(false,cardPreSale,0.4F);
                   }
                }
                else {
                    preSaleStatus=true;
                    setAlphaToView(true,cardPreSale,1.0F);
                }
            }else
            {
                preSaleStatus=false;
                setAlphaToView(false,cardPreSale,0.4F);
            }
        } else {
            preSaleStatus=false;
            setAlphaToView(false,cardPreSale,0.4F);
        }


    }
    private void applySplitOption(ValueAdd valueAdd) {
        Utils.logPrint('I',"getSPLIT_OPTION---"+valueAdd.getSPLIT_OPTION());
        // The split icon appears only for option "1" on a device that is not a pin pad slave. A
        // slave with option "1" leaves the icon's visibility unchanged.
        if (valueAdd.getSPLIT_OPTION().equals("1")) {
            if (!Utils.isPinPadSlave(context)) {
                split_icon.setVisibility(View.VISIBLE);
            }

        } else {
            split_icon.setVisibility(View.GONE);
        }
    }

    private void onTagCommonDataLayout() {
        Utils.logPrint('I',"tag tagLayout" );
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        if(preference!=null) {
            String split_mode_enable = preference.getString("split_mode_enable_app", "");
            // The tag layout opens only when split_mode_enable_app is exactly "0". A missing key
            // reads as "" and keeps it closed.
            if (split_mode_enable.equals("0")) {
                enableTagEditTextLayout(true);
            }
        }
    }
    private void onTagDataTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 1));
    }
    private static void noOpTagClick(View v) {
        // no-op
    }

    private void onTagPrintLayout() {
        Utils.logPrint('I',"tag print" );
        if(preference!=null) {
            String split_mode_enable = preference.getString("split_mode_enable_app", "");
            if (split_mode_enable.equals("0")) {
                // Unlike onTagCommonDataLayout, the timeout here restarts only when the tag layout
                // actually opens.
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                enableTagEditTextLayout(true);
            }
        }
    }
    private void onTagAmountTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 10));
    }
    private void onTagDoneLayout() {
        enableAmountEntryLayout();
        enableTagEditTextLayout(false);
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
    }
    private void onTagNoteTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 7));
    }
    private void onTagDoneTxt() {
        enableAmountEntryLayout();
        Utils.logPrint('I',"tag tagDoneTxt" );
        tagOnDone();
    }
    private void onTagDoneTap(View v) {
        runOnUiThread(new AmountEntryTaskRunnable(this, 5));
    }
    /**
     * Fills the split header from preferences. For example, split 2 of 3 with balance "12.50"
     * shows "Split 2/3" and "Bal: " + DOLLAR_SIGN + "12.50". The amount field is prefilled with
     * split_amount.
     */
    private void updateSplitText() {
        String split_balance_amount = preference.getString("split_balance_amount", "");
        String split_amount = preference.getString("split_amount", "");
        String split_id_text = "Split " + preference.getString("current_split_no", "") + "/" + preference.getString("total_split_no", "");
        String split_balance_text = "Bal: " + Constants.DOLLAR_SIGN + split_balance_amount;
        split_id.setText(split_id_text);
        split_balance.setText(split_balance_text);
        amountEntryEdt.setText(split_amount);
        if(preference!=null) {
            // Only the exact string "0.00" locks the amount field. Other spellings of zero leave
            // it editable.
            if (preference.getString("split_balance_amount", "").equals("0.00")) {
                amountEntryEdt.setEnabled(false);
            } else {
                amountEntryEdt.setEnabled(true);
            }
        }
    }

    private void showAmountView() {
        amountViewLinear.setVisibility(View.VISIBLE);
        logoLinear.setVisibility(View.GONE);
        isoLogoImgView.setVisibility(View.GONE);
    }



    /**
     * Both EBT choices start a balance inquiry with type 3, code 24 and default amounts. They
     * differ only in the cash advance: "" for food and "0.00" for cash. Any other string returns
     * to the default screen and re-enables spin acceptance. Non-string events are ignored.
     */
    private void handleEbtSelection(Object event) {
        if (event instanceof String) {
            String type = (String) event;
            if (type.equalsIgnoreCase("ebt_food")) {

                TransactionManager transactionManager = new TransactionManager(context).getInstance(context);
                transactionManager.setAvailableTxnMode(transactionInfo);

                setCashAdvance("");
                setTransactionTitle("EBT BALANCE INQUIRY");
                setActualAmount(Constants.DEFAULT_AMOUNT);
                setSummedAmount(Constants.DEFAULT_AMOUNT);
                setTransactionType(3);
                setTxnCode(24);
                intentsToCardPage();

            }else if (type.equalsIgnoreCase("ebt_cash")) {
                TransactionManager transactionManager = new TransactionManager(context).getInstance(context);
                transactionManager.setAvailableTxnMode(transactionInfo);

                setCashAdvance("0.00");
                setTransactionTitle("EBT BALANCE INQUIRY");
                setActualAmount(Constants.DEFAULT_AMOUNT);
                setSummedAmount(Constants.DEFAULT_AMOUNT);
                setTransactionType(3);
                setTxnCode(24);
                intentsToCardPage();

            } else {
                setToDefault();
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                if (getSpinMode()) {
                    preference.putBoolean("spinAcceptFlag", true);
                }
            }
        }
    }


    /**
     * progressDialog must already be assigned. The dialog is only initialised while the activity
     * is neither finishing nor destroyed.
     */
    private void showSpinReportsDialog() {
                if (context != null) {
                    Utils.logPrint('I', "((Activity)context).isFinishing():::" + ((Activity)context).isFinishing());
                    Utils.logPrint('I', "((Activity)context).isDestroyed():::" + ((Activity)context).isDestroyed());
                    if (!activity.isFinishing() && !activity.isDestroyed()){

                        progressDialog.initDialog(activity, context);
                    }
                }

    }
    /**
     * Static entry point that forwards to the instance's pre-sale handler.
     */
    public static void onPreSaleClick(UIAmountEntryScreen uiAmountEntryScreenValue , View myView) {
        uiAmountEntryScreenValue.preSaleClickAction(myView);
    }
    /**
     * Picks the next screen when there is no tip object. Fee type "5" computes tax on the actual
     * amount and goes straight to card entry. The break-up screen is used when a fee amount is
     * already set, or when a fee applies, none is set yet and no tip is present. Every other case
     * goes to card entry. The result comes back under request code 2.
     */
    private void moveToNextPageNoTipObject(boolean tipIsAvailable) {
        Intent intent = null ;
        Utils.logPrint('I', "moveToNextPageNoTipObject- started");
        if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5"))
        {
            Utils.logPrint('E', "calculateTax 1");
            calculateTaxData(Utils.getDoubleValue(getActualAmount()), 0.0, true);
            intent = new Intent(context, UICardPresentScreen.class);

        } else if ((feeManager != null && feeManager.feeIsAvailable() && !Utils.checkStringValue(getFeeAmount()) && !tipIsAvailable) || Utils.checkStringValue(getFeeAmount())) {
            if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();
            }
            intent = new Intent(context, BreakUpActivity.class);
            intent.putExtra("navigation", "amountEntryActivity");
        } else {
            intent = new Intent(context, UICardPresentScreen.class);
        }
        startActivityForResult(intent, 2);

    }
    /**
     * A valid paper tip is stored with the dollar sign prefixed, for example "5.00" becomes
     * DOLLAR_SIGN + "5.00", and the tip line is set to "0". Without a valid tip, the tip amount is
     * cleared and the saved tipLine is restored unless the title is "REFUND".
     */
    private void moveToNextPageTipOnPaper(Tip tip, String tipAmountValue) {
        Intent intent = null ;
        Utils.logPrint('I', "moveToNextPageTipOnPaper- started");
        if (Utils.isValidAmount(tipAmountValue)) {
            setTipAmount(Constants.DOLLAR_SIGN+tipAmountValue);
            setTipLine("0");

            // In this branch fee type "5" skips the break-up screen only when the transaction code
            // and the transaction type are both 1. The no-tip branch below skips it for fee type
            // "5" with any codes.
            if (getTxnCode() == 1 && getTransactionType() == 1 &&
                    feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                Utils.logPrint('E', "calculateTax 33");
                calculateTaxData(Utils.getDoubleValue(getActualAmount()), 0.0, true);
                intent = new Intent(context, UICardPresentScreen.class);

            } else if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();
                intent = new Intent(context, BreakUpActivity.class);
            } else {
                intent = new Intent(context, BreakUpActivity.class);
            }

        } else {
            setTipAmount("");
            if(!getTransactionTitle().equals("REFUND")) {
                setTipLine(tipLine);
            }

            if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                Utils.logPrint('E', "calculateTax 4");
                calculateTaxData(Utils.getDoubleValue(getActualAmount()), 0.0, true);
                intent = new Intent(context, UICardPresentScreen.class);

            } else if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();
                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
            } else {
                // The break-up screen is needed when a fee is pending, when tax applies to this
                // tip, or when a fee amount is already set. Otherwise card entry follows directly.
                if ((feeManager != null && feeManager.feeIsAvailable() && !Utils.checkStringValue(getFeeAmount())) || TaxManager.getInstance().isTaxEnabled(tip) || Utils.checkStringValue(getFeeAmount())) {
                    intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                } else {
                    intent = new Intent(context, UICardPresentScreen.class);
                }
            }
        }
        startActivityForResult(intent, 2);

    }


}
