/*
 * Takes a gift points amount on a custom keypad and checks it against the transaction title. It
 * stores the amount as both the summed and the actual amount in BaseActivity's shared state, then
 * opens either the authentication id screen or the card-present screen, depending on whether the
 * gift auth id is enabled. On creation it sets transaction type 6 and starts a background thread
 * that reads TransactionInfo from the local database DAO; that thread is joined before the info is
 * applied to the transaction modes. When logging is required, user actions are appended to the two
 * shared log buffers on UICardPresentScreen, which closePage saves through TrackingManager and
 * then clears. The idle timeout restarts on every interaction and, if it fires while the activity
 * is in the foreground, closes the page with result 1.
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import reflection.ReflectionHelper;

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
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

public class UIPointsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ScreenTimeOutCallback {
    private AppCompatTextView toolBarTitle;
    private AppCompatImageView imageViewBack;
    private LinearLayout nextLinear;
    private AppCompatEditText editTextPoints;
    private KeyboardView keyboardView;
    private Context context;
    private boolean isActivtyForeGround;
    /**
     * Set in onCreate and used both by the loader thread and by the log update in closePage.
     */
    DAO dao;
    AppDatabase database;
    /**
     * Written by transactionInfoThread and read only after join() in
     * setGiftTransactionModeAndData, which makes the write visible to the UI thread.
     */
    private TransactionInfo transactionInfo;
    /**
     * Started once in onCreate; setGiftTransactionModeAndData joins it before reading
     * transactionInfo.
     */
    private Thread transactionInfoThread;
    private ScreenTimeOutCallback screenTimeOutCallback = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context;
        setContentView(R.layout.activity_points);
        context = this;
        this.context = context;
        // The database and DAO must be ready before getTransactionInfo starts the loader thread
        // that uses dao.
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
        initViews();
        getTransactionInfo();
        if (Utils.isLogRequired()) {
            // Marks the start of this screen in both log buffers when logging is required.
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.logCatList,"<br><b><span style=\"color: #46A748\";>[PointsScreen]</span></b><br>");
            SoftPosHelpers.appendWithTimestamp(UICardPresentScreen.txnFlowLogList,"<br><b><span style=\"color: #46A748\";>[PointsScreen]</span></b><br>");
        }
    }

    private void getTransactionInfo() {
        // The DAO query runs off the UI thread, and its result is read only after the thread has
        // been joined.
        transactionInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                transactionInfo = dao.getTransactionInfo();
            }
        });
        transactionInfoThread.start();
    }

    private void initViews() {
        screenTimeOutCallback = this;
        View viewId = findViewById(R.id.ap_toolbar);

        toolBarTitle = viewId.findViewById(R.id.toolBarTitle);
        imageViewBack = viewId.findViewById(R.id.back_icon);
        nextLinear = viewId.findViewById(R.id.tl_nextLinear);
        editTextPoints = findViewById(R.id.editTextPoints);
        keyboardView = findViewById(R.id.ma_amountEntryKeyBoard);
        Utils.disableKeyBoard(editTextPoints);

        imageViewBack.setImageResource(R.drawable.ic_cancel);
        imageViewBack.setPadding(0, 0, 0, 0);
        imageViewBack.setBackgroundDrawable(null);

        imageViewBack.setOnClickListener(this);
        nextLinear.setOnClickListener(this);
        setData();

        focusingEditText();
    }

    private void setData() {
        // Transaction type 6 is set here. The toolbar title comes from
        // BaseActivity.getTransactionTitle(), the same value validation later compares with
        // "Activation".
        BaseActivity.setTransactionType(6);
        toolBarTitle.setText(Utils.getTxnTitleName(context,BaseActivity.getTransactionTitle()));
    }

    // With the gift auth id enabled the auth id entry screen comes first, otherwise the card reading screen opens directly
    private void checkGiftAuthEnabledOrNot() {
        if (BaseActivity.getGiftAuthIdEnabled()) {
            openAuthEntryPage();
            return;
        }
        openCardEntryPage();
    }

    private void openCardEntryPage() {
        // Transaction modes are set before the card screen opens, so it starts with them in place.
        // The log then records the summed amount that validation has just stored.
        setGiftTransactionModeAndData();
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Entered point: ").append(BaseActivity.getSummedAmount()).append(", ");
            UICardPresentScreen.txnFlowLogList.append("Entered point: ").append(BaseActivity.getSummedAmount()).append(", ");
        }
        Intent intent = new Intent(context, UICardPresentScreen.class);
        startActivityForResult(intent, 2);
    }

    private void openAuthEntryPage() {
        // The same mode setup is done here, because the auth id screen opens the card screen
        // without doing it itself.
        setGiftTransactionModeAndData();
        Intent intent = new Intent(context, UIGiftAuthenticationIdActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true reports every touch as consumed to any view this is registered on.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled. Result 0 (Activity.RESULT_CANCELED) and 1
        // (RESULT_FIRST_USER) are forwarded through closePage, while other codes such as RESULT_OK
        // (-1) keep this screen open.
        if (requestCode == 2) {
            if (resultCode == 0) {
                closePage(0);
            } else if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int iD = v.getId();
        if (iD == R.id.back_icon) {
            if (Utils.isLogRequired()) {
                // The action is logged before the page closes, since closePage saves and then
                // clears the buffers.
                ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Action ", "Back", ", ");
                ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Action ", "Back", ", ");
            }
            closePage(0);
        } else if (iD == R.id.tl_nextLinear) {
            if (Utils.isLogRequired()) {
                ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Action ", "Next", ", ");
                ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Action ", "Next", ", ");
            }
            // Stopping and then starting the timeout restarts it from this tap before validation
            // runs.
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            validation();
        }
    }

    private void focusingEditText() {
        // This is also reached again from validation after a rejected entry, which reapplies the
        // filter and hint and sets a new keypad listener.
        setEditTextFilters(editTextPoints);
        keyboardView.setKeyBoardListener(new KeyBoardListener() {

            @Override
            public void onDone() {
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
                // Appended text passes through the 9-character length filter, so digits past the
                // ninth are dropped.
                editTextPoints.append(text);
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Deletes just the last character: "450" has length 3 and delete(2, 3) leaves
                // "45"; a null or empty text is left alone.
                Editable text = editTextPoints.getText();
                int textcount = 0;
                if (text != null) {
                    textcount = text.length();
                }
                if (textcount > 0) {
                    text.delete(textcount - 1, textcount);
                }
            }

            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // After clearing, the "0" hint is set again so the empty field shows zero.
                editTextPoints.setText("");
                setEditTxtDefaultValue(editTextPoints);
            }

        });
    }

    private void setEditTextFilters(AppCompatEditText editText) {
        InputFilter[] inputFilters = new InputFilter[1];
        // setFilters replaces any existing filters, leaving a single 9-character limit.
        inputFilters[0] = new InputFilter.LengthFilter(9);
        editText.setFilters(inputFilters);
        setEditTxtDefaultValue(editText);
    }

    private void setEditTxtDefaultValue(AppCompatEditText editText) {
        editText.setHint("0");
    }

    private void validation() {
        // The entered text is read once here and drives all three branches below.
        String points = editTextPoints.getText().toString();
        // we can allow 0 points while activation so adding extra conditions to allow 0 if this is activation txn
        if (BaseActivity.getTransactionTitle().equalsIgnoreCase("Activation")) {
            // Under Activation, empty input is stored as "0", so the amount fields are never left
            // empty. Entered text such as "25" is stored as is, in both the summed and the actual
            // amount.
            if (points.length() == 0) {
                BaseActivity.setSummedAmount("0");
                BaseActivity.setActualAmount("0");
            } else {
                BaseActivity.setSummedAmount(points);
                BaseActivity.setActualAmount(points);
            }
            checkGiftAuthEnabledOrNot();
        } else if (Utils.checkStringValue(points) && !points.equalsIgnoreCase("0")) {
            BaseActivity.setSummedAmount(points);
            BaseActivity.setActualAmount(points);
            checkGiftAuthEnabledOrNot();
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_enter_points), Toast.LENGTH_SHORT).show();
            focusingEditText();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release restarts the timeout. Back closes with result 0, enter validates, and
        // super.onKeyUp runs after either branch.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        SoftPosHelpers.logWithInt("keyCode::::Point::", keyCode, 'I');
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Utils.isLogRequired()) {
                ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Hardware keyboard ", "Close", ", ");
                ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Hardware keyboard ", "Close", ", ");
            }
            closePage(0);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (Utils.isLogRequired()) {
                ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Hardware keyboard ", "Enter", ", ");
                ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Hardware keyboard ", "Enter", ", ");
            }
            validation();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void closePage(int i) {
        if (Utils.isLogRequired()) {
            // The log buffers are saved through TrackingManager before clearLogs runs, so the
            // saved text includes every entry made on this screen.
            new TrackingManager().
                    getInstance(this).updateTxnLog(context, UICardPresentScreen.
                    logCatList.toString(),UICardPresentScreen.
                    txnFlowLogList.toString(), database,dao);
        }

        // The result carries an empty Intent; the shared logs are then cleared and the activity
        // finishes.
        setResult(i, new Intent());
        UICardPresentScreen.clearLogs();
        finish();
    }

    /**
     * setting transaction mode and data from the stored transaction info unless swipe and manual entry are both enabled
     */
    private void setGiftTransactionModeAndData() {
        // When both swipe and manual entry are enabled, nothing is joined or applied, and the chip
        // and tap flags keep their values.
        if (BaseActivity.isSwipeEnabled() && BaseActivity.isManualEntryEnabled()) {
            return;
        }
        try {
            // Waits for the loader thread so that transactionInfo holds the DAO result. If
            // interrupted, the interrupt flag is restored and the method carries on with whatever
            // value is there.
            transactionInfoThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Mode and data are applied from the same TransactionInfo. Chip and tap are switched off
        // afterwards, so BaseActivity ends with both false.
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
        transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);
        BaseActivity.setChipEnabled(false);
        BaseActivity.setTapEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
        startScreenTimeOutThread();
    }

    @Override
    public void onPause() {
        // The flag is cleared before the timeout stops, so timeOut drops any callback that arrives
        // in between.
        isActivtyForeGround = false;
        stopScreenTimeOutThread();
        super.onPause();
    }

    private void startScreenTimeOutThread() {
        String string = "startScreenTimeOutThread: CashActivity ";
        Utils.logPrint('I', "Idle_Screen_Timer " + string);
        // A new ScreenTimeOut is built only to reach getInstance(), which then starts the timer
        // with SCREEN_TIME_OUT and this activity as callback.
        ScreenTimeOut screenTimeOut = new ScreenTimeOut();
        screenTimeOut.getInstance().startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT, this.screenTimeOutCallback);
    }

    public void stopScreenTimeOutThread() {
        String string = "stopScreenTimeOutThread: CashActivity ";
        Utils.logPrint('I', "Idle_Screen_Timer " + string);
        ScreenTimeOut screenTimeOut = new ScreenTimeOut();
        screenTimeOut.getInstance().stopScreenTimeOutThread();
    }

    @Override
    public void timeOut() {
        try {
            this.getmContext();
            // A timeout while paused is ignored; in the foreground it logs the event and closes
            // with result 1.
            if (!this.isActivtyForeGround) {
                return;
            }
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Screen timeout").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Screen timeout").append(", ");
            }
            this.closePage(1);
        } catch (Exception e) {
            // Any exception in the timeout path is logged with its stack trace rather than thrown
            // from the callback.
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

}
