/*
 * Amount entry screen for a gift transaction: the user types a value on an on-screen keypad and is
 * then sent to either an auth-ID screen or the card-present screen. onCreate wires the views,
 * fixes transaction type 7 and the title, and starts a background read of TransactionInfo. Each
 * key, Next or Enter restarts the idle timer, and OK, Next or Enter runs validation. A valid
 * amount is stored with a currency prefix, the transaction modes are set from the loaded
 * TransactionInfo, and the next screen opens with request code 2. Cancel, an idle timeout and
 * child results 0 or 1 all end in closePage.
 */
package com.bellera.app.top.uilayer.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.AmountEntryTxtWatcher;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import reflection.ReflectionHelper;

public class UIGiftAmountEntryActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ScreenTimeOutCallback {
    AppDatabase database;
    DAO dao;
    private AmountEntryTxtWatcher amountEntryTxtWatcher = null;
    private KeyboardView keyboardView;
    private Context context;
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    private AppCompatTextView toolBarTitle;
    private AppCompatImageView imageViewBack;
    private LinearLayout nextLinear;
    private AppCompatEditText editTextAmount;
    private TransactionInfo transactionInfo;
    private Thread transactionInfoThread;
    private boolean isActivtyForeGround; //capture isAppInBackground



    /**
     * Routes by getGiftAuthIdEnabled: when enabled it opens UIGiftAuthenticationIdActivity,
     * otherwise the card-present screen; both paths prepare the transaction modes first.
     */
    private void checkGiftAuthEnabledOrNot() {
        if (getGiftAuthIdEnabled()) {
            openAuthEntryPage();
        } else {
            openCardEntryPage();
        }
    }

    // prepare scenario for closing use for both press back and OK
    private void closePage(int pageClosingCond) {
        // Logs are pushed through TrackingManager before clearLogs empties the shared
        // UICardPresentScreen buffers, so this order must stay. The result code goes back to the
        // caller unchanged: 0 for cancel, and 1 for a timeout or a forwarded child result of 1.
        if (Utils.isLogRequired()) {
            new TrackingManager().getInstance(this).updateTxnLog(context, UICardPresentScreen.logCatList.toString(), UICardPresentScreen.txnFlowLogList.toString(),
                    database, dao);
        }
        setResult(pageClosingCond, new Intent());
        UICardPresentScreen.clearLogs();
        finish();
    }

    private void focusingEditText() {
        // Nine characters include the dot, so "999999.99" is the longest accepted text.
        editTextAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        // The old watcher is detached before the text is reset, so repeated calls after a failed
        // validation don't stack watchers and the reset "0.00" is written while no watcher is
        // attached.
        if (amountEntryTxtWatcher != null) {
            editTextAmount.removeTextChangedListener(amountEntryTxtWatcher);
        }
        setEditTxtDefaultValue();
        amountEntryTxtWatcher = new AmountEntryTxtWatcher(editTextAmount);
        editTextAmount.addTextChangedListener(amountEntryTxtWatcher);
        // The system keyboard is suppressed and all input comes through KeyboardView; each
        // callback below restarts the idle timer before acting.
        Utils.disableKeyBoard(editTextAmount);
        keyboardView.setKeyBoardListener(

                new KeyBoardListener() {


                    @Override
                    public void onClearAll() {
                        stopScreenTimeOutThread();
                        startScreenTimeOutThread();
                        setEditTxtDefaultValue(); //clear all

                    }

                    @Override
                    public void onDeleteText() {
                        stopScreenTimeOutThread();
                        startScreenTimeOutThread();
                        // getText() may be null. With length 0 nothing is deleted; otherwise the
                        // last character is removed, e.g. "12.50" becomes "12.5".
                        Editable editable = editTextAmount.getText();
                        int length = 0;
                        if (editable != null) {
                            length = editable.length();
                        }

                        if (length > 0) {
                            editable.delete(length - 1, length);
                        }
                    }


                    @Override
                    public void onDone() {
                        // Soft-keyboard OK follows the same path as the Next button: log, restart
                        // the timer, validate.
                        if (Utils.isLogRequired()) {
                            UICardPresentScreen.logCatList.append("Soft keyboard OK ").append(", ");
                            UICardPresentScreen.txnFlowLogList.append("Soft keyboard OK ").append(", ");
                        }
                        stopScreenTimeOutThread();
                        startScreenTimeOutThread();
                        validation();
                    }

                    @Override
                    public void onTyping(String text) {
                        stopScreenTimeOutThread();
                        startScreenTimeOutThread();
                        editTextAmount.append(text);
                    }


                }
        );
    }


    /**
     * transactionInfo stays null until this query finishes; setGiftTransactionModeAndData waits for it.
     */
    private void getTransactionInfo() {
        // The field is read only after join() in setGiftTransactionModeAndData, which makes this
        // thread's write visible to the UI thread.
        transactionInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                transactionInfo = dao.getTransactionInfo();
            }
        });
        transactionInfoThread.start();
    }

    private void initViews() {
        // Stored so that the ScreenTimeOut thread calls back into this activity's timeOut().
        screenTimeOutCallback = this;
        View view = findViewById(R.id.agae_toolbar);
        toolBarTitle = view.findViewById(R.id.toolBarTitle);
        imageViewBack = view.findViewById(R.id.back_icon);
        nextLinear = view.findViewById(R.id.tl_nextLinear);
        editTextAmount = findViewById(R.id.editTextPoints);
        keyboardView = findViewById(R.id.ma_amountEntryKeyBoard);
        Utils.disableKeyBoard(editTextAmount);
        // The back icon is turned into a cancel icon; both it and Next are handled in onClick.
        imageViewBack.setImageResource(R.drawable.ic_cancel);
        imageViewBack.setPadding(0, 0, 0, 0);
        imageViewBack.setBackgroundDrawable(null);
        imageViewBack.setOnClickListener(this);
        nextLinear.setOnClickListener(this);
        setData();
        focusingEditText();
    }

    private void openAuthEntryPage() {
        setGiftTransactionModeAndData();
        // Request code 2 is the code onActivityResult checks.
        startActivityForResult(new Intent(context, UIGiftAuthenticationIdActivity.class), 2);
    }

    private void openCardEntryPage() {
        setGiftTransactionModeAndData();
        if (Utils.isLogRequired()) {
            // The logged amount is the prefixed value that validation stored just before this
            // call.
            UICardPresentScreen.logCatList.append("Entered point: ").append(getSummedAmount()).append(", ");
            UICardPresentScreen.txnFlowLogList.append("Entered point: ").append(getSummedAmount()).append(", ");
        }
        startActivityForResult(new Intent(context, UICardPresentScreen.class), 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with result 0 or 1 closes this screen; any other result leaves it
        // open for a new amount.
        if (requestCode == 2) {
            if (resultCode == 0) {
                closePage(0);
            } else if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel closes with result 0; Next restarts the idle timer and validates like the keypad
        // OK.
        if (id == R.id.back_icon) {
            if (Utils.isLogRequired()) {
                ReflectionHelper.appendLogEntry(UICardPresentScreen.logCatList, "Action ", "Back", ", ");
                ReflectionHelper.appendLogEntry(UICardPresentScreen.txnFlowLogList, "Action ", "Back", ", ");
            }
            closePage(0);
        } else if (id == R.id.tl_nextLinear) {
            if (Utils.isLogRequired()) {
                ReflectionHelper.appendLogEntry(UICardPresentScreen.logCatList, "Action ", "Next", ", ");
                ReflectionHelper.appendLogEntry(UICardPresentScreen.txnFlowLogList, "Action ", "Next", ", ");
            }
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            validation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_amount_entry);
        context = this;
        database = AppDatabase.getDatabase(this);
        // The dao must be set before getTransactionInfo starts the thread that queries it.
        dao = database.dao();
        initViews();
        getTransactionInfo();
        if (Utils.isLogRequired()) {
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.logCatList, "<br><b><span style=\"color: #46A748\";>[GiftAmountEntryScreen]</span></b><br>");
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.txnFlowLogList, "<br><b><span style=\"color: #46A748\";>[GiftAmountEntryScreen]</span></b><br>");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release restarts the idle timer. Only Back (close with 0) and Enter (validate)
        // get extra handling, and super.onKeyUp still runs for every key.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        SoftPosHelpers.logWithInt("keyCode::::Point::", keyCode, 'I');
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Utils.isLogRequired()) {
                ReflectionHelper.appendLogEntry(UICardPresentScreen.logCatList, "Hardware keyboard ", "Close", ", ");
                ReflectionHelper.appendLogEntry(UICardPresentScreen.txnFlowLogList, "Hardware keyboard ", "Close", ", ");
            }
            closePage(0);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (Utils.isLogRequired()) {
                ReflectionHelper.appendLogEntry(UICardPresentScreen.logCatList, "Hardware keyboard ", "Enter", ", ");
                ReflectionHelper.appendLogEntry(UICardPresentScreen.txnFlowLogList, "Hardware keyboard ", "Enter", ", ");
            }
            validation();
        }

        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onPause() {
        // The flag is cleared first so that a timeout delivered while the screen is paused is
        // ignored by timeOut().
        isActivtyForeGround = false;
        stopScreenTimeOutThread();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The idle timer restarts on every return to the foreground.
        isActivtyForeGround = true;
        startScreenTimeOutThread();
    }

    private void setData() {
        // Transaction type 7 is fixed here. The title comes from getTransactionTitle, which
        // validation later compares with "Activation".
        setTransactionType(7);
        toolBarTitle.setText(Utils.getTxnTitleName(context, getTransactionTitle()));
    }

    private void setEditTxtDefaultValue() {
        // Selection 4 puts the cursor after the last character of "0.00"; the watcher's counter is
        // reset so typing starts fresh.
        editTextAmount.setText("0.00");
        editTextAmount.setSelection(4);
        if (amountEntryTxtWatcher != null) {
            amountEntryTxtWatcher.setSubStringCounterZero(); //clear
        }

    }

    // set transacation mode and data withot asking to user
    private void setGiftTransactionModeAndData() {
        // With both swipe and manual entry enabled, nothing is changed and the thread is not
        // joined. Otherwise the method waits for TransactionInfo, applies its modes and data, then
        // turns chip and tap off.
        if (BaseActivity.isSwipeEnabled() && BaseActivity.isManualEntryEnabled()) {
            return;
        }
        try {
            // Blocks the UI thread until the DAO query ends; on interrupt the flag is restored and
            // the method continues with whatever transactionInfo holds, possibly null.
            transactionInfoThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
        transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);
        BaseActivity.setChipEnabled(false);
        BaseActivity.setTapEnabled(false);
    }

    private void startScreenTimeOutThread() {
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: CashActivity ");
        new ScreenTimeOut();
        // Passes SCREEN_TIME_OUT with this activity as the callback, so expiry lands in timeOut().
        ScreenTimeOut.getInstance().startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT, screenTimeOutCallback);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //disable touch
        return true;
    }

    public void stopScreenTimeOutThread() {
        new ScreenTimeOut();
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: CashActivity ");
        ScreenTimeOut.getInstance().stopScreenTimeOutThread();
    }

    @Override
    public void timeOut() {
        // Any exception raised while closing is only logged.
        try {
            getmContext();
            // Ignored while paused, so a timer that expires after leaving the screen does not
            // close it.
            if (!isActivtyForeGround) {
                //CANCEL WHEN NOT ON UIGiftAMountEntry SCREEN
                return;
            }

            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Screen timeout").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Screen timeout").append(", ");
            }
            // A timeout closes with result 1, the same code a child screen's result 1 produces.
            closePage(1);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void validation() {
        String amount = editTextAmount.getText().toString();
        // Activation rejects "0.00": it stores Constants.DEFAULT_AMOUNT without the prefix, shows
        // a toast and stays on the screen. Any other text is accepted without isValidAmount; e.g.
        // "25.00" is stored as DOLLAR_SIGN + "25.00" and routing continues.
        if (getTransactionTitle().equalsIgnoreCase("Activation")) {
            if (amount.equalsIgnoreCase("0.00")) {
                amount = Constants.DEFAULT_AMOUNT;
                setSummedAmount(amount);
                setActualAmount(amount);
                Toast.makeText(this, getResources().getString(R.string.enter_valid_amount), Toast.LENGTH_SHORT).show();
            } else {
                String tempActualAmount = Constants.DOLLAR_SIGN + amount;
                setSummedAmount(tempActualAmount);
                setActualAmount(tempActualAmount);
                checkGiftAuthEnabledOrNot();
            }
        } else {
            // Other titles require Utils.isValidAmount; a failure shows a toast and
            // focusingEditText resets the field to "0.00".
            if (Utils.isValidAmount(amount)) {
                String tempActualAmount = Constants.DOLLAR_SIGN + amount;
                setSummedAmount(tempActualAmount);
                setActualAmount(tempActualAmount);
                checkGiftAuthEnabledOrNot();
            } else {
                Toast.makeText(this, getResources().getString(R.string.enter_valid_amount), Toast.LENGTH_SHORT).show();
                focusingEditText();
            }
        }

    }

}
