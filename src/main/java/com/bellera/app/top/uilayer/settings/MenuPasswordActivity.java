/*
 * Gates menu actions behind a six-digit PIN, entered one digit per field through an on-screen
 * keypad or hardware keys. On creation it reads the caller's "Tittle", "Intent" and
 * "Dialogue_Tittle" extras, opens the DAO, and loads the device profile (to show the TPN) and the
 * stored preference (holding the menu password hash) on background tasks. Each digit is captured
 * into a pinPart field, masked, and focus moves on; the sixth digit triggers validateData, which
 * compares a truncated SHA-256 hex of the six digits with the stored hash, or, while no preference
 * is loaded, compares the digits with the last six characters of the TPN. On a match intentsToNext
 * either returns a result code to the caller or opens the screen named by the title. A MyThread
 * worker started in onCreate reports through callBack, which closes the page with result 1 only
 * while the activity is in the foreground.
 */
package com.bellera.app.top.uilayer.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIReprintReceiptActivity;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.UIVoidScreen;
import com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity;
import com.bellera.app.top.uilayer.cash.CashActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.prefix_edittext.AsteriskPasswordTransformationMethod;
import com.bellera.app.top.uilayer.dialogs.PasswordActivity;
import com.bellera.app.top.uilayer.pre_sale_ticket.UIPreSaleTicketScreen;
import com.bellera.app.top.uilayer.pre_sale_ticket.UITxnStatusActivity;
import com.bellera.app.top.uilayer.reports.UIReportActivity;
import com.bellera.app.top.uilayer.tip_adjust.UITipAdjustScreen;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MenuPasswordActivity extends BaseActivity implements MyCallback
{
    AppCompatImageView closeImage;

    AppCompatTextView btnCancel;
    AppCompatTextView btnOk;
    AppCompatEditText etPin1;
    AppCompatEditText etPin2;
    AppCompatEditText etPin3;
    AppCompatEditText etPin4;
    AppCompatEditText editTextPassword5;
    AppCompatEditText editTextPassword6;
    AppCompatTextView tvTitle;
    LinearLayout linearLayout;
    LinearLayout noteLayout;
    private KeyboardView keyboardView;
    /**
     * Concatenation of the six captured digits, built only in validateData and reset to "" after
     * every failed attempt.
     */
    private String txtPassword = "";
    /**
     * One digit per field, captured when the field is masked and set to "" on delete; they are
     * joined in field order to form txtPassword.
     */
    private String pinPart1, pinPart2, pinPart3, pinPart4, pinPart5, pinPart6;
    /**
     * 32 lowercase hex characters written by hashingKeyGenerator; keeps its previous value (null
     * at first) if SHA-256 is unavailable.
     */
    private String hashingKeyHex;
    /**
     * The caller's "Intent" extra, read only by navigateBreakUp, where "Tax" selects result code
     * 100.
     */
    private String intent;
    /**
     * The caller's "Tittle" extra; it picks the branch taken in intentsToNext after a correct PIN.
     */
    private String tittle;
    AppCompatTextView textViewTpn;
    private String dialogueTitle;
    /**
     * The field that hardware keys in onKeyUp act on; kept in step with the keypad listener by
     * addKeyBoard.
     */
    private AppCompatEditText focusedEditText;
    private AppDatabase database = null;
    private DAO dao = null;
    /**
     * 200 after a match and 1 after a failure; it is used as a result code only in
     * navigateBreakUp.
     */
    private int statusCode = 1;
    private final String currentEditText = null;
    private Context context;
    /**
     * Stays null until the background load in getPasswordData finishes with a row; while null,
     * validateData checks against the TPN instead.
     */
    private MyPreference myPreference = null;
    private String existingPassword;
    private LinearLayout layoutBottomSheet;
    private boolean isActivtyForeGround;
    private ScreenTimeOutCallback screenTimeOutCallback  = null;
    /**
     * Passed to MyThread at start; this class never changes it from 0.
     */
    int uicount = 0;
    MyThread screenTimeOutThread;
    Executor executor  ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_entry);

        Utils.logPrint('I',"menu Password");
        // initViews must run before getTpnData, because that task's onPostExecute writes to
        // textViewTpn.
        initViews();
        // dao has to be set before the two background tasks below call it from doInBackground.
        initRoomDB();
        // The TPN text shown here is also the source of the fallback password in validateData.
        getTpnData();
        getPasswordData();
        clickListner();
        startScreenTimeOutThread();
    }

    /**
     * Focuses the field, rebinds the keypad listener to it and records it, so keypad and hardware
     * keys both act on the same field.
     */
    private void addKeyBoard(AppCompatEditText et)
    {
        et.requestFocus();
        setKeyboard(et);
        focusedEditText = et;
    }

    /**
     * Loads MyPreference off the main thread and stores it in onPostExecute; if six digits are
     * entered before this finishes, validateData takes the TPN path.
     */
    private void getPasswordData()
    {

        BackgroundDBTask backgroundDBTask = new BackgroundDBTask(this)
        {
            @Override
            public Object doInBackground()
            {
                return dao.getMyPreference();
            }

            @Override
            public void onPostExecute(Object result)
            {
                if (result != null)
                {
                    myPreference = (MyPreference) result;

                }
            }
        };
        backgroundDBTask.execute();

    }


    private void getTpnData()
    {

        BackgroundDBTask backgroundDBTask = new BackgroundDBTask(this)
        {
            @Override
            public Object doInBackground()
            {
                return dao.getDeviceProfile();
            }

            @Override
            public void onPostExecute(Object result)
            {
                if (result != null)
                {
                    DeviceProfile deviceProfile = (DeviceProfile) result;
                    textViewTpn.setVisibility(View.VISIBLE);
                    // The "TPN : " prefix written here is stripped again in validateData before
                    // the last six characters are taken.
                    textViewTpn.setText("TPN : "+deviceProfile.getTPN());

                }else
                {
                    textViewTpn.setVisibility(View.GONE);
                }

            }
        };
        backgroundDBTask.execute();

    }
    private void initRoomDB()
    {
        database = AppDatabase.getDatabase(this);

        dao = database.dao();

    }

    /**
     * Besides binding views, sets the first field as the focused field and reads the launch
     * extras.
     */
    private void initViews()
    {
        context = this;

        textViewTpn = findViewById(R.id.pass_contentTxt);
        tvTitle = findViewById(R.id.pass_titleTxt);
        closeImage = findViewById(R.id.ape_closeImage);
        etPin1 = findViewById(R.id.pass_password_1);
        etPin2 = findViewById(R.id.pass_password_2);
        etPin3 = findViewById(R.id.pass_password_3);
        etPin4 = findViewById(R.id.pass_password_4);
        editTextPassword5 = findViewById(R.id.pass_password_5);
        editTextPassword6 = findViewById(R.id.pass_password_6);
        layoutBottomSheet = findViewById(R.id.vk_bottomSheetLinear);
        linearLayout = findViewById(R.id.linearLayoutBackground);
        keyboardView = findViewById(R.id.vk_bottomSheetKeyBoard);
        noteLayout = findViewById(R.id.layoutNoteContainer);

        focusedEditText = etPin1;

        Utils.disableKeyBoard(etPin1);
        Utils.disableKeyBoard(etPin2);
        Utils.disableKeyBoard(etPin3);
        Utils.disableKeyBoard(etPin4);
        Utils.disableKeyBoard(editTextPassword5);
        Utils.disableKeyBoard(editTextPassword6);



        addKeyBoard(focusedEditText);

        // Assumes the launching intent carries extras; getExtras() returning null would throw
        // NullPointerException here.
        tittle = getIntent().getExtras().getString("Tittle");
        intent = getIntent().getExtras().getString("Intent");
        dialogueTitle = getIntent().getExtras().getString("Dialogue_Tittle");


        // A missing or empty "Dialogue_Tittle" falls back to the standard enter-password title.
        if (Utils.checkStringValue(dialogueTitle))
            tvTitle.setText(dialogueTitle);

        else
            tvTitle.setText(getResources().getString(R.string.ENTER_PASSWORD));


    }

    /**
     * ENTER validates, DEL clears the focused field and steps back, BACK closes with result 5,
     * pound, period and menu are ignored, and every other key is treated as a digit already typed
     * into the focused field, which maskSetUp then captures.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        Utils.logPrint('I',"onKeyUp");
        if (keyCode == KeyEvent.KEYCODE_ENTER)
        {
            validateData();
        }

        else if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            focusedEditText.setText("");
            removeMAskup(focusedEditText);

        }else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            closePage(5);
        }
        else  if (keyCode == KeyEvent.KEYCODE_POUND ||
                keyCode == KeyEvent.KEYCODE_PERIOD
                || keyCode == KeyEvent.KEYCODE_MENU)
        {
            // these keys are ignored
        }
        else
        {
            maskSetUp(focusedEditText);
        }

        // The superclass still receives every key, including those handled above.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stops the timeout worker first, then returns the given result code with an empty Intent;
     * codes used in this class are 1 (timeout or after a sub-screen), 5 (closed by the user) and 6
     * or 11 to 14 for specific titles.
     */
    private void closePage(int back)
    {
        stopScreenTimeOutThread();// screen time out thread
        setResult(back, new Intent());
        finish();
    }


    /**
     * Captures the field's digit, masks it with asterisks and advances focus; on the sixth field
     * it validates instead of advancing, so typing 1,2,3,4,5,6 sets pinPart1 to pinPart6 to "1"
     * through "6" and then checks "123456".
     */
    private void maskSetUp(AppCompatEditText et)
    {
        if (et == etPin1)
        {

            pinPart1 = etPin1.getText().toString();
            et.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            addKeyBoard(etPin2);

        } else if (et == etPin2)
        {

            pinPart2 = etPin2.getText().toString();
            et.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            addKeyBoard(etPin3);

        }else if (et == etPin3)
        {

            pinPart3 = etPin3.getText().toString();
            et.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            addKeyBoard(etPin4);

        }else if (et == etPin4)
        {

            pinPart4 = etPin4.getText().toString();
            et.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            addKeyBoard(editTextPassword5);

        }else if (et == editTextPassword5)
        {

            pinPart5 = editTextPassword5.getText().toString();
            et.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            addKeyBoard(editTextPassword6);
        }else if (et == editTextPassword6)
        {

            pinPart6 = editTextPassword6.getText().toString();
            et.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            validateData();
        }

    }

    /**
     * Clears the matching pinPart and moves focus back one field; on the first field focus stays
     * put. The asterisk mask is left in place.
     */
    private void removeMAskup(AppCompatEditText et)
    {

        if (et == etPin1)
        {
            pinPart1 = "";
        }
        else if (et == etPin2)
        {
            pinPart2 = "";
            addKeyBoard(etPin1);
        }else if (et == etPin3)
        {
            pinPart3 = "";
            addKeyBoard(etPin2);
        }else if (et == etPin4)
        {
            pinPart4 = "";
            addKeyBoard(etPin3);
        }else if (et == editTextPassword5)
        {
            pinPart5 = "";
                addKeyBoard(etPin4);
        }else if (et == editTextPassword6)
        {
            pinPart6 = "";
            addKeyBoard(editTextPassword5);
        }
    }



    /**
     * Each call replaces the listener, and the anonymous class keeps its own et, so keypad
     * callbacks act on the field that was focused when it was bound.
     */
    private void setKeyboard(final AppCompatEditText et)
    {
        keyboardView.setKeyBoardListener(new KeyBoardListener()
        {
            @Override
            public void onDone()
            {
                validateData();
            }

            @Override
            public void onDeleteText()
            {
                // removeMAskup runs first and may move focus back, but the setText that follows
                // still clears the field bound to this listener.
                removeMAskup(et);
                et.setText("");
            }

            @Override
            public void onClearAll() {
                removeMAskup(et);
                et.setText("");

            }

            @Override
            public void onTyping(String value)
            {
                // Any existing character is replaced, so a field holding "4" becomes "7" when 7 is
                // pressed and each field keeps exactly one character.
                if (et.getText().toString().isEmpty())
                {
                    et.append(value);
                    maskSetUp(et);
                }
                else
                {
                    et.setText("");
                    et.append(value);
                    maskSetUp(et);
                }
            }
        });
    }




    /**
     * Hashes the UTF-8 bytes of txtPassword with SHA-256, keeps the first 16 of the 32 digest
     * bytes, and writes them as 32 hex characters into hashingKeyHex.
     */
    public void hashingKeyGenerator()
    {
        String input = txtPassword;

        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));

            // Take the first 16 bytes of the hash
            byte[] truncatedHash = new byte[16];
            System.arraycopy(hash, 0, truncatedHash, 0, 16);

            StringBuilder hashingKey = new StringBuilder();
            for (byte b : truncatedHash)
            {
                // Formatting a negative byte with %02x adds 256 first, so -1 gives "ff"; every
                // byte therefore yields exactly two digits.
                hashingKey.append(String.format("%02x", b));
            }
            hashingKeyHex = hashingKey.toString();

        } catch (NoSuchAlgorithmException e)
        {
            // On failure hashingKeyHex is left unchanged, so the comparison in validateData uses
            // whatever value it held before.
            e.printStackTrace();
        }
    }

    /**
     * Reached only after a correct PIN. Five titles just close with a result code; the others stop
     * the timer, open the next screen and finish. A title matching no case leaves this page open.
     */
    private void intentsToNext(Context context)
    {
        Utils.logPrint('I',"tittle:::" + tittle);

        // Switching on a String throws NullPointerException when tittle is null, so the "Tittle"
        // extra must be present.
        switch (tittle)
        {
            case "TICKET":
                closePage(13);
                break;
            case "PRE-AUTH":
                closePage(12);
                break;
            case "GIFT":
                closePage(11);
                break;
            case "REFUND":
                closePage(6);
                break;
            case "SPIN_BYPASS":
                closePage(14);
                break;
            case "intentPreSaleList":
                stopScreenTimeOutThread();// screen time out thread
                Intent intentPreSaleList = new Intent(context, UITxnStatusActivity.class);
                if (getIntent().hasExtra("intentPreSaleData"))
                {
                    // The payload is forwarded under a different key, "intentPreSaleList", than
                    // the one it arrived under.
                    intentPreSaleList.putExtra("intentPreSaleList", getIntent().getExtras().getSerializable("intentPreSaleData"));
                }
                startActivityForResult(intentPreSaleList, 2);
                finish();
                break;
            case "PRE-SALE":
                stopScreenTimeOutThread();// screen time out thread
                Intent intentPreSale = new Intent(context, UIPreSaleTicketScreen.class);
                startActivityForResult(intentPreSale, 2);
                finish();
                break;
            case "UPGRADE APP":
                stopScreenTimeOutThread();// screen time out thread
                Intent intentUpdate = new Intent(context, UIUpdateAppScreen.class);
                startActivityForResult(intentUpdate, 2);
                finish();
                break;
            case "REPRINT":
                stopScreenTimeOutThread();// screen time out thread
                Intent iSettings = new Intent(context, UIReprintReceiptActivity.class);
                   startActivityForResult(iSettings, 2);
                finish();
                break;
            case "CASH":
                stopScreenTimeOutThread();// screen time out thread
                Intent intent = new Intent(context, CashActivity.class);
                // The cash screen is opened with an empty "cashAmount" extra.
                intent.putExtra("cashAmount", "");
                startActivityForResult(intent, 2);
                finish();
                break;
            case "BATCH":
                stopScreenTimeOutThread();// screen time out thread
                Intent intentBatchData = new Intent(context, UIBatchDataActivity.class);
                if (getIntent().hasExtra("intentBatchData"))
                {
                    // Forwarded under the key "intentBatch", not the incoming "intentBatchData".
                    intentBatchData.putExtra("intentBatch", getIntent().getExtras().getSerializable("intentBatchData"));
                }
                startActivityForResult(intentBatchData, 2);
                finish();
                break;
            case "BREAKUP":
                stopScreenTimeOutThread();// screen time out thread
                // navigateBreakUp sets its own result code and finishes, so no screen is opened
                // here.
                navigateBreakUp();
                break;
            case "REPORT":
                stopScreenTimeOutThread();// screen time out thread
                Intent intentDataSetting = new Intent(context, UIReportActivity.class);
                startActivity(intentDataSetting);
                finish();
                break;
            case "TIP ADJUST":
                stopScreenTimeOutThread(); // screen time out thread
                boolean isFromBatchPage = false;
                // When offline only a toast is shown; the timer has already been stopped and the
                // page stays open.
                if(Utils.isNetWorkConnected()) {

                    Intent intentTipScreen = new Intent(context, UITipAdjustScreen.class);

                    if (getIntent().hasExtra("intentAdjustTip")) {
                        intentTipScreen.putExtra("intentAdjustTip", getIntent().getExtras().getSerializable("intentAdjustTip"));

                        if (getIntent().hasExtra("intentTipTagLabel")) {
                            intentTipScreen.putExtra("intentTipTagLabel", getIntent().getExtras().getString("intentTipTagLabel"));
                        }

                        // The batch-page flag is read only when an "intentAdjustTip" payload was
                        // supplied; otherwise it stays false and this page finishes.
                        if(getIntent().hasExtra("isFromBatchPage")){
                            isFromBatchPage = getIntent().getExtras().getBoolean("isFromBatchPage");
                        }
                    }

                    // when opened from the batch page this screen stays open for the result
                    startActivityForResult(intentTipScreen, isFromBatchPage ? 10 : 2);
                    if (!isFromBatchPage) {
                        finish();
                    }
                }else
                {
                    Toast.makeText(context, context.getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
                }

                break;
            case  "SETTING":
                stopScreenTimeOutThread();// screen time out thread
                Intent iDataSetting = new Intent(context, UISettingsScreen.class);
                startActivityForResult(iDataSetting, 2);
                finish();
                break;
            case "VOID":
                stopScreenTimeOutThread();// screen time out thread
                Intent iSettingsScreen = new Intent(context, UIVoidScreen.class);
                // The void screen is opened with request code 24 rather than 2.
                startActivityForResult(iSettingsScreen, 24);
                finish();
                break;
        }

    }


    /**
     * Timeout hook called by the MyThread worker; exceptions are logged and not rethrown.
     */
    @Override
    public void callBack(int value)
    {
        try
        {
            Utils.logPrint('I',"callback return  menu password" + value);
            BaseActivity.getmContext();
            // Ignored while paused, so a timeout during a sub-screen does not close this page.
            if (!isActivtyForeGround)
                return;

            closePage(1);

        } catch (Exception exception)
        {
            Utils.logPrint('E',Utils.stackTraceToString(exception));
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cleared here so callBack skips the close while another activity is on top.
        isActivtyForeGround = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isActivtyForeGround = true;
        Utils.logPrint('I',"Idle_Screen_Timer onResume: MenuPasswordActivity");
    }

    /**
     * All six fields must hold a character; otherwise only a toast is shown and the entered digits
     * stay in place.
     */
    private void validateData() {
        if (!etPin1.getText().toString().isEmpty() && !etPin2.getText().toString().isEmpty()
                && !etPin3.getText().toString().isEmpty() && !etPin4.getText().toString().isEmpty()
                && !editTextPassword5.getText().toString().isEmpty() && !editTextPassword6.getText().toString().isEmpty())
        {
            txtPassword = pinPart1 + pinPart2 + pinPart3 + pinPart4 + pinPart5 + pinPart6;
            hashingKeyGenerator();
            if (myPreference != null)

            {
                // Compares the stored hex string with the freshly computed one; case and length
                // must match exactly.
                if (myPreference.getMenuPassword().equals(hashingKeyHex))
                {
                    statusCode = 200;
                    intentsToNext(MenuPasswordActivity.this);
                }
                else
                {
                    statusCode = 1;
                    Toast.makeText(this, getResources().getString(R.string.enter_valid_password), Toast.LENGTH_SHORT).show();
                    txtPassword = "";
                    // After a mismatch every field is emptied and focus returns to the first
                    // field; the asterisk masks remain set.
                    etPin1.setText("");
                    etPin2.setText("");
                    etPin3.setText("");
                    etPin4.setText("");
                    editTextPassword5.setText("");
                    editTextPassword6.setText("");
                    addKeyBoard(etPin1);
                }
            }
            else
            {
                // without a stored preference the last six digits of the TPN are used
                try
                {
                    // Rebuilds the TPN from the label text by removing the prefix written in
                    // getTpnData.
                    String tpnNumber = textViewTpn.getText().toString().replace("TPN : ", "").trim();
                    Utils.logPrint('I', "Null pref:::");
                    Utils.logPrint('I', "TPN pref:::" + tpnNumber);

                    // Keeps the last six characters, so "0012345678" gives "345678"; a value
                    // shorter than six throws and is handled as a wrong password below.
                    String result = tpnNumber.substring(tpnNumber.length() - 6);
                    Utils.logPrint('I',"TPN 4 pref :::" + result);

                    // The comparison ignores case, so letters in the TPN tail match in either
                    // case.
                    if (result.equalsIgnoreCase(txtPassword))
                    {
                        statusCode = 200;
                        intentsToNext(MenuPasswordActivity.this);
                    }
                    else
                    {
                        statusCode = 1;
                        Toast.makeText(this, getResources().getString(R.string.enter_valid_password), Toast.LENGTH_SHORT).show();
                        txtPassword = "";
                        etPin1.setText("");
                        etPin2.setText("");
                        etPin3.setText("");
                        etPin4.setText("");
                        editTextPassword5.setText("");
                        editTextPassword6.setText("");
                        addKeyBoard(etPin1);
                    }

                }catch (Exception exception)
                {
                    Utils.logPrint('E', Utils.stackTraceToString(exception));
                    statusCode = 1;
                    Toast.makeText(this, getResources().getString(R.string.enter_valid_password), Toast.LENGTH_SHORT).show();
                    txtPassword = "";
                    etPin1.setText("");
                    etPin2.setText("");
                    etPin3.setText("");
                    etPin4.setText("");
                    editTextPassword5.setText("");
                    editTextPassword6.setText("");
                    addKeyBoard(etPin1);
                }

            }

        }
        else
        {
            // statusCode and txtPassword are reset, but the partly filled fields and the focus are
            // kept.
            statusCode = 1;
            Toast.makeText(this, getResources().getString(R.string.enter_valid_password), Toast.LENGTH_SHORT).show();
            txtPassword = "";
        }
    }

    /**
     * Request 16 comes from the PasswordActivity reset flow; result 25 there opens
     * ResetPasswordActivity under request 14. Every other request, including 14 and 10 from tip
     * adjust, closes this page with result 1.
     */
    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {

            closePage(1);
        } else if (requestCode == 16) {
            // Both global flags are cleared whatever result PasswordActivity returned.
            Constants.isSystemPINDialogOpen = false;
            Constants.isCardRemoved = false;
            if (resultCode == 25) {
                Intent reset = new Intent(this, ResetPasswordActivity.class);
                startActivityForResult(reset, 14);

            } else {
                closePage(1);
            }
        } else {
            closePage(1);
        }

    }
    private void clickListner()
    {

        // The close icon ends the page with result 5, the same code as the hardware BACK key.
        closeImage.setOnClickListener(view -> onCloseClicked(MenuPasswordActivity.this, view));
        // A long press on the title opens PasswordActivity in reset mode under request 16 and
        // marks the system PIN dialog as open.
        this.tvTitle.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v) {
                stopScreenTimeOutThread();// screen time out thread
                Intent intent = new Intent(MenuPasswordActivity.this, PasswordActivity.class);
                intent.putExtra("navigation", "Reset");
                MenuPasswordActivity.this.startActivityForResult(intent, 16);
                Constants.isSystemPINDialogOpen = true;
                // Returning false leaves the long click unconsumed, so a normal click may still be
                // delivered to the title.
                return false;
            }
        });
    }

    /**
     * Static entry used by the close-icon lambda; it simply forwards to the instance method.
     */
    public static void onCloseClicked(MenuPasswordActivity menuPasswordActivity, View view)
    {
        menuPasswordActivity.closeFromButton(view);
    }



    private void closeFromButton(View view)
    {
        closePage(5);
    }

    /**
     * Reached only from intentsToNext after a match, so statusCode is 200 here unless the "Intent"
     * extra equals "Tax" in any case, e.g. "tax", which sets 100.
     */
    private void navigateBreakUp()
    {
        if (Utils.checkStringValue(intent))
        {
            if (intent.equalsIgnoreCase("Tax"))
            {
                statusCode = 100;
            }
        }

        // This local Intent hides the intent field for the rest of the method.
        Intent intent = new Intent();
        setResult(statusCode, intent);
        finish();
    }

    /**
     * Runs the worker on a fresh single-thread executor; shutdown right after execute lets the
     * submitted task run but accepts no more tasks.
     */
    private void startScreenTimeOutThread()
    {
        screenTimeOutThread = new MyThread(this, MenuPasswordActivity.this, uicount);

        executor = Executors.newSingleThreadExecutor();
        // The running flag is set before the task is submitted, so the worker sees it as running
        // from the start.
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('I',"Idle_Screen_Timer startScreenTimeOutThread: MenuPasswordActivity ");
    }

    /**
     * Only clears the running flag; when the worker was never created it just logs.
     */
    public void stopScreenTimeOutThread()
    {

        if (screenTimeOutThread != null)
        {
            screenTimeOutThread.setRunning(false);
        }
        Utils.logPrint('I',"Idle_Screen_Timer stopScreenTimeOutThread: MenuPasswordActivity ");

    }

}
