/*
 * Lets the user set a new menu password on a two-field screen fed by an on-screen KeyboardView,
 * then saves it and sends it to a paired pin pad. Keystrokes go to whichever field setKeyboard
 * last bound. Filling six characters in the first field moves focus to the second, and Done or
 * Enter runs validateData. A matching pair goes to a worker thread that needs a device profile,
 * hashes the text with SHA-256, writes the hash to CommonAppPreference and the MyPreference row,
 * and saves an AES-encrypted TPN backup, before the UI thread shows a success or failure popup.
 * User actions stop and restart a MyThread idle timer whose callBack closes the page with result 1
 * while the activity is in the foreground.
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
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ReportTypes.SpinBuffer;

import org.json.JSONException;

public class ResetPasswordActivity extends BaseActivity implements MyCallback {
    private AppCompatEditText newPassEdt, rePassEDt;
    private LinearLayout backLinear;
    private Context context;
    /**
     * Set true in onResume and false in onPause; callBack reads it so that an idle timeout only
     * closes the page while the activity is visible.
     */
    private boolean isActivtyForeGround;
    /**
     * The last field that gained focus, assigned only in the focus handlers. It stays null until
     * the first focus change, so until then hardware Delete does nothing and Enter goes straight
     * to validateData.
     */
    AppCompatEditText focusedEditText;
    /**
     * Filled once by initRoomDB in onCreate; insertPasswordToDb uses dao on a worker thread
     * without a null check and relies on this having run first.
     */
    private AppDatabase database = null;
    private DAO dao = null;
    private KeyboardView keyboardView;
    /**
     * The most recently started idle timer; stopping only clears its running flag. The executor is
     * created lazily on the first start and reused after that.
     */
    MyThread th;
    Executor ex;
    /**
     * Passed unchanged to every MyThread; nothing in this class changes it from 0.
     */
    int uicount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        context = this;

        backLinear = findViewById(R.id.arp_backLinear);
        newPassEdt = findViewById(R.id.arp_newPassEdt);
        rePassEDt = findViewById(R.id.arp_reenterPassEdt);
        keyboardView = findViewById(R.id.arp_keyBoard);

        // Focus is requested before setFocusEdit registers its listeners, so no focus handler runs
        // for this request and focusedEditText stays null.
        newPassEdt.requestFocus();
        Utils.disableKeyBoard(newPassEdt);
        Utils.disableKeyBoard(rePassEDt);
        setFocusEdit();

        clickEvent();
        // Must run before any path can reach insertPasswordToDb, which dereferences dao directly.
        initRoomDB();
        // Binds the keyboard to the first field explicitly, because the earlier focus request did
        // not pass through a focus handler.
        setKeyboard(newPassEdt);
    }

    private void clickEvent() {
        backLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked(view);
            }
        });
    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void handleBackClick(ResetPasswordActivity activity, View view) {
        activity.onBackClicked(view);
    }

    /**
     * The on-screen back arrow returns result 0, while hardware Back, success and idle timeout all
     * return 1.
     */
    private void onBackClicked(View view) {
        closePage(0);
    }

    private void closePage(int i) {
        // The Intent is empty, so a caller learns only the result code.
        setResult(i, new Intent());
        finish();
    }

    private void initRoomDB() {
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
    }

    /**
     * The DB work runs on a new plain thread, off the UI thread. This catch covers only creating
     * and starting the thread, not failures inside run.
     */
    private void insertToDB() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    insertPasswordToDb();
                }
            });
            thread.start();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Any focus change, gained or lost, restarts the idle timer; only gaining focus rebinds the
     * keyboard and records the field.
     */
    private void onNewPassFocusChanged(View v, boolean hasFocus) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        if (hasFocus) setKeyboard(focusedEditText = newPassEdt);
    }

    private void onRePassFocusChanged(View v, boolean hasFocus) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        if (hasFocus) setKeyboard(focusedEditText = rePassEDt);
    }



    /**
     * The new listener captures the given field, so each call replaces the old listener and sends
     * all typing, deleting and clearing to that field. onDone validates both fields no matter
     * which one is bound.
     */
    private void setKeyboard(AppCompatEditText appCompatEditText) {
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String character) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                appCompatEditText.append(character);
                // After each append, the first field may hand focus to the re-entry field once it
                // holds six characters.
                moveFocus(appCompatEditText);
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Editable editable = appCompatEditText.getText();
                int len = 0;
                // getText may return null. With a length of 0 nothing is deleted, so Delete on an
                // empty field does nothing. For 1234, len is 4 and delete(3, 4) removes the 4.
                if (editable != null) len = editable.length();
                if (len > 0) editable.delete(len - 1, len);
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
                appCompatEditText.setText("");
            }
        });
    }

    /**
     * Both fields must be non-empty according to SoftPosHelpers.isTextEmpty and equal as strings;
     * no length rule is applied here. On a match the idle timer is stopped, not restarted, while
     * the background save runs.
     */
    private void validateData() {
        if (!SoftPosHelpers.isTextEmpty(newPassEdt) && !SoftPosHelpers.isTextEmpty(rePassEDt)) {

            if (newPassEdt.getText().toString().equals(rePassEDt.getText().toString())) {
                stopScreenTimeOutThread();
                insertToDB();
            } else {
                // A mismatch clears both fields but leaves focus where it is, and it shows the
                // same Enter_Password toast as an empty field.
                newPassEdt.setText("");
                rePassEDt.setText("");
                Toast.makeText(this, this.getResources().getString(R.string.Enter_Password), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.Enter_Password), Toast.LENGTH_SHORT).show();
        }
    }

    private void moveFocus(AppCompatEditText appCompatEditText) {
        // Only the first field ever advances, and only when its length equals exactly 6. After
        // typing 123456, focus goes to the re-entry field, and that focus change reaches the
        // listeners set in setFocusEdit.
        if (appCompatEditText == newPassEdt && newPassEdt.getText().toString().length() == 6)
            rePassEDt.requestFocus();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('I', "keycode::::RPA");
        // Hardware Delete does the same as onDeleteText, but acts on focusedEditText rather than
        // on the field the keyboard is bound to.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            if (focusedEditText != null) {
                Editable editable = focusedEditText.getText();
                int len = 0;
                if (editable != null) len = editable.length();
                if (len > 0) editable.delete(len - 1, len);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware Back closes with result 1, unlike the on-screen arrow's 0.
            closePage(1);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            // In the first field, Enter only tries to advance, which needs six characters. In the
            // re-entry field, or before any focus change, Enter submits.
            if (focusedEditText != null && focusedEditText == newPassEdt)
                moveFocus(focusedEditText);
            else validateData();
        }
        // Every key is still passed to the superclass after it is handled here.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs on the worker thread started by insertToDB. Without a device profile row it shows the
     * failure popup and writes nothing.
     */
    private void insertPasswordToDb() {
        // Only proceed when a device profile exists
        if (dao.getDeviceProfileCount() != 0) {
            // Read on the worker thread. The field is not cleared on the success path, so
            // passwordUpdatedSuccess later reads the same text.
            String password = newPassEdt.getText().toString();
            HashingGenerator hashingGenerator = new HashingGenerator();

            hashingGenerator.generateSHA256Hash(password, new HashingListener() {
                @Override
                public void onHashGenerateFailed() {
                }

                @Override
                public void onHashGenerated(String hashedMenuPassword) {
                    // The hash goes into CommonAppPreference every time, even when the database
                    // write below is skipped.
                    CommonAppPreference preference = new CommonAppPreference(context);

                    // Store the hashed password in the app preferences
                    preference.putString("mPassWord", hashedMenuPassword);

                    // Fetch or create the preference object in the database
                    MyPreference myPreferenceDetail = dao.getMyPreference();

                    if (myPreferenceDetail != null) {
                        // Update the existing preference entry if one exists
                        myPreferenceDetail.setMenuPassword(hashedMenuPassword);
                        myPreferenceDetail.setMenuPasswordReset(true);
                        // The row is updated and isdefaultMenuPassword is cleared only when device
                        // details exist; with zero rows the changes stay on the in-memory object
                        // only.
                        if (dao.getDeviceDetailsRowCount() > 0) {
                            dao.updateMyPreference(myPreferenceDetail);
                            Constants.isdefaultMenuPassword = false;  // Password changed, so set flag to false
                        }
                    } else {
                        // Create a new preference entry if one doesn't exist
                        MyPreference newPreference = new MyPreference();
                        newPreference.setMenuPassword(hashedMenuPassword);
                        newPreference.setMenuPasswordReset(true);
                        // The same device-details guard as the update branch: with no device
                        // details the new row is never inserted.
                        if (dao.getDeviceDetailsRowCount() > 0) {
                            dao.insertMyPreference(newPreference);
                            Constants.isdefaultMenuPassword = false;  // Password changed, so set flag to false
                        }
                    }

                    // Retrieve TPN and store a backup of the TPN password
                    String deviceTpn = dao.getDeviceProfile().getTPN();
                    // getDeviceProfile is called without a null check, relying on the non-zero
                    // profile count checked at the top. The TPN becomes the key of the backup
                    // entry.
                    storeTpnPasswordBackUp(hashedMenuPassword, deviceTpn);

                    // Update UI on the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog must be shown on the UI thread, so this hops there from
                            // the hashing callback.
                            passwordUpdatedSuccess();
                        }
                    });
                }
            });
        } else {
            passwordUpdatedFailed();
        }
    }


    /**
     * Called from the worker thread, so the popup is posted to the UI thread.
     */
    private void passwordUpdatedFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFailurePopUp(context);
            }
        });

    }


    /**
     * Runs on the UI thread after a save. It shows the success dialog first, then sends the new
     * password to the pin pad only when this device is the pin pad master and pin pad use is
     * enabled.
     */
    private void passwordUpdatedSuccess() {
        // Show reset success alert

        showSucessDialog();

        String pinPadModel = Utils.getModel();

        boolean isMaster = Utils.isPinPadMaster(pinPadModel, context);
        if (isMaster && BaseActivity.getPinPadEnabled()) {
            try {
                SpinBuffer json = new SpinBuffer();
                SpinBuffer request = new SpinBuffer();
                CommonAppPreference preference = new CommonAppPreference(context);

                // Prepare request data
                String pwdData = newPassEdt.getText().toString();
                // SpinBuffer.put takes the value first and the key second. Here PwdReset is set to
                // the string true, PwdData to the entered text and pairType to the stored pairing
                // type, all nested under request.
                request.put("true",
                        "PwdReset");

                request.put(pwdData, "PwdData");
                String PairType = preference.getString("pairingType", "");
                Utils.logPrint('I', "pairType--" + PairType);
                request.put(PairType, "pairType");

                json.put(request, "request");

                // Encrypt the JSON payload
                String txnStringDataPlain = json.toString();
                String pinPadPubKey = preference.getString("serverPubKey", "");
                // The serialized request is encrypted with serverPubKey and the pairing type, both
                // read from preferences with empty-string defaults.
                String encOutput = CryptClass.encryptByPlainMasterKey(txnStringDataPlain, pinPadPubKey, PairType);

                // Process the transaction
                ClientPinPadSocketClass clientSock = new ClientPinPadSocketClass();
                // The ciphertext is framed as Command=...#ETX for the socket; a missing
                // pinPadIpAddress is passed on as an empty string.
                String socketKey = "Command=" + encOutput + "#ETX";
                clientSock.processTxn(preference.getString("pinPadIpAddress", ""), socketKey, context, new ClientPinPadSocketClass.onDataListener() {
                    // Every pin pad outcome is only logged. The success dialog is already showing
                    // and closes on its own, whatever the reply.
                    @Override
                    public void onSuccess(String data) {
                        Utils.logPrint('I', "Update password command sent");
                    }

                    @Override
                    public void onFailure(String resp) {
                        SoftPosHelpers.logConcat('I', "Update password command failed", resp);
                    }

                    @Override
                    public void onDecline(String resp) {
                        SoftPosHelpers.logConcat('I', "Update password command failed", resp);
                    }

                    @Override
                    public void onApprovalResp(String resp) {
                    }

                    @Override
                    public void onInterimResp(String resp) {
                    }
                });
            } catch (Exception e) {
                // Any exception while building or sending is logged, and the local password change
                // still stands.
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    @Override
    public void onPause() {
        isActivtyForeGround = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isActivtyForeGround = true;
        super.onResume();
    }

    private void setFocusEdit() {
        // Each listener gets this activity and an index: 0 for the new-password field, 1 for the
        // re-entry field.
        newPassEdt.setOnFocusChangeListener(new ResetPasswordFocusListener(this, 0));
        rePassEDt.setOnFocusChangeListener(new ResetPasswordFocusListener(this, 1));
    }

    private void showSucessDialog() {

        // Non-cancellable dialog with a single OK button. Pressing OK or letting it expire both
        // close the page with result 1.
        PopUpDialog pop = new PopUpDialog(this);
        Integer mColor = Utils.getPrimaryColor(context);
        pop.setTitle(getResources().getString(R.string.ResetPassword), getResources().getColor(R.color.white), mColor);
        pop.setContent(getResources().getString(R.string.ResetPassword_content), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        pop.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        pop.setAlertBackgroundColor(mColor);
        pop.setTimerIsShown(false);
        pop.setHighLightPositiveBtn(true);
        pop.setContentPosition(1001);
        pop.setButtonPosition(1001);
        pop.setHighLightNegativeBtn(true);
        pop.setCancellable(false);
        // After 3000 ms without a tap, expiry closes the page exactly as OK would.
        pop.setAlertLifeTime(3000L, isExpired -> {
            if (isExpired) {
                closePage(1);
            }
        });
        pop.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                closePage(1);
            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });

        pop.showPopUpDialog();
    }

    /**
     * Skips the backup when Utils.checkStringValue rejects the TPN. The entry maps the TPN to the
     * hashed password, is encrypted with a key from AESHelper.generateKey, and is written as
     * MenuBackUp.txt. Errors are logged and swallowed, so the success dialog still appears.
     */
    private void storeTpnPasswordBackUp(String newPass, String deviceTpn) {
        try {
            if (Utils.checkStringValue(deviceTpn)) {
                SpinBuffer requestBuilder = new SpinBuffer();
                requestBuilder.put(newPass, deviceTpn);

                AESHelper aesHelper = new AESHelper();
                String encryptedMenuBackUp = aesHelper.encryptMsg(requestBuilder.toString(), aesHelper.generateKey());

                // write the String on Internal Storage
                InternalStorageManager.getInstance().createMenuDirectory(context, "MenuBackUp.txt", encryptedMenuBackUp);
            }
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * An information popup with only a neutral OK. It stays up for ScreenTimeOut.SCREEN_TIME_OUT,
     * then restarts the idle timer that validateData stopped, so the page can time out again.
     */
    public void showFailurePopUp(Context context) {
        // The cast needs an Activity; the only caller passes this activity's own context field.
        PopUpDialog popupDialog = new PopUpDialog((Activity) context);
        int mColor = Utils.getPrimaryColor(context);
        popupDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), mColor);
        popupDialog.setContent(this.getResources().getString(R.string.ResetPassword_unable), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));

        popupDialog.setNeuButtonTxt(context.getResources().getString(R.string.ok), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popupDialog.setAlertBackgroundColor(mColor);
        popupDialog.setHighLightNeutralBtn(true);
        popupDialog.setButtonPosition(1001);
        popupDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, isExpired -> {
            if (isExpired) {
                startScreenTimeOutThread();
            }
        });
        popupDialog.setCancellable(false);
        popupDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
                // OK restarts the idle timer instead of closing the page, leaving the user on the
                // form.
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
            }
        });
        popupDialog.showPopUpDialog();
    }

    /**
     * Only signals the latest MyThread through its running flag and does not wait for it. When no
     * timer has started yet, it just logs.
     */
    public void stopScreenTimeOutThread() {
        if (th != null) th.setRunning(false);
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: ResetPasswordActivity ");
    }


    /**
     * Each call creates a new MyThread on the shared cached executor. The previous one only
     * has its running flag cleared in stopScreenTimeOutThread, so every stop/start pair restarts
     * the idle countdown.
     */
    private void startScreenTimeOutThread() {
        th = new MyThread(this, this, uicount);
        if (ex == null) ex = Executors.newCachedThreadPool();
        th.setRunning(true);
        ex.execute(th);
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: ResetPasswordActivity ");
    }

    /**
     * Called by MyThread when the idle period ends. The status is only logged; while paused the
     * call is ignored, otherwise the page closes with result 1.
     */
    @Override
    public void callBack(int status) {
        try {
            Utils.logPrint('I', "callback return  menu reset password" + status);
            BaseActivity.getmContext();
            if (!isActivtyForeGround) return;
            closePage(1);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Touches are only logged; unlike key and keyboard input, they do not restart the idle timer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Utils.logPrint('E', "onTouchEvent");
        return super.onTouchEvent(event);
    }

    // Static entry points for ResetPasswordFocusListener and ResetPasswordCommunicationListener.
    static void handleNewPassFocusChange(ResetPasswordActivity a, View v, boolean hasFocus) { a.onNewPassFocusChanged(v, hasFocus); }
    static void handleRePassFocusChange(ResetPasswordActivity a, View v, boolean hasFocus) { a.onRePassFocusChanged(v, hasFocus); }
    /**
     * expired is unboxed, so a null Boolean would throw; true closes with result 1, like the
     * success dialog's own expiry lambda.
     */
    static void handleSuccessDialogResult(ResetPasswordActivity a, Boolean expired) { if (expired) a.closePage(1); }
    /**
     * Same unboxing rule as above; true restarts the idle timer, matching the failure popup's
     * expiry lambda.
     */
    static void handleFailurePopUpResult(ResetPasswordActivity a, Boolean expired) { if (expired) a.startScreenTimeOutThread(); }
}
