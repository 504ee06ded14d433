/*
 * Collects a six-digit PIN, one character per field, from the on-screen keypad or from hardware
 * keys, masks each field once it is filled and moves focus to the next, then checks the joined
 * digits and finishes with a result code. focusedEditText and the keypad listener always point at
 * the same field because addKeyBoard sets both. Every input event restarts an idle timer (a
 * MyThread on a single-thread executor), and its callBack closes the page with result 1 while the
 * activity is in the foreground. A "navigation" extra equal to "Reset" changes the title and the
 * success code (25 instead of 18), and closing or going back returns 17.
 */
package com.bellera.app.top.uilayer.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.prefix_edittext.AsteriskPasswordTransformationMethod;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PasswordActivity extends BaseActivity  implements  MyCallback{
    /**
     * Each field holds one digit; the matching pinPart field keeps the text copied when that field
     * was masked.
     */
    AppCompatEditText editTextPassword1, editTextPassword2, editTextPassword3, editTextPassword4, editTextPassword5, editTextPassword6;
    private AppCompatImageView closeImage;
    private KeyboardView keyboardView;
    private Context context;
    private AppCompatTextView titleTxt, descriptionTxt;
    /**
     * Holds the joined PIN only inside validateData and is reset to "" on every failed attempt.
     */
    private String txtPassword = "";
    /**
     * Set in onResume and cleared in onPause so that callBack can ignore a timeout that arrives
     * while the activity is in the background.
     */
    private boolean isActivtyForeGround;
    private AppCompatEditText focusedEditText;
    private String pinPart1, pinPart2, pinPart3, pinPart4, pinPart5, pinPart6;
    ScreenTimeOut ScreenTimeOut;
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    Executor executor;
    MyThread timerThread;
    /**
     * Passed to every new MyThread and never changed in this class, so it stays 0.
     */
    int uicount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        context = this;
        titleTxt = findViewById(R.id.ap_titleTxt);
        descriptionTxt = findViewById(R.id.ap_descriptionTxt);
        editTextPassword1 = findViewById(R.id.ap_editText1);
        editTextPassword2 = findViewById(R.id.ap_editText2);
        editTextPassword3 = findViewById(R.id.ap_editText3);
        editTextPassword4 = findViewById(R.id.ap_editText4);
        editTextPassword5 = findViewById(R.id.ap_editText5);
        editTextPassword6 = findViewById(R.id.ap_editText6);
        closeImage = findViewById(R.id.ap_closeImage);
        keyboardView = findViewById(R.id.ap_keyboardView);

        if (getIntent() != null) {
            // The title change applies only to a non-empty extra matching "Reset" ignoring case;
            // any other value keeps the layout's title.
            if (Utils.checkStringValue(getIntent().getStringExtra("navigation")) && getIntent().getStringExtra("navigation").equalsIgnoreCase("Reset")) {
                titleTxt.setText(getString(R.string.systempin));
            }
        }

        clickListener();
        // Every field goes through Utils.disableKeyBoard before the custom keypad is bound to the
        // first field.
        Utils.disableKeyBoard(editTextPassword1);
        Utils.disableKeyBoard(editTextPassword2);
        Utils.disableKeyBoard(editTextPassword3);
        Utils.disableKeyBoard(editTextPassword4);
        Utils.disableKeyBoard(editTextPassword5);
        Utils.disableKeyBoard(editTextPassword6);
        addKeyBoard(editTextPassword1);
        // Started once here; after this, every input restarts it through a stop/start pair.
        startScreenTimeOutThread();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Stop must come before start, because start overwrites timerThread and an older thread
        // left running would never be told to stop.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        Utils.logPrint('I', "onKeyUp");

        // Any key not listed here counts as a digit already entered into the focused field, so
        // maskSetUp just reads whatever text that field now holds.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            validateData();
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // removeMAskup moves focusedEditText back one field, so the setText on the next line
            // clears the field that focus moved to, not the one that was focused when the key was
            // pressed.
            removeMAskup(focusedEditText);
            focusedEditText.setText("");
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage(17);
        } else if (keyCode == KeyEvent.KEYCODE_HOME ||
                keyCode == KeyEvent.KEYCODE_POUND ||
                keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_MENU) {
            // these keys are ignored
        } else {
            maskSetUp(focusedEditText);
        }
        // The base class still receives every key, including the ones handled above.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
        // The shared flag is cleared on pause, not on finish, so it is also false while this
        // screen is only hidden.
        Constants.isSystemPINDialogOpen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
    }

    private void clickListener() {
        closeImage.setOnClickListener(this::onCloseClicked);
    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void handleCloseClick(PasswordActivity activity, View view) {
        activity.onCloseClicked(view);
    }

    private void onCloseClicked(View v) {
        closePage(17);
    }

    private void closePage(int resultCode) {
        // Stopping the timer first keeps a pending timeout from calling closePage again after
        // finish.
        stopScreenTimeOutThread();
        setResult(resultCode, new Intent());
        finish();
    }

    /**
     * Rebinding the keypad listener is what makes later keypad input go to this field.
     */
    private void addKeyBoard(AppCompatEditText editTextPassword) {
        editTextPassword.requestFocus();
        setKeyboard(editTextPassword);
        focusedEditText = editTextPassword;
    }

    /**
     * Fields are matched by identity. The matched field's text goes into its pinPart, its display
     * switches to asterisks, and focus moves on. For example, typing 4 into field 3 sets pinPart3
     * to "4" and focuses field 4, while the sixth field starts validation instead.
     */
    private void maskSetUp(AppCompatEditText alertDialogEditText) {
        if (alertDialogEditText == editTextPassword1) {
            pinPart1 = editTextPassword1.getText().toString();
            alertDialogEditText.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            addKeyBoard(editTextPassword2);
        } else if (alertDialogEditText == editTextPassword2) {
            pinPart2 = editTextPassword2.getText().toString();
            alertDialogEditText.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            addKeyBoard(editTextPassword3);
        } else if (alertDialogEditText == editTextPassword3) {
            pinPart3 = editTextPassword3.getText().toString();
            alertDialogEditText.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            addKeyBoard(editTextPassword4);
        } else if (alertDialogEditText == editTextPassword4) {
            pinPart4 = editTextPassword4.getText().toString();
            alertDialogEditText.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            addKeyBoard(editTextPassword5);
        } else if (alertDialogEditText == editTextPassword5) {
            pinPart5 = editTextPassword5.getText().toString();
            alertDialogEditText.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            addKeyBoard(editTextPassword6);
        } else if (alertDialogEditText == editTextPassword6) {
            pinPart6 = editTextPassword6.getText().toString();
            alertDialogEditText.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            validateData();
        }
    }

    /**
     * Clears the part for the given field and steps focus back one field; on the first field focus
     * stays where it is.
     */
    private void removeMAskup(AppCompatEditText alertDialogEditText) {
        if (alertDialogEditText == editTextPassword1) {
            pinPart1 = "";
        } else if (alertDialogEditText == editTextPassword2) {
            pinPart2 = "";
            addKeyBoard(editTextPassword1);
        } else if (alertDialogEditText == editTextPassword3) {
            pinPart3 = "";
            addKeyBoard(editTextPassword2);
        } else if (alertDialogEditText == editTextPassword4) {
            pinPart4 = "";
            addKeyBoard(editTextPassword3);
        } else if (alertDialogEditText == editTextPassword5) {
            pinPart5 = "";
            addKeyBoard(editTextPassword4);
        } else if (alertDialogEditText == editTextPassword6) {
            pinPart6 = "";
            addKeyBoard(editTextPassword5);
        }
    }

    /**
     * The anonymous listener captures this one field, so each call replaces the previous binding
     * and typed data always goes to the most recently bound field.
     */
    private void setKeyboard(AppCompatEditText editTextPassword) {
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String data) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();

                // Both branches leave the field holding only the new data; a field that is not
                // empty is cleared first, so each field never holds more than one character.
                if (SoftPosHelpers.isTextEmpty(editTextPassword)) {
                    editTextPassword.append(data);
                    maskSetUp(editTextPassword);
                } else {
                    editTextPassword.setText("");
                    editTextPassword.append(data);
                    maskSetUp(editTextPassword);
                }
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Delete and clear-all behave the same way: only the bound field is cleared and
                // focus moves back one.
                removeMAskup(editTextPassword);
                editTextPassword.setText("");
            }

            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                validateData();
            }

            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                removeMAskup(editTextPassword);
                editTextPassword.setText("");
            }
        });
    }

    private void validateData() {
        // Emptiness is checked on the fields' text, not on the pinPart values; if any field is
        // empty, a toast is shown and focus stays where it is.
        if (SoftPosHelpers.isTextEmpty(editTextPassword1) || SoftPosHelpers.isTextEmpty(editTextPassword2) || SoftPosHelpers.isTextEmpty(editTextPassword3) || SoftPosHelpers.isTextEmpty(editTextPassword4) || SoftPosHelpers.isTextEmpty(editTextPassword5) || SoftPosHelpers.isTextEmpty(editTextPassword6)) {
            Toast.makeText(this, getResources().getString(R.string.enter_valid_password), Toast.LENGTH_SHORT).show();
            txtPassword = "";
            return;
        }

        // Joins the parts captured at masking time; validation only runs once all six fields are
        // non-empty.
        txtPassword = pinPart1 + pinPart2 + pinPart3 + pinPart4 + pinPart5 + pinPart6;

        // A match chooses the result code from the same "navigation" extra used for the title: 25
        // for "Reset", otherwise 18.
        if (txtPassword.equalsIgnoreCase("336686")) {
            if (getIntent() != null) {
                String type = getIntent().getStringExtra("navigation");
                if (Utils.checkStringValue(type) && type.equalsIgnoreCase("Reset")) {
                    closePage(25);
                } else {
                    closePage(18);
                }
            } else {
                closePage(18);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.enter_valid_password), Toast.LENGTH_SHORT).show();
            txtPassword = "";
            // After a mismatch all six fields are emptied and input restarts at the first field;
            // the old pinPart values remain until each field is masked again.
            editTextPassword1.setText("");
            editTextPassword2.setText("");
            editTextPassword3.setText("");
            editTextPassword4.setText("");
            editTextPassword5.setText("");
            editTextPassword6.setText("");
            addKeyBoard(editTextPassword1);
        }
    }

    @Override
    public void callBack(int returnVal) {
        try {
            Utils.logPrint('I', "callback return password" + returnVal);
            BaseActivity.getmContext();
            if (!isActivtyForeGround) return;
            closePage(1);
        } catch (Exception exp) {
            Utils.logPrint('E', Utils.stackTraceToString(exp));
        }
    }

    /**
     * Tells the thread to stop and shuts down its executor, then clears both references so a
     * repeated call does nothing; closePage depends on this.
     */
    public void stopScreenTimeOutThread() {
        if (timerThread != null) {
            timerThread.setRunning(false);
            timerThread = null;
        }
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
            executor = null;
        }
        Utils.logPrint('I',"Idle_Screen_Timer stopScreenTimeOutThread: Password ");
    }

    private void startScreenTimeOutThread() {
        // A new thread and executor are created on every call, so callers must stop the previous
        // pair first.
        timerThread = new MyThread(this, this, uicount);
        executor = Executors.newSingleThreadExecutor();
        timerThread.setRunning(true);
        executor.execute(timerThread);
        Utils.logPrint('I',"Idle_Screen_Timer startScreenTimeOutThread: Password ");
    }
}
