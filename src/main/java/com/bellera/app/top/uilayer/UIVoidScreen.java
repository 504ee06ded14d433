/*
 * Lets the operator pick an earlier approved transaction and void it, either on the device for
 * local transactions or through a host request, then routes to a customer copy or decline screen.
 * On start it loads device settings through the Room DAO in background tasks, shows the most
 * recent voidable transaction, and lets the operator search the server by invoice number or last
 * four card digits typed on an in-app keyboard. Confirming the chosen transaction copies its
 * details into BaseActivity's static fields, fetches an auth token, sends the void, marks the
 * original as voided and stores a new voided record. An idle timer runnable is restarted on every
 * interaction, and the callBack it reaches closes the screen while the activity is in the
 * foreground.
 */
package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.VoidApiResponse;
import com.bellera.app.top.business.checkstatus.StatusCheckManager;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.business.models.VoidTxnRequest;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.webservice.IntegrationConfigCallback;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.adapters.AdapterRecentTxnList;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.LoaderAsyncTask;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ReportTypes.SpinBuffer;
import androidx.appcompat.app.AlertDialog;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class UIVoidScreen extends BaseActivity implements MyCallback, onFinalStatusListener {
    /**
     * Fallback for the RRN and spin reference when a voided transaction has none stored; it is
     * also the RRN set for local voids in showProcessingLoaderForRefund.
     */
    private static final String RRN_CODE = "";
    /**
     * Backing list shared with the adapter: it is handed to AdapterRecentTxnList once, so every
     * refresh clears and refills this same instance and then calls notifyDataSetChanged rather
     * than replacing the reference.
     */
    private final ArrayList<Transaction> transactionList = new ArrayList<>();
    /**
     * Keys stored in currentEditText to say which search field owns the custom keyboard; the
     * keyboard callbacks, fetchTxn, deleteText and onKeyUp all switch on these two values.
     */
    private final String INVOICE_NUMBER = "INVOICE_NUMBER";
    private final String C_NUMBER = "C_NUMBER";
    /**
     * Both point at this screen once initViews runs; onReversalCheck refills context if it is
     * still null when that callback arrives.
     */
    Context context;
    Activity activity;
    private AppCompatTextView toolBarTitle;
    private AppCompatImageView closeBtn;
    private LinearLayout nextLinear;
    private AppCompatImageView nextBtn;
    private TextInputLayout invoiceTil;
    private TextInputEditText invoiceEdt;
    private TextInputLayout cNumberTil;
    private TextInputEditText cNumberEdt;
    private AppCompatImageView filterClose;
    private RecyclerView recentTxnListView;
    private AdapterRecentTxnList recentTxnListAdapter = null;
    private AppCompatTextView errorTxt;
    private LinearLayout layoutBottomSheet;
    private KeyboardView keyboardView;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Set in initRoomDB and, if still null, in onReversalCheck; createInvoiceRecord skips its
     * insert while dao is null.
     */
    private AppDatabase database = null;
    private DAO dao = null;
    /**
     * Which search field currently has focus, as INVOICE_NUMBER or C_NUMBER, or null when neither
     * has; only the two focus listeners assign it.
     */
    private String currentEditText = null;
    private DeviceDetails deviceDetails;
    private BatchNumber batchNumber;
    private DeviceProfile deviceProfile;
    private CommonAppPreference preference;
    private RelativeLayout filterRelative;
    private Animation editTextAnimation;
    /**
     * Transaction the next void applies to. It is cleared by enableNextButton(false) and by
     * tapping an already selected row, and read by the confirmation dialog, continueVoidTxn,
     * insertTxn and setTransactionData.
     */
    private Transaction selectedTransaction = null;
    /**
     * Invoice counter loaded from the DAO in getRecentTransactionData and advanced by
     * createInvoiceRecord after each host reply.
     */
    private int txnCount = 0;
    private StatusCheckManager statusCheckManager;
    private TransactionInfo transactionInfo;
    /**
     * Attempt counter shared by the statusCode 0 retry in performVoidTransaction and by
     * handleServerError; both compare it against MAX_RETRIES, so retries on one path use up the
     * other's budget.
     */
    int retryCount = 0;
    /**
     * Null until the initRoomDB background load finishes and returns a ScreenTimer;
     * setTransactionData skips the promo fields while it is null.
     */
    ScreenTimer screenTimer;
    /**
     * Current idle-timer runnable and the executor running it; startScreenTimeOutThread replaces
     * both on every call.
     */
    MyThread th;
    Executor ex;
    /**
     * Set by closePage so a server-filter failure arriving after the screen starts finishing skips
     * its dialog and list work.
     */
    private boolean isScreenClosed = false;

    //Screen TimeOut
    int uicount = 0;
    private TCPClient mTcpClient; // object of TCPClient
    /**
     * Tracks onResume and onPause so callBack only closes the screen while it is visible.
     */
    private boolean isActivtyForeGround;

    //Gift Mode
    private String navigationFlag;

    /**
     * Provides the reversal count query, the reversal run and the record deletion used by
     * reversalCheck.
     */
    ReversalManager reversalManager = new ReversalManager();

    // Retry configuration
    private final int MAX_RETRIES = 3;

    /**
     * Order matters here: initViews assigns every view and the StatusCheckManager that later steps
     * use, and the bottom sheet behavior must exist before any focus change calls openBottomSheet.
     * The list starts hidden and getRecentTransactionData shows it once its background load
     * finishes; the pending check runs last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_void);

        //Init Views
        initViews();

        //init room db
        initRoomDB();

        //set textinput edtxt
        initFilterLayout();

        //init keyboard
        initKeyBoard();

        //init keyboard bottom sheet
        initKeyBoardBottomSheet();

        //hide recent transaction list until data is loaded
        enableTransactionList(false);

        //init recyclerview
        initRecyclerView();

        // get recent transaction data
        getRecentTransactionData();

        //set click listeners
        setClickListeners();

        //set close button listener
        setEditorActionListener();

        //check for pending
        checkPendingTxnOrReversal();

    }

    /**
     * Registers this screen as the listener before starting the check, so onClearData and
     * onReversalCheck come back here; database and dao are already set because onCreate runs
     * initRoomDB earlier.
     */
    private void checkPendingTxnOrReversal() {
        statusCheckManager.setOnClearDataListener(this);
        statusCheckManager.checkPendingTxnAndPrint(false, context, database, dao);
    }

    /**
     * Binds views and creates the preference and status helpers. navigationFlag takes the gift
     * mode name only when Utils.checkStringValue accepts it, otherwise it is blank, and its "GIFT"
     * or "LOYALTY" value later changes the request type, list filtering and amount formatting.
     */
    private void initViews() {
        context = UIVoidScreen.this;
        activity = UIVoidScreen.this;

        //Gift Mode
        navigationFlag = Utils.checkStringValue(getGiftModeName()) ? getGiftModeName() : "";

        toolBarTitle = findViewById(R.id.vh_toolBarTitle);
        closeBtn = findViewById(R.id.vh_close_icon);
        nextBtn = findViewById(R.id.vh_next_icon);
        nextLinear = findViewById(R.id.vh_nextLinear);

        invoiceTil = findViewById(R.id.av_invoiceTil);
        invoiceEdt = findViewById(R.id.av_invoiceEdt);
        cNumberTil = findViewById(R.id.av_cNumberTil);
        cNumberEdt = findViewById(R.id.av_cNumberEdt);
        filterClose = findViewById(R.id.av_filterCloseIcon);
        recentTxnListView = findViewById(R.id.av_recentTxnListView);
        errorTxt = findViewById(R.id.av_errorLayout);
        layoutBottomSheet = findViewById(R.id.vk_bottomSheetLinear);
        keyboardView = findViewById(R.id.vk_bottomSheetKeyBoard);
        filterRelative = findViewById(R.id.av_filterrelative);
        // The filter row is always shown on this screen; only its two fields and close icon toggle
        // later.
        filterRelative.setVisibility(View.VISIBLE);
        preference = new CommonAppPreference(context);

        toolBarTitle.setText(getResources().getString(R.string._void));
        toolBarTitle.setTextColor(getResources().getColor(R.color.orange_dark1));
        statusCheckManager = new StatusCheckManager();
    }

    /**
     * Reads device profile, transaction info and screen timer from the DAO in a background task.
     */
    private void initRoomDB() {
        //load device profile, transaction info and screen timer
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                // These two fields are assigned directly inside doInBackground, while the timer is
                // handed back to onPostExecute.
                deviceProfile = dao.getDeviceProfile();
                transactionInfo = dao.getTransactionInfo();
                return dao.getScreenTimer();
            }

            @Override
            public void onPostExecute(Object object) {
                // A null or other result leaves screenTimer null, so setTransactionData later
                // skips the promo fields.
                if (object instanceof ScreenTimer) {
                    screenTimer = (ScreenTimer) object;
                }
            }
        }.execute();
    }

    /**
     * Only the toolbar close icon is wired here; ActivityClickListener reaches this screen through
     * the static entry points near the end of the class.
     */
    private void setEditorActionListener() {
        closeBtn.setOnClickListener(new ActivityClickListener(this, 0));
    }

    /**
     * Limits invoice input to six characters and card input to four, which together with the
     * length check in validatecNumber means a card search needs exactly four digits.
     */
    private void initFilterLayout() {
        invoiceEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        cNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // Both fields go through Utils.disableKeyBoard; typed input reaches them through the
        // KeyboardView callbacks, which append to whichever field currentEditText names.
        Utils.disableKeyBoard(invoiceEdt);
        Utils.disableKeyBoard(cNumberEdt);

        filterClose.setOnClickListener(new ActivityClickListener(this, 1));

        editTextAnimation = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        // Every focus change restarts the idle timer. Gaining focus hides the other field so only
        // one search key is active, shows the filter close icon and opens the keyboard sheet;
        // losing focus sets currentEditText to null, so keyboard keys go nowhere until a field is
        // focused again.
        invoiceEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                currentEditText = hasFocus ? INVOICE_NUMBER : null;
                if (hasFocus) {
                    cNumberTil.setVisibility(View.GONE);
                    filterClose.setVisibility(View.VISIBLE);
                    invoiceEdt.startAnimation(editTextAnimation);
                    openBottomSheet();
                }
            }
        });

        // The touch listener only re-expands a collapsed keyboard sheet on finger up and never
        // consumes the event.
        invoiceEdt.setOnTouchListener(new VoidScreenTouchListener(this, 0));

        // Mirror of the invoice listener: focus on the card field hides the invoice field and
        // routes keys to C_NUMBER.
        cNumberEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                currentEditText = hasFocus ? C_NUMBER : null;
                if (hasFocus) {
                    invoiceTil.setVisibility(View.GONE);
                    filterClose.setVisibility(View.VISIBLE);
                    cNumberEdt.startAnimation(editTextAnimation);
                    openBottomSheet();
                }
            }
        });

        cNumberEdt.setOnTouchListener(new VoidScreenTouchListener(this, 1));
    }

    /**
     * Expands only from the collapsed state; any other state, such as hidden or already expanded,
     * is left as it is.
     */
    private void checkKeyBoardStatusAndOpen() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    /**
     * Each key callback acts only on the field named by currentEditText; with no field focused
     * typing, clearing and deleting do nothing.
     */
    private void initKeyBoard() {
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String keyValue) {
                // Each key press restarts the idle timer by stopping the old runnable before
                // starting a new one.
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (Utils.checkStringValue(currentEditText)) {
                    switch (currentEditText) {
                        case INVOICE_NUMBER:
                            invoiceEdt.append(keyValue);
                            break;
                        case C_NUMBER:
                            cNumberEdt.append(keyValue);
                            break;
                    }
                }
            }

            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (Utils.checkStringValue(currentEditText)) {
                    switch (currentEditText) {
                        case INVOICE_NUMBER:
                            invoiceEdt.setText("");
                            break;
                        case C_NUMBER:
                            cNumberEdt.setText("");
                            break;
                    }
                }
            }

            @Override
            public void onDeleteText() {
                // deleteText restarts the timer itself, so this callback needs no reset of its
                // own.
                deleteText();
            }

            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                closeBottomSheet();
                Utils.logPrint('I', "selectedTransaction" + selectedTransaction);
                if (Utils.checkStringValue(currentEditText)) {
                    switch (currentEditText) {
                        case INVOICE_NUMBER:
                            validateApprovalCode();
                            break;
                        case C_NUMBER:
                            validatecNumber();
                            break;
                    }
                } else {
                    // Done with no focused field only shows a hint; unlike hardware Enter in
                    // onKeyUp, it never opens the confirmation dialog.
                    Toast.makeText(context, getResources().getString(R.string.SELECT_TRANSACTION), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * Both sheet callbacks are empty; the sheet state changes only through openBottomSheet,
     * closeBottomSheet, checkKeyBoardStatusAndOpen and the back handling.
     */
    private void initKeyBoardBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Rows come from transactionList, which the adapter keeps a reference to for later refreshes.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recentTxnListView.setLayoutManager(linearLayoutManager);
        recentTxnListAdapter = new AdapterRecentTxnList(context, transactionList);
        recentTxnListView.setAdapter(recentTxnListAdapter);
        // In LOYALTY mode the adapter is told its rows are loyalty transactions before any data
        // arrives.
        if (Utils.checkStringValue(navigationFlag) && navigationFlag.equalsIgnoreCase("LOYALTY")) {
            recentTxnListAdapter.setLoyaltyTxn(true);
        }
        // Tapping a row whose isSelected is true clears the target and fades the next button;
        // tapping any other row makes it the target and restores full opacity. The row's selected
        // flag is not changed in this listener.
        recentTxnListAdapter.setListItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClicked(int position, Object data) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (data instanceof Transaction) {
                    Transaction transaction = (Transaction) data;
                    boolean isSelected = transaction.isSelected();
                    boolean isAlreadyVoid = transaction.isVoided();
                    selectedTransaction = isSelected ? null : transaction;
                    boolean enable = !isSelected;
                    enableNextButton(enable);
                }
            }
        });

    }

    /**
     * Next button: without network only an alert is shown. With a target that has both amounts and
     * a set selected flag, a focused search field runs the search and otherwise the confirmation
     * opens. Without such a target a focused field still searches and anything else shows a toast.
     * The keyboard sheet closes in every case.
     */
    private void setClickListeners() {
        nextLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetWorkConnected()) {
                    // The timer is stopped for the search or dialog and restarted here only on the
                    // toast paths; the dialog buttons and the void callbacks restart it
                    // themselves.
                    stopScreenTimeOutThread();
                    if (selectedTransaction != null && selectedTransaction.getAmount() != null && selectedTransaction.getSumAmount() != null && selectedTransaction.isSelected) {
                        if (currentEditText != null && currentEditText.length() > 0) {
                            fetchTxn();
                        } else {
                            if (selectedTransaction.isSelected) {
                                showAlertDialog();
                            } else if (currentEditText != null && currentEditText.length() > 0) {
                                fetchTxn();
                            } else {
                                startScreenTimeOutThread();
                                Toast.makeText(context, getResources().getString(R.string.SELECT_TRANSACTION), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (currentEditText != null && currentEditText.length() > 0) {
                        fetchTxn();
                    } else {
                        startScreenTimeOutThread();
                        Toast.makeText(context, getResources().getString(R.string.SELECT_TRANSACTION), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Utils.showNetWorkNotAvailableAlert(context);
                }
                closeBottomSheet();
            }
        });
    }

    /**
     * Requires currentEditText to be non-null, because switching on a null String throws
     * NullPointerException; every caller checks it first, and any other key value does nothing.
     */
    public void fetchTxn() {
        switch (currentEditText) {
            case INVOICE_NUMBER:
                validateApprovalCode();
                break;
            case C_NUMBER:
                validatecNumber();
                break;
        }
    }

    /**
     * Any text accepted by Utils.checkStringValue starts a server search by invoice number with a
     * blank card number; otherwise the field shows an error. The previous error is cleared first
     * so a stale message does not remain after new input.
     */
    private void validateApprovalCode() {
        clearErrorEnabled(invoiceTil);
        String approvalCode = invoiceEdt.getText().toString();
        if (Utils.checkStringValue(approvalCode)) {
            if (approvalCode.length() > 0) {
                getFilterListFromServer("invoice", approvalCode, "");
            } else if (selectedTransaction != null && selectedTransaction.getAmount() != null && selectedTransaction.getSumAmount() != null) {
                showAlertDialog();
            } else {
                getFilterListFromServer("invoice", approvalCode, "");
            }
        } else {
            invoiceTil.setError(context.getResources().getString(R.string.enter_tran_number));
        }
    }

    /**
     * The card field searches by the last four digits, sent as maskedPan with a blank invoice
     * number; for example "1234" builds a request with maskedPan "1234".
     */
    private void validatecNumber() {
        clearErrorEnabled(cNumberTil);
        String cNumber = cNumberEdt.getText().toString();
        if (Utils.checkStringValue(cNumber)) {
            // Shorter input is rejected before any request, e.g. "123" shows the last-four-digits
            // error and returns.
            if (cNumber.length() < 4) {
                cNumberTil.setError(getResources().getString(R.string.enter_card_last_four_digit));
                return;
            }
            if (cNumber.length() > 0) {
                getFilterListFromServer("card", "", cNumber);
            } else if (selectedTransaction != null && selectedTransaction.getAmount() != null && selectedTransaction.getSumAmount() != null) {
                showAlertDialog();
            } else {
                getFilterListFromServer("card", "", cNumber);
            }
        } else {
            cNumberTil.setError(getResources().getString(R.string.enter_card_number));
        }
    }

    /**
     * Disables the error only when it is enabled, leaving a field without an error untouched.
     */
    private void clearErrorEnabled(TextInputLayout textInputLayout) {
        if (textInputLayout.isErrorEnabled()) {
            textInputLayout.setErrorEnabled(false);
        }
    }

    /**
     * Restores both fields and hides the filter close icon, then empties the fields and collapses
     * the keyboard; it runs after every search result and when the filter is closed.
     */
    private void setFilterLayoutDefault() {
        if (invoiceTil.getVisibility() == View.GONE) {
            invoiceTil.setVisibility(View.VISIBLE);
        }
        if (cNumberTil.getVisibility() == View.GONE) {
            cNumberTil.setVisibility(View.VISIBLE);
        }
        if (filterClose.getVisibility() == View.VISIBLE) {
            filterClose.setVisibility(View.GONE);
        }
        clearFilterEditText();
        closeBottomSheet();
    }

    /**
     * Clears text and focus of both fields, so neither keeps keyboard ownership after a search.
     */
    private void clearFilterEditText() {
        invoiceEdt.setText("");
        invoiceTil.clearFocus();
        cNumberEdt.setText("");
        cNumberTil.clearFocus();
    }

    public void clearSearchText() {
        clearErrorEnabled(invoiceTil);
        clearErrorEnabled(cNumberTil);
        setFilterLayoutDefault();
    }

    /**
     * The error text and the list are mutually exclusive: exactly one of the two is visible after
     * each call.
     */
    private void enableTransactionList(boolean enable) {
        errorTxt.setVisibility(enable ? View.GONE : View.VISIBLE);
        recentTxnListView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Local database search: the invoice flag wraps the value in SQL wildcards, so "123" becomes
     * "%123%" and matches any stored invoice containing it, while any other flag looks the card
     * number up as given. A null result hides the list; otherwise setFilterList expects an
     * ArrayList of Transaction.
     */
    private void getFilterList(String flag, String value) {
        new BackgroundDBTask(UIVoidScreen.this) {
            @Override
            public Object doInBackground() {
                if (flag.equals("invoice")) {
                    return dao.findTransaction("%" + value + "%");
                } else {
                    return dao.fetchCardNo(value);
                }
            }

            @Override
            public void onPostExecute(Object object) {
                if (object != null) {
                    setFilterList(object);
                } else {
                    enableTransactionList(false);
                }
            }
        }.execute();
    }

    /**
     * Shows a loader and builds the search request with a fresh empty list that onFilterRequest
     * later fills; the loader travels with the request so it can be dismissed when the server
     * answers. Without network only the alert is shown and no loader is created.
     */
    private void getFilterListFromServer(String flag, String invoiceNumber, String cardNumber) {
        if (Utils.isNetWorkConnected()) {
            AlertDialog alertDialog = Utils.showLoader((Activity) context, "", getResources().getString(R.string.please_wait_msg));
            ArrayList<Transaction> transactions = new ArrayList<>();
            getVoidRequest(invoiceNumber, cardNumber, new ReversalStatusReceiver(this, alertDialog, transactions, 0));
        } else {
            Utils.showNetWorkNotAvailableAlert(context);
        }
    }

    /**
     * Builds the search request as a SpinBuffer. GIFT mode sends txnType "GIFT" and LOYALTY mode
     * keeps the default "LOYALTY", both also setting isAlternatePayment to true; any other mode
     * sends "void".
     */
    private void getVoidRequest(String invoiceNumber, String cardNumber, StatusUpdateInterface statusUpdateInterface) {
        String txnType = "LOYALTY";
        SpinBuffer request = new SpinBuffer();
        try {
            if (Utils.checkStringValue(navigationFlag) && navigationFlag.equalsIgnoreCase("GIFT")) {
                request.putBoolean("isAlternatePayment", true);
                txnType = "GIFT";
            } else if (Utils.checkStringValue(navigationFlag) && navigationFlag.equalsIgnoreCase("LOYALTY")) {
                request.putBoolean("isAlternatePayment", true);
            } else {
                txnType = "void";
            }
            // putValue takes the value first and the key second, as the txnType and invoiceNumber
            // entries show.
            request.putValue("", "tpnBatchNumber");
            request.putValue(txnType, "txnType");
            request.putValue(invoiceNumber, "invoiceNumber");
            request.putValue(cardNumber, "maskedPan");
            Utils.logPrint('I', "void req " + request);
            // The request goes to the receiver on the calling thread, before this method returns.
            statusUpdateInterface.getData(request);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            statusUpdateInterface.getData(request);
        }
    }

    /**
     * Expects an ArrayList of Transaction. A non-empty result replaces transactionList, shows it,
     * auto-selects a lone row and refreshes the adapter; an empty one hides the list but leaves
     * the old rows in transactionList.
     */
    private void setFilterList(Object object) {
        ArrayList<Transaction> transactions = (ArrayList<Transaction>) object;
        if (!transactions.isEmpty()) {
            this.transactionList.clear();
            this.transactionList.addAll(transactions);
            if (transactionList != null && !transactionList.isEmpty()) {
                enableTransactionList(true);
                setSelectedForOneTransaction();
                enableNextButton(true);
                recentTxnListAdapter.notifyDataSetChanged();
            } else {
                enableNextButton(true);
                enableTransactionList(false);
            }
        } else {
            enableNextButton(true);
            enableTransactionList(false);
        }
        // The search fields and errors are reset whatever the result, so each search starts from
        // empty fields.
        clearSearchText();
    }

    /**
     * Shows the processing loader, fetches the integration config and starts the void request
     */
    private void showProcessingLoader() {

        // Without network the alert's NetworkStatusListener takes over and no request is sent.
        // Otherwise the start time is stamped before the config fetch, and the progress dialog
        // created here is passed along so each outcome can close it. Retries re-enter this method,
        // creating a new dialog each time.
        if(!Utils.isNetWorkConnected()){
            Utils.showNetWorkNotAvailableAlert(context, new NetworkStatusListener(this));
        }else {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.initDialog(activity, context);
            NetworkCall networkCall = new NetworkCall();
            BaseActivity.setTxnStartTime(System.currentTimeMillis());
            networkCall.getIntegrationConfig(context, new IntegrationConfigCallback() {
                @Override
                public void onConfigReady(Integration integration) {
                    String authToken = integration.getAUTH_TOKEN();
                    // A blank auth token ends the flow here with a toast; no retry is made and no
                    // result screen opens.
                    if (!Utils.checkStringValue(authToken)) {
                        progressDialog.closeProgressDialog();
                        Toast.makeText(context, "Configuration error: Auth Token not found.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Proceed with the void using the auth token
                    performVoidTransaction(authToken, progressDialog);
                }

                @Override
                public void onConfigError(String errorMessage) {
                    // Handle configuration error
                    progressDialog.closeProgressDialog();
                    // Config errors also end with a toast only; retryCount is left unchanged.
                    Toast.makeText(context, "Configuration error: " + errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * API-driven void transaction flow
     */
    private void performVoidTransaction(String authToken, ProgressDialog progressDialog) {
        // Create void request
        Date currentDate = new Date();

        // Formatting the date to the required format
        String formattedDate = new SimpleDateFormat("yyyyMMddHHmmss").format(currentDate);
        // The date string has fourteen digits, year first down to seconds, in the device's default
        // time zone. The RRN comes from getRRNCode, which continueVoidTxn set from the original
        // transaction, so the request carries the original's RRN.
        VoidTxnRequest.TxDetail txDetail = new VoidTxnRequest.TxDetail(2, formattedDate, UIVoidScreen.this.getDeviceTPNNumber());
        VoidTxnRequest.DeviceInfo deviceInfo = new VoidTxnRequest.DeviceInfo(1);
        VoidTxnRequest.ResponseData responseData = new VoidTxnRequest.ResponseData(getRRNCode());
        VoidTxnRequest request = new VoidTxnRequest(txDetail, deviceInfo, responseData);
        Utils.logPrint('I', "Request JSON::::" + new Gson().toJson(request));
        NetworkCall networkCall = new NetworkCall();
        // The start time is stamped again so the stored diagnostics measure from the host request,
        // overwriting the value set before the config fetch.
        BaseActivity.setTxnStartTime(System.currentTimeMillis());
        // Both outcomes stamp the end time, restart the idle timer and queue an invoice record
        // before deciding the result.
        networkCall.voidTxn(context, authToken, request, new RetrofitUpdateCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseObj) {
                BaseActivity.setTxnEndTime(System.currentTimeMillis());
                startScreenTimeOutThread();
                progressDialog.setDialogMessage(getResources().getString(R.string.RECEIVING_TRANSACTION));
                // insertInvoice returns at once; the counter update and insert finish on another
                // thread, possibly after the reply is handled.
                insertInvoice();
                // Only a VoidApiResponse is treated as a host reply; any other object goes through
                // handleServerError, which may retry.
                if (responseObj instanceof VoidApiResponse) {
                    VoidApiResponse response = (VoidApiResponse) responseObj;
                    handleSuccessResponse(response, progressDialog);
                } else {
                    handleServerError(statusCode, "Invalid response format", progressDialog);
                }
            }

            @Override
            public void onFailure(int statusCode, Object errorObj) {
                // Handle failure
                BaseActivity.setTxnEndTime(System.currentTimeMillis());
                startScreenTimeOutThread();
                insertInvoice();
                progressDialog.closeProgressDialog();
                Utils.logPrint('E', "Void Transaction Failed. Code: " + statusCode + ", Error: " + errorObj.toString());
                // Status 0 is retried while retryCount is below MAX_RETRIES. Starting from zero
                // with status 0 each time, failures at counts 0, 1 and 2 retry and the fourth
                // failure, at count 3, falls through, so at most four requests are sent. Each
                // retry runs showProcessingLoader again, fetching the config anew.
                if (statusCode == 0 && (retryCount < MAX_RETRIES)) {
                    // Retry for network issues
                    retryCount++;
                    Utils.logPrint('I', "Retrying void... Attempt " + retryCount);
                    showProcessingLoader();
                    return;
                }

                // Default to decline for clear failures
                BaseActivity.setDisplayMsg(getString(R.string.txndeclined));
                BaseActivity.setRspMsg("Host rejected the request: " + errorObj.toString());
                moveToNextScreen();
            }

            @Override
            public void getCall(Call<ResponseBody> call) {

            }
        });
    }

    /**
     * Code "00" copies RRN, approval code, message, batch, invoice and transaction id from the
     * nested response into BaseActivity, then writes the database changes before showing the
     * result. Any other code keeps the host's code and message and ends on the decline screen. A
     * reply without a code, or an exception while reading it, is shown as an invalid or error
     * response.
     */
    private void handleSuccessResponse(VoidApiResponse response, ProgressDialog progressDialog) {
        try {
            if (progressDialog != null) {
                progressDialog.closeProgressDialog();
            }
            Utils.logPrint('I', "Void Success Response: " + new Gson().toJson(response));

            if (response.hasResponseCode()) {
                String responseCode = response.getResponseCode();
                if ("00".equals(responseCode)) {
                    // Populate transaction data
                    setRSPCode("00");
                    setRRNCode(response.getInformation().getResponse().getRrn());
                    setAppCode(response.getInformation().getResponse().getAppCode());

                    setDisplayMsg(response.getInformation().getResponse().getRespMsg());
                    BaseActivity.setBatchNumber(String.valueOf(response.getInformation().getResponse().getBatchNo()));
                    BaseActivity.setInvoiceNumber(String.valueOf(response.getInformation().getResponse().getInvoiceNo()));
                    setTxnId(response.getInformation().getResponse().getdTxId());

                    new BackgroundDBTask(activity) {
                        @Override
                        public Object doInBackground() {
                            // The original is flagged and updated before insertTxn copies the
                            // receipt fields into the new voided record, and both writes finish
                            // inside doInBackground before onPostExecute shows the next screen.
                            makeTheTransactionVoid();
                            insertTxn();
                            return null;
                        }

                        @Override
                        public void onPostExecute(Object object) {
                            // setTransactionData runs again after the writes so the receipt fields
                            // hold the original's details when moveToNextScreen decides where to
                            // go.
                            setTransactionData();
                            moveToNextScreen();
                        }
                    }.execute();

                } else {

                    // Any non-"00" code is kept as the host sent it, so moveToNextScreen opens
                    // UIDeclineScreen.
                    setRSPCode(responseCode);
                    setDisplayMsg(response.getResponseMessage());

                    setTransactionData();
                    moveToNextScreen();
                }
            } else {
                // Handle unexpected response format - default to decline
                setRSPCode("");
                setDisplayMsg(getString(R.string.invalidresponse));
                setTransactionData();
                moveToNextScreen();
            }
        } catch (Exception e) {
            // The dialog is closed here as well, since the exception may occur before or after the
            // close at the top.
            Utils.logPrint('E', "Error processing success response: " + Utils.stackTraceToString(e));
            if (progressDialog != null) {
                progressDialog.closeProgressDialog();
            }
            // Default to decline on processing error
            setDisplayMsg("Response Error");
            setTransactionData();
            moveToNextScreen();
        }
    }

    /**
     * Pre-increments the shared counter: starting at 0, the first two server errors retry and the
     * third, reaching 3, shows "Host Error: " with the status code. Earlier status 0 retries raise
     * the counter too and leave fewer attempts for this path.
     */
    private void handleServerError(int statusCode, String errorMsg, ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.closeProgressDialog();
        }
        if (++retryCount < MAX_RETRIES) {
            showProcessingLoader();

        } else {
            setDisplayMsg("Host Error: " + statusCode);
            BaseActivity.setRspMsg(errorMsg);
            moveToNextScreen();
        }

    }

    /**
     * Voids a local transaction without contacting the host
     */
    private void showProcessingLoaderForRefund() {
        // Local transactions never reached the host, so the void is approved on the device: code
        // "00" and RRN_CODE are set and the original is flagged voided through the DAO. Unlike the
        // host path, no new voided record or invoice is written and no network call is made.
        LoaderAsyncTask loaderAsyncTask = new LoaderAsyncTask((Activity) UIVoidScreen.this);
        loaderAsyncTask.setLoaderAsyncInterface(new AsyncTaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onDoInBackGround() {
                setRSPCode("00");
                setRRNCode(RRN_CODE);
                makeTheTransactionVoid();
            }

            @Override
            public void onPostExecute() {
                setTransactionData();
                moveToNextScreen();
            }
        });
        loaderAsyncTask.execute();

    }

    /**
     * The first back press only collapses an open keyboard sheet; the page closes with result 1
     * when the sheet is not expanded.
     */
    @Override
    public void onBackPressed() {
        closeBottomSheetForBackPressed(false);
    }

    /**
     * The flag decides whether collapsing an expanded sheet also closes the page: the close icon
     * passes true and closes in one tap, back passes false. With the sheet not expanded the page
     * closes either way.
     */
    private void closeBottomSheetForBackPressed(boolean isBackPressed) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (isBackPressed) {
                closePage(1);
            }
        } else {
            closePage(1);
        }

    }

    /**
     * Marks the screen closed before finishing so a later filter failure skips its UI work; the
     * empty Intent only carries the result code back to the caller.
     */
    private void closePage(int result) {
        isScreenClosed = true;
        setResult(result, new Intent());
        finish();
    }

    /**
     * Stopping the timer here keeps the idle timeout from running while the screen is hidden, and
     * the flag makes callBack ignore any callback that still arrives.
     */
    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
        stopScreenTimeOutThread();
    }

    /**
     * Starts a fresh timer without a stop first, relying on onPause having stopped the previous
     * runnable.
     */
    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
        startScreenTimeOutThread();
    }

    /**
     * Hides the sheet view as well as collapsing it, so openBottomSheet must make it visible again
     * before expanding.
     */
    private void closeBottomSheet() {
        layoutBottomSheet.setVisibility(View.GONE);
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Showing the view first lets the behavior expand a sheet that closeBottomSheet had hidden.
     */
    private void openBottomSheet() {
        layoutBottomSheet.setVisibility(View.VISIBLE);
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Restarts the timer and removes text from the focused field through Utils.deleteEditTxtValue;
     * with no focused field nothing is removed.
     */
    private void deleteText() {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case INVOICE_NUMBER:
                    Utils.deleteEditTxtValue(invoiceEdt);
                    break;
                case C_NUMBER:
                    Utils.deleteEditTxtValue(cNumberEdt);
                    break;
            }
        }
    }

    /**
     * Loads the invoice count, device details, batch and profile, and in normal mode the last
     * successful transaction. Gift mode, loyalty mode and any exception return a String instead,
     * which onPostExecute treats as no result and hides the list.
     */
    private void getRecentTransactionData() {
        new BackgroundDBTask(UIVoidScreen.this) {
            @Override
            public Object doInBackground() {
                String cardNumber = "";
                try {
                    txnCount = dao.getTxnCountInvoice();
                    deviceDetails = dao.getDeviceDetails();
                    batchNumber = dao.getBatchNumber();
                    deviceProfile = dao.getDeviceProfile();
                    // The TPN is set on AmountManager here so later promo URLs and requests can
                    // read it from there.
                    AmountManager.getInstance().setTpn(context, deviceProfile);
                    if (Utils.checkStringValue(navigationFlag) && navigationFlag.equalsIgnoreCase("GIFT")) {
                        return cardNumber;
                    } else if (Utils.checkStringValue(navigationFlag) && navigationFlag.equalsIgnoreCase("LOYALTY")) {
                        return cardNumber;
                    } else {
                        return dao.fetchLastSuccessTxn();
                    }
                } catch (Exception e) {
                    return cardNumber;
                }
            }

            @Override
            public void onPostExecute(Object object) {
                // Only a Transaction with code "00" is kept, then filtered by getNonVoidedList
                // with isAll false, so the list shows at most this single row and none if it is
                // voided, local or not allowed for void.
                if (object instanceof Transaction) {
                    Transaction transaction = (Transaction) object;
                    ArrayList<Transaction> transactions1 = new ArrayList<>();
                    if (transaction != null) {
                        if (transaction.getResponseCode() != null && transaction.getResponseCode().equalsIgnoreCase("00")) {
                            transactions1.add(transaction);
                        }
                    }
                    transactionList.clear();
                    // The list is refilled in place so the adapter, which holds the same instance,
                    // sees the change after notifyDataSetChanged.
                    transactionList.addAll(getNonVoidedList(transactions1, false));
                    if (transactionList != null && !transactionList.isEmpty()) {
                        enableTransactionList(true);
                        setSelectedForOneTransaction();
                        enableNextButton(true);
                        recentTxnListAdapter.notifyDataSetChanged();
                    } else {
                        enableNextButton(true);
                        enableTransactionList(false);
                    }
                } else {
                    enableNextButton(true);
                    enableTransactionList(false);
                }
            }
        }.execute();
    }

    /**
     * Walks the input from last to first and keeps entries with code "00" or "85" that are neither
     * voided nor local, so the result comes out in reverse input order.
     */
    private List<Transaction> getNonVoidedList(List<Transaction> transactions, boolean isAll) {
        ArrayList<Transaction> arrayList = new ArrayList<>();
        // Gift and loyalty modes check the transaction code with Utils.isAllowGiftTxnForVoid and
        // keep every match; other modes check the title with Utils.isAllowTransactionForVoid
        // instead.
        if (Utils.checkStringValue(navigationFlag) && (navigationFlag.equalsIgnoreCase("GIFT") || navigationFlag.equalsIgnoreCase("LOYALTY"))) {
            for (int i = transactions.size() - 1; i >= 0; i--) {
                if (transactions.get(i).getResponseCode() != null &&
                        (transactions.get(i).getResponseCode().equalsIgnoreCase("00") || transactions.get(i).getResponseCode().equalsIgnoreCase("85")) &&
                        !transactions.get(i).isVoided() &&
                        Utils.isAllowGiftTxnForVoid(transactions.get(i).getTxnCode()) &&
                        !transactions.get(i).isLocalTransaction()) {
                    arrayList.add(transactions.get(i));
                }
            }
        } else {
            for (int i = transactions.size() - 1; i >= 0; i--) {
                if (transactions.get(i).getResponseCode() != null &&
                        (transactions.get(i).getResponseCode().equalsIgnoreCase("00") ||
                                transactions.get(i).getResponseCode().equalsIgnoreCase("85")) &&
                        !transactions.get(i).isVoided() &&
                        Utils.isAllowTransactionForVoid(transactions.get(i).getTransactionTitle()) &&
                        !transactions.get(i).isLocalTransaction())
                {
                    // A tip other than "0" is folded into the sum: dollar signs are stripped from
                    // both, Utils combines them, and the result overwrites sumAmount on the same
                    // Transaction object, so every holder of that object sees the new sum.
                    if (Utils.checkStringValue(transactions.get(i).getAdjustedTip()) && !transactions.get(i).getAdjustedTip().equalsIgnoreCase("0")) {
                        String txnTipAmount = transactions.get(i).getAdjustedTip().replace(Constants.DOLLAR_SIGN, "");
                        String txnSumAmount = transactions.get(i).getSumAmount().replace(Constants.DOLLAR_SIGN, "");
                        String totalAmount = Utils.checkIfTipAdjustedToTransaction(txnSumAmount, txnTipAmount);
                        transactions.get(i).setSumAmount(Utils.getAmountWithoutDollarSign(totalAmount));
                    }
                    arrayList.add(transactions.get(i));
                    // With isAll false the loop stops at the first match, so only the last
                    // qualifying entry is returned.
                    if (!isAll) {
                        break;
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * With exactly one row it becomes the target while its selected flag is set to false; with
     * more rows no target is chosen here. The button opacity is restored in both cases.
     */
    private void setSelectedForOneTransaction() {
        if (transactionList.size() == 1) {
            transactionList.get(0).setSelected(false);
            selectedTransaction = transactionList.get(0);
            enableNextButton(true);
        } else {
            enableNextButton(true);
        }
    }

    /**
     * Only changes opacity, not clickability; disabling also drops the target transaction, so the
     * next click cannot reach the confirmation dialog without a new selection.
     */
    private void enableNextButton(boolean enable) {
        nextBtn.setAlpha(enable ? 1f : 0.5f);
        selectedTransaction = !enable ? null : selectedTransaction;
    }

    /**
     * Builds the confirmation for selectedTransaction and stops the timer while it is open. The
     * amount is parsed and reformatted with a dollar sign, and Yes dismisses and continues the
     * void while Not now dismisses and restarts the timer.
     */
    private void showAlertDialog() {
        stopScreenTimeOutThread();
        String approvedAmnt = selectedTransaction.getSumAmount();
        approvedAmnt = Utils.getFormattedDoubleNumber(Utils.getDoubleValue(approvedAmnt));
        approvedAmnt = "Amount : " + Constants.DOLLAR_SIGN + approvedAmnt;
        String cardNumber = selectedTransaction.getCardMaskPan();
        if (Utils.checkStringValue(cardNumber)) {
            // Inserts six asterisks after the first six characters: a ten-character "4111111234"
            // becomes "411111******1234". Values of seven characters or fewer are shown unchanged.
            if (cardNumber.length() > 7) {
                String firstSixDigit = cardNumber.substring(0, 6);
                String lastFourDigit = cardNumber.substring(6);
                cardNumber = firstSixDigit + "******" + lastFourDigit;
            }
        }
        cardNumber = "Card No : " + cardNumber;
        String transNumber = selectedTransaction.getInvoice();
        transNumber = "Trans : " + Utils.appendzero(transNumber);
        String approvalCode = selectedTransaction.getAppCode();
        approvalCode = "Code : " + approvalCode;
        Integer COLOR_CODE = Utils.getPrimaryColor(context);
        final PopUpDialog popUpDialog;

        popUpDialog = new PopUpDialog(activity);
        popUpDialog.setTitle(getResources().getString(R.string.VOID), getResources().getColor(R.color.white), COLOR_CODE);
        popUpDialog.setContent(approvedAmnt
                        + "\n" + cardNumber
                        + "\n" + transNumber
                        + "\n" + approvalCode
                        + "\n\n" + getResources().getString(R.string.continue_void_text),
                getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(COLOR_CODE);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        // When the popup lifetime ends the dialog is dismissed without starting the void.
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                popUpDialog.dissmissDialog();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                popUpDialog.dissmissDialog();
                continueVoidTxn();
            }

            @Override
            public void onNeutralButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {
                // Declining leaves the target selected and restarts the idle timer so the screen
                // can time out again.
                popUpDialog.dissmissDialog();
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Local transactions take the device-only path. For the others the original's title, type,
     * RRN, HCN, mode, sum, invoice and batch go into BaseActivity before the host flow starts,
     * because performVoidTransaction and setTransactionData read them from there.
     */
    public void continueVoidTxn() {
        if (selectedTransaction.isLocalTransaction()) {
            showProcessingLoaderForRefund();
        } else {
            Utils.setTxnTitleByOldTxn(selectedTransaction.getTxnCode());
            setTransactionTitle("VOID " + selectedTransaction.getTransactionTitle());
            setTxnCode(2);
            setTransactionType(selectedTransaction.getTxnType());
            setRRNCode(selectedTransaction.getRrnCode());
            setHCN(selectedTransaction.getHCN());
            setTransactionMode(selectedTransaction.getTransactionMode());
            setSummedAmount(selectedTransaction.getSumAmount());
            // A set invoice must be digits only, since Integer.parseInt throws
            // NumberFormatException otherwise; the parsed number is padded again through
            // Utils.appendzero.
            if (Utils.checkStringValue(selectedTransaction.getInvoice()))
                setInvoiceNumber(Utils.appendzero(Integer.parseInt(selectedTransaction.getInvoice())));
            // Code "10" uses the full sum as approved. Otherwise, with a valid due amount,
            // approved is sum minus due: a sum of 50.00 with 20.00 due gives 30.00, which also
            // replaces the summed amount. With neither, no approved amount is set here.
            if (Utils.checkStringValue(selectedTransaction.getResponseCode()) && selectedTransaction.getResponseCode().equalsIgnoreCase("10")) {
                setApprovedAmnt(selectedTransaction.getSumAmount());
            } else if (Utils.isValidAmount(selectedTransaction.getDueAmount())) {
                double transacionAmnt = Utils.getDoubleValue(selectedTransaction.getSumAmount());
                double dueAmnt = Utils.getDoubleValue(selectedTransaction.getDueAmount());
                double approvedAmount = transacionAmnt - dueAmnt;
                String amount = Utils.getFormattedDoubleNumber(approvedAmount);
                setApprovedAmnt(amount);
                BaseActivity.setSummedAmount(amount);
                BaseActivity.setDueAmnt(selectedTransaction.getDueAmount());
            }
            // Gift mode turns on whenever any navigation flag is present, LOYALTY included.
            setGiftMode(Utils.checkStringValue(navigationFlag));
            BaseActivity.setBatchNumber(selectedTransaction.getBatchNumber());
            showProcessingLoader();
        }
    }

    /**
     * Hardware keys reset the idle timer. Enter validates the focused field like the keyboard's
     * done key, and with no field focused opens the confirmation for a selected target or asks for
     * a selection when rows exist. Delete edits the focused field, and the event always reaches
     * the superclass too.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('I', "keyCode::::VS::" + keyCode);
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            closeBottomSheet();
            Utils.logPrint('I', "selectedTransaction" + selectedTransaction);
            if (Utils.checkStringValue(currentEditText)) {
                switch (currentEditText) {
                    case INVOICE_NUMBER:
                        validateApprovalCode();
                        break;
                    case C_NUMBER:
                        validatecNumber();
                        break;
                }
            } else {
                if (selectedTransaction != null && selectedTransaction.isSelected) {
                    validateAproval();
                } else if (transactionList.size() > 0) {
                    Toast.makeText(context, getResources().getString(R.string.SELECT_TRANSACTION), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the page at once with result 1, even with the keyboard sheet expanded.
            closePage(1);
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteText();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Opens the confirmation only when a target with both amounts exists; otherwise Enter does
     * nothing further.
     */
    private void validateAproval() {
        if (selectedTransaction != null && selectedTransaction.getAmount() != null && selectedTransaction.getSumAmount() != null) {
            showAlertDialog();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Flags the original voided with a zero tip line and writes it back through the DAO, so
     * getNonVoidedList leaves it out of later lists. Requires a non-null selectedTransaction.
     */
    private void makeTheTransactionVoid() {
        selectedTransaction.setVoided(true);
        selectedTransaction.setTipLine("0");
        dao.updateTransaction(selectedTransaction);
    }


    /**
     * Runs createInvoiceRecord on AsyncTask's default executor and returns immediately.
     */
    public void insertInvoice() {
        AsyncTask.execute(this::createInvoiceRecord);
    }

    /**
     * setTransactionData runs first so that the BaseActivity fields hold this void's receipt
     * values before they are copied. The record is flagged voided, so getNonVoidedList never
     * offers it for another void. The insert runs on the calling thread.
     */
    private void insertTxn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setTransactionData();
                    Utils.logPrint('I', "txn id void:::" + getTxnId());
                    Transaction transaction = new Transaction();
                    transaction.setAmount(BaseActivity.getActualAmount());
                    transaction.setSumAmount(BaseActivity.getSummedAmount());
                    transaction.setCardno(getCardMaskPan());
                    transaction.setCardMaskPan(getCardMaskPan());
                    transaction.setTxnDateTime(getCurrentDate() + " " + getCurrentTime());
                    transaction.setTransactionTitle(getTransactionTitle());
                    transaction.setInvoice(getInvoiceNumber());
                    transaction.setBatchNumber(BaseActivity.getBatchNumber());
                    transaction.setCardType(getCardType());
                    transaction.setTransactionMode(BaseActivity.getTransactionMode());
                    transaction.setTipLine("0");
                    transaction.setResponseCode(BaseActivity.getRSPCode());
                    transaction.setRspMsg(BaseActivity.getDisplayMsg());
                    transaction.setAppCode((BaseActivity.getAppCode()));
                    transaction.setRrnCode(BaseActivity.getRRNCode());
                    // The spin reference falls back to the RRN when getSpinRefId is blank.
                    transaction.setSpinRefId(Utils.checkStringValue(getSpinRefId()) ? BaseActivity.getSpinRefId() : BaseActivity.getRRNCode());
                    transaction.setCardHolderName(BaseActivity.gethName());
                    // The transaction code comes from the original transaction, not from
                    // BaseActivity.
                    transaction.setTxnCode(selectedTransaction.getTxnCode());
                    transaction.setTxnType(getTransactionType());
                    transaction.setVoided(true);
                    transaction.setNetworkMode(new ConnectivityListener().getConnectivityInstance(context));
                    transaction.setIsGift(BaseActivity.isGiftMode());
                    transaction.setTxnId(getTxnId());
                    transaction.setTagLabel1(BaseActivity.getTagLabel1());
                    transaction.setTagValue1(BaseActivity.getTagValue1());
                    transaction.setTagLabel2(BaseActivity.getTagLabel2());
                    transaction.setTagValue2(BaseActivity.getTagValue2());
                    transaction.setTagLabel3(BaseActivity.getTagLabel3());
                    transaction.setTagValue3(BaseActivity.getTagValue3());
                    transaction.setPhoneNumber(BaseActivity.getMobile());
                    transaction.setEmail(BaseActivity.getEmail());
                    transaction.setAid(BaseActivity.getAid());
                    transaction.setApplication_name(BaseActivity.getApplication_Name());
                    transaction.setTvr(BaseActivity.getTvr());
                    transaction.setTsi(BaseActivity.getTsi());
                    transaction.setDueAmount(getDueAmnt());
                    //Diagnostics Data
                    transaction.setTxnStartTime(BaseActivity.getTxnStartTime());
                    transaction.setTxnEndTime(BaseActivity.getTxnEndTime());


                    dao.insertTransaction(transaction);
                    Utils.logPrint('I', "txn inserted void::");
                } catch (Exception e) {
                    Utils.logPrint('E', (Utils.stackTraceToString(e)));
                }
            }
        }).run();
    }

    /**
     * The invoice number is the current count plus one, and the count is advanced so the next
     * record gets the following number. For example, a count of 41 gives "42". The insert is
     * skipped if the DAO was never initialised.
     */
    private void createInvoiceRecord() {
        Alltransactioninvoice invoice = new Alltransactioninvoice();
        invoice.setInvoice(String.valueOf(++txnCount));
        invoice.setTraceNum(getTraceNum());
        if (dao != null) {
            dao.insertInvoice(invoice);
        }

    }

    /**
     * Fills BaseActivity's receipt fields from selectedTransaction and the promo fields from
     * screenTimer; with no target only the promo part runs. The card is shown as "xxxxxx" plus its
     * last four digits and the invoice becomes the transaction id.
     */
    private void setTransactionData() {
        if (selectedTransaction != null) {
            BaseActivity.setCardMaskPan("xxxxxx" + Utils.getFourDigitPan(selectedTransaction.getCardMaskPan()));
            BaseActivity.setCurrentDate(Utils.getCurrentDate());
            BaseActivity.setCurrentTime(Utils.getCurrentTime());
            BaseActivity.setTransactionID(Utils.appendzero(Integer.parseInt(selectedTransaction.getInvoice())));
            BaseActivity.setTransactionMode(selectedTransaction.getTransactionMode());
            BaseActivity.sethName(selectedTransaction.getCardHolderName());
            Constants.isAllowSignature = true;
            // Loyalty sums are stored without a dollar sign and others get Constants.DOLLAR_SIGN
            // in front; the actual amount then copies whichever form resulted.
            if (Utils.checkStringValue(navigationFlag) && navigationFlag.equalsIgnoreCase("LOYALTY")) {
                BaseActivity.setSummedAmount(selectedTransaction.getSumAmount());
            } else {
                BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + selectedTransaction.getSumAmount());
            }

            BaseActivity.setCardLast4digits(Utils.getFourDigitPan(selectedTransaction.getCardMaskPan()));
            // Type 3 sets the cash advance amount, blank when none is stored, and type 2 forces
            // the card type to "DEBIT"; other types keep the stored card type.
            if (selectedTransaction.getTxnType() == 3) {
                BaseActivity.setCashAdvance(Utils.checkStringValue(selectedTransaction.getCashAdvanceAmnt()) ? Constants.DOLLAR_SIGN + selectedTransaction.getCashAdvanceAmnt() : "");
            }
            if(selectedTransaction.getTxnType()==2){
                BaseActivity.setCardType("DEBIT");
            }else {
                BaseActivity.setCardType(selectedTransaction.getCardType());
            }
            BaseActivity.setActualAmount(BaseActivity.getSummedAmount());
            // The title "PREAUTH", in any case, becomes "VOID PRE-AUTH"; every other title gets
            // "VOID " in front.
            if (Utils.checkStringValue(selectedTransaction.getTransactionTitle()) && selectedTransaction.getTransactionTitle().equalsIgnoreCase("PREAUTH"))
                BaseActivity.setTransactionTitle("VOID PRE-AUTH");
            else
                BaseActivity.setTransactionTitle("VOID " + selectedTransaction.getTransactionTitle());

            // Comma-joined labels and values are split into up to three pairs. Arrays.copyOf
            // resizes the label array to the value count, truncating or padding with null, so
            // indexing by value count never overruns it: labels "A,B" with values "1,2,3" give A,
            // B and null. With more than three values no branch runs and the tag fields keep their
            // earlier contents.
            if (Utils.checkStringValue(selectedTransaction.getTagLabel1()) && selectedTransaction.getTagLabel1().contains(",")) {
                String tagValue = selectedTransaction.getTagValue1();
                String tagLabel = selectedTransaction.getTagLabel1();
                String[] tagValueSplit = tagValue.split(",");
                String[] tagLabelSplit = Arrays.copyOf(tagLabel.split(","), tagValueSplit.length);
                if (tagValueSplit.length == 3) {
                    BaseActivity.setTagLabel1(Utils.checkStringValue(tagLabelSplit[0]) ? tagLabelSplit[0] : "");
                    BaseActivity.setTagValue1(Utils.checkStringValue(tagValueSplit[0]) ? tagValueSplit[0] : "");
                    BaseActivity.setTagLabel2(Utils.checkStringValue(tagLabelSplit[1]) ? tagLabelSplit[1] : "");
                    BaseActivity.setTagValue2(Utils.checkStringValue(tagValueSplit[1]) ? tagValueSplit[1] : "");
                    BaseActivity.setTagLabel3(Utils.checkStringValue(tagLabelSplit[2]) ? tagLabelSplit[2] : "");
                    BaseActivity.setTagValue3(Utils.checkStringValue(tagValueSplit[2]) ? tagValueSplit[2] : "");
                } else if (tagValueSplit.length == 2) {
                    BaseActivity.setTagLabel1(Utils.checkStringValue(tagLabelSplit[0]) ? tagLabelSplit[0] : "");
                    BaseActivity.setTagValue1(Utils.checkStringValue(tagValueSplit[0]) ? tagValueSplit[0] : "");
                    BaseActivity.setTagLabel2(Utils.checkStringValue(tagLabelSplit[1]) ? tagLabelSplit[1] : "");
                    BaseActivity.setTagValue2(Utils.checkStringValue(tagValueSplit[1]) ? tagValueSplit[1] : "");
                    BaseActivity.setTagLabel3("");
                    BaseActivity.setTagValue3("");
                } else if (tagValueSplit.length == 1) {
                    BaseActivity.setTagLabel1(Utils.checkStringValue(tagLabelSplit[0]) ? tagLabelSplit[0] : "");
                    BaseActivity.setTagValue1(Utils.checkStringValue(tagValueSplit[0]) ? tagValueSplit[0] : "");
                    BaseActivity.setTagLabel2("");
                    BaseActivity.setTagValue2("");
                    BaseActivity.setTagLabel3("");
                    BaseActivity.setTagValue3("");
                }
            } else {
                // Without commas each pair is copied only when both its label and value pass
                // Utils.checkStringValue; otherwise both are blanked.
                if (Utils.checkStringValue(selectedTransaction.getTagLabel1()) && Utils.checkStringValue(selectedTransaction.getTagValue1())) {
                    BaseActivity.setTagLabel1(selectedTransaction.getTagLabel1());
                    BaseActivity.setTagValue1(selectedTransaction.getTagValue1());

                } else {
                    BaseActivity.setTagLabel1("");
                    BaseActivity.setTagValue1("");
                }
                if (Utils.checkStringValue(selectedTransaction.getTagLabel2()) && Utils.checkStringValue(selectedTransaction.getTagValue2())) {
                    BaseActivity.setTagLabel2(selectedTransaction.getTagLabel2());
                    BaseActivity.setTagValue2(selectedTransaction.getTagValue2());

                } else {
                    BaseActivity.setTagLabel2("");
                    BaseActivity.setTagValue2("");
                }
                if (Utils.checkStringValue(selectedTransaction.getTagLabel3()) && Utils.checkStringValue(selectedTransaction.getTagValue3())) {
                    BaseActivity.setTagLabel3(selectedTransaction.getTagLabel3());
                    BaseActivity.setTagValue3(selectedTransaction.getTagValue3());
                } else {
                    BaseActivity.setTagLabel3("");
                    BaseActivity.setTagValue3("");
                }
            }
            BaseActivity.setMobile(Utils.checkStringValue(selectedTransaction.getPhoneNumber()) ? selectedTransaction.getPhoneNumber() : "");
            BaseActivity.setEmail(Utils.checkStringValue(selectedTransaction.getEmail()) ? selectedTransaction.getEmail() : "");
            // EMV details are parsed from the stored tag string unless BaseActivity's transaction
            // type is 6 or 7 or no tags are stored; then the values kept on the Transaction are
            // used. Missing keys become blank, and a parse error is logged without stopping the
            // rest of the method.
            if (BaseActivity.getTransactionType() != 7 && BaseActivity.getTransactionType() != 6
                    && Utils.checkStringValue(selectedTransaction.getEmvTags())) {
                try {
                    SpinBuffer tagParser = new SpinBuffer(selectedTransaction.getEmvTags());
                    BaseActivity.setAid(tagParser.values.containsKey("aid") ? tagParser.getString("aid") : "");
                    BaseActivity.setTsi(tagParser.values.containsKey("tsi") ? tagParser.getString("tsi") : "");
                    BaseActivity.setTvr(tagParser.values.containsKey("tvr") ? tagParser.getString("tvr") : "");
                    BaseActivity.setApplication_Name(tagParser.values.containsKey("appName") ? tagParser.getString("appName") : "");
                    BaseActivity.setTc(tagParser.values.containsKey("tc") ? tagParser.getString("tc") : "");
                    BaseActivity.setPinMode(tagParser.values.containsKey("pinStatus") ? tagParser.getString("pinStatus") : "");
                    int entryMode = tagParser.values.containsKey("additionalEntryMode") ? tagParser.getInt("additionalEntryMode") : 0;
                    // An additional entry mode of 1 sets the spin reference from the external RRN,
                    // or RRN_CODE when none is stored; other modes leave it unchanged.
                    if (entryMode == 1) {
                        BaseActivity.setSpinRefId(Utils.checkStringValue(selectedTransaction.getExternalRrn()) ? selectedTransaction.getExternalRrn() : RRN_CODE);
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            } else {
                BaseActivity.setAid(selectedTransaction.getAid() != null ? selectedTransaction.getAid() : "");
                BaseActivity.setTsi(selectedTransaction.getTsi() != null ? selectedTransaction.getTsi() : "");
                BaseActivity.setTvr(selectedTransaction.getTvr() != null ? selectedTransaction.getTvr() : "");
                BaseActivity.setApplication_Name(selectedTransaction.getApplication_name() != null ? selectedTransaction.getApplication_name() : "");
                BaseActivity.setTc(selectedTransaction.getTc() != null ? selectedTransaction.getTc() : "");
                BaseActivity.setPinMode(String.valueOf(selectedTransaction.getPinMode()));
                int entryMode = selectedTransaction.getTxnIntegMode();
                if (entryMode == 1) {
                    BaseActivity.setSpinRefId(Utils.checkStringValue(selectedTransaction.getSpinRefId()) ? selectedTransaction.getSpinRefId() : RRN_CODE);
                }
            }
        }
        // Promo fields need the screen timer loaded by initRoomDB; the promo URL also needs the
        // device profile and is built from the TPN and the transaction id.
        if (screenTimer != null) {
            BaseActivity.setPromoTitle(screenTimer.getPAP_RCPT_TITL());
            BaseActivity.setPromoId(screenTimer.getPROMO_ID());
            BaseActivity.setPromoMsg(screenTimer.getPAP_RCPT_MSG());
            if (deviceProfile != null)
                BaseActivity.setPromoUrl(Utils.getEmbededPromoUrl(screenTimer, AmountManager.getInstance().getTpn(context, deviceProfile), BaseActivity.getTxnId()));
            BaseActivity.setPromoDetailsId(screenTimer.getP_PROMO_ID());
        }
    }

    /**
     * Only response code "00" counts as success: it plays the success tone and heads to the
     * customer copy, while anything else plays the failure tone and opens UIDeclineScreen with
     * request code 24.
     */
    private void moveToNextScreen() {
        if (Utils.checkStringValue(getRSPCode()) && getRSPCode().equalsIgnoreCase("00")) {
            playAudioTone(true);
            openCustomerCopyScreen();
        } else {
            playAudioTone(false);
            startActivityForResult(new Intent(context, UIDeclineScreen.class), 24);
        }
    }

    /**
     * The status alert appears only when transaction info enables it and neither spin mode nor pin
     * pad mode is active; otherwise the customer copy opens directly.
     */
    private void proceedToCustomerCopy() {
        if (showTxnStatusAlert() && !BaseActivity.getSpinMode() && !getPinPadMode()) {
            CardEntryManager.getInstance().showATxnStatusAlert(this, this, new NetworkStatusListener(this));
        } else {
            openCustomerCopy(null);
        }
    }

    /**
     * SHOW_TXN_APPROVAL must be "1"; when transaction info has not loaded no alert is shown.
     */
    private boolean showTxnStatusAlert() {
        return transactionInfo != null && transactionInfo.getSHOW_TXN_APPROVAL().equalsIgnoreCase("1");
    }

    /**
     * The argument is not read; this always opens UICustomerCopyScreen with request code 2.
     */
    private void openCustomerCopy(Object object) {
        Intent intent = new Intent(context, UICustomerCopyScreen.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Results from the customer copy (2) and the decline screen (24) close this page with result 1
     * when they return 1; any other result leaves the void screen open for another search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode != 0) {
                    if (resultCode == 1) {
                        closePage(1);
                    }
                }
                break;
            case 24:
                if (resultCode != 0) {
                    if (resultCode == 1) {
                        closePage(1);
                    }
                }
                break;
        }
    }

    /**
     * Stops the timer before showing the result and posts proceedToCustomerCopy to the UI thread,
     * so the alert and activity start happen there whichever thread reached moveToNextScreen.
     */
    private void openCustomerCopyScreen() {
        stopScreenTimeOutThread();
        runOnUiThread(this::proceedToCustomerCopy);
    }

    private void playAudioTone(boolean isSuccess) {
        AudioPlay audioPlay = new AudioPlay(context, isSuccess);
        audioPlay.playTone();
    }

    /**
     * MyCallback entry used by the timer runnable: it closes the page with result 1 only while the
     * activity is in the foreground. Exceptions are logged and not rethrown.
     */
    @Override
    public void callBack(int callBackId) {
        try {
            Utils.logPrint('I', "callback return void" + callBackId);
            BaseActivity.getmContext();
            if (!isActivtyForeGround) return;

            //close activity
            closePage(1);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    @Override
    public void onClearData() {
        //clear data and notify UI

        clearTransactionDetails();
    }

    /**
     * Only clears the running flag of the current runnable; the executor is left for the next
     * start to shut down, and the log line is written even when no runnable exists.
     */
    public void stopScreenTimeOutThread() {
        if (th != null)
            th.setRunning(false);
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UIVoidScreen ");
    }

    /**
     * Replaces the runnable and executor on every call. shutdown only stops the old executor from
     * taking new tasks and does not interrupt the old runnable, which is why callers run
     * stopScreenTimeOutThread first to end it.
     */
    private void startScreenTimeOutThread() {
        th = new MyThread(this, this, uicount);
        // ex starts out null, so the first call skips the shutdown.
        if (ex instanceof ExecutorService) {
            ((ExecutorService) ex).shutdown();
        }
        ex = Executors.newSingleThreadExecutor();
        th.setRunning(true);
        ex.execute(th);
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UIVoidScreen ");
    }

    /**
     * Runs pending reversals only when the count is above zero, under a progress dialog showing
     * the reversal message.
     */
    private void reversalCheck(AppDatabase database, DAO dao) {
        reversalManager.getReversalCount(this, database, dao, new ReversalManager.ReversalCountReceiver() {
            @Override
            public void onDataReceived(int reversalCount) {
                Utils.logPrint('I', "reversalCount:::" + reversalCount);
                if (reversalCount > 0) {
                    ProgressDialog dialog = new ProgressDialog(UIVoidScreen.this);
                    dialog.initDialog(activity, context);
                    dialog.setDialogMessage(getString(R.string.reversalstarted));

                    // Success closes the dialog and deletes the reversal record on the UI thread;
                    // failure closes it and also deletes the record; timeout only closes the
                    // dialog and keeps the record.
                    reversalManager.startReversalProcess(context, dao, new ReversalManager.onReversalRespReceived() {
                        @Override
                        public void onSuccess() {
                            UIVoidScreen.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        dialog.setDialogMessage(getString(R.string.reversalsuccess));
                                    }
                                    if (dialog != null) {
                                        dialog.closeProgressDialog();
                                    }
                                    reversalManager.deleteReversal(UIVoidScreen.this, dao);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            UIVoidScreen.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        dialog.setDialogMessage(getString(R.string.reversalfailure));
                                    }
                                    if (dialog != null) {
                                        dialog.closeProgressDialog();
                                    }
                                }
                            });
                            // Unlike the success path, this deletion runs on the callback's own
                            // thread rather than inside runOnUiThread.
                            reversalManager.deleteReversal(UIVoidScreen.this, dao);
                        }

                        @Override
                        public void onTimeout() {
                            UIVoidScreen.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        dialog.setDialogMessage(getString(R.string.reversalfailure));
                                    }
                                    if (dialog != null) {
                                        dialog.closeProgressDialog();
                                    }
                                }
                            });

                        }

                    });
                }
            }
        });
    }

    /**
     * Creates context, database and dao if they are absent so the reversal check can run whenever
     * this callback arrives. The isReversalRequired flag is not read.
     */
    @Override
    public void onReversalCheck(boolean isReversalRequired) {
        if (context == null)
            context = this;
        if (database == null) database = AppDatabase.getDatabase(context);
        if (dao == null) dao = database.dao();
        reversalCheck(database, dao);
    }

    /**
     * Closing the filter resets the timer, clears errors, restores both fields and reloads the
     * last transaction, replacing any search result on screen.
     */
    private void onFilterClose(View view) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        clearErrorEnabled(invoiceTil);
        clearErrorEnabled(cNumberTil);
        setFilterLayoutDefault();
        getRecentTransactionData();
    }

    // Static entry points for ActivityClickListener.
    static void onCloseButtonClick(UIVoidScreen screen, View view) {
        // Passing true makes one tap collapse an open keyboard and close the page.
        screen.closeBottomSheetForBackPressed(true);
    }

    static void onFilterCloseClick(UIVoidScreen screen, View view) {
        screen.onFilterClose(view);
    }

    /**
     * Only a SpinBuffer request is sent, as a string together with the TPN stored in preferences.
     * On success the loader is dismissed with every exception just logged, and a Response body is
     * parsed into TransactionFetchModel whose data refills the shared list before setFilterList. A
     * null body or parse error passes the list as it stands.
     */
    private void onFilterRequest(AlertDialog alertDialog, ArrayList<Transaction> transactions, Object object) {
        if (object instanceof SpinBuffer) {
            SpinBuffer request = (SpinBuffer) object;
            new NetworkCall().getInstance(context)
                    .getTxnDetailsApi(context, dao, preference.getString("tpn", ""), request.toString(), new RetrofitCallBack() {
                        @Override
                        public void onSuccess(int statusCode, Object responseObj) {
                            try {
                                alertDialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                            } catch (NullPointerException e) {
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                            } catch (Exception e) {
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                            }
                            // A non-Response object ends the callback here with only the loader
                            // dismissed and the list unchanged.
                            if (responseObj instanceof Response) {
                                Response response = (Response) responseObj;
                                if (response.body() != null) {
                                    try {
                                        TransactionFetchModel model = new Gson().fromJson(((ResponseBody) response.body()).string(), TransactionFetchModel.class);
                                        transactions.clear();
                                        transactions.addAll(model.getData());
                                        Utils.logPrint('I', "transactionList.size " + transactions.size());
                                        setFilterList(transactions);
                                    } catch (Exception e) {
                                        setFilterList(transactions);
                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                    }
                                } else {
                                    setFilterList(transactions);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Object errorObj) {
                            // Failures dismiss the loader and reset the search only while the
                            // screen is still open.
                            if (!isScreenClosed) {
                                try {
                                    alertDialog.dismiss();
                                } catch (Exception e) {
                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                }
                                setFilterList(transactions);
                            }
                        }
                    });
        }
    }

    // Static entry point for ReversalStatusReceiver.
    static void onServerFilterResult(UIVoidScreen screen, AlertDialog alertDialog, ArrayList transactions, Object object) {
        // Forwards to onFilterRequest; the raw ArrayList is used there as a list of Transaction.
        screen.onFilterRequest(alertDialog, transactions, object);
    }

    /**
     * Returning false leaves the event unconsumed so the field still takes focus and places the
     * cursor; finger up also re-expands a collapsed keyboard sheet.
     */
    private boolean onEditTextTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            checkKeyBoardStatusAndOpen();
        }
        return false;
    }

    // Static entry points for VoidScreenTouchListener and NetworkStatusListener.
    static boolean onFilterTouch(UIVoidScreen screen, View view, MotionEvent event) {
        // Both touch entry points share onEditTextTouch; which field was touched does not change
        // the behavior.
        return screen.onEditTextTouch(view, event);
    }

    /**
     * Same handler as onFilterTouch, kept as a separate entry for the card field's listener.
     */
    static boolean onCardNumberTouch(UIVoidScreen screen, View view, MotionEvent event) {
        return screen.onEditTextTouch(view, event);
    }

    /**
     * The same stop-then-start timer reset used throughout the screen, exposed for helper classes.
     */
    static void resetScreenTimeOut(UIVoidScreen screen) {
        screen.stopScreenTimeOutThread();
        screen.startScreenTimeOutThread();
    }

    static void openCustomerCopy(UIVoidScreen screen, Object status) {
        // Forwards to openCustomerCopy, which ignores the status and opens the customer copy with
        // request code 2.
        screen.openCustomerCopy(status);
    }

    static void createInvoiceRecord(UIVoidScreen screen) {
        // Lets helper classes trigger the invoice record write on the calling thread.
        screen.createInvoiceRecord();
    }

    static void proceedToCustomerCopy(UIVoidScreen screen) {
        // Lets helper classes rerun the status-alert check before the customer copy opens.
        screen.proceedToCustomerCopy();
    }
}
