/*
 * Collects a new menu password twice through an on-screen keypad. Once both entries match, it
 * hashes the password with SHA-256 on a background thread and stores the hash in preferences and
 * the Room database. Keypad and hardware key input go to whichever field has focus, and focus
 * moves to the confirmation field after six characters. After storing the hash it writes an
 * encrypted backup tied to the device profile's TPN and shows a success dialog that closes the
 * page with result code 30. On a pin pad master with pin pad enabled, it also sends an encrypted
 * reset request over a socket. Each user interaction restarts the shared idle timer, and when that
 * timer expires the page also closes with code 30.
 */
package com.bellera.app.top.uilayer.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.crypto.AESHelper;
import com.bellera.app.top.business.crypto.HashingGenerator;
import com.bellera.app.top.business.crypto.HashingListener;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.pinpad.ServerSocketClass;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class SetPasswordActivity extends BaseActivity implements ScreenTimeOutCallback{

    /**
     * Set to this activity in onCreate and used for preferences, storage and dialogs;
     * showFailurePopUp casts it to Activity.
     */
    private Context context;
    private LinearLayout backLinear;
    private AppCompatEditText newPassEdt,rePassEDt;
    private KeyboardView keyboardView;
    /**
     * Assigned in initRoomDB together with dao, and read by insertPasswordToDb off the UI thread.
     */
    private AppDatabase database = null;
    private DAO dao = null;
    /**
     * Holds this activity so that the ScreenTimeOut singleton calls timeOut here when the screen
     * is idle.
     */
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    /**
     * Records the field that last gained focus, so hardware DEL and ENTER in onKeyUp act on it; it
     * stays null until a focus listener fires.
     */
    AppCompatEditText focusedEditText;
    /**
     * Filled only by hashingKeyGenerator.
     */
    private String hashingKeyHex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        context = this;
        screenTimeOutCallback = this;
        backLinear = findViewById(R.id.arp_backLinear);
        newPassEdt = findViewById(R.id.arp_newPassEdt);
        rePassEDt =  findViewById(R.id.arp_reenterPassEdt);
        keyboardView = findViewById(R.id.arp_keyBoard);

        // Focus is requested before setFocusEdit attaches the listeners, so no focus listener runs
        // for it; that is why setKeyboard(newPassEdt) is called explicitly below and
        // focusedEditText starts null.
        newPassEdt.requestFocus();
        // Suppresses the system soft keyboard on both fields, so text arrives only from the
        // in-layout KeyboardView or hardware keys.
        Utils.disableKeyBoard(newPassEdt);
        Utils.disableKeyBoard(rePassEDt);

        setFocusEdit();

        clickEvent();
        initRoomDB();
        setKeyboard(newPassEdt);
        // Clears the stored "mPassWord" hash on entry, so it stays empty until a new hash is
        // saved.
        resetPasswordPreference();
        Utils.showToastMsgInThread(context, "To proceed with the application, please provide the required password");
    }

    /**
     * Returns resultCode to the caller with an empty intent; every caller in this activity passes
     * 30.
     */
    private void closePage(int resultCode){
        Intent resultIntent = new Intent();
        setResult(resultCode, resultIntent);
        finish();
    }

    private void clickEvent() {
    }

    private void initRoomDB() {
        database = AppDatabase.getDatabase(SetPasswordActivity.this);
        dao = database.dao();
    }

    private void insertToDB() {

        try {
            // The DAO and hashing work runs on a new thread; this try only covers starting the
            // thread, not exceptions raised inside it.
            new Thread(()->{
                insertPasswordToDb();
            }).start();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void insertPasswordToDb() {

            // The save proceeds only when a device profile exists; with a count of zero, the
            // failure popup is shown instead.
            if (dao.getDeviceProfileCount() != 0) {
                String insertKey = newPassEdt.getText().toString();
                HashingGenerator hashingGenerator = new HashingGenerator();
                hashingGenerator.generateSHA256Hash(insertKey, new HashingListener() {
                    @Override
                    public void onHashGenerated(String hashedKey) {
                        // The hash goes into preferences before, and regardless of, the database
                        // checks below.
                        new CommonAppPreference(context).putString("mPassWord", hashedKey);
                        MyPreference myPreferences = dao.getMyPreference();

                        if (myPreferences != null) {
                            myPreferences.setMenuPassword(hashedKey);
                            myPreferences.setMenuPasswordReset(true);
                            // The Room row is updated only when device details rows exist;
                            // otherwise the hash stays only in preferences and
                            // isdefaultMenuPassword is left unchanged.
                            if (!(dao.getDeviceDetailsRowCount() <= 0)) {
                                dao.updateMyPreference(myPreferences);
                                Constants.isdefaultMenuPassword = false;
                            }
                        } else {
                            // No preference row exists yet, so a new one is built and inserted
                            // under the same device details condition.
                            myPreferences = new MyPreference();
                            myPreferences.setMenuPassword(hashedKey);
                            myPreferences.setMenuPasswordReset(true);
                            if (!(dao.getDeviceDetailsRowCount() <= 0)) {
                                dao.insertMyPreference(myPreferences);
                                Constants.isdefaultMenuPassword = false;
                            }
                        }
                        // The profile count check at the top is what makes a profile available
                        // here; its TPN names the backup entry.
                        String tPn = dao.getDeviceProfile().getTPN();
                        storeTpnPasswordBackUp(hashedKey, tPn);
                        // The dialogs must be built on the main thread, because this callback runs
                        // off it.
                        runOnUiThread(() -> passwordUpdatedSuccess());
                    }

                    @Override
                    public void onHashGenerateFailed() {

                    }
                });
            } else
                passwordUpdatedFailed();
    }

    /**
     * Any focus change restarts the idle timer. Gaining focus rebinds the keypad to this field and
     * records it for hardware keys.
     */
    private void onNewPassFocusChanged(View view, boolean hasFocus) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();

        if (hasFocus) {
            focusedEditText = newPassEdt;
            setKeyboard(newPassEdt);
        }
    }

    /**
     * Mirrors onNewPassFocusChanged for the confirmation field.
     */
    private void onRePassFocusChanged(View view, boolean hasFocus) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();

        if (hasFocus){
            focusedEditText = rePassEDt;
            setKeyboard(rePassEDt);
        }
    }

    /**
     * Sets the callback listener for the key events.
     */
    private void setKeyboard(AppCompatEditText editText) {
        // Each call replaces the previous listener, so keypad input always goes to the field
        // passed in the most recent call.
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String data) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                editText.append(data);
                // After each append, typing may jump to the confirmation field; see moveFocus.
                moveFocus(editText);
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Editable editable = editText.getText();
                // A null Editable counts as empty, so nothing is deleted. For example, with "1234"
                // the length is 4, range 3 to 4 is deleted, and "123" remains.
                int length = editable != null ? editable.length() : 0;
                if (length > 0) editable.delete(length - 1, length);
            }

            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                editText.setText("");
            }

            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Done validates both fields, whichever one is bound.
                validateData();
            }
        });
    }

    private void moveFocus(AppCompatEditText editText) {

        // Focus moves only forward from the first field, and only at exactly six characters. After
        // "123456" it moves to the confirmation field, whose focus listener then rebinds the
        // keypad.
        if (editText == newPassEdt)
            {
                if (newPassEdt.getText().toString().length() == 6) {
                    rePassEDt.requestFocus();
                }
        }
    }

    /**
     * Empty body, so the back button does not leave the page.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Consumes BACK on key down so that default handling never receives it.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        SoftPosHelpers.logWithInt("keycode::::RPA", keyCode, 'I');

        switch (keyCode) {

            // Hardware delete removes the last character of the recorded field, in the same way as
            // onDeleteText.
            case KeyEvent.KEYCODE_DEL:
                stopScreenTimeOutThread();
                startScreenTimeOutThread();

                if (focusedEditText != null) {
                    Editable editable = focusedEditText.getText();
                    int length = editable != null ? editable.length() : 0;
                    if (length > 0) editable.delete(length - 1, length);
                }
                break;


                case KeyEvent.KEYCODE_BACK:

                    break;

            // ENTER in the first field only tries to advance focus, which succeeds at six
            // characters. In the confirmation field, or when no field is recorded yet, it runs
            // validation.
            case KeyEvent.KEYCODE_ENTER:

                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (focusedEditText!=null && focusedEditText == newPassEdt)
                    {
                        moveFocus(focusedEditText);
                }else {
                    validateData();
                }
        }

        // Every key, including handled ones, still reaches the superclass on key up.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The insertKey parameter receives the hashed key, not the typed password.
     */
    private void storeTpnPasswordBackUp(String insertKey, String tPn) {
        try {
            // Nothing is written when the TPN fails checkStringValue.
            if (Utils.checkStringValue(tPn)) {
                ReportTypes.SpinBuffer backupEntry = new ReportTypes.SpinBuffer();
                backupEntry.put(insertKey, tPn);
                AESHelper aesHelper = new AESHelper();
                String msg = backupEntry.toString();
                // The serialized entry is encrypted with AESHelper under a key from generateKey,
                // and the ciphertext is written to MenuBackUp.txt.
                String menuPassBackupJson = aesHelper.encryptMsg(msg,aesHelper.generateKey());
                InternalStorageManager.getInstance().createMenuDirectory(context, "MenuBackUp.txt",menuPassBackupJson);
            }
        } catch (JSONException jsonException) {
            // Failures are logged only, so a failed backup does not stop the success dialog that
            // follows.
            Utils.logPrint('E', Utils.stackTraceToString(jsonException));
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    private void passwordUpdatedFailed() {

        // Called from the background thread, so the popup is posted to the UI thread.
        runOnUiThread(() ->
                showFailurePopUp(context)
        );

    }

    private void resetPasswordPreference() {
        new CommonAppPreference(context).putString("mPassWord", "");
    }

    private void validateData() {

        // If either field is empty, a toast is shown and both fields keep their text.
        if (SoftPosHelpers.isTextEmpty(newPassEdt) || SoftPosHelpers.isTextEmpty(rePassEDt)) {
            Toast.makeText(SetPasswordActivity.this, getResources().getString(R.string.Enter_Password), Toast.LENGTH_SHORT).show();
        } else if (newPassEdt.getText().toString().equals(rePassEDt.getText().toString())) {
            // The idle timer is stopped before the save starts and is not restarted on this path;
            // the success dialog's own lifetime then closes the page.
            stopScreenTimeOutThread();
            insertToDB();
        } else {
            // On a mismatch both fields are cleared, but focus stays where it was.
            newPassEdt.setText("");
            rePassEDt.setText("");
            Toast.makeText(SetPasswordActivity.this, getResources().getString(R.string.Enter_Password_Not_Match), Toast.LENGTH_SHORT).show();
        }
    }

    private void passwordUpdatedSuccess(){
        showSucessDialog();

        // pin pad syncing for the new password
        if (Utils.isPinPadMaster(Utils.getModel(), context) && BaseActivity.getPinPadEnabled()) {
            try {

                // Builds a nested request: the inner buffer holds the reset flag and the typed
                // password text, and the outer one wraps it under "request".
                ReportTypes.SpinBuffer resetRequest = new ReportTypes.SpinBuffer();
                ReportTypes.SpinBuffer resetFields = new ReportTypes.SpinBuffer();
                resetFields.put("true", "PwdReset");
                resetFields.put(newPassEdt.getText().toString(), "PwdData");
                resetRequest.put(resetFields, "request");


                CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                String pairingType = commonAppPreference.getString("pairingType", "");
                String pubKey = commonAppPreference.getString("serverPubKey", "");
                // Encrypted with the stored serverPubKey and pairingType preferences; each
                // defaults to an empty string if it was never saved.
                String encryptResult = CryptClass.encryptByPlainMasterKey(resetRequest.toString(), pubKey, pairingType);

                // Both result callbacks are empty, so the pin pad's reply has no effect on this
                // page.
                new ServerSocketClass(new ServerSocketClass.onTxnListener() {
                    @Override
                    public void onSuccess(String resultData) {

                    }

                    @Override
                    public void onFailure(String errResponse) {

                    }
                }).processTxn(context, encryptResult, "Command=");
            } catch (Exception e) {
                // Errors are logged only; the success dialog is already showing at this point.
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        // pin pad end
    }

    private void setFocusEdit() {

        newPassEdt.setOnFocusChangeListener(this::onNewPassFocusChanged);
        rePassEDt.setOnFocusChangeListener(this::onRePassFocusChanged);

    }

    public void showFailurePopUp(Context context) {
        // The context is cast to Activity; the only caller passes this activity.
        PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int statusBarColor = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), statusBarColor);
        popUpDialog.setContent(getResources().getString(R.string.ResetPassword_unable), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.ok), context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.green_light));
        popUpDialog.setAlertBackgroundColor(statusBarColor);
        popUpDialog.setHighLightNeutralBtn(true);
        popUpDialog.setButtonPosition(1001);
        // When the popup's lifetime ends, the idle timer is restarted, because validateData may
        // have stopped it.
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, (Boolean finished) -> {
            if (finished) {
                startScreenTimeOutThread();
            }
        });
        // The popup cannot be dismissed except through its button or its lifetime ending.
        popUpDialog.setCancellable(false);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
                // Pressing OK restarts the idle timer.
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
            }
        });
        popUpDialog.showPopUpDialog();
    }

    private void showSucessDialog() {
        PopUpDialog sucessDialog = new PopUpDialog((Activity) SetPasswordActivity.this);
        int statusBarColor = Utils.getPrimaryColor(context);
        sucessDialog.setTitle(getResources().getString(R.string.set_password), getResources().getColor(R.color.white), statusBarColor);
        sucessDialog.setContent(getResources().getString(R.string.SetPassword_content), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        sucessDialog.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white),
                getResources().getColor(R.color.green_light));
        sucessDialog.setAlertBackgroundColor(statusBarColor);
        sucessDialog.setTimerIsShown(false);
        sucessDialog.setHighLightPositiveBtn(true);
        sucessDialog.setContentPosition(1001);
        sucessDialog.setButtonPosition(1001);
        sucessDialog.setHighLightNegativeBtn(true);
        sucessDialog.setCancellable(false);
        // The dialog closes the page with code 30 after 3000 ms, the same outcome as pressing OK.
        sucessDialog.setAlertLifeTime(3000L, (Boolean finished) -> {
            if (finished) {
                closePage(30);
            }
        });
        sucessDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                closePage(30);
            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });

        sucessDialog.showPopUpDialog();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Utils.logPrint('E',"onTouchEvent");

        // Touches that reach the activity restart the idle timer before normal handling.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        return super.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        // The idle timer stops while the page is not in the foreground, and onResume starts it
        // again.
        stopScreenTimeOutThread();
        super.onPause();
    }

    @Override
    public void onResume() {
        startScreenTimeOutThread();
        super.onResume();
    }

    /**
     * This method is to start the Screen Time Out Thread
     */
    private void startScreenTimeOutThread() {
        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: SetPasswordActivity ");
        // Passes the stored callback, so expiry arrives at timeOut.
        ScreenTimeOut.getInstance().startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT, screenTimeOutCallback);
    }

    /**
     * This method is to stop the Screen Time Out Thread
     */
    public void stopScreenTimeOutThread() {
        Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread: SetPasswordActivity ");
        ScreenTimeOut.getInstance().stopScreenTimeOutThread();
    }


    @Override
    public void timeOut() {
        // Idle expiry closes the page with the same result code as a successful save.
        closePage(30);
    }

    /**
     * Derives a 128-bit key from the first field: it takes the SHA-256 digest, keeps the first 16
     * bytes, and stores them as 32 lowercase hex characters in hashingKeyHex.
     */
    public void hashingKeyGenerator() {

        String swipeKey = newPassEdt.getText().toString();

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(swipeKey.getBytes(StandardCharsets.UTF_8));
            byte[] key = new byte[16]; //128-bit key
            System.arraycopy(hash, 0, key, 0, key.length);

            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < key.length; i++) {
                // Each byte becomes two hex digits; for example 0x0a gives "0a", and a byte of -1
                // gives "ff" because a negative Byte is formatted as its unsigned value.
                String hex = String.format("%02x", key[i]);
                hexString.append(hex);
            }
            hashingKeyHex = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // If SHA-256 is unavailable, the stack trace is printed and hashingKeyHex keeps its
            // previous value.
            e.printStackTrace();
        }
    }

    // Static entry points for SetPasswordFocusListener and SetPasswordCommunicationListener.
    static void handleNewPassFocus(SetPasswordActivity a, View v, boolean hasFocus) { a.onNewPassFocusChanged(v, hasFocus); }
    /**
     * Forwards to onRePassFocusChanged in the same way that handleNewPassFocus forwards to
     * onNewPassFocusChanged.
     */
    static void handleRePassFocus(SetPasswordActivity a, View v, boolean hasFocus) { a.onRePassFocusChanged(v, hasFocus); }
    /**
     * Matches the success dialog's lifetime callback: the page closes with code 30 only when
     * finished is true.
     */
    static void handleSuccessDialogResult(SetPasswordActivity a, Boolean finished) { if (finished) a.closePage(30); }
    /**
     * Matches the failure popup's lifetime callback: the idle timer restarts only when finished is
     * true.
     */
    static void handleFailurePopUpResult(SetPasswordActivity a, Boolean finished) { if (finished) a.startScreenTimeOutThread(); }
}
