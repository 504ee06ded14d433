/*
 * Shows the amount break-up for an EBT transaction: total, sale, tip, cash back, fee and discount,
 * all read from BaseActivity's static getters, with rows hidden when their amount is not valid.
 * Next, Pay and hardware Enter either finish with RESULT_FIRST_USER or open UICardPresentScreen
 * under request code 2 and pass its cancel or first-user result back to the caller. Back actions
 * finish with RESULT_CANCELED. An idle timer thread started in onCreate calls callBack, which
 * closes the screen only while it is in the foreground. When logging is on, each displayed value
 * and user action is appended to the two shared log buffers in UICardPresentScreen.
 */
package com.bellera.app.top.uilayer.ebt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.utility.Utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UIEBTBreakScreen extends BaseActivity implements MyCallback, View.OnClickListener {

    private AppCompatTextView textViewTitle;
    private AppCompatTextView textViewAmount;

    private LinearLayout nextLinear;
    private LinearLayout backLinear;
    private AppCompatTextView textViewSaleValue;
    private AppCompatTextView textViewTipValue;
    private AppCompatTextView textViewCashAdvanceLabel;
    private AppCompatTextView textViewCashAdvanceValue;
    private AppCompatTextView textViewDTIFeeValue;
    private AppCompatTextView textViewDiscountValue;
    private AppCompatTextView textViewDTIFeeLabel;
    private AppCompatTextView textViewDiscountLabel;

    private LinearLayout linearLayoutTip;
    private LinearLayout linearLayoutCashAdvance;
    private LinearLayout linearLayoutDTIFee;

    private AppCompatButton buttonPay;
    /**
     * Holds the "navigation" intent extra; it stays null when the extra is absent, which sends
     * Next to the card entry screen.
     */
    private String screenNavigationFlag;

    MyThread th;
    Executor ex;
    /**
     * Passed unchanged to MyThread; nothing in this class modifies it.
     */
    int uicount = 0;
    private Context context;
    /**
     * Set in onResume and cleared in onPause; the timeout callback reads it to decide whether to
     * close.
     */
    private boolean isActivtyForeGround;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_up);
        context=this;
        // Views are populated before the log header is written and before the timer starts.
        iniView();
        if (Utils.isLogRequired()) {
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.logCatList,"<br><b><span style=\"color: #46A748\";>[EBTBreakUpScreen]</span></b><br>");
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.txnFlowLogList,"<br><b><span style=\"color: #46A748\";>[EBTBreakUpScreen]</span></b><br>");
        }
        startScreenTimeOutThread();
    }

    private void iniView() {
        // Read here so that openNextScreen can later choose between finishing and card entry.
        if (getIntent().hasExtra("navigation")) {
            screenNavigationFlag = getIntent().getStringExtra("navigation");
        }
        View toolBarLayout = findViewById(R.id.ab_toolbar);
        backLinear = toolBarLayout.findViewById(R.id.tl_backLinear);
        nextLinear = toolBarLayout.findViewById(R.id.tl_nextLinear);
        textViewTitle = toolBarLayout.findViewById(R.id.toolBarTitle);
        textViewAmount = findViewById(R.id.textViewAmount);

        textViewSaleValue = findViewById(R.id.textViewSaleValue);
        textViewTipValue = findViewById(R.id.textViewTipValue);
        linearLayoutTip = findViewById(R.id.linearLayoutTip);
        // The layout's fee row shows cash back, its local-tax view shows the fee, and its
        // state-tax view shows the discount.
        linearLayoutCashAdvance = findViewById(R.id.linearLayoutFee);
        textViewCashAdvanceLabel = findViewById(R.id.textViewFee);
        textViewCashAdvanceValue = findViewById(R.id.textViewFeeValue);
        linearLayoutDTIFee = findViewById(R.id.linearLayoutTax);
        textViewDTIFeeValue = findViewById(R.id.textViewLocalTaxValue);
        textViewDiscountValue = findViewById(R.id.textViewStateTaxValue);
        textViewDTIFeeLabel = findViewById(R.id.textViewLocalTax);
        textViewDiscountLabel = findViewById(R.id.textViewStateTax);
        buttonPay = findViewById(R.id.buttonConfirm);

        // The toolbar title is only replaced when checkStringValue accepts the stored transaction
        // title.
        if (Utils.checkStringValue(BaseActivity.getTransactionTitle())) {
            setToolBarTitle(BaseActivity.getTransactionTitle());
        }

        backLinear.setOnClickListener(this);
        nextLinear.setOnClickListener(this);
        buttonPay.setOnClickListener(this);

        getUpdatedValues();

    }

    private void setToolBarTitle(String transactionName) {
        // Both the displayed title and its text colour are derived from the same transaction name.
        String txnTitle = Utils.getTxnTitleName(this,transactionName);
        int txnColor = Utils.getTxnTitleColor(this, transactionName);
        textViewTitle.setTextColor(txnColor);
        textViewTitle.setText(txnTitle);
    }


    private void getUpdatedValues() {

        // Each amount is converted with getDoubleValue and then formatted by BreakUpManager before
        // display.
        textViewAmount.setText(BreakUpManager.getInstance( ).prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getSummedAmount())));

        // Set sale value
        textViewSaleValue.setText(BreakUpManager.getInstance( ).prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getActualAmount())));

        // The tip row is hidden when the tip is not a valid amount; there is no branch that makes
        // it visible.
        if (Utils.isValidAmount(getTipAmount())) {
            textViewTipValue.setText(BreakUpManager.getInstance( ).prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getTipAmount())));

            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("tip:");
                SoftPosHelpers.appendViewText(textViewTipValue, UICardPresentScreen.logCatList,", ");
                UICardPresentScreen.txnFlowLogList.append("tip:");
                SoftPosHelpers.appendViewText(textViewTipValue, UICardPresentScreen.txnFlowLogList,", ");
            }
        } else {
            linearLayoutTip.setVisibility(View.GONE);
        }
        if (Utils.isValidAmount(getCashAdvance())) {
            linearLayoutCashAdvance.setVisibility(View.VISIBLE);
            // The cash-advance amount is displayed under the "cash back" string resource rather
            // than a fee label.
            textViewCashAdvanceLabel.setText(getResources().getString(R.string.cash_back));
            textViewCashAdvanceValue.setText(BreakUpManager.getInstance( ).prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getCashAdvance())));

            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Cash Back:");
                SoftPosHelpers.appendViewText(textViewCashAdvanceValue, UICardPresentScreen.logCatList,", ");
                UICardPresentScreen.txnFlowLogList.append("Cash Back:");
                SoftPosHelpers.appendViewText(textViewCashAdvanceValue, UICardPresentScreen.txnFlowLogList,", ");
            }

        } else {
            linearLayoutCashAdvance.setVisibility(View.GONE);
        }

        // Logs the raw fee value before the validity check, so a rejected fee is still recorded.
        Utils.logPrint('I',"EBTBreak getUpdatedValues fee :"+BaseActivity.getFeeAmount());
        if (Utils.isValidAmount(BaseActivity.getFeeAmount())) {
            linearLayoutDTIFee.setVisibility(View.VISIBLE);
            textViewDTIFeeLabel.setText(BaseActivity.getFeeLabel());
            textViewDTIFeeValue.setText(  BreakUpManager.getInstance( ).prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount())));

            // The discount check is nested, so it runs only when a valid fee exists; with no valid
            // fee the discount views are neither filled nor hidden here.
            if (Utils.isValidAmount(BaseActivity.getDiscValue())) {
                textViewDiscountLabel.setText(BaseActivity.getDiscLabel());
                // The discount is shown as a deduction, i.e. "- " followed by the formatted
                // amount.
                textViewDiscountValue.setText("- " + BreakUpManager.getInstance( ).prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getDiscValue())));

                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append(textViewDiscountLabel.getText().toString());
                    SoftPosHelpers.appendViewText(textViewDiscountValue, UICardPresentScreen.logCatList,", ");
                    UICardPresentScreen.txnFlowLogList.append(textViewDiscountLabel.getText().toString());
                    SoftPosHelpers.appendViewText(textViewDiscountValue, UICardPresentScreen.txnFlowLogList,", ");
                }

            } else {
                textViewDiscountLabel.setVisibility(View.GONE);
                textViewDiscountValue.setVisibility(View.GONE);
            }

            // The fee is logged after the discount, so in the log the discount entry precedes the
            // fee entry.
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("fee:").append(textViewDTIFeeLabel.getText().toString());
                SoftPosHelpers.appendViewText(textViewDTIFeeValue, UICardPresentScreen.logCatList,", ");
                UICardPresentScreen.txnFlowLogList.append("fee:").append(textViewDTIFeeLabel.getText().toString());
                SoftPosHelpers.appendViewText(textViewDTIFeeValue, UICardPresentScreen.txnFlowLogList,", ");
            }

        } else {
            linearLayoutDTIFee.setVisibility(View.GONE);

        }

    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();

        if (viewID == R.id.tl_backLinear) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action Back");
                UICardPresentScreen.txnFlowLogList.append("Action Back");
            }
            closePage(Activity.RESULT_CANCELED);
        } else if (viewID == R.id.tl_nextLinear) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action Next");
                UICardPresentScreen.txnFlowLogList.append("Action Next");
            }
            // On a pin-pad slave an interim message carrying the raw cash-advance value is sent
            // before moving on; Next and Pay differ only in what they log.
            if(Utils.isPinPadSlave(this)) new LocalSpinConnector().sendInterimResponse(this,getResources().getString(R.string.ebt_cash_back_is)+" "+getCashAdvance()+". "+getResources().getString(R.string.waiting_for_card_information));
            openNextScreen();
        } else if (viewID == R.id.buttonConfirm) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Confirmed amount:").append(textViewAmount.getText().toString()).append(", ").append("Action ").append("PAY");
                UICardPresentScreen.txnFlowLogList.append("Confirmed amount:").append(textViewAmount.getText().toString()).append(", ").append("Action ").append("PAY");
            }
            if(Utils.isPinPadSlave(this)) new LocalSpinConnector().sendInterimResponse(this,getResources().getString(R.string.ebt_cash_back_is)+" "+getCashAdvance()+". "+getResources().getString(R.string.waiting_for_card_information));
            openNextScreen();
        }
    }

    private void openNextScreen() {
        // Worked cases: a null flag, or "tipActivity" in any letter case, opens card entry; a flag
        // such as "summary" finishes this screen with RESULT_FIRST_USER.
        if (Utils.checkStringValue(screenNavigationFlag) && !screenNavigationFlag.equalsIgnoreCase("tipActivity")) {
            closePage(Activity.RESULT_FIRST_USER);
        } else {
            openCardEntryScreen();
        }
    }

    private void openCardEntryScreen() {
        Intent cardEntryIntent = new Intent(this, UICardPresentScreen.class);
        // Request code 2 must match the check in onActivityResult for the card screen's result to
        // be relayed.
        startActivityForResult(cardEntryIntent, 2);
    }

    private void closePage(int result) {
        // Signals the timeout thread to stop before finishing; every exit path goes through here
        // and returns an empty result intent.
        stopScreenTimeOutThread();
        Intent intent = new Intent();
        setResult(result, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only cancel and first-user results close this screen; any other result code, such as
        // RESULT_OK, leaves it open.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_CANCELED) {
                closePage(Activity.RESULT_CANCELED);
            } else if (resultCode == Activity.RESULT_FIRST_USER) closePage(Activity.RESULT_FIRST_USER);
        }
    }

    @Override
    public void onBackPressed() {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action onBackPressed");
            UICardPresentScreen.txnFlowLogList.append("Action onBackPressed");
        }
        closePage(RESULT_CANCELED);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SoftPosHelpers.logWithInt("keyCode::::BA::",keyCode,'I');
        // Enter behaves like Next but sends no pin-pad interim message; DEL cancels, while the
        // BACK key closes with RESULT_FIRST_USER, unlike onBackPressed which uses RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action Hardware keyboard Enter");
                UICardPresentScreen.txnFlowLogList.append("Action Hardware keyboard Enter");
            }
            openNextScreen();
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action Hardware keyboard Back");
                UICardPresentScreen.txnFlowLogList.append("Action Hardware keyboard Back");
            }
            closePage(Activity.RESULT_CANCELED);
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action Hardware keyboard Close");
                UICardPresentScreen.txnFlowLogList.append("Action Hardware keyboard Close");
            }
            closePage(Activity.RESULT_FIRST_USER);
        }
        // The superclass still receives the key after this screen has been closed.
        return super.onKeyUp(keyCode, event);
    }


    private void startScreenTimeOutThread() {
        // MyThread is given this activity both as the context and as the callback that it reports
        // to.
        th = new MyThread(this,this,uicount);
        ex = Executors.newSingleThreadExecutor(); //just one thread.
        th.setRunning(true);
        ex.execute(th);
        ((ExecutorService) ex).shutdown();
        Utils.logPrint('I',"EBTBreakUp Idle_Screen_Timer startScreenTimeOutThread");
    }

    @Override
    public void callBack(int i) {
        try{
            Utils.logPrint('I',"callback return UIEBTBreak"+i);
            BaseActivity.getmContext();
            // When the timer fires while the screen is paused, the callback returns without
            // closing it.
            if (!isActivtyForeGround)  return;
            closePage(Activity.RESULT_FIRST_USER);
        } catch (Exception e) {
            // Any exception during the timeout close is logged instead of propagating to the
            // calling thread.
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
    }

    public void stopScreenTimeOutThread(){
        // The null check covers calls made before the timer thread exists; only the running flag
        // is cleared here.
        if(th!= null) {
            th.setRunning(false);
        }
            Utils.logPrint('I',"EBTBreakUp Idle_Screen_Timer  stopScreenTimeOutThread");
    }


}
