/*
 * Collects a four-digit PIN from the on-screen KeyboardView or from hardware digit keys and
 * returns it to the caller. addKeyBoard moves focus one field at a time and rebinds the keyboard
 * listener to the newly focused field. Each digit typed goes into pinBuilder, and the field is
 * overwritten with "*". Filling the fourth field, pressing Done or Next, or pressing Enter runs
 * validateData, which finishes with result 200 once all four fields hold text. Delete walks focus
 * backwards and trims pinBuilder, and clear-all resets everything to the first field.
 */
package com.bellera.app.top.uilayer.debit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;

/**
 * PIN entry screen with four single-character fields. The digits go into pinBuilder, and each
 * field only ever shows "*". Succeeds with result 200 and the digits in the "pin" extra, and back
 * gives 0.
 */
public class DebitPinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * focusedEditText is the field that delete and hardware digit keys act on; addKeyBoard sets it
     * last, after moving focus.
     */
    private AppCompatEditText editTextPassword1, editTextPassword2, editTextPassword3, editTextPassword4, focusedEditText;
    private LinearLayout backLinear, nextLinear;
    private KeyboardView keyboardView;
    /**
     * Holds the four fields in entry order, so the setup and clear-all loops visit them first to
     * last.
     */
    ArrayList<AppCompatEditText> editTextList = new ArrayList<>();
    private AppCompatTextView toolBarTitle;
    private DAO dao;
    /**
     * After masking, the fields show only "*", so closePage reads the entered digits from here.
     */
    StringBuilder pinBuilder = new StringBuilder();
    private AppCompatTextView textViewAmount;
    /**
     * The result onActivityResult closes with; it stays 1 until validateData sets it to 200.
     */
    private int statusCode = 1;
    private int txnCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debit_pin);
        // initView must run first, because setData, addEditTextChangedListener and addKeyBoard use
        // the views and editTextList that it fills.
        initView();
        setData();
        addEditTextChangedListener();
        // Puts focus and the keyboard listener on the first field.
        addKeyBoard(editTextPassword1);
        getTxnCountFromDB();

    }

    private void initView() {

        dao = AppDatabase.getDatabase(DebitPinActivity.this).dao();
        editTextPassword1 = findViewById(R.id.pass_password_1);
        editTextPassword2 = findViewById(R.id.pass_password_2);
        editTextPassword3 = findViewById(R.id.pass_password_3);
        editTextPassword4 = findViewById(R.id.pass_password_4);
        textViewAmount = findViewById(R.id.textViewAmount);
        keyboardView = findViewById(R.id.entryKeyBoard);
        toolBarTitle = findViewById(R.id.toolBarTitle);
        backLinear = findViewById(R.id.tl_backLinear);
        nextLinear = findViewById(R.id.tl_nextLinear);
        backLinear.setOnClickListener(this);
        nextLinear.setOnClickListener(this);
        editTextList.add(editTextPassword1);
        editTextList.add(editTextPassword2);
        editTextList.add(editTextPassword3);
        editTextList.add(editTextPassword4);

        toolBarTitle.setText(getTransactionTitle());
    }


    /**
     * Reads the transaction count on the background task into txnCount; the returned "" is ignored
     * and onPostExecute does nothing, so the screen does not change.
     */
    public void getTxnCountFromDB(){
        new BackgroundDBTask(DebitPinActivity.this){

            @Override
            public Object doInBackground() {
                txnCount=  dao.getTxnCount();
                return "";
            }

            @Override
            public void onPostExecute(Object object) {

            }
        }.execute();
    }

    private void setData() {
        // The amount label is set only when Utils.checkStringValue accepts the summed amount;
        // otherwise the layout's own text stays.
        if (Utils.checkStringValue(getSummedAmount())) {
            textViewAmount.setText(getSummedAmount());
        }


    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Next validates exactly as Done does; back closes with result 0, which carries no pin
        // extra.
        if (id == R.id.tl_nextLinear) {
            validateData();
        } else if (id == R.id.tl_backLinear) {
            closePage(0);
        }
    }

    private void addEditTextChangedListener() {

        // Only Utils.disableKeyBoard is applied to each field; input reaches the fields through
        // setSoftKeyboard and onKeyUp.
        for (AppCompatEditText appCompatEditText : editTextList) {
            Utils.disableKeyBoard(appCompatEditText);
        }


    }


    /**
     * Runs before the field is updated, so the field's current length tells a first entry from an
     * overwrite. Example: pinBuilder is "123" and delete has moved focus back to field 3, which
     * still shows "*"; typing 5 replaces the last digit, giving "125". When field 3 is empty,
     * typing 7 after "12" simply appends, giving "127".
     */
    private void appendPinBuilder(AppCompatEditText editText, String typedData) {
        if (editText.getText().toString().length() == 1) {
            if (pinBuilder != null) {
                if (pinBuilder.length() > 0) {
                    pinBuilder.deleteCharAt(pinBuilder.length() - 1);
                }

                pinBuilder.append(typedData);
            }

        } else {
            pinBuilder.append(typedData);
        }

    }

    /**
     * Drops the last digit only when the field holds a character. Example: after typing 1, focus
     * sits on the empty field 2, so the first delete only moves focus back and pinBuilder stays
     * "1"; the second delete clears field 1 and empties pinBuilder.
     */
    private void removePinBuilder(EditText editText) {
        if (editText.getText().toString().length() == 1) {
            if (pinBuilder != null) {
                if (pinBuilder.length() > 0) {
                    pinBuilder.deleteCharAt(pinBuilder.length() - 1);
                }
            }
        }
    }


    /**
     * The focus moves this screen makes go through here, so the focused field, the bound keyboard
     * listener and focusedEditText stay in step.
     */
    private void addKeyBoard(AppCompatEditText editText) {
        editText.requestFocus();
        setSoftKeyboard(editText);
        setHardWareKeyBoard(editText);
        focusedEditText = editText;
    }


    /*
     * Set keys listener
     * */
    private void setSoftKeyboard(final AppCompatEditText editText) {
        // The listener captures editText, so typed digits land in the field that was focused when
        // it was bound; delete uses focusedEditText instead, and each rebinding keeps the two the
        // same.
        keyboardView.setKeyBoardListener(new KeyBoardListener() {

            @Override
            public void onTyping(String data) {
                // Must come before setText, since appendPinBuilder decides between append and
                // replace from the field's old length.
                appendPinBuilder(editText, data);
                editText.setText("");
                editText.setText(data);
                setAfterTextChanged(editText);
            }

            @Override
            public void onDeleteText() {
                deleteTextFromEditText(focusedEditText);
            }

            @Override
            public void onClearAll() {
                clearTextFromEditText();
            }

            @Override
            public void onDone() {
                validateData();
            }
        });


    }


    /**
     * Empties all four fields and pinBuilder, then returns focus and the listener to the first
     * field.
     */
    private void clearTextFromEditText() {
        for (AppCompatEditText appCompatEditText : editTextList) {
            appCompatEditText.setText("");
        }
        if (pinBuilder.length() > 0) {
            pinBuilder.delete(0, pinBuilder.length());
        }
        addKeyBoard(editTextPassword1);

    }


    /**
     * No listener is set here; hardware keys reach the screen through onKeyUp.
     */
    private void setHardWareKeyBoard(final AppCompatEditText editText) {


    }

    /**
     * Clears the focused field and moves focus one field back; on the first field it only clears,
     * so focus stays there.
     */
    private void deleteTextFromEditText(AppCompatEditText appCompatEditText) {

        int id = appCompatEditText.getId();
        if (id == R.id.pass_password_4) {
            removePinBuilder(appCompatEditText);
            appCompatEditText.setText("");
            addKeyBoard(editTextPassword3);
        } else if (id == R.id.pass_password_3) {
            removePinBuilder(appCompatEditText);
            appCompatEditText.setText("");
            addKeyBoard(editTextPassword2);
        } else if (id == R.id.pass_password_2) {
            removePinBuilder(appCompatEditText);
            appCompatEditText.setText("");
            addKeyBoard(editTextPassword1);
        } else if (id == R.id.pass_password_1) {
            removePinBuilder(appCompatEditText);
            appCompatEditText.setText("");
        }
    }


    private void setMask(AppCompatEditText editText) {
        editText.setText("*");
    }

    private void validateData() {

        // Checks the fields, not pinBuilder: each of the four must hold text, which after typing
        // is the "*" mask.
        if (SoftPosHelpers.isTextEmpty(editTextPassword1) || SoftPosHelpers.isTextEmpty(editTextPassword2) || SoftPosHelpers.isTextEmpty(editTextPassword3) || SoftPosHelpers.isTextEmpty(editTextPassword4)) {
            Toast.makeText(DebitPinActivity.this, getResources().getString(R.string.please_enter_pin), Toast.LENGTH_SHORT).show();
            return;
        }


        // statusCode is stored as well as passed, so onActivityResult would also reuse 200.
        statusCode = 200;
        closePage(200);

    }

    /*
     * Masks the typed digit and moves focus to the next field; the last field triggers validation
     * */
    private void setAfterTextChanged(AppCompatEditText editText) {

        // Fields are matched by view id. Fields 1 to 3 are masked and hand focus to the next
        // field; field 4 is masked and submits, so the fourth digit ends entry if the other three
        // fields are filled.
        if (editTextPassword1.getId() == editText.getId()) {
            setMask(editText);
            addKeyBoard(editTextPassword2);
        } else if (editTextPassword2.getId() == editText.getId()) {
            setMask(editText);
            addKeyBoard(editTextPassword3);
        } else if (editTextPassword3.getId() == editText.getId()) {
            setMask(editText);
            addKeyBoard(editTextPassword4);

        } else if (editTextPassword4.getId() == editText.getId()) {
            setMask(editText);
            validateData();
        }

    }


    private void closePage(int statusCode) {
        Intent intent = new Intent();
        // Only result 200 carries the "pin" extra; 0 and 1 return an Intent without extras.
        if (statusCode == 200) intent.putExtra("pin", pinBuilder.toString());
        setResult(statusCode, intent);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2, a child result of 0 or 1 closes this screen with statusCode, which
        // is 1 unless validation has set 200; other combinations leave the screen open.
        if (requestCode == 2 && resultCode == 0) {
            closePage(statusCode);
        } else if (requestCode == 2 && resultCode == 1) {
            closePage(statusCode);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        Utils.logPrint('I', "onKeyUp");

        // Enter is read from event.getKeyCode(), while the other branches use keyCode. Delete and
        // back act like the on-screen delete and back buttons, and pound and period are ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            validateData();
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteTextFromEditText(focusedEditText);
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage(0);
        } else if (keyCode == KeyEvent.KEYCODE_POUND || keyCode == KeyEvent.KEYCODE_PERIOD) {

        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // A digit key stores the digit, masks the focused field and advances focus. The field
            // already holds the typed character, so the digit is appended, not swapped in.
            pinBuilder.append(keyCode - KeyEvent.KEYCODE_0);
            setAfterTextChanged(focusedEditText);
        } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            // Numpad digits work like the top-row digits, offset from KEYCODE_NUMPAD_0; for
            // example, numpad 7 appends 7.
            pinBuilder.append(keyCode - KeyEvent.KEYCODE_NUMPAD_0);
            setAfterTextChanged(focusedEditText);
        }

        // super.onKeyUp runs after every branch, so the base class also sees each key.
        return super.onKeyUp(keyCode, event);
    }
}
