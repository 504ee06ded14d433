/*
 * A card-entry widget that inflates five text fields, a numeric on-screen keyboard and a qwerty
 * one, and types into them only through those keyboards. Focus listeners record which field is
 * active in currentEditText and show the matching keyboard. Keyboard callbacks read
 * currentEditText to route each key, and Done runs onDoneListener. onDoneListener validates the
 * active field, moves focus to the next field, and ends in validateFields, which hands every value
 * to the KeyDoneListener. Callers must call setManualKeyListners before any key arrives,
 * setTxnInfo before Done has any effect, and setKeyDoneListener before the final step reports
 * anything.
 */
package com.bellera.app.top.uilayer.custom_view.manual_key;

import androidx.appcompat.content.res.AppCompatResources;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.interfaces.ManualKeyListners;
import com.bellera.app.top.utility.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ManualKeyView extends FrameLayout {
    /**
     * These five keys are the only values currentEditText takes besides null. They are final
     * fields with constant initializers, so Java treats them as constant variables, which is what
     * lets them serve as case labels in the switches below.
     */
    private final String C_NUMBER = "C_NUMBER";
    private final String EXPIRY_DATE = "EXPIRY_DATE";
    private final String CVV_NUMBER = "CVV_NUMBER";
    private final String ZIP_CODE = "ZIP_CODE";
    private final String STREET_NUMBER = "STREET_NUMBER";

    private AppCompatImageView cardTypeImage;
    private TextInputLayout cNumberTil, streetNoTil, cvvTil, expiryDateTil, zipCodeTil;
    private TextInputEditText cNumberEdt, streetNoEdt, expiryDateEdt, cvvEdt, zipCodeEdt;
    private KeyboardView keyboardView;
    private KeyboardViewEmail qwertyKeyboardView;
    /**
     * Set by the focus listeners and read by both keyboards and onDoneListener. Switching on a
     * null String throws NullPointerException, so each switch on this field sits behind a
     * Utils.checkStringValue guard.
     */
    private String currentEditText = null;
    private KeyDoneListener keyDoneListener = null;
    private ManualKeyListners manualKeyListners = null;

    /**
     * Stored in every constructor before init runs, because initViews loads the focus animation
     * with it. flipAnimateCardImage also casts it to Activity, inside a try.
     */
    private Context context;
    /**
     * Loaded once in initViews and replayed on whichever field gains focus.
     */
    private Animation editTextAnimation;

    /**
     * Passed from both keyboards' onDone into onDoneListener, which does nothing while it is null.
     * Its MCVV and AVS values decide whether CVV, zip and street must be filled.
     */
    private TransactionInfo txnInfo;

    public ManualKeyView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ManualKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ManualKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Hides a layout's error once its field passes. The setError calls in the validators turn the
     * error display back on.
     */
    private void clearErrorEnabled(TextInputLayout tilLay) {
        if (tilLay.isErrorEnabled())
            tilLay.setErrorEnabled(false);
    }

    /**
     * Replaces the text but keeps the old selection, clamping both ends into 0..new length,
     * because setSelection throws IndexOutOfBoundsException outside that range. Example: a caret
     * at 7 over a new text of length 4 lands at 4.
     */
    public static void editTextSetContentMemorizeSelection(TextInputEditText editText, CharSequence newContent) {
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        editText.setText(newContent.toString());
        if (selectionStart > newContent.toString().length())
            selectionStart = newContent.toString().length();
        if (selectionStart < 0)
            selectionStart = 0;
        if (selectionEnd > newContent.toString().length())
            selectionEnd = newContent.toString().length();
        if (selectionEnd < 0)
            selectionEnd = 0;
        editText.setSelection(selectionStart, selectionEnd);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void flipAnimateCardImage(String cardType) {
        // oa1 squeezes the image to zero width and oa2 widens it back. The drawable is swapped
        // only after oa1 ends, while the image is invisible, so it reads as a flip.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(cardTypeImage, "scaleX", 1f, 0f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(cardTypeImage, "scaleX", 0f, 1f);
        oa1.setInterpolator(new DecelerateInterpolator());
        oa2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cardTypeImage.setImageDrawable(AppCompatResources.getDrawable(context,
                                    Utils.getCardTypeImageDrawable(cardType)));
                        }
                    });
                } catch (Exception e) {
                    // A failed swap is only logged; oa2 still starts below, so the image always
                    // widens back.
                    Utils.logPrint('I', Utils.stackTraceToString(e));
                }
                oa2.start();
            }
        });
        oa1.start();
    }

    /**
     * Puts a space before every fourth character except the first, so nothing is ever trailing.
     * "12345678901" becomes "1234 5678 901", "12345678" becomes "1234 5678", and an empty input
     * gives "".
     */
    public static String formatStrWithSpaces(CharSequence number) {
        StringBuilder sbTmp = new StringBuilder();
        for (int i = 0; i < number.length(); ++i) {
            if (i != 0 && i % 4 == 0) // will add space before block (except first one) but not at the end
                sbTmp.append(' ');
            sbTmp.append(number.charAt(i));
        }
        return sbTmp.toString();
    }

    private String getCVVNumber() {
        return cvvEdt.getText().toString();
    }

    private String getExpiryDate() {
        return expiryDateEdt.getText().toString();
    }

    private String getStreetNumber() {
        return streetNoEdt.getText().toString();
    }

    private String getZipCode() {
        return zipCodeEdt.getText().toString();
    }

    private String getcNumber() {
        // Strips the grouping spaces added by formatStrWithSpaces so that validation and the
        // listener see digits only.
        return cNumberEdt.getText().toString().replaceAll(" ", "");
    }

    /**
     * true hides both layouts and false shows them. It is driven by cNumberEdt's focus, so expiry
     * and CVV are hidden while that field is being edited.
     */
    private void hideExpiryDateAndCVV(boolean visibility) {
        expiryDateTil.setVisibility(visibility ? GONE : VISIBLE);
        cvvTil.setVisibility(visibility ? GONE : VISIBLE);
    }

    private void init() {
        // The layout must be inflated into this view before initViews, because every findViewById
        // there looks for its children.
        View.inflate(getContext(), R.layout.view_manual_key, this);
        initViews();
    }

    /**
     * Each listener records its key on focus gain and clears it on loss, then shows the numeric
     * keyboard, or the qwerty one for the street field, and replays the animation.
     */
    private void initEditTextFocusListener() {
        cNumberEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the other four listeners, this one switches keyboards on focus loss as
                // well as on focus gain.
                hideExpiryDateAndCVV(hasFocus);
                if (!hasFocus)
                    cNumberEdt.clearFocus();
                keyboardView.setVisibility(VISIBLE);
                qwertyKeyboardView.setVisibility(GONE);
                Utils.logPrint('I', "hasFocus:::" + hasFocus);
                currentEditText = hasFocus ? C_NUMBER : null;
                if (hasFocus) {
                    initKeyEventListener(cNumberEdt);
                    cNumberEdt.startAnimation(editTextAnimation);
                }
            }
        });
        expiryDateEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                currentEditText = hasFocus ? EXPIRY_DATE : null;
                if (hasFocus) {
                    keyboardView.setVisibility(VISIBLE);
                    qwertyKeyboardView.setVisibility(GONE);
                    initKeyEventListener(expiryDateEdt);
                    expiryDateEdt.startAnimation(editTextAnimation);
                }
            }
        });
        cvvEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                currentEditText = hasFocus ? CVV_NUMBER : null;
                if (hasFocus) {
                    keyboardView.setVisibility(VISIBLE);
                    qwertyKeyboardView.setVisibility(GONE);
                    initKeyEventListener(cvvEdt);
                    cvvEdt.startAnimation(editTextAnimation);
                }
            }
        });
        zipCodeEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                currentEditText = hasFocus ? ZIP_CODE : null;
                if (hasFocus) {
                    keyboardView.setVisibility(VISIBLE);
                    qwertyKeyboardView.setVisibility(GONE);
                    initKeyEventListener(zipCodeEdt);
                    zipCodeEdt.startAnimation(editTextAnimation);
                }
            }
        });
        streetNoEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                currentEditText = hasFocus ? STREET_NUMBER : null;
                if (hasFocus) {
                    keyboardView.setVisibility(GONE);
                    qwertyKeyboardView.setVisibility(VISIBLE);
                    initKeyEventListener(streetNoEdt);
                    streetNoEdt.startAnimation(editTextAnimation);
                }
            }
        });
    }

    private void initEditTextTextWatcher() {
        // Each touch is passed to the field itself, and then the caret is forced to the end.
        // Returning true consumes the event, so a tap can never leave the caret in the middle of
        // the text.
        cNumberEdt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cNumberEdt.onTouchEvent(event);
                cNumberEdt.setSelection(cNumberEdt.getText().length());
                return true;
            }
        });

        expiryDateEdt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                expiryDateEdt.onTouchEvent(event);
                expiryDateEdt.setSelection(expiryDateEdt.getText().length());
                return true;
            }
        });

        cNumberEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformats on every change: spaces are stripped, then regrouped in fours.
                makeSelectionAtEnd();
                String formStr = formatStrWithSpaces(s.toString().replaceAll(" ", ""));

                // setText inside editTextSetContentMemorizeSelection fires this callback again. On
                // that nested pass the text already equals formStr, which stops the recursion.
                if (!s.toString().equals(formStr)) {
                    editTextSetContentMemorizeSelection(cNumberEdt, formStr);
                    // Handles a single character typed right after a group boundary. Example:
                    // "1234" plus "5" gives formStr "1234 5". The nested pass moves the caret to
                    // 6, but the memorized selection then restores it to 5. charAt(4) is a space,
                    // so the caret advances to 6, past the new digit.
                    if (before == 0 && count == 1 && formStr.charAt(cNumberEdt.getSelectionEnd() - 1) == ' ')
                        cNumberEdt.setSelection(cNumberEdt.getSelectionEnd() + 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        expiryDateEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The caret is kept at the end. The nested call caused by setText below also puts
                // it back there after the insert.
                expiryDateEdt.setSelection(expiryDateEdt.getText().length());
                // When a third character arrives without a slash, a slash goes in before that
                // character, so "123" becomes "12/3". The nested pass sees length 4 and leaves it
                // alone; validateExpiryDate later expects five characters such as "12/34".
                if (editable.toString().length() == 3 && !editable.toString().contains("/")) {
                    expiryDateEdt.setText(new StringBuilder(expiryDateEdt.getText().toString()).insert(editable.length() - 1, "/").toString());
                }
            }
        });

    }

    private void initKeyBoard() {
        // The numeric keyboard writes into whichever field currentEditText names. Every callback
        // first notifies manualKeyListners, which must already be set.
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String value) {
                manualKeyListners.onManualKeyListners();
                if (Utils.checkStringValue(currentEditText)) {
                    switch (currentEditText) {
                        case EXPIRY_DATE:
                            expiryDateEdt.append(value);
                            break;
                        case CVV_NUMBER:
                            cvvEdt.append(value);
                            break;
                        case ZIP_CODE:
                            zipCodeEdt.append(value);
                            break;
                        case C_NUMBER:
                            cNumberEdt.append(value);
                            break;
                        case STREET_NUMBER:
                            streetNoEdt.append(value);
                            break;
                    }
                }
            }

            @Override
            public void onDeleteText() {
                manualKeyListners.onManualKeyListners();
                if (Utils.checkStringValue(currentEditText)) {
                    switch (currentEditText) {
                        case EXPIRY_DATE:
                            Utils.deleteEditTxtValue(expiryDateEdt);
                            break;
                        case CVV_NUMBER:
                            Utils.deleteEditTxtValue(cvvEdt);
                            break;
                        case ZIP_CODE:
                            Utils.deleteEditTxtValue(zipCodeEdt);
                            break;
                        case C_NUMBER:
                            Utils.deleteEditTxtValue(cNumberEdt);
                            break;
                    }
                }
            }

            @Override
            public void onDone() {
                manualKeyListners.onManualKeyListners();
                // Done from either keyboard goes through the same onDoneListener chain, using the
                // txnInfo stored by setTxnInfo.
                onDoneListener(txnInfo);
            }

            @Override
            public void onClearAll() {
                manualKeyListners.onManualKeyListners();
                if (Utils.checkStringValue(currentEditText)) {
                    switch (currentEditText) {
                        case EXPIRY_DATE:
                            expiryDateEdt.setText("");
                            break;
                        case CVV_NUMBER:
                            cvvEdt.setText("");
                            break;
                        case ZIP_CODE:
                            zipCodeEdt.setText("");
                            break;
                        case C_NUMBER:
                            cNumberEdt.setText("");
                            break;
                    }
                }
            }

        });

        // The qwerty keyboard ignores currentEditText and always edits the street field, the only
        // field that shows it.
        qwertyKeyboardView.setKeyBoardListener(new KeyBoardListenerEmail() {
            @Override
            public void onTyping(String value) {
                manualKeyListners.onManualKeyListners();
                Utils.logPrint('E', "qwertyKeyboardView");
                streetNoEdt.append(value);
            }

            @Override
            public void onDeleteText() {
                manualKeyListners.onManualKeyListners();
                Utils.deleteEditTxtValue(streetNoEdt);
            }

            @Override
            public void onDone() {
                manualKeyListners.onManualKeyListners();
                onDoneListener(txnInfo);
            }

            @Override
            public void onClearAll() {
                manualKeyListners.onManualKeyListners();
                streetNoEdt.setText("");
            }

        });
    }

    private void initKeyEventListener(TextInputEditText textInputEditText) {
    }

    private void initViews() {
        cardTypeImage = findViewById(R.id.ace_cardTypeImage);
        cNumberTil = findViewById(R.id.ace_cNumberTil);
        cNumberEdt = findViewById(R.id.ace_cNumberEdt);
        expiryDateTil = findViewById(R.id.ace_expiryDateTil);
        expiryDateEdt = findViewById(R.id.ace_expiryDateEdt);
        cvvTil = findViewById(R.id.ace_cvvTil);
        cvvEdt = findViewById(R.id.ace_cvvEdt);
        zipCodeTil = findViewById(R.id.ace_zipCodeTil);
        zipCodeEdt = findViewById(R.id.ace_zipCodeEdt);
        streetNoTil = findViewById(R.id.ace_streetNoTil);
        streetNoEdt = findViewById(R.id.ace_streetNoEdt);
        keyboardView = findViewById(R.id.ace_keyboardView);
        qwertyKeyboardView = findViewById(R.id.ace_quertykeyboardView);

        // For transaction type 3 or gift mode, only the cNumber field stays visible;
        // onDoneListener and validateFields skip the hidden fields under the same condition.
        if (BaseActivity.getTransactionType() == 3 || BaseActivity.isGiftMode()) {
            expiryDateTil.setVisibility(GONE);
            expiryDateEdt.setVisibility(GONE);
            cvvEdt.setVisibility(GONE);
            cvvTil.setVisibility(GONE);
            streetNoEdt.setVisibility(GONE);
            streetNoTil.setVisibility(GONE);
            zipCodeEdt.setVisibility(GONE);
            zipCodeTil.setVisibility(GONE);
        }

        // Utils.disableKeyBoard is applied to every field, so input arrives through the keyboards
        // above.
        Utils.disableKeyBoard(cNumberEdt);
        // 23 characters hold 19 digits plus the 4 spaces formatStrWithSpaces inserts (19 digits
        // form five groups), matching the 19-digit ceiling in validatecNumber.
        setEditTextMaxLength(23, cNumberEdt);
        setEditTextMaxLength(5, zipCodeEdt);
        Utils.disableKeyBoard(expiryDateEdt);
        Utils.disableKeyBoard(cvvEdt);
        Utils.disableKeyBoard(zipCodeEdt);
        Utils.disableKeyBoard(streetNoEdt);

        editTextAnimation = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        // Keyboards and listeners are wired only after every view field has been found, since all
        // of them dereference those fields.
        initKeyBoard();
        initEditTextFocusListener();
        initEditTextTextWatcher();

        cNumberEdt.setOnEditorActionListener(null);
        expiryDateEdt.setOnEditorActionListener(null);
        cvvEdt.setOnEditorActionListener(null);
        zipCodeEdt.setOnEditorActionListener(null);
        streetNoEdt.setOnEditorActionListener(null);
    }

    private void makeSelectionAtEnd() {
        // Called at the start of every cNumber text change, so the formatting step starts from a
        // caret at the end.
        cNumberEdt.setSelection(cNumberEdt.getText().length());
    }

    private void setCardTypeImage(String cardType) {
        flipAnimateCardImage(cardType);
    }

    private void setEditTextMaxLength(int length, TextInputEditText textInputEditText) {
        // setFilters replaces the field's whole filter array, so this length filter becomes its
        // only filter.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(length);
        textInputEditText.setFilters(fArray);
    }

    private boolean validateCVVNumber(TransactionInfo txnInfo) {
        String cvvNumber = getCVVNumber();
        // CVV is required only when MCVV equals "1", ignoring case; then it must be 3 or 4
        // characters. Otherwise the field passes without its error state being touched.
        if (txnInfo != null && txnInfo.getMCVV() != null &&
                txnInfo.getMCVV().equalsIgnoreCase("1")) {
            if (!Utils.checkStringValue(cvvNumber) || cvvNumber.length() < 3 || cvvNumber.length() > 4) {
                cvvTil.setError("CVV");
                return false;
            } else {
                clearErrorEnabled(cvvTil);
                return true;
            }
        } else {
            return true;
        }
    }

    private void validateData() {
        // Collects the stripped cNumber, a card type derived from it, and the raw text of the
        // other fields. It is reached only through validateFields, which has already checked that
        // keyDoneListener is non-null.
        String cNumber = getcNumber();
        String cardType = Utils.getCardTypeFromcNumber(cNumber);
        String expiryDate = getExpiryDate();
        String cvvNumber = getCVVNumber();
        String zipCode = getZipCode();
        String streetNo = getStreetNumber();
        keyDoneListener.onCardValidated(cNumber, cardType, expiryDate, cvvNumber, zipCode, streetNo);
    }

    private boolean validateExpiryDate() {
        String expiryDate = getExpiryDate();
        // Accepts any five-character value that contains a slash. An empty, shorter or longer
        // value shows "MM/YY".
        if (!Utils.checkStringValue(expiryDate) || expiryDate.length() != 5 ||
                !expiryDate.contains("/")) {
            expiryDateTil.setError("MM/YY");
            return false;
        } else {
            clearErrorEnabled(expiryDateTil);
            return true;
        }
    }

    private boolean validateStreet(TransactionInfo txnInfo) {
        String streetNo = getStreetNumber();
        // Street is required when AVS is "2" or "3", and zip when it is "1" or "3", so "3" demands
        // both fields. Any other AVS value, or a null one, skips both checks.
        if (txnInfo != null && txnInfo.getAVS() != null &&
                (txnInfo.getAVS().equalsIgnoreCase("2") || txnInfo.getAVS().equalsIgnoreCase("3"))) {
            if (!Utils.checkStringValue(streetNo)) {
                streetNoTil.setError("Street");
                return false;
            } else {
                clearErrorEnabled(streetNoTil);
                return true;
            }
        } else {
            return true;
        }
    }

    private boolean validateZipcode(TransactionInfo txnInfo) {
        String zipCode = getZipCode();
        if (txnInfo != null && txnInfo.getAVS() != null &&
                (txnInfo.getAVS().equalsIgnoreCase("1") || txnInfo.getAVS().equalsIgnoreCase("3"))) {
            if (!Utils.checkStringValue(zipCode)) {
                zipCodeTil.setError("Zip Code");
                return false;
            } else {
                clearErrorEnabled(zipCodeTil);
                return true;
            }
        } else {
            return true;
        }
    }

    private boolean validatecNumber() {
        try {
            String cNumberEdtValue = getcNumber();
            if (Utils.checkStringValue(cNumberEdtValue)) {
                // There are three length rules. Gift mode allows 10 to 19 digits; type 3 allows 13
                // to 19, since 12 or fewer is rejected. Every other case caps the value at 19 and
                // runs Utils.isValidcNumber on it.
                if (BaseActivity.isGiftMode()) {
                    if (cNumberEdtValue.length() < 10 || cNumberEdtValue.length() > 19) {
                        cNumberTil.setError(getResources().getString(R.string.invaild_card));
                        return false;
                    } else {
                        clearErrorEnabled(cNumberTil);
                        return true;
                    }
                } else {
                    if (BaseActivity.getTransactionType() == 3) {
                        if (cNumberEdtValue.length() <= 12 || cNumberEdtValue.length() > 19) {
                            cNumberTil.setError(getResources().getString(R.string.invaild_card));
                            return false;
                        } else {
                            clearErrorEnabled(cNumberTil);
                            return true;
                        }
                    } else {
                        // The length test short-circuits, so over-long input never reaches
                        // parseLong. A non-numeric or too-large value makes Long.parseLong throw;
                        // the catch below logs it and returns false without setting an error.
                        if (cNumberEdtValue.length() > 19 || !Utils.isValidcNumber(Long.parseLong(cNumberEdtValue))) {
                            cNumberTil.setError(getResources().getString(R.string.invaild_card));
                            return false;
                        } else {
                            // Only this branch updates the card image, which flips again on each
                            // successful pass, including the repeat check in validateFields.
                            setCardTypeImage(Utils.getCardType(cNumberEdtValue));
                            clearErrorEnabled(cNumberTil);
                            return true;
                        }
                    }
                }
            } else {
                // The empty-field message differs from the invalid-value message used in the
                // branches above.
                cNumberTil.setError(getResources().getString(R.string.enter_card_no));
                return false;
            }
        } catch (Exception e) {
            SoftPosHelpers.appendMessageAndLog(e, new StringBuilder("validate exception "), 'I');
            return false;
        }
    }

    public void onDoneListener(TransactionInfo txnInfo) {
        try {
            manualKeyListners.onManualKeyListners();
            // Nothing happens without txnInfo or a focused tracked field. The string key is first
            // mapped to a step number, from 0 for cNumber up to 4 for street.
            if (txnInfo != null && Utils.checkStringValue(currentEditText)) {
                int onCase = -1;
                switch (currentEditText) {
                    case EXPIRY_DATE:
                        onCase = 1;
                        break;
                    case CVV_NUMBER:
                        onCase = 2;
                        break;
                    case ZIP_CODE:
                        onCase = 3;
                        break;
                    case C_NUMBER:
                        onCase = 0;
                        break;
                    case STREET_NUMBER:
                        onCase = 4;
                        break;
                }
                // Each step moves focus to the next field in the order cNumber, expiry, CVV, zip,
                // street. That focus listener then updates currentEditText and the keyboard. A
                // step that fails validation keeps focus where it is, so Done has to be pressed
                // again.
                switch (onCase) {
                    case 0:
                        if (validatecNumber()) {
                            Utils.logPrint('I', "validatecNumber:::");
                            // With the other fields hidden, a valid cNumber goes straight to the
                            // final check.
                            if (BaseActivity.getTransactionType() == 3 || BaseActivity.isGiftMode())
                                validateFields(txnInfo);
                            else
                                expiryDateEdt.requestFocus();
                        }
                        break;
                    case 1:
                        // In type 3 or gift mode, steps 1 and 2 move focus without validating
                        // anything.
                        if (BaseActivity.getTransactionType() == 3 || BaseActivity.isGiftMode()) {
                            Utils.logPrint('I', "no ExpiryDate:::");
                            cvvEdt.requestFocus();
                        } else {
                            if (validateExpiryDate()) {
                                Utils.logPrint('I', "validateExpiryDate:::");
                                cvvEdt.requestFocus();
                            }
                        }
                        break;
                    case 2:
                        if (BaseActivity.getTransactionType() == 3 || BaseActivity.isGiftMode()) {
                            Utils.logPrint('I', "no zipCodeEdt:::");
                            zipCodeEdt.requestFocus();
                        } else {
                            if (validateCVVNumber(txnInfo)) {
                                Utils.logPrint('I', "validateCVVNumber:::");
                                zipCodeEdt.requestFocus();
                            }
                        }
                        break;
                    case 3:
                        // Zip is not checked here; validateZipcode runs only in validateFields,
                        // reached from the street step.
                        streetNoEdt.requestFocus();
                        break;
                    case 4:
                        validateFields(txnInfo);
                        break;
                }
            }
        } catch (Exception e) {
            SoftPosHelpers.appendMessageAndLog(e, new StringBuilder("Exception"), 'I');
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The super call and the logging run, but false is returned in every case, so the view
        // reports the key as unhandled.
        super.onKeyDown(keyCode, event);
        SoftPosHelpers.logWithInt("down:::keyCode::::", keyCode, 'I');
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        // Every hardware key release also notifies manualKeyListners, so that listener must be set
        // before any key arrives.
        manualKeyListners.onManualKeyListners();
        Utils.logPrint('I', "up:::keyCode::::" + keyCode);
        return false;
    }

    public void setCardEntryField(String cardNumber, boolean isNewCard) {
        // setText passes through the TextWatcher, so the digits appear grouped. requestFocus then
        // fires the cNumber focus listener, which sets C_NUMBER and shows the numeric keyboard.
        cNumberEdt.setText(cardNumber);
        cNumberEdt.requestFocus();
        if (isNewCard)
            cNumberTil.setHint(getResources().getString(R.string.new_card));
        else
            cNumberTil.setHint(getResources().getString(R.string.old_card));
    }

    public void setKeyDoneListener(KeyDoneListener keyDoneListener) {
        this.keyDoneListener = keyDoneListener;
    }

    public void setManualKeyListners(ManualKeyListners manualKeyListners) {
        this.manualKeyListners = manualKeyListners;
    }

    public void setTxnInfo(TransactionInfo txnInfo) {
        this.txnInfo = txnInfo;
    }

    public void validateFields(TransactionInfo txnInfo) {
        // Does nothing without a KeyDoneListener. The && chain stops at the first failing field,
        // so only that field's error is updated and validateData is never reached.
        if (keyDoneListener != null) {
            if (validatecNumber()) {
                if (BaseActivity.getTransactionType() == 3 || BaseActivity.isGiftMode()) {
                    validateData();
                } else {
                    if (validateExpiryDate() && validateCVVNumber(txnInfo) &&
                            validateZipcode(txnInfo) && validateStreet(txnInfo)) {
                        validateData();
                    }
                }
            }
        }
    }
}
