package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.ItemsListItem;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.Fragments.ItemListManager;
import com.bellera.app.top.uilayer.breakup.AdjustPriceActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.gift.GiftManger;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.pinpad.UIPinPadStatusScreen;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tip.TipActivity;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import java.util.ArrayList;

/**
 * Amount entry screen: stores the entered amount, tip, fee and tax state in BaseActivity, then
 * picks the next screen (tip, break-up, price adjust, card present or pin pad) from the
 * transaction title, fee type and settings. Every next screen here is started with request code 2.
 */
public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener


{

    /**
     * Static, so it is shared by all instances; it is cleared each time this screen launches the
     * pin pad or moves on with an entered amount.
     */
    public static boolean onDestroy_status = false;

    FeeManager feeManager;
    Context context;
    StringBuilder logCatList;
    StringBuilder txnFlowLogList;

    Receipt receipt;
    DAO dao =null;
    CommonAppPreference preference;

    private String cashTotalAmount;
    private String cardTotalAmount;
    private String tipLine;

    private void moveToNextPageTipOnPaperNo(Tip tip, String val) {
        Utils.logPrint('I', "moveToNextPageTipOnPaperNo- started");
        Intent intent;
        // With no valid tip amount, the stored tip line is restored; with a valid one, the tip is
        // saved with a dollar sign and the tip line is reset to "0".
        if (!Utils.isValidAmount(val)) {
            BaseActivity.setTipLine(tipLine);
            // Fee type "5" is checked first: tax is computed on the actual amount and the break-up
            // screen is skipped.
            if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                Utils.logPrint('E', "calculateTax 6");
                calculateTaxData(Utils.getDoubleValue(BaseActivity.getActualAmount()), 0.0, true);
                intent = new Intent(context, UICardPresentScreen.class);
            } else if ((feeManager != null && feeManager.feeIsAvailable()) && !Utils.checkStringValue(BaseActivity.getFeeAmount())
                    || TaxManager.getInstance().isTaxEnabled(tip) || Utils.checkStringValue(BaseActivity.getFeeAmount())) {
                if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                    // The true cash discount base amount must be set before the break-up screen
                    // reads it.
                    checkAndSetBaseAmtForTCD();
                }
                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
            } else if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();
                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
            } else {
                intent = new Intent(context, UICardPresentScreen.class);
            }
        } else {
            BaseActivity.setTipAmount(Constants.DOLLAR_SIGN + val);
            BaseActivity.setTipLine("0");
            // Fee type "5" skips the break-up screen here only for txn code 1 with transaction
            // type 1; other cases still go to BreakUpActivity.
            if (getTxnCode() == 1 && getTransactionType() == 1 &&
                    feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("5")) {
                Utils.logPrint('E', "calculateTax 5");
                calculateTaxData(Utils.getDoubleValue(BaseActivity.getActualAmount()), 0.0, true);
                intent = new Intent(context, UICardPresentScreen.class);
            } else {
                if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                    checkAndSetBaseAmtForTCD();
                }
                intent = new Intent(context, BreakUpActivity.class);
            }
        }
        startActivityForResult(intent, 2);
    }

    private void moveToNextProcess(String val) {
    if(Utils.isLogRequired()) {
        if(logCatList != null){
            logCatList.append("Txn title:").append(getTransactionTitle()).append(", ");
        }
    }
    Utils.logPrint('E', "moveToNextProcess() getTransactionTitle(): "+getTransactionTitle());
    // PRE-AUTH never takes this first path, so it skips the amount check made here.
    if((Utils.checkStringValue(getTransactionTitle()) && !getTransactionTitle().equalsIgnoreCase("PRE-AUTH") &&
            !Utils.checkStringValue("")) ){
        if(Utils.isValidAmount(val)){
            // A split mode setting of exactly "1" sends the request to processSplitReq; any other
            // value, or no value, goes to processPinPadReq.
            if (preference.getString("split_mode_enable_app", "").equals("1")) {
                processSplitReq(val);
            } else {
                processPinPadReq(val);
            }
        }
        else {
            SoftPosHelpers.showToast(getResources(), R.string.enter_valid_amount, context, 0);
        }
    }
    else
    if(Utils.checkStringValue("")){
        if (GiftManger.isActivation(getTransactionTitle()) || GiftManger.isInquiry(getTransactionTitle()) || GiftManger.isClose(getTransactionTitle())) {
            if (preference.getString("split_mode_enable_app", "").equals("1")) {
                processSplitReq(val);
            } else {
                processPinPadReq(val);
            }
        }
        else if(GiftManger.isRedeem(getTransactionTitle()) || GiftManger.isIssue(getTransactionTitle()) ||
                GiftManger.isCredit(getTransactionTitle())) {
            if(Utils.isValidAmount(val)){

                if (preference.getString("split_mode_enable_app", "").equals("1")) {
                    processSplitReq(val);
                } else {
                    processPinPadReq(val);
                }
            }
            else {
                SoftPosHelpers.showToast(getResources(), R.string.enter_valid_amount, context, 0);
            }
        }

    }

    else{
        if (preference.getString("split_mode_enable_app", "").equals("1")) {
            processSplitReq(val);
        } else {
            processPinPadReq(val);
        }
    }

}

    private void moveToNextScreen(String val) {
        onDestroy_status = false;
        // Actual and summed amount both start as the entered amount with one dollar sign, before
        // any fee, tax or tip is added.
        BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(val));
        BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(val));
        BaseActivity.setFeeEnabled(feeManager != null && feeManager.feeIsAvailable());

        // With true cash discount, the cash total is the discounted amount and the card total is
        // the entered amount. For example, 10.00 entered and a discount result of 9.60 give a cash
        // total of 9.60, a card total of 10.00 and a coupon of 0.40.
        if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
            double totalAmount = Utils.getDoubleValue(val);
            double discountAmount = feeManager.calculateSimpleDiscount(totalAmount);
            cashTotalAmount = BreakUpManager.getInstance().prepareDisplayAmount(discountAmount);
            cardTotalAmount = BreakUpManager.getInstance().prepareDisplayAmount(totalAmount);

            // A one-item list is only built when none is stored yet under "itemsPrintData", so an
            // item list already kept is not replaced. REFUND and PRE-AUTH never get one.
            if(feeManager.isCalculatorEnabled() && !Utils.checkStringValue(preference.getString("itemsPrintData",""))
                    && !getTransactionTitle().equalsIgnoreCase("REFUND") && !getTransactionTitle().equalsIgnoreCase("PRE-AUTH")){
                String couponAmt = BreakUpManager.getInstance().prepareDisplayAmount(totalAmount - discountAmount);
                ItemsListItem itemsListItem = new ItemsListItem("1",BreakUpManager.getInstance().
                        prepareDisplayAmount(discountAmount),BreakUpManager.getInstance().
                        prepareDisplayAmount(totalAmount));
                ArrayList<ItemsListItem> list = new ArrayList<ItemsListItem>();
                list.add(itemsListItem);
                SpinBuffer resParser = ItemListManager.getInstance().
                        getItemListPrintFormat(receipt, list, itemsListItem, couponAmt);
                ItemListManager.getInstance().storeDataInPreference(itemsListItem, resParser, context,
                        list, couponAmt);
            }
        }

        // Txn codes set below: 3 for all refunds, 4 for PRE-AUTH, 5 for TICKET, 1 for DEBIT SALE.
        // Transaction type 2 marks debit and 3 marks EBT. Refunds, PRE-AUTH and most gift titles
        // go straight to card present without the tip check.
        if (getTransactionTitle().equalsIgnoreCase("REFUND")) {
            // When logging is required, logCatList and txnFlowLogList must both be set before this
            // point, since toString() is called on them.
            if(Utils.isLogRequired()) {
                new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                        txnFlowLogList.toString(), "TxnAttemptLog",dao);
            }
            BaseActivity.setTransactionTitle("REFUND");
            setTxnCode(3);
            startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
            closeFavBottomSheet();
        }
        else if (getTransactionTitle().equalsIgnoreCase("PRE-AUTH")) {
            if(Utils.isLogRequired()) {
                new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                        txnFlowLogList.toString(), "TxnAttemptLog",dao);
            }
            BaseActivity.setTransactionTitle("PRE-AUTH");

            setTxnCode(4);
            startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
            closeFavBottomSheet();

        }


        else if (getTransactionTitle().equalsIgnoreCase("TICKET")) {
            BaseActivity.setTransactionTitle("TICKET");

            setTxnCode(5);
            checkTipDataforSpin("");
        }
        else if (getTransactionTitle().equalsIgnoreCase("EBT REFUND")) {
            if(Utils.isLogRequired()) {
                new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                        txnFlowLogList.toString(), "TxnAttemptLog",dao);
            }
            BaseActivity.setTransactionTitle("EBT REFUND");
            BaseActivity.setTransactionType(3);

            setTxnCode(3);
            startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
            closeFavBottomSheet();
        }
        else if (getTransactionTitle().equalsIgnoreCase("DEBIT REFUND")) {
            if(Utils.isLogRequired()) {
                new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                        txnFlowLogList.toString(), "TxnAttemptLog",dao);
            }
            BaseActivity.setTransactionTitle("DEBIT REFUND");
            BaseActivity.setTransactionType(2);

            setTxnCode(3);
            startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
            closeFavBottomSheet();
        }
        else if (getTransactionTitle().equalsIgnoreCase("DEBIT SALE")) {
            BaseActivity.setTransactionTitle("DEBIT SALE");
            BaseActivity.setTransactionType(2);
            setTxnCode(1);
            checkTipDataforSpin("");
            closeFavBottomSheet();
        }
        else if (GiftManger.isActivation(getTransactionTitle()) || GiftManger.isIssue(getTransactionTitle()) || GiftManger.isInquiry(getTransactionTitle())
                || GiftManger.isCredit(getTransactionTitle()) || GiftManger.isClose(getTransactionTitle())) {
            if(Utils.isLogRequired()) {
                new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                        txnFlowLogList.toString(), "TxnAttemptLog",dao);
            }
            startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
            closeFavBottomSheet();
        }
        else if (GiftManger.isRedeem(getTransactionTitle())) {
            checkTipDataforSpin("");
            closeFavBottomSheet();
        }
        else {
            // Any title not matched above is sent on as a SALE.
            BaseActivity.setTransactionTitle("SALE");

            checkTipDataforSpin("");
        }
    }

    private void moveToNextScreenTipOnPos(Tip tip, String val) {
        Utils.logPrint('I',"TCD moveToNextScreenTipOnPos- started");
        Intent callIntent;
        // With no valid tip amount, the tip screen is shown with the cash and card totals. These
        // fields only get values in moveToNextScreen when true cash discount is enabled; otherwise
        // they stay null.
        if (!Utils.isValidAmount(val)) {
            Utils.logPrint('I',"TCD cashTotalAmount-"+cashTotalAmount);
            SoftPosHelpers.appendAndLog(new StringBuilder("TCD cardTotalAmount- "), cardTotalAmount, 'I');
            BaseActivity.setTotalCashAmount(cashTotalAmount);
            BaseActivity.setCardTotalAmount(cardTotalAmount);
            callIntent = new Intent(context, TipActivity.class);
        } else {
            if (Utils.isValidAmount(val)) {
                BaseActivity.setTipAmount(Constants.DOLLAR_SIGN + val);
                // Fee type "5" goes straight to card present only for txn code 1 with transaction
                // type 1. Otherwise the break-up screen intent comes from Utils.
                if (getTxnCode() == 1
                        && getTransactionType() == 1 &&
                        feeManager != null && Utils.checkStringValue(feeManager.getFeeType())
                        && feeManager.getFeeType().equalsIgnoreCase("5")) {
                    Utils.logPrint('E', "calculateTax 7");
                    calculateTaxData(Utils.getDoubleValue(BaseActivity.getActualAmount()), 0.0, true);
                    callIntent = new Intent(context, UICardPresentScreen.class);
                } else {
                    if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                        checkAndSetBaseAmtForTCD();
                    }
                    Utils.logPrint('I',"TCD moveToNextScreen intent call : ");
                    callIntent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                }
            } else {
                if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType())
                        && feeManager.getFeeType().equalsIgnoreCase("5")
                ) {
                    Utils.logPrint('E', "calculateTax 8");
                    calculateTaxData(Utils.getDoubleValue(BaseActivity.getActualAmount()), 0.0, true);
                    callIntent = new Intent(context, UICardPresentScreen.class);
                } else if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                    checkAndSetBaseAmtForTCD();
                    callIntent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                } else if ((feeManager != null && feeManager.feeIsAvailable())
                        && !Utils.checkStringValue(BaseActivity.getFeeAmount())
                        || TaxManager.getInstance().isTaxEnabled(tip)
                        || Utils.checkStringValue(BaseActivity.getFeeAmount())) {
                    if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                        checkAndSetBaseAmtForTCD();
                    }
                    callIntent = new Intent(context, BreakUpActivity.class);
                } else {
                    callIntent = new Intent(context, UICardPresentScreen.class);
                }
            }
        }
        startActivityForResult(callIntent, 2);
    }

    private void moveToNextoPageCheckTipDataForSpin(boolean feeApplicableAfterTax,
                                                    boolean donotCalTaxToAmnt0apply,
                                                    boolean applyTaxOnFee, Tip tip) {
        Utils.logPrint('I',"moveToNextoPageCheckTipDataForSpin- started");
        if(Utils.isLogRequired()) {
            new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(),
                    txnFlowLogList.toString(), "TxnAttemptLog",dao);
        }

        // paymentKey stays empty outside spin mode, when there is no spin buffer, or when reading
        // it throws. In those cases the EBT branches below are never taken.
        String paymentKey ="";
        try {
            if(getSpinMode()){
                SpinBuffer getParser = LocalSpinConnector.spinBuffer;
                if(getParser != null){
                    paymentKey = getParser.getValue(SpinConstants.paymentType);
                }
            }
        }
        catch (Exception e){
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }

        Intent intent;
        // The tip line is reset to "0" before choosing the next screen.
        BaseActivity.setTipLine("0");
        // Debit transactions with a fee, tax, cash back or a debit fee go to the break-up screen first
        if (BaseActivity.getTransactionType() == 2
                && (Utils.isValidAmount(BaseActivity.getFeeAmount())
                || TaxManager.getInstance().isTaxEnabled(tip) && !(donotCalTaxToAmnt0apply && applyTaxOnFee)
                || BaseActivity.isCashBackEnabled()
                || (feeManager != null && feeManager.feeApplicableForDebit() && !feeApplicableAfterTax))
        ) {
            Utils.logPrint('I',"click_singleActivity-1");
            if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();
            }
            intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
            intent.putExtra("navigation", "amountEntryActivity");
        } else {
            // Order matters: fee type "5" wins over "7", then true cash discount, then the EBT
            // payment types, then the general fee and tax check.
            if (feeManager != null && Utils.checkStringValue(feeManager.getFeeType())
                    && feeManager.getFeeType().equalsIgnoreCase("5")
            ) {
                Utils.logPrint('E', "calculateTax 2");
                calculateTaxData(Utils.getDoubleValue(BaseActivity.getActualAmount()), 0.0, true);
                intent = new Intent(context, UICardPresentScreen.class);
            } else if(feeManager != null && Utils.checkStringValue(feeManager.getFeeType())
                    && feeManager.getFeeType().equalsIgnoreCase("7")){
                // The price adjust screen is only offered outside spin mode, and only when tax can
                // be removed or the price can be adjusted; otherwise the break-up screen is shown.
                if ((TaxManager.getInstance().canRemoveTax(tip) || feeManager.canAdjustPrice())
                        && !BaseActivity.getSpinMode()) {
                    intent = new Intent(context, AdjustPriceActivity.class);
                }else {
                    intent = new Intent(context, BreakUpActivity.class);
                }
            }

            else if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                checkAndSetBaseAmtForTCD();

                if((TaxManager.getInstance().canRemoveTax(tip) || feeManager.canAdjustPrice())
                        && !BaseActivity.getSpinMode()) {
                    intent = new Intent(context, AdjustPriceActivity.class);
                }else{
                    intent = new Intent(context, BreakUpActivity.class);
                }

            } else if (Utils.checkStringValue(paymentKey) && paymentKey.equalsIgnoreCase("EBT_Food")) {
                if (feeManager != null && feeManager.getFeeType().equalsIgnoreCase("3")) {
                    intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                }
                else{
                    intent = new Intent(context, UICardPresentScreen.class);
                }
            }
            else if (Utils.checkStringValue(paymentKey) && paymentKey.equalsIgnoreCase("EBT_Cash")) {
                // For EBT cash with true cash discount, the cash discount amount is set equal to
                // the actual amount before the break-up screen.
                if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                    BaseActivity.setCashDiscAmount(BaseActivity.getActualAmount());
                }
                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
            } else if (BaseActivity.getTransactionType() != 2 && feeManager != null && feeManager.feeIsAvailable()
                    && !Utils.checkStringValue(BaseActivity.getFeeAmount()) && !feeApplicableAfterTax
                    || Utils.checkStringValue(BaseActivity.getFeeAmount())
                    || TaxManager.getInstance().isTaxEnabled(tip) && !(donotCalTaxToAmnt0apply && applyTaxOnFee)
                    || BaseActivity.getTransactionType() == 3) {

                if (feeManager != null && feeManager.isTrueCashDiscountEnabled()) {
                    checkAndSetBaseAmtForTCD();
                }
                intent = Utils.getBreakUpScreenIntent(context, feeManager, tip);
                intent.putExtra("navigation", "amountEntryActivity");
            } else {
                Utils.logPrint('I',"click_singleActivity-3");
                intent = new Intent(context, UICardPresentScreen.class);
            }
        }
        startActivityForResult(intent, 2);
    }



    /**
     * An actual amount already set wins and val is ignored. Otherwise val becomes the actual
     * amount with a dollar sign. If both are empty, no screen is started and only a toast is
     * shown.
     */
    final void moveToPinPadStatusScreen(String val) {
        Utils.logPrint('I',"getActualAmount():::"+getActualAmount());
        if (Utils.checkStringValue(getActualAmount())) {
            onDestroy_status = false;
            startActivityForResult(new Intent(UIAmountEntryScreen.this, UIPinPadStatusScreen.class), 2);
        }
        else {
            if (Utils.checkStringValue(val)) {
                BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + val);
                onDestroy_status = false;
                startActivityForResult(new Intent(UIAmountEntryScreen.this, UIPinPadStatusScreen.class), 2);
            }
            else {
                // The toast is posted to the UI thread so this method also works when called from
                // a background thread. The stored display message is preferred over the generic
                // error text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.checkStringValue(BaseActivity.getDisplayMsg())) {
                            Toast.makeText(context,getDisplayMsg(),Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context,getString(R.string.unknown_error_occurred),Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }
        }
    }


}
