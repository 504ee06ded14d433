/*
 * Activity that collects one text value from the user and passes it on through LocalSpinConnector.
 * The prompt, the maximum length and the input kind are read from the static
 * LocalSpinConnector.spinBuffer, and the kind decides which of four in-page bottom-sheet keyboards
 * is expanded. Utils.disableKeyBoard is also applied to the field. Every on-screen key press
 * except Done restarts an idle timer thread. If that timer calls back while the page is in the
 * foreground, a timeout error is sent instead of input. OK, a keyboard Done key or hardware Enter
 * sends non-empty text, hardware Back sends a cancel error, and each path that sends something
 * also closes the page.
 */
package com.bellera.app.top.uilayer.spin;

import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.ClickDispatcher;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.DecimalKeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerAlpha;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewAlpha;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.utility.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements MyCallback so the activity can be handed to MyThread as the receiver of the idle
 * timeout.
 */
public class UIUserInputActivity extends BaseActivity implements MyCallback {
    private Context mContext;

    private LinearLayout keyBoardBottomSheet;
    private LinearLayout decimalKeyBoardBottomSheet;
    private BottomSheetBehavior keyBoardSheetBehavior, decimalKeyBoardSheetBehavior;
    KeyboardView keyboardView;
    DecimalKeyboardView decimalKeyboardView;

    MyThread timeOutThread;
    /**
     * Passed to each new MyThread, but nothing in this class ever changes it from 0.
     */
    int uiCount = 0;
    Executor executor;
    /**
     * Set in onResume and cleared in onPause; callBack checks it, so a timeout that fires while
     * the page is paused is ignored.
     */
    private boolean isActivtyForeGround;

    private LinearLayout alphaNumericKeyBoardBottomSheet;
    private BottomSheetBehavior alphaNumericKeyBoardSheetBehavior;
    KeyboardViewEmail keyboardViewEmail;

    private LinearLayout alphaKeyBoardBottomSheet;
    private BottomSheetBehavior alphaKeyBoardSheetBehavior;
    KeyboardViewAlpha keyboardViewAlpha;

    private AppCompatImageView closeImage;
    private AppCompatTextView toolBarTitle;
    private LinearLayout nextLayout;

    /**
     * Created with the activity and used for every outgoing result: the input response, the
     * timeout error and the cancel error.
     */
    private LocalSpinConnector localSpinConnector = new LocalSpinConnector();

    private AppCompatButton buttonOk;
    private AppCompatEditText userInputEditText;
    private TextView userInputLayoutTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_input);
        initViews();

        // Starts the first idle countdown before any key is pressed, so a page that is opened and
        // left untouched still times out.
        startScreenTimeOutThread();
    }

    private void initViews() {
        closeImage = findViewById(R.id.vh_close_icon);
        toolBarTitle =  findViewById(R.id.vh_toolBarTitle);
        nextLayout = findViewById(R.id.vh_nextLinear);
        buttonOk = findViewById(R.id.buttonOk);
        userInputEditText = findViewById(R.id.userInputText);
        userInputLayoutTxt = findViewById(R.id.userInputLayoutTxt);
        keyBoardBottomSheet = findViewById(R.id.vk_bottomSheetLinear);
        decimalKeyBoardBottomSheet = findViewById(R.id.vk_decimal_bottomSheetLinear);
        alphaNumericKeyBoardBottomSheet = findViewById(R.id.vk_qwerty_bottomSheetLinear);
        alphaKeyBoardBottomSheet = findViewById(R.id.vk_qwerty_letters_bottomSheetLinear);
        keyboardView = findViewById(R.id.vk_bottomSheetKeyBoard);
        decimalKeyboardView = findViewById(R.id.apn_keyBoardView);
        keyboardViewEmail = findViewById(R.id.vk_qwerty_bottomSheetKeyBoard);
        keyboardViewAlpha = findViewById(R.id.vk_qwerty_letters_bottomSheetKeyBoard);
        toolBarTitle.setText(getString(R.string.userinput));

        closeImage.setVisibility(View.GONE);
        nextLayout.setVisibility(View.GONE);

        mContext = this;

        // Order matters: the sheet behaviors must exist before setData, because setData calls
        // openKeyBoardBasedOnInput and that expands one of the sheets. The listeners are attached
        // after the views are bound.
        initKeyBoardBottomSheet();
        setData();
        setOnClickListeners();
        setUpKeyboard();

        Utils.disableKeyBoard(userInputEditText);
    }

    /**
     * Wraps each of the four keyboard containers in a BottomSheetBehavior so it can be expanded or
     * collapsed. The callbacks added here are all empty and react to no slide or state change.
     */
    private void initKeyBoardBottomSheet() {
        keyBoardSheetBehavior = BottomSheetBehavior.from(keyBoardBottomSheet);
        decimalKeyBoardSheetBehavior = BottomSheetBehavior.from(decimalKeyBoardBottomSheet);
        alphaNumericKeyBoardSheetBehavior = BottomSheetBehavior.from(alphaNumericKeyBoardBottomSheet);
        alphaKeyBoardSheetBehavior = BottomSheetBehavior.from(alphaKeyBoardBottomSheet);
        keyBoardSheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }
        });

        decimalKeyBoardSheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }
        });


        alphaNumericKeyBoardSheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }
        });


        alphaKeyBoardSheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }
        });
    }

    /**
     * Configures the field from spinBuffer: the title label, the keyboard and input type, then the
     * input filters. Any exception, for example from parsing the length, is logged. Filters not
     * yet set at that point are left as they were.
     */
    private void setData() {
        try {
            // The key must be present and pass Utils.checkStringValue; otherwise the generic user
            // input string is shown as the label.
            if (LocalSpinConnector.spinBuffer.values.containsKey("userInputTitle") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getValue("userInputTitle"))) {
                Utils.logPrint('I', "userInputTitle--" + LocalSpinConnector.spinBuffer.getValue("userInputTitle"));
                userInputLayoutTxt.setText(LocalSpinConnector.spinBuffer.getValue("userInputTitle"));
            } else {
                userInputLayoutTxt.setText(getString(R.string.userinput));
            }

            // Runs before the filters are built, so the keyboard opens even if the length handling
            // below throws.
            openKeyBoardBasedOnInput();

            if (LocalSpinConnector.spinBuffer.values.containsKey("userInputLength") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getValue("userInputLength"))) {
                Utils.logPrint('I', "userInputLength--" + LocalSpinConnector.spinBuffer.getValue("userInputLength"));
                // A non-numeric length throws NumberFormatException here. The catch below then
                // only logs it, and no filter from this method is installed.
                int len = Integer.parseInt(LocalSpinConnector.spinBuffer.getValue("userInputLength"));
                InputFilter filter = new InputFilter.LengthFilter(len);

                // Letter-only mode adds a second filter after the length cap. Every other type
                // gets the length cap alone, and the decimal or number restriction comes only from
                // the input type.
                if (LocalSpinConnector.spinBuffer.getValue("userInputType").equals("a")) {
                    // The custom filter keeps only ASCII letters from each inserted chunk. For
                    // example, typing "ab1c" inserts "abc", and a single digit key press inserts
                    // nothing.
                    InputFilter[] inputFilters = {filter, new InputFilter() {

                        @Override
                        public CharSequence filter(CharSequence source, int start, int end,
                                                   Spanned dest, int dstart, int dend) {

                            StringBuilder stringBuilder = new StringBuilder();

                            for (int i = start; i < end; i++) {

                                char currentChar = source.charAt(i);
                                // checking the character if it is the required one
                                if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(String.valueOf(currentChar))) {
                                    stringBuilder.append(currentChar);
                                }
                            }
                            // The kept letters are always returned, even when nothing was dropped,
                            // and the returned text replaces the inserted range.
                            return stringBuilder.toString();
                        }
                    }};

                    userInputEditText.setFilters(inputFilters);
                } else {
                    InputFilter[] inputFilters = {filter};

                    userInputEditText.setFilters(inputFilters);
                }
            } else {
                // When no usable length is given, input is capped at 50 characters.
                InputFilter[] inputFilters = {new InputFilter.LengthFilter(50)};

                userInputEditText.setFilters(inputFilters);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Maps the userInputType code to an input type and the matching on-screen keyboard. "n" uses
     * the number pad, "$n" the decimal pad, "a" the letters-only keyboard, and "i" the
     * alphanumeric keyboard. It is also the field's focus handler, so focusing again reopens the
     * same keyboard.
     */
    private void openKeyBoardBasedOnInput() throws Exception {
        if (LocalSpinConnector.spinBuffer.values.containsKey("userInputType") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getValue("userInputType"))) {
            Utils.logPrint('I', "userInputType--" + LocalSpinConnector.spinBuffer.getValue("userInputType"));

            switch (LocalSpinConnector.spinBuffer.getValue("userInputType")) {
                case "n":
                    userInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    openKeyBoardBottomSheet();
                    break;
                case "$n":
                    userInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    openDecimalKeyBoardBottomSheet();
                    break;
                case "a":
                    userInputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    openAlphaKeyBoardBottomSheet();
                    break;
                case "i":
                    userInputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    openAlphaNumericKeyBoardBottomSheet();
                    break;
                // An unrecognised code still opens the alphanumeric keyboard but leaves the
                // field's input type unchanged.
                default:
                    openAlphaNumericKeyBoardBottomSheet();
                    break;
            }
        } else {
            // With no type given, the field is set to plain text and no keyboard sheet is
            // expanded.
            userInputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void setOnClickListeners() {
        buttonOk.setOnClickListener(new ClickDispatcher(24, this));
    }

    /**
     * Static bridge that lets code holding only the activity reference trigger the same handling
     * as the OK button.
     */
    public static void onOkClick(UIUserInputActivity activity, View v) {
        activity.onOkPressed(v);
    }

    /**
     * Failures while sending are logged rather than thrown, so the page stays open if sending
     * throws.
     */
    private void onOkPressed(View view) {
        try {
            validateAndSendUserInputResp();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Input that fails Utils.checkStringValue, such as an empty field, only shows a toast and
     * keeps the page open. Valid input is sent first, then the page closes.
     */
    private void validateAndSendUserInputResp() {
        String userInput = userInputEditText.getText().toString();

        if (Utils.checkStringValue(userInput)) {
            localSpinConnector.sendUserInputResp(((Activity) mContext), userInput);
            // Success, timeout and cancel all finish with RESULT_FIRST_USER, so the caller cannot
            // tell them apart from the result code; the outcome travels through localSpinConnector
            // instead.
            closePage(Activity.RESULT_FIRST_USER);
        } else {
            Toast.makeText(mContext, getString(R.string.invalid_user_input), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finishes with the given result code and an empty Intent carrying no extras.
     */
    private void closePage(int result) {
        setResult(result, new Intent());
        finish();
    }

    /**
     * Attaches the same four behaviours to each keyboard: type appends, delete removes through
     * Utils.deleteEditTxtValue, clear empties the field, and done validates and sends. All four
     * write into the same field, so switching keyboards keeps the text already typed.
     */
    private void setUpKeyboard() {
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String value) {
                // Each key press restarts the idle countdown, so the timeout measures inactivity
                // rather than total time on the page.
                startScreenTimeOutThread();

                userInputEditText.append(value);
            }

            @Override
            public void onDeleteText() {
                startScreenTimeOutThread();

                Utils.deleteEditTxtValue(userInputEditText);
            }

            @Override
            public void onDone() {
                // Done does not restart the timer, because valid input closes the page right away.
                try {
                    validateAndSendUserInputResp();
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }

            @Override
            public void onClearAll() {
                startScreenTimeOutThread();

                userInputEditText.setText("");
            }
        });

        decimalKeyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String value) {
                startScreenTimeOutThread();

                userInputEditText.append(value);
            }

            @Override
            public void onDeleteText() {
                startScreenTimeOutThread();

                Utils.deleteEditTxtValue(userInputEditText);
            }

            @Override
            public void onDone() {
                try {
                    validateAndSendUserInputResp();
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }

            @Override
            public void onClearAll() {
                startScreenTimeOutThread();

                userInputEditText.setText("");
            }
        });

        keyboardViewEmail.setKeyBoardListener(new KeyBoardListenerEmail() {
            @Override
            public void onTyping(String value) {
                startScreenTimeOutThread();

                userInputEditText.append(value);
            }

            @Override
            public void onDeleteText() {
                startScreenTimeOutThread();

                Utils.deleteEditTxtValue(userInputEditText);
            }

            @Override
            public void onDone() {
                try {
                    validateAndSendUserInputResp();
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }

            @Override
            public void onClearAll() {
                startScreenTimeOutThread();

                userInputEditText.setText("");
            }
        });

        keyboardViewAlpha.setKeyBoardListener(new KeyBoardListenerAlpha() {
            @Override
            public void onTyping(String value) {
                // Only the letters keyboard logs each typed value.
                SoftPosHelpers.logConcat('I',"value----",value);
                startScreenTimeOutThread();

                userInputEditText.append(value);
            }

            @Override
            public void onDeleteText() {
                startScreenTimeOutThread();

                Utils.deleteEditTxtValue(userInputEditText);
            }

            @Override
            public void onDone() {
                try {
                    validateAndSendUserInputResp();
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }

            @Override
            public void onClearAll() {
                startScreenTimeOutThread();

                userInputEditText.setText("");
            }
        });

        // Fires only on gaining focus; losing focus leaves the current sheet as it is.
        userInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        openKeyBoardBasedOnInput();
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                }
            }
        });
    }

    /**
     * Expands the number pad and then collapses the other three, so at most one keyboard sheet is
     * expanded at a time. Each of the four open methods follows this same pattern for its own
     * sheet.
     */
    private void openKeyBoardBottomSheet() {
        if (keyBoardSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        closeDecimalKeyBoardBottomSheet();
        closeAlphaNumericKeyBoardBottomSheet();
        closeAlphaKeyBoardBottomSheet();
    }

    /**
     * Collapses only from the expanded state. A sheet in any other state, such as hidden or
     * already collapsed, is left alone. The other close methods behave the same way.
     */
    private void closeKeyBoardBottomSheet() {
        if (keyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }


    private void openDecimalKeyBoardBottomSheet() {
        if (decimalKeyBoardSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            decimalKeyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        closeKeyBoardBottomSheet();
        closeAlphaNumericKeyBoardBottomSheet();
        closeAlphaKeyBoardBottomSheet();
    }

    private void closeDecimalKeyBoardBottomSheet() {
        if (decimalKeyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            decimalKeyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void openAlphaKeyBoardBottomSheet() {
        if (alphaKeyBoardSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            alphaKeyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        closeKeyBoardBottomSheet();
        closeDecimalKeyBoardBottomSheet();
        closeAlphaNumericKeyBoardBottomSheet();
    }

    private void closeAlphaKeyBoardBottomSheet() {
        if (alphaKeyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            alphaKeyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void openAlphaNumericKeyBoardBottomSheet() {
        if (alphaNumericKeyBoardSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            alphaNumericKeyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        closeKeyBoardBottomSheet();
        closeDecimalKeyBoardBottomSheet();
        closeAlphaKeyBoardBottomSheet();
    }

    private void closeAlphaNumericKeyBoardBottomSheet() {
        if (alphaNumericKeyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            alphaNumericKeyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Timeout entry point. It sends the time_out error and closes the page only while the activity
     * is in the foreground. If anything throws on the way, the catch sends the same error and
     * closes anyway, whether or not the page was in the foreground.
     */
    @Override
    public void callBack(int count) {
        try {
            Utils.logPrint('I', "callback return UI user input" + count);
            BaseActivity.getmContext();
            if (isActivtyForeGround) {
                if (localSpinConnector != null) {
                    localSpinConnector.sendUserInputErrorResponse((Activity) mContext, Utils.getEnStringResource(mContext, R.string.time_out));
                }

                closePage(Activity.RESULT_FIRST_USER);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            if (localSpinConnector != null) {
                localSpinConnector.sendUserInputErrorResponse((Activity) mContext, Utils.getEnStringResource(mContext, R.string.time_out));
            }

            closePage(Activity.RESULT_FIRST_USER);
        }
    }

    /**
     * Only flags the current timer thread to stop; it does not wait for the thread to end. It is
     * safe to call before any timer exists.
     */
    public void stopScreenTimeOutThread() {
        if (timeOutThread != null) {
            timeOutThread.setRunning(false);
        }
        Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread: UIUserInputActivity ");
    }

    /**
     * Replaces any running countdown with a fresh one. Each call creates a new single-thread
     * executor, runs the timer on it, and then calls shutdown. Shutdown lets the timer task finish
     * and only stops new work from being submitted, so the running countdown is not cut short.
     */
    private void startScreenTimeOutThread() {
        stopScreenTimeOutThread();

        // The activity is passed in both positions: once as the context and once as the MyCallback
        // receiver.
        timeOutThread = new MyThread(UIUserInputActivity.this, this, uiCount);
        executor = Executors.newSingleThreadExecutor();
        timeOutThread.setRunning(true);
        executor.execute(timeOutThread);
        ((ExecutorService) executor).shutdown();

        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: UIUserInputActivity ");
    }

    /**
     * Handles hardware keys. Delete removes a character, Back sends a cancel error and closes the
     * page, and Enter validates and sends. Every key, handled or not, is then passed to the
     * superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('E', "keyCode-UIA-" + keyCode);
        Utils.logPrint('E', "event-UIA-" + event);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                // The null check covers key events that could arrive before initViews has bound
                // the field.
                if (userInputEditText != null) {
                    Utils.deleteEditTxtValue(userInputEditText);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back reports a cancellation through the connector before closing, so the other
                // side always receives an outcome.
                localSpinConnector.sendUserInputErrorResponse((Activity) mContext, getString(R.string.txn_was_canceled));
                closePage(Activity.RESULT_FIRST_USER);
                break;
            case KeyEvent.KEYCODE_ENTER:
                try {
                    validateAndSendUserInputResp();
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                break;
        }

        return super.onKeyUp(keyCode, event);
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
}
