/*
 * Shows the SPIN integration settings read from the local database and lets the user edit the
 * registration ID with an on-screen keyboard view. onCreate wires up the views, the keyboard and
 * the click listeners, then loads data on a background task whose result fills the texts on the UI
 * thread. Saving validates the ID and stores it through setSpinRegId, and the activity finishes
 * with result 1; closing finishes with 0. An idle timer from ScreenTimeOut runs while the activity
 * is resumed and each key press restarts it; when it fires in the foreground the page closes with
 * result 1.
 */
package com.bellera.app.top.uilayer.spin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

public class SpinActivity extends BaseActivity implements ScreenTimeOutCallback {

    private boolean isActivtyForeGround;

    AppCompatTextView spinFlagTxt, spinModeTxt, ipAddrTxt, authKeyTxt, spinMsgTxt, portTxt;
    AppCompatEditText regIdTxt;
    AppCompatImageView closeImg;
    Button saveBtn;

    String regId;
    private Context context;


    KeyboardViewEmail keyboard;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The system soft keyboard stays hidden because input comes from the KeyboardViewEmail in
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_spin);
        context = this;
        // Set before onResume starts the timer, so the timer receives this activity as its
        // callback; the field's null initializer runs before onCreate and does not undo this.
        screenTimeOutCallback = this;

        // initViews must run first, because the calls after it dereference the view fields it
        // assigns.
        initViews();
        setUpKeyBoard();
        setClickListener();
        setSpinData();
        updateIpAddress();

    }

    @Override
    public void onPause() {
        // Stopping the timer and clearing the flag keep timeOut from closing a page that is not
        // visible.
        stopScreenTimeOutThread();
        isActivtyForeGround = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts the idle timer each time the page comes back, and the flag lets timeOut close
        // the page.
        startScreenTimeOutThread();
        isActivtyForeGround = true;
        super.onResume();
    }

    /**
     * Finishes with the given result code and an empty Intent: 0 when the user closes, 1 after a
     * save, a clear or a timeout.
     */
    private void closePage(int spinRegChanged) {
        Intent intent = new Intent();
        setResult(spinRegChanged, intent);
        finish();

    }

    /**
     * Static entry points that let code outside the class reach the private save and close
     * handlers of a given activity.
     */
    public static void handleSaveClick(SpinActivity activity, View view) {
        activity.saveAndValidate(view);
    }

    public static void handleCloseClick(SpinActivity activity, View view) {
        activity.cancelAndClose(view);
    }

    private void initViews() {
        spinFlagTxt = findViewById(R.id.asp_spinflag);
        spinModeTxt = findViewById(R.id.asp_spinmode);
        regIdTxt = findViewById(R.id.asp_regid);
        ipAddrTxt = findViewById(R.id.asp_ipaddr);
        authKeyTxt = findViewById(R.id.asp_auth_key);
        spinMsgTxt = findViewById(R.id.asp_spintxt);
        portTxt = findViewById(R.id.asp_portnum);
        closeImg = findViewById(R.id.asp_close);
        saveBtn = findViewById(R.id.asp_btnsave);
        keyboard = findViewById(R.id.keyboard);

        // Limit the registration ID to 10 characters
        regIdTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        spinMsgTxt.setText(getString(R.string.spinmsg));
    }

    private void cancelAndClose(View view) {
        closePage(0);
    }

    /**
     * The timer stays stopped while validating; validateRegId restarts it only when the ID is
     * rejected and the page stays open.
     */
    private void saveAndValidate(View view) {
        stopScreenTimeOutThread();
        validateRegId();
    }

    private void setClickListener() {
        closeImg.setOnClickListener(new SpinClickListener(this,0));
        saveBtn.setOnClickListener(new SpinClickListener(this,1));
    }

    /**
     * Reads the integration row off the main thread; with no rows null comes back and the texts
     * keep their layout defaults.
     */
    private void setSpinData() {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                DAO dao = AppDatabase.getDatabase(SpinActivity.this).dao();
                if (dao.getIntegDataCount() > 0)
                    return dao.getIntegData();
                else
                    return null;
            }

            @Override
            public void onPostExecute(Object object) {
                if (object != null) {
                    Integration integration = (Integration) object;
                    if (Utils.checkStringValue(integration.getTYP_INTG())) {
                        // Type "1" marks SPIN as enabled and fills the ID, key and mode; any other
                        // accepted value shows disabled and leaves those fields alone.
                        switch (integration.getTYP_INTG()){
                            case "1":
                                spinFlagTxt.setText(getString(R.string.enabled));
                                updateRegId(integration);
                                updateAuthkey(integration);
                                updateSpinMode(integration);
                                break;
                            default:
                                spinFlagTxt.setText(getString(R.string.disabled));
                                break;
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Typing, delete and clear events each restart the idle timer, so it counts from the last key
     * press; Done stops it and validates like the save button.
     */
    private void setUpKeyBoard() {
        keyboard.setKeyBoardListener(new KeyBoardListenerEmail() {
            @Override
            public void onTyping(String text) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Text appended past 10 characters is cut by the length filter set in initViews.
                regIdTxt.append(text);
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Utils.deleteEditTxtValue(regIdTxt);
            }

            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                validateRegId();
            }

            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                regIdTxt.setText("");
            }
        });

    }

    private void startScreenTimeOutThread() {
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: SpinActivity ");
        new ScreenTimeOut();
        ScreenTimeOut.getInstance().startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT, screenTimeOutCallback);
    }

    private void updateAuthkey(Integration integration) {
        if (Utils.checkStringValue(integration.getSPIN_AUTH())) {
            authKeyTxt.setText(integration.getSPIN_AUTH());
        }
    }

    /**
     * The port text gets the fixed value 9000 only when an IP address is found; otherwise both
     * texts keep their defaults.
     */
    private void updateIpAddress() {
        String ipaddress = Utils.getIpAddress(this);
        if (Utils.checkStringValue(ipaddress)) {
            ipAddrTxt.setText(ipaddress);
            portTxt.setText("9000");
        }
    }

    /**
     * An ID already stored through setSpinRegId wins over the database value; if nothing usable is
     * stored and REG_ID is "ABC123", ABC123 is shown and also stored, so later loads use the
     * stored copy.
     */
    private void updateRegId(Integration integration) {
        if (Utils.checkStringValue(getSpinRegId())) {
            regIdTxt.setText(getSpinRegId());
        }
        else if (Utils.checkStringValue(integration.getREG_ID())) {
            regIdTxt.setText(integration.getREG_ID());
            setSpinRegId(integration.getREG_ID());
        }
    }

    /**
     * Only modes "1" (local) and "2" (cloud) change the text; other values leave it as it was.
     */
    private void updateSpinMode(Integration integration) {
        if (Utils.checkStringValue(integration.getSPIN_MODE())) {
            switch (integration.getSPIN_MODE()) {
                case "1":
                    spinModeTxt.setText(getString(R.string.local));
                    break;
                case "2":
                    spinModeTxt.setText(getString(R.string.cloud));
                    break;
            }
        }
    }

    /**
     * matches requires the whole text to be letters or digits: "AB12" is stored and the page
     * closes with 1, while "AB-12" shows the invalid toast and the page stays open with the timer
     * restarted. Text that Utils.checkStringValue rejects clears the stored ID and closes with 1.
     */
    private void validateRegId() {
        String regId = regIdTxt.getText().toString();
        if (Utils.checkStringValue(regId)) {
            if (regId.matches("[a-zA-Z0-9]+")) {
                setSpinRegId(regIdTxt.getText().toString());
                Toast.makeText(this, getString(R.string.regidsaved), Toast.LENGTH_LONG).show();
                closePage(1);
            } else {
                startScreenTimeOutThread();
                Toast.makeText(this, getString(R.string.invalidregid), Toast.LENGTH_LONG).show();
            }
        } else {
            setSpinRegId("");
            Toast.makeText(this, getString(R.string.regidcleared), Toast.LENGTH_LONG).show();
            closePage(1);
        }
    }
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    public void stopScreenTimeOutThread() {
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: SpinActivity ");
        new ScreenTimeOut();
        ScreenTimeOut.getInstance().stopScreenTimeOutThread();
    }

    /**
     * Called by the idle timer; the page closes with result 1 only while resumed, and any
     * exception is logged rather than passed to the caller.
     */
    @Override
    public void timeOut() {
        try {
            getmContext();
            if (isActivtyForeGround) {
                closePage(1);
            }
        } catch (Exception e) {
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
    }
}
