/*
 * Lets the user edit six host settings (transaction, stream and portal URLs and their ports) with
 * on-screen custom keyboards, then saves them to the Room database together with resolved IP
 * addresses. On start, the stored HostConfig is read in the background and copied into the fields.
 * Each field's focus listener records the focused field, shows its clear icon and binds one of two
 * keyboard sheets to it. Done or Enter moves focus down a fixed field order, and the last field
 * validates like Next. An idle timer (MyThread) is restarted on almost every interaction, and its
 * callback closes the page when the activity is in the foreground.
 */
package com.bellera.app.top.uilayer.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements MyCallback so the MyThread idle timer, which is built with this activity as its
 * callback, can call callBack.
 */
public class HostSetUpActivity extends BaseActivity implements MyCallback {
    /**
     * Set true in onResume and false in onPause; callBack closes the page only while this is true.
     */
    private boolean isActivtyForeGround;
    private TextInputEditText editTextTxnUrl, editTextTxnPort, editTextStreamUrl, editTextStreamPort, editTextPortalUrl, editTextPortalPort;
    private LinearLayout backLinear, nextLinear, layoutBottomSheet, linearLayoutEmailSheet;
    private AppCompatImageView nextIcon, imageViewTxnUrl, imageViewTxnPort, imageViewStreamUrl, imageViewStreamPort, imageViewPortalUrl, imageViewPortalPort;
    private CoordinatorLayout coordinatorLayout;
    private AppDatabase database = null;
    private DAO dao = null;
    /**
     * Starts false and becomes true only when a key is typed through either custom keyboard;
     * clearing or deleting never resets it. validateData refuses to save while it is false, so
     * values loaded from the database cannot be saved until at least one key is typed.
     */
    private Boolean nextEnable = false;
    private KeyboardView keyboardView;
    private KeyboardViewEmail keyboardViewEmail;
    private BottomSheetBehavior bottomSheetBehavior, emailBottomSheet;
    /**
     * The field that last gained focus; setFocus uses it to pick the next field, and it stays null
     * until a focus listener fires.
     */
    private AppCompatEditText focusedEditText;
    private Context context;
    private NestedScrollView scrollView;
    /**
     * Only the newest timer is kept here, since each start replaces it; stop can therefore reach
     * only the latest instance.
     */
    MyThread screenTimeOutThread;
    /**
     * Passed to every MyThread; it is not changed in this class, so it is always 0.
     */
    int uicount = 0;
    /**
     * A new single-thread executor is created on each timer start.
     */
    Executor executor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_hostsetup);
        context = this;
        editTextTxnUrl = findViewById(R.id.uhs_txn_url);
        editTextTxnPort = findViewById(R.id.uhs_txn_port);
        editTextStreamUrl = findViewById(R.id.uhs_stream_url);
        editTextStreamPort = findViewById(R.id.uhs_stream_port);
        editTextPortalUrl = findViewById(R.id.uhs_portal_url);
        editTextPortalPort = findViewById(R.id.uhs_portal_port);
        backLinear = findViewById(R.id.uhs_backLinear);
        nextLinear = findViewById(R.id.uhs_nextLinear);
        nextIcon = findViewById(R.id.uhs_next_icon);
        keyboardView = findViewById(R.id.vk_bottomSheetKeyBoard);
        keyboardViewEmail = findViewById(R.id.ak_keyBoardView);
        layoutBottomSheet = findViewById(R.id.vk_bottomSheetLinear);
        linearLayoutEmailSheet = findViewById(R.id.ak_alpha_keyboardView);
        scrollView = findViewById(R.id.scrollView);
        imageViewTxnUrl = findViewById(R.id.uhs_txn_url_filterCloseIcon);
        imageViewTxnPort = findViewById(R.id.uhs_txn_port_filterCloseIcon);
        imageViewStreamUrl = findViewById(R.id.uhs_stream_url_filterCloseIcon);
        imageViewStreamPort = findViewById(R.id.uhs_stream_port_filterCloseIcon);
        imageViewPortalUrl = findViewById(R.id.uhs_portal_url_filterCloseIcon);
        imageViewPortalPort = findViewById(R.id.uhs_portal_port_filterCloseIcon);
        // Every field goes through Utils.disableKeyBoard; text reaches the fields through the
        // custom keyboard listeners, which append to them.
        Utils.disableKeyBoard(editTextTxnUrl);
        Utils.disableKeyBoard(editTextTxnPort);
        Utils.disableKeyBoard(editTextStreamUrl);
        Utils.disableKeyBoard(editTextStreamPort);
        Utils.disableKeyBoard(editTextPortalUrl);
        Utils.disableKeyBoard(editTextPortalPort);
        // Must run before getHostData, because the background read uses the dao field set here.
        initRoomDB();
        clickEvent();
        getHostData();
        // Listeners are registered before the requestFocus below, so that the first focus change
        // already shows the email keyboard and binds it to the transaction URL field.
        setFocusedListner();
        // Next starts dimmed at 0.5 alpha, matching nextEnable being false.
        enableNext(false);
        clearEdtText();
        editTextTxnUrl.requestFocus();
        // Starts the first idle timer; later interactions restart it with a stop followed by a
        // start.
        startScreenTimeOutThread();
    }

    /**
     * Wires each clear icon to empty its own field; an icon is visible only while its field has
     * focus. Emptying a field leaves nextEnable unchanged.
     */
    private void clearEdtText() {
        imageViewTxnUrl.setOnClickListener(v -> clearTxnUrlText(v));
        imageViewTxnPort.setOnClickListener(v -> clearTxnPortText(v));
        imageViewStreamUrl.setOnClickListener(v -> clearStreamUrlText(v));
        imageViewStreamPort.setOnClickListener(v -> clearStreamPortText(v));
        imageViewPortalUrl.setOnClickListener(v -> clearPortalUrlText(v));
        imageViewPortalPort.setOnClickListener(v -> clearPortalPortText(v));
    }

    private void clearTxnUrlText(View v) {
        editTextTxnUrl.setText("");
    }

    private void clearTxnPortText(View v) {
        editTextTxnPort.setText("");
    }

    private void clearStreamUrlText(View v) {
        editTextStreamUrl.setText("");
    }

    private void clearStreamPortText(View v) {
        editTextStreamPort.setText("");
    }

    private void clearPortalUrlText(View v) {
        editTextPortalUrl.setText("");
    }

    private void clearPortalPortText(View v) {
        editTextPortalPort.setText("");

    }

    /**
     * Back cancels the page and Next validates. Any scroll restarts the idle timer by stopping the
     * current one and starting a fresh one.
     */
    private void clickEvent() {
        backLinear.setOnClickListener(v -> {
            onBackClicked(v);
        });
        nextLinear.setOnClickListener(v -> {
            onNextClicked(v);
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
            }
        });
    }

    /**
     * Returns RESULT_CANCELED with an empty intent, without saving anything.
     */
    private void onBackClicked(View view) {
        closePage(RESULT_CANCELED);

    }

    /**
     * The timer is stopped before validating; it starts again only in the empty-field branch of
     * validateData or on a later interaction.
     */
    private void onNextClicked(View view) {
        stopScreenTimeOutThread();
        validateData();

    }

    /**
     * The dao obtained here is used both by the startup read and by the save thread.
     */
    private void initRoomDB() {
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
    }

    /**
     * doInBackground reads the stored config and onPostExecute receives the result; a null result,
     * meaning no stored row, leaves the fields as laid out.
     */
    private void getHostData() {
        new BackgroundDBTask(this) {
            @Override
            public void onPostExecute(Object response) {
                if (response != null)
                    setData(response);
            }

            @Override
            public Object doInBackground() {
                return dao.getHostConfig();
            }
        }.execute();

    }

    /**
     * Casts the result to HostConfig and replaces all six field texts. setText does not touch
     * nextEnable, so Next stays dimmed after loading.
     */
    private void setData(Object response) {
        HostConfig hostConfig = (HostConfig) response;
        editTextTxnUrl.setText(hostConfig.getTxn_url());
        editTextTxnPort.setText(hostConfig.getTxn_port());
        editTextStreamUrl.setText(hostConfig.getStream_url());
        editTextStreamPort.setText(hostConfig.getStream_port());
        editTextPortalUrl.setText(hostConfig.getPortal_url());
        editTextPortalPort.setText(hostConfig.getPortal_port());
    }


    /**
     * Purely visual: alpha 1.0 when enabled and 0.5 otherwise; the Next click listener stays
     * active either way.
     */
    private void enableNext(boolean enable) {
        float nextAlpha = 0.5f;
        if (enable) {
            nextAlpha = 1.0f;
        }
        nextIcon.setAlpha(nextAlpha);
    }

    /**
     * Sets the given result code with an empty intent and finishes. The save dialog and the idle
     * callback both pass 1, which equals Activity.RESULT_FIRST_USER.
     */
    private void closePage(int RESULT) {
        Intent intent = new Intent();
        setResult(RESULT, intent);
        finish();
    }


    /**
     * There are three outcomes. If nothing was typed, a toast is shown. If any field is empty, the
     * idle timer is restarted and nothing is saved or shown; for example, a blank stream port with
     * all else filled gives no save. If all six fields are non-empty, insertdata runs. A field
     * holding only spaces counts as filled, because isEmpty is used.
     */
    private void validateData() {
        if (nextEnable) {
            if (editTextPortalUrl.getText().toString().isEmpty() || editTextPortalPort.getText().toString().isEmpty()
                    || editTextStreamUrl.getText().toString().isEmpty() || editTextStreamPort.getText().toString().isEmpty()
                    || editTextTxnUrl.getText().toString().isEmpty()
                    || editTextTxnPort.getText().toString().isEmpty()) {

                startScreenTimeOutThread();
            } else {
                insertdata();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.Already_in_update), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Saves all six fields plus the three resolved IPs on a new thread, because getIp does network
     * lookups. The success dialog is shown only after the write has finished.
     */
    private void insertdata() {
        // A new thread is started for each save.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Starts from the stored row when there is one, so any HostConfig fields not set
                // below keep their stored values.
                HostConfig hostConfig = dao.getHostConfig();

                if (hostConfig == null)
                    hostConfig = new HostConfig();

                // Field texts are read from the views on this background thread.
                hostConfig.setTxn_url(editTextTxnUrl.getText().toString());
                hostConfig.setTxn_port(editTextTxnPort.getText().toString());
                hostConfig.setStream_url(editTextStreamUrl.getText().toString());
                hostConfig.setStream_port(editTextStreamPort.getText().toString());
                hostConfig.setPortal_url(editTextPortalUrl.getText().toString());
                hostConfig.setPortal_port(editTextPortalPort.getText().toString());
                // Each URL is resolved separately, and each lookup may block; a failed lookup
                // stores an empty string as the IP.
                hostConfig.setTxn_ip(getIp(editTextTxnUrl.getText().toString()));
                hostConfig.setStream_ip(getIp(editTextStreamUrl.getText().toString()));
                hostConfig.setPortal_ip(getIp(editTextPortalUrl.getText().toString()));
                // A stored host config row is updated; otherwise one is inserted. Only the update
                // branch clears Constants.isdefaultMenuPassword.
                if (dao.getHostConfigRowCount() > 0) {
                    dao.updateHostInfo(hostConfig);
                    Constants.isdefaultMenuPassword = false;
                } else {
                    dao.insertHostConfig(hostConfig);
                }
                // The dialog is shown on the UI thread, and only after the update or insert has
                // returned.
                runOnUiThread(() -> showSucessDialog());

            }
        });
        thread.start();
    }

    /**
     * On gaining focus, each field records itself in focusedEditText, shows its clear icon and
     * binds a keyboard: the URL fields get KeyboardViewEmail and the port fields get KeyboardView.
     * Losing focus hides the icon. Five listeners restart the idle timer on every focus change,
     * whether gaining or losing; the transaction URL listener does not.
     */
    private void setFocusedListner() {

        editTextTxnUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = editTextTxnUrl;
                    imageViewTxnUrl.setVisibility(View.VISIBLE);
                    // Binding replaces the email keyboard's previous listener, so keys go only to
                    // the newest focused URL field.
                    setEmailKeyBoard(editTextTxnUrl);
                } else {
                    imageViewTxnUrl.setVisibility(View.GONE);
                }

            }
        });
        editTextTxnPort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();

                if (hasFocus) {
                    focusedEditText = editTextTxnPort;
                    imageViewTxnPort.setVisibility(View.VISIBLE);
                    setKeyboard(editTextTxnPort);
                } else {
                    imageViewTxnPort.setVisibility(View.GONE);
                }

            }
        });
        editTextStreamUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (hasFocus) {
                    focusedEditText = editTextStreamUrl;
                    imageViewStreamUrl.setVisibility(View.VISIBLE);
                    setEmailKeyBoard(editTextStreamUrl);
                } else {
                    imageViewStreamUrl.setVisibility(View.GONE);
                }

            }
        });
        editTextStreamPort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (hasFocus) {
                    focusedEditText = editTextStreamPort;
                    imageViewStreamPort.setVisibility(View.VISIBLE);
                    setKeyboard(editTextStreamPort);
                } else {
                    imageViewStreamPort.setVisibility(View.GONE);
                }

            }
        });
        editTextPortalPort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (hasFocus) {
                    focusedEditText = editTextPortalPort;
                    imageViewPortalPort.setVisibility(View.VISIBLE);
                    setKeyboard(editTextPortalPort);
                } else {
                    imageViewPortalPort.setVisibility(View.GONE);
                }

            }
        });
        editTextPortalUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (hasFocus) {
                    focusedEditText = editTextPortalUrl;
                    imageViewPortalUrl.setVisibility(View.VISIBLE);
                    setEmailKeyBoard(editTextPortalUrl);
                } else {
                    imageViewPortalUrl.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Fixed order: txn URL, txn port, stream URL, stream port, portal URL, portal port. From the
     * portal port field it stops the timer and validates, the same as Next. While focusedEditText
     * is null, nothing happens.
     */
    private void setFocus() {
        if (focusedEditText == editTextTxnUrl) {
            editTextTxnPort.requestFocus();
        } else if (focusedEditText == editTextTxnPort) {
            editTextStreamUrl.requestFocus();
        } else if (focusedEditText == editTextStreamUrl) {
            editTextStreamPort.requestFocus();
        } else if (focusedEditText == editTextStreamPort) {
            editTextPortalUrl.requestFocus();
        } else if (focusedEditText == editTextPortalUrl) {
            editTextPortalPort.requestFocus();
        } else if (focusedEditText == editTextPortalPort) {
            stopScreenTimeOutThread();
            validateData();
        }
    }

    /**
     * Shows the email keyboard sheet and hides the other sheet. The listener captures editText, so
     * its keys edit that field until another focus change rebinds it.
     */
    private void setEmailKeyBoard(AppCompatEditText editText) {
        layoutBottomSheet.setVisibility(View.GONE);
        linearLayoutEmailSheet.setVisibility(View.VISIBLE);
        keyboardViewEmail.setKeyBoardListener(new KeyBoardListenerEmail() {
            @Override
            public void onTyping(String key) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // append always adds at the end of the text, whatever the cursor position. The
                // first keystroke sets nextEnable and brightens Next.
                editText.append(key);
                nextEnable = true;
                enableNext(nextEnable);
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // A null Editable is treated as length 0, so nothing is deleted. Example: "10.0"
                // has length 4, and delete(3, 4) leaves "10.".
                Editable editable = editText.getText();
                int len;
                if (editable != null)
                    len = editable.length();
                else
                    len = 0;
                if (len > 0)
                    editable.delete(len - 1, len);

            }

            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Empties the field but keeps nextEnable, so Next stays enabled.
                editText.setText("");
            }

            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Moves focus to the next field, or validates when the portal port field is
                // focused.
                setFocus();
            }
        });
    }

    /**
     * Same as setEmailKeyBoard, but shows the KeyboardView sheet and binds it instead.
     */
    private void setKeyboard(AppCompatEditText editText) {
        layoutBottomSheet.setVisibility(View.VISIBLE);
        linearLayoutEmailSheet.setVisibility(View.GONE);
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String key) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                editText.append(key);
                nextEnable = true;
                enableNext(nextEnable);
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Editable editable = editText.getText();
                int len;
                if (editable != null)
                    len = editable.length();
                else
                    len = 0;
                if (len > 0)
                    editable.delete(len - 1, len);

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
                setFocus();
            }
        });
    }

    /**
     * Builds a non-cancellable success dialog. Both the OK button and the lifetime listener, when
     * it reports true, close the page with result 1; the negative and neutral buttons do nothing.
     */
    private void showSucessDialog() {
        final PopUpDialog popUpDialog = new PopUpDialog(HostSetUpActivity.this);
        // The primary color is used for both the title background and the alert background.
        Integer color = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(getResources().getString(R.string.HostSetup), getResources().getColor(R.color.white), color);
        popUpDialog.setContent(getResources().getString(R.string.saved), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setAlertBackgroundColor(color);
        popUpDialog.setImage(getResources().getDrawable(R.drawable.ic_smile));
        popUpDialog.setTimerIsShown(false);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setContentPosition(1001);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        // A flag of false leaves the page open, so only the OK button can close it then.
        popUpDialog.setAlertLifeTime(3000L, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean flag) {
                if (flag)
                    closePage(1);
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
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
        popUpDialog.showPopUpDialog();
    }


    @Override
    public void onPause() {
        // Clearing the flag stops callBack from closing the page while it is hidden.
        isActivtyForeGround = false;
        super.onPause();
    }

    /**
     * Hardware key releases restart the idle timer, and Enter advances focus like Done. The event
     * is still passed to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        SoftPosHelpers.logWithInt("keyCode:::", keyCode, 'I');
        if (keyCode == KeyEvent.KEYCODE_ENTER)
            setFocus();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        Utils.logPrint('E', "1");
        // Restores the flag so that a later idle callback can close the page.
        isActivtyForeGround = true;
        super.onResume();
    }


    /**
     * Called through MyCallback by the idle timer. It closes the page with result 1 only when the
     * activity is in the foreground, and logs any exception instead of throwing it.
     */
    @Override
    public void callBack(int i) {
        try {
            Utils.logPrint('I', "callback return  host setup" + i);
            BaseActivity.getmContext();
            if (!isActivtyForeGround)
                return;
            closePage(1);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Creates a new MyThread with this activity as context and callback, and sets it running
     * before submitting it. Calling shutdown right after execute lets the submitted timer finish
     * but accepts no more tasks. This does not stop an earlier timer, so callers stop first.
     */
    private void startScreenTimeOutThread() {
        screenTimeOutThread = new MyThread(HostSetUpActivity.this, HostSetUpActivity.this, uicount);
        executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: HostSetUpActivity ");
    }

    /**
     * Clears the running flag of the latest timer only; nothing happens if no timer was ever
     * started.
     */
    public void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null)
            screenTimeOutThread.setRunning(false);
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: HostSetUpActivity ");
    }

    public static String getIp(String url) {
        String ipaddress = "";
        try {
            url = "https://" + url + "/";
            URL link = new URL(url);
            ipaddress = InetAddress.getByName(link.getHost()).getHostAddress();
        } catch (UnknownHostException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (MalformedURLException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return ipaddress;
    }

    // Static entry points for HostSetUpClickListener.
    static void clearTxnUrlText(HostSetUpActivity a, View v) { a.clearTxnUrlText(v); }
    /**
     * Each wrapper forwards to the matching private instance method on the given activity, which
     * must not be null.
     */
    static void clearTxnPortText(HostSetUpActivity a, View v) { a.clearTxnPortText(v); }
    static void clearStreamUrlText(HostSetUpActivity a, View v) { a.clearStreamUrlText(v); }
    static void clearStreamPortText(HostSetUpActivity a, View v) { a.clearStreamPortText(v); }
    static void clearPortalUrlText(HostSetUpActivity a, View v) { a.clearPortalUrlText(v); }
    static void clearPortalPortText(HostSetUpActivity a, View v) { a.clearPortalPortText(v); }
    static void onBackClicked(HostSetUpActivity a, View v) { a.onBackClicked(v); }
    static void onNextClicked(HostSetUpActivity a, View v) { a.onNextClicked(v); }
}
