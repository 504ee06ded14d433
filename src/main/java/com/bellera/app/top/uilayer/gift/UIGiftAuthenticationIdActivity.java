/*
 * Collects an authentication id on a custom keypad, stores it in BaseActivity's shared state, then
 * opens the card-present screen and relays its outcome back to the screen that started this one.
 * Typed input arrives through the KeyboardView listener. The toolbar's next button, the keypad's
 * done key and the hardware enter key all go through validation. Every user action stops and
 * restarts the screen timeout, and a timeout that fires while the activity is in the foreground
 * closes the page with result 1. The results passed back are 0 for back or cancel, and 1 after a
 * timeout or when the card screen returned 1.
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.utility.AmountEntryTxtWatcher;
import com.bellera.app.top.utility.Utils;

public class UIGiftAuthenticationIdActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ScreenTimeOutCallback {
    private AppCompatTextView toolBarTitle;
    private AppCompatImageView imageViewBack;
    private LinearLayout nextLinear;
    private AppCompatEditText editTextId;
    private KeyboardView keyboardView;
    private Context context;
    /**
     * Set in onResume and cleared in onPause; timeOut checks it so that a timer firing while the
     * screen is hidden does not finish the activity.
     */
    private boolean isActivtyForeGround;
    private final AmountEntryTxtWatcher amountEntryTxtWatcher = null;
    /**
     * Points at this activity once initViews runs and is handed to the screen timeout as its
     * callback; it is null before that.
     */
    private ScreenTimeOutCallback screenTimeOutCallback = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_auth_entry);
        context = this;
        initViews();
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout; the toolbar
     * views are found inside the included toolbar, and the field and keypad at the top level.
     */
    private void initViews() {
        screenTimeOutCallback = this;
        View viewId = findViewById(R.id.agaie_toolbar);

        toolBarTitle = viewId.findViewById(R.id.toolBarTitle);
        imageViewBack = viewId.findViewById(R.id.back_icon);
        nextLinear = viewId.findViewById(R.id.tl_nextLinear);
        editTextId = findViewById(R.id.editTextPoints);
        keyboardView = findViewById(R.id.ma_amountEntryKeyBoard);
        Utils.disableKeyBoard(editTextId);

        imageViewBack.setImageResource(R.drawable.ic_cancel);
        imageViewBack.setPadding(0, 0, 0, 0);
        // The back icon's padding and background are cleared so the cancel drawable fills the
        // view.
        imageViewBack.setBackgroundDrawable(null);

        imageViewBack.setOnClickListener(this);
        nextLinear.setOnClickListener(this);
        setData();

        focusingEditText();
    }

    private void setData() {
        toolBarTitle.setText(getResources().getString(R.string.clerk_id));
    }

    private void openCardEntryPage() {
        Intent intent = new Intent(context, UICardPresentScreen.class);
        // Request code 2 is the only code onActivityResult acts on.
        startActivityForResult(intent, 2);
    }

    private void openAuthEntryPage() {
        Intent intent = new Intent(context, UIGiftAuthenticationIdActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled. Result 0 (Activity.RESULT_CANCELED) and 1
        // (RESULT_FIRST_USER) are passed straight up through closePage, while any other code, such
        // as RESULT_OK (-1), leaves this screen open.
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
            closePage(0);
        } else if (iD == R.id.tl_nextLinear) {
            // Stopping and then starting the timeout restarts it, so the idle period counts from
            // this tap.
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            validation();
        }
    }

    private void focusingEditText() {
        setEditTextFilters(editTextId);
        keyboardView.setKeyBoardListener(new KeyBoardListener() {

            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                validation();
            }

            @Override
            public void onTyping(String text) {
                // Appended text goes through the 9-character length filter set in
                // setEditTextFilters, so anything past the ninth character is dropped.
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                editTextId.append(text);
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Removes only the last character: with "123" the length is 3 and delete(2, 3)
                // leaves "12"; a null or empty text leaves nothing to delete.
                Editable text = editTextId.getText();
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
                // Clearing the text also reapplies the "0" hint, so an empty field still shows a
                // zero.
                editTextId.setText("");
                setEditTxtDefaultValue(editTextId);
            }

        });
    }

    private void setEditTextFilters(AppCompatEditText editText) {
        InputFilter[] inputFilters = new InputFilter[1];
        // setFilters replaces any filters already on the field, leaving a single 9-character
        // limit.
        inputFilters[0] = new InputFilter.LengthFilter(9);
        editText.setFilters(inputFilters);
        setEditTxtDefaultValue(editText);
    }

    private void setEditTxtDefaultValue(AppCompatEditText editText) {
        editText.setHint("0");
    }

    private void validation() {
        // The text is stored exactly as entered, with no content check, and the card screen opens
        // right after.
        BaseActivity.setGiftAuthId(editTextId.getText().toString());
        openCardEntryPage();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release restarts the timeout. Back closes with result 0, enter validates, and
        // super.onKeyUp still runs after either branch.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        SoftPosHelpers.logWithInt("keyCode::::Point::", keyCode, 'I');
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage(0);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            validation();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void closePage(int i) {
        // Sets the result code with an empty Intent before finishing, so the caller's
        // onActivityResult receives i (0 or 1 here) with non-null data.
        setResult(i, new Intent());
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
        startScreenTimeOutThread();
    }

    @Override
    public void onPause() {
        // The flag is cleared before the timeout is stopped, so a callback arriving in between is
        // ignored.
        isActivtyForeGround = false;
        stopScreenTimeOutThread();
        super.onPause();
    }

    private void startScreenTimeOutThread() {
        String string = "startScreenTimeOutThread: CashActivity ";
        Utils.logPrint('I', "Idle_Screen_Timer " + string);
        // Each call builds a new ScreenTimeOut only to reach getInstance(), then starts the timer
        // with SCREEN_TIME_OUT and this activity's callback.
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
        // Exceptions raised while closing are logged with their stack trace instead of propagating
        // out of the timeout callback.
        try {
            this.getmContext();
            // A timeout that fires while the activity is paused is dropped; otherwise the page
            // closes with result 1.
            if (!this.isActivtyForeGround) {
                return;
            }

            this.closePage(1);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

}
