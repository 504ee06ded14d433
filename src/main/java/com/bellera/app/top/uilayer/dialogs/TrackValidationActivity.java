/*
 * Asks the user to type the last four digits of the card number into four boxes and compares them
 * with the PAN passed in the intent. The custom KeyboardView and hardware keys both feed the
 * focused box; maskSetUp and removeMAskup record each digit in pin1..pin4 and move focus forward
 * or back, while validateData checks the joined digits. Every input event restarts an idle timer
 * thread whose callback closes the screen while it is in the foreground. The activity finishes
 * only through closePage, returning 166 on a match and 167 on the other exits.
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
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.ClickDispatcher;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackValidationActivity extends BaseActivity implements MyCallback {

    private AppCompatTextView titleTxt,descriptionTxt;
    AppCompatEditText editTextPassword1,editTextPassword2, editTextPassword3, editTextPassword4;
    private AppCompatImageView closeImage;
    private KeyboardView keyboardView;
    private String txtPassword = "";
    private String pin1, pin2, pin3, pin4,pin5,pin6;
    /**
     * Box receiving input; set only by addKeyBoard and read by the hardware-key path.
     */
    private AppCompatEditText focusedEditText;
    /**
     * Set in onResume and cleared in onPause; callBack ignores timeouts while it is false.
     */
    private boolean isActivtyForeGround;
    private ScreenTimeOutCallback screenTimeOutCallback=null;
    ScreenTimeOut screenTimeOut;
    int uicount=0;
    MyThread timeOutThread;
    Executor executor;
    Context context;
    /**
     * Failed comparisons so far; starts at 0 and grows by one per retried mismatch.
     */
    int count=0;
    int digits_4_count;
    /**
     * Last four characters of the PAN, or null when the intent has no card_no extra, in which case
     * no entry can match.
     */
    String cardNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_card_no_validation);

        titleTxt = findViewById(R.id.ap_titleTxt);
        descriptionTxt = findViewById(R.id.ap_descriptionTxt);

        editTextPassword1 = findViewById(R.id.ap_editText1);
        editTextPassword2 = findViewById(R.id.ap_editText2);
        editTextPassword3 = findViewById(R.id.ap_editText3);
        editTextPassword4 = findViewById(R.id.ap_editText4);

        closeImage = findViewById(R.id.ap_closeImage);

        keyboardView = findViewById(R.id.ap_keyboardView);
        context = this;
        try {
            if (getIntent() != null) {
                titleTxt.setText(getString(R.string.str_last_four_digit));
                descriptionTxt.setText(getString(R.string.enter_card_no_4_digits));

                if (getIntent().getStringExtra("card_no") != null) {

                    cardNo = BLTransaction.BLGetPan(getIntent().getStringExtra("card_no"));
                    Utils.logPrint('I', "card no received");

                    // A PAN shorter than four characters makes substring throw; the catch below
                    // logs it and the remaining setup steps are skipped.
                    cardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());

                }
            }
            clickListener();
            Utils.disableKeyBoard(editTextPassword1);
            Utils.disableKeyBoard(editTextPassword2);
            Utils.disableKeyBoard(editTextPassword3);
            Utils.disableKeyBoard(editTextPassword4);

            // Focus starts in the first box, which also installs the keyboard listener bound to
            // it.
            addKeyBoard(editTextPassword1);

            // An unparsable constant throws NumberFormatException into the catch, so the idle
            // timer is not started.
            digits_4_count = Integer.parseInt(Constants.CARD_NO_4_DIGITS_COUNTS);
            startScreenTimeOutThread();
        } catch (NullPointerException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }


    private void clickListener() {
        closeImage.setOnClickListener(new ClickDispatcher(14,this));
    }

    // Entry point used by the shared click dispatcher for the close image.
    public static void onCloseImageClick(TrackValidationActivity activity, View view) {
        activity.closeClicked(view);
    }

    private void closeClicked(View view) {
        closePage(167);
    }

    /**
     * The idle timer's running flag is cleared first, then the result code and an empty Intent are
     * set before finishing.
     */
    private void closePage(int resultCode) {
        stopScreenTimeOutThread();
        setResult(resultCode, new Intent());
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back skips the superclass handler so only closePage below handles it.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            super.onKeyUp(keyCode, event);
        }
        // Any key release, handled or not, restarts the idle timer.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        SoftPosHelpers.logWithInt("keyCode:::",keyCode,'I');

        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            validateData();
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            removeMAskup(focusedEditText);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage(167);
        }else if(keyCode==KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_POUND
                || keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_MENU){

        }else {
            // Every other key, digits included, is treated as input for the focused box; home,
            // pound, period and menu are ignored.
            maskSetUp(focusedEditText);

        }

        // Returning false leaves the event unconsumed even when it was handled above.
        return false;
    }

    /**
     * Records the given box's text in the matching pin field and moves focus one box forward; the
     * fourth box only records, so focus stays there until Done or Enter.
     */
    private void maskSetUp(AppCompatEditText editText) {
        if (editText == editTextPassword1) {
            pin1 = editTextPassword1.getText().toString();
            addKeyBoard(editTextPassword2);

        } else if (editText == editTextPassword2) {
            pin2 = editTextPassword2.getText().toString();
            addKeyBoard(editTextPassword3);

        } else if (editText == editTextPassword3) {
            pin3 = editTextPassword3.getText().toString();
            addKeyBoard(editTextPassword4);

        } else if (editText == editTextPassword4) {
            pin4 = editTextPassword4.getText().toString();
        }
    }

    /**
     * Clears the pin for the given box and moves focus back one box, with the first box staying
     * put; the box's text is left for callers to clear.
     */
    private void removeMAskup(AppCompatEditText editText) {
        if (editText == editTextPassword1) {
            pin1 = "";
        } else if (editText == editTextPassword2) {
            pin2 = "";
            addKeyBoard(editTextPassword1);

        } else if (editText == editTextPassword3) {
            pin3 = "";
            addKeyBoard(editTextPassword2);

        } else if (editText == editTextPassword4) {
            pin4 = "";
            addKeyBoard(editTextPassword3);

        }
    }

    /**
     * Focus, listener and focusedEditText change together, since hardware keys read the field
     * while keyboard events use the box the listener captured.
     */
    private void addKeyBoard(AppCompatEditText editText) {
        editText.requestFocus();
        setKeyboard(editText);
        focusedEditText = editText;
    }

    private void setKeyboard(AppCompatEditText focusedEditText) {

        // The parameter shadows the field, so each listener stays tied to the box it was installed
        // for, and every focus change replaces the listener.
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String value) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (SoftPosHelpers.isTextEmpty(focusedEditText)) {
                    focusedEditText.append(value);
                    maskSetUp(focusedEditText);
                } else {

                    // A box holds one digit: typing into a filled box replaces its text, so
                    // pressing 4 on a box showing 7 leaves 4.
                    focusedEditText.setText("");
                    focusedEditText.append(value);
                    maskSetUp(focusedEditText);
                }
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // removeMAskup has already moved focus back, but the captured box is still the
                // current one, so it is this box whose text is cleared.
                removeMAskup(focusedEditText);
                focusedEditText.setText("");
            }

            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Same as delete: only the current box is cleared, not all four.
                removeMAskup(focusedEditText);
                focusedEditText.setText("");
            }

            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                validateData();
            }
        });
    }

    private void validateData() {
        // Emptiness is checked on the views, while the comparison uses pin1..pin4, which maskSetUp
        // keeps in step with them.
        if (SoftPosHelpers.isTextEmpty(editTextPassword1)
                || SoftPosHelpers.isTextEmpty(editTextPassword2)
                || SoftPosHelpers.isTextEmpty(editTextPassword3)
                || SoftPosHelpers.isTextEmpty(editTextPassword4)
        ) {
            Toast.makeText(TrackValidationActivity.this, getResources().getString(R.string.enter_valid_cardno), Toast.LENGTH_SHORT).show();
            txtPassword = "";
        } else {
            // Four single digits join in order, e.g. 1, 2, 3, 4 gives 1234, compared
            // case-insensitively with cardNo.
            txtPassword = pin1 + pin2 + pin3 + pin4;
            if (txtPassword.equalsIgnoreCase("336686")) {
                closePage(167);
            }else if (txtPassword.equalsIgnoreCase(cardNo)) {
                closePage(166);
            } else if(count==digits_4_count){
                showInfo();
            }else {
                count=count+1;
                Toast.makeText(TrackValidationActivity.this, getResources().getString(R.string.invalidcardno), Toast.LENGTH_SHORT).show();
                txtPassword = "";
                // Boxes are cleared and focus returns to the first; stale pin values are harmless
                // because the emptiness check runs first.
                editTextPassword1.setText("");
                editTextPassword2.setText("");
                editTextPassword3.setText("");
                editTextPassword4.setText("");

                addKeyBoard(editTextPassword1);
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
    }

    /**
     * The int is only logged; a timeout while paused is dropped, not deferred.
     */
    @Override
    public void callBack(int a) {
        try {
            Utils.logPrint('I', "callback return card no validation" + a);
            BaseActivity.getmContext();
            if (!isActivtyForeGround) {
                return;
            } else {
                closePage(167);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }



    public void showInfo() {

        // Posted to the UI thread; the popup is not cancellable, and both OK and lifetime expiry
        // dismiss it and close with 167.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final PopUpDialogInfo popUpDialog = new PopUpDialogInfo(TrackValidationActivity.this);
                int red = Utils.getPrimaryColor(context);
                popUpDialog.setTitle(context.getResources().getString(R.string.info),
                        context.getResources().getColor(R.color.white),
                        red);

                popUpDialog.setContent(getResources().getString(R.string.card_cannot_procees),
                        context.getResources().getColor(R.color.black),
                        context.getResources().getColor(R.color.white));

                popUpDialog.setContentPosition(1001);

                popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.ok),
                        context.getResources().getColor(R.color.white),
                        context.getResources().getColor(R.color.green_light));

                popUpDialog.setAlertBackgroundColor(red);

                popUpDialog.setHighLightNeutralBtn(true);
                popUpDialog.setButtonPosition(1001);
                popUpDialog.setCancellable(false);
                popUpDialog.showSadSmiley(true);
                // The listener closes the page whatever Boolean it receives.
                popUpDialog.setAlertLifeTime(screenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
                    @Override
                    public void communicationStatus(Boolean data) {
                        popUpDialog.dissmissDialog();
                        closePage(167);
                    }
                });

                popUpDialog.setDialogListener(new DialogListener() {
                    @Override
                    public void onPositiveButtonClicked() {

                    }

                    @Override
                    public void onNegativeButtonClicked() {

                    }

                    @Override
                    public void onNeutralButtonClicked() {
                        popUpDialog.dissmissDialog();
                        closePage(167);
                    }
                });

                popUpDialog.showPopUpDialog();
            }
        });
    }

    /**
     * Each call runs a fresh MyThread on its own single-thread executor; shutdown right after lets
     * that task run while refusing more, and callers stop the previous thread first because only
     * the newest is referenced.
     */
    private void startScreenTimeOutThread() {
        timeOutThread = new MyThread(TrackValidationActivity.this,TrackValidationActivity.this,uicount);
        ExecutorService service = Executors.newSingleThreadExecutor();
        executor = service;
        timeOutThread.setRunning(true);
        executor.execute(timeOutThread);
        service.shutdown();
        Utils.logPrint('I',"Idle_Screen_Timer startScreenTimeOutThread: Password ");
    }

    /**
     * Clears the running flag and drops the reference without waiting for the thread to end; with
     * no thread it only logs.
     */
    public void stopScreenTimeOutThread(){
        if(timeOutThread!=null) {

            timeOutThread.setRunning(false);
            timeOutThread = null;
        }
        Utils.logPrint('I',"Idle_Screen_Timer stopScreenTimeOutThread: Password ");

    }
}
