/*
 * Shows the transaction's summed amount and collects a tip through an in-app keypad held in a
 * non-draggable bottom sheet. It checks the tip against a limit built from stored tip settings,
 * then opens either the breakup page or the card-present screen. Amounts pass through BaseActivity
 * statics: the summed amount, the tip amount and the custom-tip flag. Each user action stops and
 * restarts an idle timer; when it fires while in the foreground the page closes. The page finishes
 * with result 0 when the user backs out and 1 when the flow completes or times out.
 */
package com.bellera.app.top.uilayer.tip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.AmountEntryTxtWatcher;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity that lets the user enter a custom tip amount.
 * The amount is typed with an on-screen keyboard shown in a bottom sheet.
 */

public class CustomTipActivity extends BaseActivity implements View.OnClickListener, MyCallback {
    /**
     * Set in onResume and cleared in onPause; callBack ignores a timeout unless this is true.
     */
    private boolean isActivtyForeGround;
    Context context;
    private LinearLayout nextLinear, backLinear;
    private AppCompatSeekBar seekBarDollar, seekBarPercentage;
    private SeperatorTextView textViewPrompt;
    private AppCompatEditText editTextTipRate;
    private AppCompatButton buttonApply;
    private AppCompatTextView textViewAmount;

    Executor executor;
    /**
     * Summed amount read once in getUpdatedValues; it is displayed and is the base for the tip
     * limit.
     */
    private String formattedAmount = null;
    private KeyboardView keyboardView;
    private LinearLayout keyBoardBottomSheet;
    private BottomSheetBehavior keyBoardSheetBehavior;
    private AmountEntryTxtWatcher amountEntryTxtWatcher = null;
    private final boolean isTipFromCents = false;
    /**
     * Stays null until onTipDataReceived gets a Tip, and validation refuses to proceed while it or
     * its amount or percent fields are null.
     */
    private Tip tip;
    AppDatabase database;
    private LinearLayout linearLayout;
    private AppCompatTextView toolBarTitle;
    private LinearLayout tipEditLinearLayout;
    //*** Housekeeping [BEGIN]***
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    /**
     * Both builders collect the action trail while logging is enabled; they are flushed through
     * TrackingManager.updateTxnLog and emptied by clearLogs.
     */
    private StringBuilder logCatList = new StringBuilder();
    private StringBuilder txnFlowLogList = new StringBuilder();
    MyThread timeOutThread;
    /**
     * Never changed in the shown code, so each timer thread gets the same value.
     */
    int uicount=0; // passed to the screen timeout thread

    DAO dao;
    private FeeManager feeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_tip_progress);
        // Order matters: views must be bound before the amount is shown, the field is configured,
        // or listeners are attached, and the sheet behavior must exist before it is expanded.
        initView();
        getUpdatedValues();
        setTipAmtFromDB();
        updateTxtToEditTxt();
        initKeyBoardBottomSheet();
        openKeyBoardBottomSheet();
        clickListeners();
        // pass log to transaction log for tracking
        if (Utils.isLogRequired()) {
            SoftPosHelpers.appendWithTimestamp(logCatList,"<br><b><span style=\"color: #46A748\";>[CustomTipScreen]</span></b><br>");
            SoftPosHelpers.appendWithTimestamp(txnFlowLogList,"<br><b><span style=\"color: #46A748\";>[CustomTipScreen]</span></b><br>");
        }
        // First start of the idle timer; later starts always follow a stop so only the newest
        // thread is flagged running.
        startScreenTimeOutThread();
    }
    private void initView() {
        context = CustomTipActivity.this;
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
        backLinear = findViewById(R.id.tl_backLinear);
        nextLinear = findViewById(R.id.tl_nextLinear);
        seekBarDollar = findViewById(R.id.seekBarDollar);
        seekBarPercentage = findViewById(R.id.seekBarPercentage);
        textViewPrompt = findViewById(R.id.textViewPrompt);
        editTextTipRate = findViewById(R.id.editTextTipCal);
        buttonApply = findViewById(R.id.buttonApply);
        textViewAmount = findViewById(R.id.textViewAmount);
        keyBoardBottomSheet = findViewById(R.id.vk_bottomSheetLinear);
        keyboardView = findViewById(R.id.vk_bottomSheetKeyBoard);
        linearLayout = findViewById(R.id.linearLayoutCustomTip);
        toolBarTitle = findViewById(R.id.toolBarTitle);
        tipEditLinearLayout =findViewById(R.id.tip_edit_linear_layout);
        feeManager =new FeeManager();
        feeManager.getInstance(this, dao);
        if (Utils.checkStringValue(BaseActivity.getTransactionTitle()))
            setToolBarTitle(BaseActivity.getTransactionTitle());
        // The dollar seek bar is hidden; only the percentage bar stays in the layout.
        seekBarDollar.setVisibility(View.GONE);
    }
    private void setToolBarTitle(String activityTitle)
    {
        String name = Utils.getTxnTitleName(this,activityTitle);
        int color = Utils.getTxnTitleColor(this,activityTitle);
        toolBarTitle.setTextColor(color);
        toolBarTitle.setText(name);
    }

    private void initKeyBoardBottomSheet() {
        keyBoardSheetBehavior = BottomSheetBehavior.from(keyBoardBottomSheet);
        // With dragging off, the sheet changes state only through openKeyBoardBottomSheet and
        // closeKeyBoardBottomSheet.
        keyBoardSheetBehavior.setDraggable(false);
    }

    private void openKeyBoardBottomSheet() {
            // Skips the change when already expanded, so repeated taps on the field do not
            // re-trigger it.
            if (!(keyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)) {
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            keyBoardBottomSheet.setVisibility(View.VISIBLE);
        }
    }

    private void closeKeyBoardBottomSheet() {
            // Collapses and hides the sheet only when it is expanded; any other state is left as
            // is.
            if (keyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            keyBoardBottomSheet.setVisibility(View.GONE);
        }
    }

    private void setData() {
        textViewAmount.setText(formattedAmount);  // Set the updated amount
        String prompt = getResources().getString(R.string.tip_uppercase);  // Set the prompt text
        textViewPrompt.setText(prompt);  // Update the prompt text view
    }


    private void updateTxtToEditTxt() {
        // Caps the field at 9 characters, counting the decimal point.
        editTextTipRate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        // Runs before the watcher is created, so the watcher's counter reset inside is skipped on
        // this first call.
        setEditTxtDefaultValue();
        amountEntryTxtWatcher = new AmountEntryTxtWatcher(editTextTipRate);
        editTextTipRate.addTextChangedListener(amountEntryTxtWatcher);
        Utils.disableKeyBoard(editTextTipRate);
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String key) {
                // Every key press counts as activity and restarts the idle timer before the key is
                // appended.
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                editTextTipRate.append(key);
            }
            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Utils.deleteEditTxtValue(editTextTipRate);
            }

            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Clear-all restores "0.00" rather than an empty field.
                setEditTxtDefaultValue();
            }

            @Override
            public void onDone() {
                // Stops the timer during validation and restarts it afterwards; onPause stops it
                // again if a next page opens.
                stopScreenTimeOutThread();
                if (Utils.isLogRequired()) {
                    logCatList.append("Action Next").append(", ");
                    txnFlowLogList.append("Action Next").append(", ");
                }
                validationAndMoveNextPage();
                startScreenTimeOutThread();
            }
        });
    }

    private void setEditTxtDefaultValue() {
        editTextTipRate.setText("0.00");
        // "0.00" has 4 characters, so index 4 puts the cursor after the last digit.
        editTextTipRate.setSelection(4);
        if (amountEntryTxtWatcher != null)
            amountEntryTxtWatcher.setSubStringCounterZero();
    }

    private void setTipAmtFromDB() {
        // The settings arrive through a callback; until it fires, tip stays null and Next shows
        // the collecting-tip message.
        TipManager.getInstance().getTipDataFromDB(this,dao,data -> onTipDataReceived(data));
    }
    private void onTipDataReceived(Object data) {
        // Any non-Tip payload is ignored, leaving the previous value in place.
        if (data instanceof Tip) {
            tip = (Tip) data;
        }
    }

    /**
     * Turns the percentage into an amount and hands it, with the flat TIP_AMOUNT string, to
     * Utils.maxOfTwoValues, whose result is the limit.
     */
    private Double getTipLimit(String tipPer, String tipAmt, String txnAmount) {
        try {
            Double per = Double.parseDouble(tipPer);
            Double baseAmount = Double.parseDouble(txnAmount);
            // For example, TIP_PER "20" on a base of "50.00" gives 20 * 50.00 * 0.01 = 10.0.
            double tipLimit_from_per = per * baseAmount * 0.01;
            return Utils.maxOfTwoValues(String.valueOf(tipLimit_from_per), tipAmt);
        } catch (NumberFormatException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            // An unparsable percent or base amount yields a limit of 0.00.
            return 0.00;
        }
    }

    public void clickListeners() {
        backLinear.setOnClickListener(this);
        nextLinear.setOnClickListener(this);
        buttonApply.setOnClickListener(this);
        editTextTipRate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                openKeyBoardBottomSheet();
                // Returning false lets the field handle the touch normally after the sheet opens.
                return false;
            }
        });
        // The three containers get click handling here; onClick decides what each does.
        keyBoardBottomSheet.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        tipEditLinearLayout.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tl_backLinear) {
            if (Utils.isLogRequired()) {
                logCatList.append("Action Back");
                txnFlowLogList.append("Action Back");
                TrackingManager trackingManager = new TrackingManager();
                // A back tap flushes the trail to the transaction log before closing.
                trackingManager.updateTxnLog(context,logCatList.toString(),txnFlowLogList.toString(),database,dao);
            }
            // Result 0 tells the caller the user backed out of the tip page.
            closePage(0);
        } else if (id == R.id.buttonApply||id ==R.id.tl_nextLinear) {
            if (Utils.isLogRequired()) {
                logCatList.append("Action Next").append(", ");
                txnFlowLogList.append("Action Next").append(", ");
            }
            validationAndMoveNextPage();
        } else if (id == R.id.vk_bottomSheetLinear) {

        } else if (id == R.id.tip_edit_linear_layout) {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            openKeyBoardBottomSheet();
        } else if (id == R.id.linearLayoutCustomTip) {
            // Tapping the page body outside the tip field hides the keypad.
            closeKeyBoardBottomSheet();
        }
    }

    private void closePage(int status) {
        Intent resultIntent = new Intent();
        setResult(status, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (Utils.isLogRequired()) {
            logCatList.append("Action onBackPressed");
            txnFlowLogList.append("Action onBackPressed");
            // Same as the toolbar back path: flush the log, then close with result 0.
            TrackingManager trackingManager = new TrackingManager().getInstance(this);
            trackingManager.updateTxnLog(context,logCatList.toString(),txnFlowLogList.toString(),database,dao);
        }
        closePage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
        Utils.logPrint('I',"resume cus tip");
    }

    @Override
    public void onPause() {
        // Stopping here covers leaving for a child page or the background, so the timer cannot
        // close this page while another is on top.
        stopScreenTimeOutThread();
        isActivtyForeGround = false;
        super.onPause();
    }

    private void getUpdatedValues() {
        // Reads the summed amount from BaseActivity state and shows it with the tip prompt.
        formattedAmount = getSummedAmount();
        setData();
    }

    private void validationAndMoveNextPage() {
        // Writes the base amount back first, so a repeated attempt or a return from a child page
        // starts from the amount this page opened with, not a total changed later.
        setSummedAmount(formattedAmount);
        String tipAmount = editTextTipRate.getText().toString();
        if (Utils.isValidAmount(tipAmount)) {
            if (tip != null && tip.getTIP_AMOUNT() != null && tip.getTIP_PER() != null) {
                // The limit is computed on the plain number, with the dollar sign removed.
                String baseAmount = Utils.getAmountWithoutDollarSign(formattedAmount);
                Double tipLimit = getTipLimit(tip.getTIP_PER(), tip.getTIP_AMOUNT(), baseAmount);
                if (Utils.isLogRequired()) {
                    logCatList.append(getResources().getString(R.string.MAX_TIP_IS)).append(tipLimit).append(", ");
                    txnFlowLogList.append(getResources().getString(R.string.MAX_TIP_IS)).append(tipLimit).append(", ");
                }
                // The tip is stored only when Utils.compareTwoValues accepts it against the limit;
                // otherwise a toast shows the limit and nothing moves on.
                if (Utils.compareTwoValues(String.valueOf(tipLimit), tipAmount)) {
                    // Stored with a leading dollar sign; the breakup and card pages read it from
                    // BaseActivity.
                    BaseActivity.setTipAmount(Constants.DOLLAR_SIGN + tipAmount);
                    if (Utils.isLogRequired()) {
                        logCatList.append("Entered tip:").append(BaseActivity.getTipAmount()).append(", ");
                        txnFlowLogList.append("Entered tip:").append(BaseActivity.getTipAmount()).append(", ");
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.MAX_TIP_IS) + Constants.DOLLAR_SIGN + tipLimit, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only when transaction code and type are both 1 and fee type is "5" is the
                // breakup page skipped.
                if(getTxnCode()==1 && getTransactionType()==1)
                {
                    if(feeManager!=null &&feeManager.getFeeType().equalsIgnoreCase("5")){
                        if (Utils.isLogRequired()) {
                            logCatList.append("FeeType: RewardPay enabled. So, skipping breakup page").append(", ");
                            txnFlowLogList.append("FeeType: RewardPay enabled. So, skipping breakup page").append(", ");
                            TrackingManager trackingManager = new TrackingManager().getInstance(this);
                            trackingManager.updateTxnLog(context,logCatList.toString(),txnFlowLogList.toString(),database,dao);
                        }
                        //skip break up
                        setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalAmount()));
                        openCardEntryPage();
                        return ;
                    }
                }
                if (Utils.isLogRequired()) {
                    TrackingManager trackingManager = new TrackingManager().getInstance(this);
                    trackingManager.updateTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), database,dao);
                }
                // All other valid cases go to the breakup page with request code 3.
                openBreakUpPage();


        } else {
                // Reached when the tip settings have not arrived or lack an amount or percent.
                Toast.makeText(this, getResources().getString(R.string.collecting_tip_info), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when the entered text fails Utils.isValidAmount.
            Toast.makeText(this, getResources().getString(R.string.SELECT_TIP), Toast.LENGTH_SHORT).show();
        }
    }

    private void openBreakUpPage() {
        // The custom-tip flag is raised only for a valid stored tip and is never cleared here.
        if (Utils.isValidAmount(BaseActivity.getTipAmount()))
            BaseActivity.setCustomTipAdded(true);

        Intent intent = Utils.getBreakUpScreenIntent(this,feeManager, tip);
        // The extra tells the breakup screen it was opened from this page.
        intent.putExtra("navigation", "customTipActivity");
        startActivityForResult(intent, 3);
    }

    private void openCardEntryPage() {
        if (Utils.isValidAmount(BaseActivity.getTipAmount()))
            BaseActivity.setCustomTipAdded(true);
        Intent intent = new Intent(this, UICardPresentScreen.class);
        startActivityForResult(intent, 2);
        // The trail is emptied as soon as the card page starts; it was not flushed on this path
        // unless the fee-type branch did so.
        clearLogs();
    }

    // *** Set Request/Result Intents [BEGIN] ***
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('I',"requestCode:::CTA::" + requestCode);
        Utils.logPrint('I',"resultCode:::CTA::" + resultCode);
        // Logs are emptied on every return so entries from the previous attempt are not flushed
        // twice.
        clearLogs();
        // 2: card entry page, 3: breakup page
        if (requestCode == 2) {
            if (resultCode == 0) {
                // Result 0 and 1 from the card page both close this page with 1, so the caller
                // leaves the tip flow either way.
                closePage(1);
            }
            else if (resultCode == 1) {
                closePage(1);
            }
        } else if (requestCode == 3) {
            // From the breakup page only result 1 closes this page; any other code leaves the user
            // here to edit the tip again.
            if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    @Override
    public void callBack(int id) {
        try {
        Utils.logPrint('I',"callback return custom tip"+id);
            getmContext();
            // A timeout that fires while a child page is on top is ignored.
            if(!isActivtyForeGround) return ;
            if (Utils.isLogRequired()) {
                logCatList.append("Screen timeout");
                txnFlowLogList.append("Screen timeout");
                TrackingManager trackingManager = new TrackingManager().getInstance(this);
                trackingManager.updateTxnLog(context,logCatList.toString(),txnFlowLogList.toString(),database,dao);
            }
            // A timeout closes with 1, the same code as a completed flow, not the back code 0.
            closePage(1);
        } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }
    private void startScreenTimeOutThread()
    {
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread:Custom TIP ");

        // Start screen timeout thread
        timeOutThread = new MyThread(this,this,uicount);
        // A new single-thread executor each time keeps each timer on its own thread.
        executor = Executors.newSingleThreadExecutor();
        timeOutThread.setRunning(true);
        executor.execute(timeOutThread);
        ((ExecutorService) executor).shutdown();
    }
    public void stopScreenTimeOutThread()
    {
        // Only the most recent thread is reached through this field, which is why each start is
        // paired with a stop just before it.
        if (timeOutThread != null) {
            timeOutThread.setRunning(false);
            Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread:TIP ");
        }
    }

    public void clearLogs(){
        // Guards let this run safely on already empty builders.
        if(logCatList!=null &&  logCatList.length() > 0)
            logCatList.delete(0, logCatList.length());
        if(txnFlowLogList != null && txnFlowLogList.length() > 0)
            txnFlowLogList.delete(0, txnFlowLogList.length());
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any hardware key release counts as activity and restarts the idle timer.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        SoftPosHelpers.logWithInt("keyCode:::CTA",keyCode,'I');
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (Utils.isLogRequired()) {
                logCatList.append("Action Enter").append(keyCode).append(", ");
                txnFlowLogList.append("Action Enter").append(", ");
            }
            // Enter runs the same validation as Next, then still falls through to the default key
            // handling.
            validationAndMoveNextPage();
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Utils.isLogRequired()) {
                logCatList.append("Action Hardware keyboard Close").append(keyCode);
                txnFlowLogList.append("Action Hardware keyboard Close");
                TrackingManager trackingManager = new TrackingManager().getInstance(this);
                trackingManager.updateTxnLog(context,logCatList.toString(),txnFlowLogList.toString(),database,dao);
            }
            closePage(0);
            // Back is consumed here after closing with 0, so the default back handling does not
            // run as well.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    // *** Set Request/Result Intents [END] ***
    //*** Housekeeping [END]***
    @Override
    public boolean supportsTabletRotatableLayouts(){
        return true;
    }

    // Static entry point for CallbackRouter (the tip settings read).
    public static void dispatchTipData(CustomTipActivity activity, Object data) {
        // Sends tip settings from outside into the same handler that setTipAmtFromDB's callback
        // uses.
        activity.onTipDataReceived(data);
    }
}
