/*
 * Shows the saved payment-link list for this device and keeps it in step with the server and the
 * local database. Lists come in through SendLinkManager, either from the database or from the
 * server. A server refresh copies each matching row's response message into the database and then
 * shows the re-read table. A filter field fed by an in-app keyboard bottom sheet narrows the list
 * by a code of up to 8 characters. An idle-timeout thread is restarted on each interaction,
 * stopped while work or another screen is pending, and closes the page when it fires in the
 * foreground.
 */
package com.bellera.app.top.uilayer.send_link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.PreSaleTicket;
import com.bellera.app.top.business.models.PreSaleTxnFetchModel;
import com.bellera.app.top.business.models.SendPaymentLink;
import com.bellera.app.top.business.models.send_link.InvoiceListReq;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.AdapterSentLinkRecentTxnList;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.interfaces.PreSaleListItemClickListener;
import com.bellera.app.top.uilayer.interfaces.StatusListener;
import com.bellera.app.top.uilayer.pre_sale_ticket.UIPreSaleTicketScreen;
import com.bellera.app.top.uilayer.send_link.business.SendLinkManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements MyCallback so the idle-timeout thread started in reStartScreenTimeOutThread can call
 * back into callBack.
 */
public class UISendPaymentLinkList extends BaseActivity implements MyCallback {
    private KeyboardView keyboardView;
    /**
     * Marker put into currentEditText while the filter field has focus; each keyboard and Enter
     * handler compares against it before touching editTextTag.
     */
    private final String TAG_VALUE = "TAG_VALUE";
    private RelativeLayout relativeLayoutFilterSection;
    private AppCompatTextView errorTxt;
    private FloatingActionButton openNextScreen;
    private LinearLayoutCompat backLinear, addNewPresaleLinear;
    private RecyclerView recentTxnListView;
    /**
     * Backing list shared with the adapter; setFilterList refills it in place so the adapter keeps
     * the same reference.
     */
    private final ArrayList<SendPaymentLink> transactionList = new ArrayList<>();
    private SeperatorTextView view;
    private AppCompatImageView imageViewRefresh;
    private LinearLayout keyBoardBottomSheet;
    private BottomSheetBehavior keyBoardSheetBehavior;
    private BottomSheetBehavior printSheetBehavior;
    private TextInputLayout textInputLayoutTag;
    private TextInputEditText editTextTag;
    private AppCompatImageView filterClose;
    private Animation editTextAnimation;
    private final SendLinkManager sendLinkManager = new SendLinkManager();
    /**
     * Null whenever no idle timer is running; stopScreenTimeOutThread relies on that to skip work.
     */
    MyThread screenTimeOutThread;
    /**
     * Passed into each new MyThread and overwritten with the count the thread reports in callBack.
     */
    int uicount = 0;
    private AdapterSentLinkRecentTxnList recentTxnListAdapter = null;
    private Context context = null;
    private DAO dao;
    /**
     * Either TAG_VALUE or null, set only by the filter field's focus listener.
     */
    private String currentEditText = null;
    /**
     * Set in onResume and cleared in onPause; callBack ignores the timeout while this is false.
     */
    private boolean isActivtyForeGround;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uipre_sale_transaction_list);
        // initView must run first: it sets context and dao and finds the views every later init
        // step dereferences.
        initView();
        initRecyclerView();
        clickListeners();
        initFilterLayout();
        initKeyBoard();
        initKeyBoardBottomSheet();
        // Starts with the error text shown and the list hidden until a non-empty list arrives.
        enableTransactionList(false);
        if (getIntent().hasExtra("intentPreSaleList")) {
            // The extra is expected to be an ArrayList of SendPaymentLink; when present it is
            // shown directly with no database or server load.
            ArrayList<SendPaymentLink> incomingPreSaleList = (ArrayList<SendPaymentLink>) getIntent().getSerializableExtra("intentPreSaleList");
            setFilterList(incomingPreSaleList);
        }
        // Starts the idle timer only after all views and listeners are in place.
        reStartScreenTimeOutThread();
    }

    private void initKeyBoardBottomSheet() {
        keyBoardSheetBehavior = BottomSheetBehavior.from(keyBoardBottomSheet);
        // With dragging off, the sheet moves only through openKeyBoardBottomSheet,
        // checkKeyBoardStatusAndOpen and closeKeyBoardBottomSheet.
        keyBoardSheetBehavior.setDraggable(false);
        keyBoardSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    private void initKeyBoard() {
        // Every key event restarts the idle timer, but text only reaches editTextTag while
        // currentEditText is TAG_VALUE, so keys pressed with the filter unfocused change nothing.
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String characters) {
                reStartScreenTimeOutThread();
                if (Utils.checkStringValue(currentEditText)) {
                    if (TAG_VALUE.equals(currentEditText)) {
                        editTextTag.append(characters);
                    }
                }
            }

            @Override
            public void onClearAll() {
                reStartScreenTimeOutThread();
                if (Utils.checkStringValue(currentEditText)) {
                    if (TAG_VALUE.equals(currentEditText)) {
                        editTextTag.setText("");
                    }
                }
            }

            @Override
            public void onDeleteText() {
                reStartScreenTimeOutThread();
                deleteText();
            }

            @Override
            public void onDone() {
                // The timer is stopped here; validateFilterValue or the filter load callbacks
                // start it again once the result is known.
                stopScreenTimeOutThread();
                closeKeyBoardBottomSheet();
                if (Utils.checkStringValue(currentEditText)) {
                    if (TAG_VALUE.equals(currentEditText)) {
                        validateFilterValue();
                    }
                }
            }
        });
    }

    private void initFilterLayout() {
        // The length limit also applies to text added by editTextTag.append from the custom
        // keyboard, so a ninth character is dropped.
        editTextTag.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        Utils.disableKeyBoard(editTextTag);
        filterClose.setOnClickListener(this::onFilterCloseClick);

        // Needs context, which initView has already set.
        editTextAnimation = AnimationUtils.loadAnimation(context, R.anim.editext_anim);
        editTextTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                reStartScreenTimeOutThread();

                // Focus loss clears the marker so later keyboard input is ignored until the field
                // is focused again.
                currentEditText = hasFocus ? TAG_VALUE : null;
                if (hasFocus) {
                    filterClose.setVisibility(View.VISIBLE);
                    editTextTag.startAnimation(editTextAnimation);
                    openKeyBoardBottomSheet();
                }
            }
        });
        // A tap on an already-focused field fires no focus change, so the touch listener is what
        // re-expands a collapsed keyboard sheet.
        editTextTag.setOnTouchListener(this::onFilterTouch);

    }

    private void openKeyBoardBottomSheet() {
        // Expands from any state other than expanded.
        if (keyBoardSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void checkKeyBoardStatusAndOpen() {
        // Expands only from the collapsed state; a sheet that is dragging, settling or hidden is
        // left as it is.
        if (keyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void initView() {
        context = this;
        // The same DAO instance is passed to every SendLinkManager and network call in this
        // activity.
        dao = AppDatabase.getDatabase(this).dao();
        errorTxt = findViewById(R.id.av_errorLayout);
        openNextScreen = findViewById(R.id.pst_floatingActionButton);
        backLinear = findViewById(R.id.tl_backLinear);
        addNewPresaleLinear = findViewById(R.id.pst_add_linear);
        recentTxnListView = findViewById(R.id.pst_recyclerview);
        imageViewRefresh = findViewById(R.id.imageViewRefresh);
        relativeLayoutFilterSection = findViewById(R.id.relativeLayout3);
        editTextTag = findViewById(R.id.arr_invoiceEdt);
        filterClose = findViewById(R.id.arr_filterCloseIcon);
        view = findViewById(R.id.view);
        textInputLayoutTag = findViewById(R.id.arr_invoiceTil);
        keyBoardBottomSheet = findViewById(R.id.vk_bottomSheetLinear);
        keyboardView = findViewById(R.id.vk_bottomSheetKeyBoard);
    }

    private void clickListeners() {
        openNextScreen.setOnClickListener(this::onOpenNextScreenClick);
        addNewPresaleLinear.setOnClickListener(this::onAddNewPresaleClick);
        backLinear.setOnClickListener(this::onBackClick);
        imageViewRefresh.setOnClickListener(this::onRefreshClick);
    }

    /**
     * Each failure path reports an empty status to the listener: no network, request failure,
     * empty body, unparsable body or missing status. A response that has a status reports that
     * status to the listener.
     */
    private void getPreSaleTxnStatus(int pos, SendPaymentLink ticket, String refCode, StatusListener listener) {
        if (Utils.isNetWorkConnected()) {
            new ArrayList<PreSaleTicket>();

            NetworkCall netWorkCall = new NetworkCall();
            InvoiceListReq invoiceListRequest = new InvoiceListReq(1, 1, getDeviceTPNNumber());
            invoiceListRequest.setQueryString(ticket.getRefCode());
            invoiceListRequest.setFilter(true);

            // The request uses the device TPN and the ticket's reference code; exactly one
            // listener.status call follows on every success or failure path.
            netWorkCall.getPreSaleTxnStatus(context, getDeviceTPNNumber(), ticket.getRefCode(), dao, new RetrofitUpdateCallBack() {
                @Override
                public void getCall(Call<ResponseBody> call) {

                }

                @Override
                public void onSuccess(int pos, Object responseObject) {

                    // Item clicks stop the timer before this call, so every response path restarts
                    // it.
                    reStartScreenTimeOutThread();

                    Response response = (Response) responseObject;
                    PreSaleTxnFetchModel response_obj = null;
                    try {

                        if (response.body() != null) {
                            // ResponseBody.string() consumes the body, so it is read only once and
                            // then parsed.
                            String code = ((ResponseBody) response.body()).string();
                            Gson gson = new Gson();
                            // Malformed JSON throws from Gson and lands in the catch below, which
                            // reports an empty status.
                            response_obj = gson.fromJson(code, PreSaleTxnFetchModel.class);
                            Utils.logPrint('E', "Txn Fetch Model::" + response_obj);

                            if (response_obj != null && response_obj.getStatus() != null) {
                                Utils.logPrint('E', "Txn Fetch Model");
                                listener.status(response_obj.getStatus());
                            } else {
                                listener.status("");
                            }
                        } else {
                            listener.status("");
                        }
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        listener.status("");
                    }
                }

                @Override
                public void onFailure(int pos, Object responseObject) {

                    reStartScreenTimeOutThread();
                    listener.status("");
                }
            });
        } else {
            // Offline: the alert is shown and the adapter's listener still gets an empty status,
            // so it is not left waiting.
            reStartScreenTimeOutThread();
            Utils.showNetWorkNotAvailableAlert(context);
            listener.status("");
        }
    }

    private void getPreSaleListWebservice(boolean localDBCall) {

        // false means a server fetch behind a loader dialog, whose result goes to
        // onPreSaleListWebserviceDone; true means a database read with no network check.
        if (!localDBCall) {
            if (Utils.isNetWorkConnected()) {
                // The timer stays stopped while the loader is up and is restarted by the
                // completion path.
                stopScreenTimeOutThread();
                AlertDialog loader = Utils.showLoader((Activity) context, "", getResources().getString(R.string.please_wait_msg));
                sendLinkManager.getSendLinkList(context, localDBCall, dao, data -> onPreSaleListWebserviceDone(loader, data));
            } else {
                reStartScreenTimeOutThread();
                Utils.showNetWorkNotAvailableAlert(context);
            }
        } else {
            stopScreenTimeOutThread();
            // onFilterListLoaded restarts the timer only when a List arrives; any other result
            // leaves the timer stopped.
            sendLinkManager.getSendLinkList(context, localDBCall, dao, this::onFilterListLoaded);
        }
    }

    private void initRecyclerView() {
        recentTxnListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recentTxnListAdapter = new AdapterSentLinkRecentTxnList(context, transactionList);
        recentTxnListView.setAdapter(recentTxnListAdapter);
        // The StatusListener comes from the adapter; the tapped row's status is fetched and
        // reported back through it.
        recentTxnListAdapter.setListItemClickListener(new PreSaleListItemClickListener() {
            @Override
            public void onItemClicked(int pos, Object o, StatusListener listener) {
                if (o instanceof SendPaymentLink) {
                    // Stopped until getPreSaleTxnStatus reports, so a slow request cannot time the
                    // page out.
                    stopScreenTimeOutThread();
                    SendPaymentLink preSaleTicket = (SendPaymentLink) o;
                    getPreSaleTxnStatus(pos, preSaleTicket, preSaleTicket.getRefCode(), listener);
                }
            }
        });

    }

    private void intentToPreSaleScreen() {
        // Clears the filter before leaving, so the reload in onActivityResult shows an unfiltered
        // list.
        setFilterLayoutDefault();
        stopScreenTimeOutThread();
        Intent intent = new Intent(context, UIPreSaleTicketScreen.class);
        // Request code 26 falls into the else branch of onActivityResult, which reloads from the
        // database whatever the result code.
        startActivityForResult(intent, 26);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('E', "requestCode " + requestCode + " resultCode " + resultCode);
        // For request code 2 the list is reloaded only when the result code is 1; every other
        // request code reloads unconditionally.
        if (requestCode == 2) {
            if (resultCode != 0 && resultCode == 1) {
                getPreSaleListWebservice(true);
            }
        } else {
            getPreSaleListWebservice(true);
        }
    }

    private void setFilterLayoutDefault() {
        // Restores the filter field's resting layout: field visible, close icon hidden, text
        // empty, focus cleared and keyboard collapsed.
        if (editTextTag.getVisibility() == View.GONE) {
            editTextTag.setVisibility(View.VISIBLE);
        }
        if (filterClose.getVisibility() == View.VISIBLE) {
            filterClose.setVisibility(View.GONE);

        }
        clearFilterEditText();
        closeKeyBoardBottomSheet();
    }

    private void closeKeyBoardBottomSheet() {
        // Only an expanded sheet is collapsed; other states are left as they are.
        if (keyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void clearFilterEditText() {
        editTextTag.setText("");
        // When the filter field had focus, clearing it runs the focus listener, which nulls
        // currentEditText and may restart the timer; callers stop the timer after this for that
        // reason.
        textInputLayoutTag.clearFocus();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Logs every released key code before dispatching on it.
        com.pelriren.softpos.SoftPosHelpers.logWithInt("keyCode:::PST", keyCode, 'I');
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes with result 1 rather than RESULT_CANCELED.
            closePage(1);
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete closes the page only when the filter field is unfocused; while it is focused
            // the key is left for editing.
            if (!editTextTag.hasFocus()) {
                closePage(RESULT_CANCELED);
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            Utils.logPrint('I', "keyCode:::PST");
            closeKeyBoardBottomSheet();
            if (Utils.checkStringValue(currentEditText)) {
                if (TAG_VALUE.equals(currentEditText)) {
                    validateFilterValue();
                }
            }

        } else if (keyCode != KeyEvent.KEYCODE_POUND && keyCode != KeyEvent.KEYCODE_PERIOD && keyCode != KeyEvent.KEYCODE_HOME && keyCode != KeyEvent.KEYCODE_MENU) {
            reStartScreenTimeOutThread();

        }
        // The superclass still sees every key, including those that closed the page.
        return super.onKeyUp(keyCode, event);
    }

    private void closePage(int result) {
        // The timer thread is told to stop before finish so it does not call closePage on a
        // finishing activity.
        stopScreenTimeOutThread();
        Intent intent = new Intent();
        setResult(result, intent);
        finish();
    }

    private void deleteText() {
        if (Utils.checkStringValue(currentEditText)) {
            if (TAG_VALUE.equals(currentEditText)) {
                // Does nothing unless the filter field holds focus.
                Utils.deleteEditTxtValue(editTextTag);
            }
        }
    }

    private void validateFilterValue() {

        // Clears the layout-level error; the empty-input error below is set on the EditText
        // itself.
        clearErrorEnabled(textInputLayoutTag);
        String tagValue = editTextTag.getText().toString();
        // Non-empty text is searched in the local database; empty text shows an error and restarts
        // the timer with no query.
        if (Utils.checkStringValue(tagValue)) {
            getFilterDataFromDB(tagValue);
        } else {
            editTextTag.setError(getString(R.string.enter_tag_number));
            reStartScreenTimeOutThread();
        }

    }

    private void getFilterDataFromDB(String queryCode) {
        // The true flag selects the database path; the result arrives in onFilterDataLoaded.
        sendLinkManager.getSendLinkListFilter(context, dao, true, queryCode, this::onFilterDataLoaded);
    }

    private void clearErrorEnabled(TextInputLayout til) {
        if (til.isErrorEnabled()) {
            til.setErrorEnabled(false);
        }
    }

    public void stopScreenTimeOutThread() {

        // Only a running timer is stopped; the flag asks MyThread to end, and nulling the field
        // lets the next restart create a fresh one.
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
            screenTimeOutThread = null;
            // Shutting down the single-thread executor lets its worker end once the timer task
            // returns.
            if (executor instanceof ExecutorService) {
                ((ExecutorService) executor).shutdown();
            }

            Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread:UIPreSaleTransactionList ");
        }
    }

    private void reStartScreenTimeOutThread() {
        // Stopping first means this activity never keeps more than one active timer.
        stopScreenTimeOutThread();
        screenTimeOutThread = new MyThread(this, this, uicount);
        // A new executor is made each time because the previous one was shut down in
        // stopScreenTimeOutThread.
        executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);

        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: UIPreSaleTransactionList ");
    }

    /**
     * Assigned in reStartScreenTimeOutThread and shut down in stopScreenTimeOutThread; null until
     * the first restart.
     */
    Executor executor;

    // Idle timeout: closes the screen while it is in the foreground.
    @Override
    public void callBack(int count) {
        try {
            BaseActivity.getmContext();

            // A timeout that fires while paused is dropped; the next restart begins a new
            // countdown.
            if (isActivtyForeGround) {
                // Keeps the count the thread reached, which the next MyThread is constructed with.
                uicount = count;
                closePage(1);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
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

    private void enableTransactionList(boolean isEnable) {
        // true shows the list and hides the error text; false does the reverse, so exactly one of
        // them is visible.
        errorTxt.setVisibility(isEnable ? View.GONE : View.VISIBLE);
        recentTxnListView.setVisibility(!isEnable ? View.GONE : View.VISIBLE);
    }

    /**
     * Copies the fetched transaction fields into a stored ticket; response_obj.getData() must be
     * non-null or the first line throws.
     */
    private void setDataIntoObject(PreSaleTicket uploadPreSaleDetails, PreSaleTxnFetchModel response_obj) {
        uploadPreSaleDetails.setResponseMessage(response_obj.getData().getResponseMessage());
        uploadPreSaleDetails.setTotalAmount(response_obj.getData().getTotalAmount());
        uploadPreSaleDetails.setAmount(response_obj.getData().getAmount());
        uploadPreSaleDetails.setTips(response_obj.getData().getTips());
        uploadPreSaleDetails.setCustomFee(response_obj.getData().getCustomFee());
        uploadPreSaleDetails.setLocalTax(response_obj.getData().getLocalTax());
        uploadPreSaleDetails.setStateTax(response_obj.getData().getStateTax());
        uploadPreSaleDetails.setCardType(response_obj.getData().getCardType());
        uploadPreSaleDetails.setCardLast4Digit(response_obj.getData().getCardLast4Digit());
        uploadPreSaleDetails.setTransactionNumber(response_obj.getData().getTransactionNumber());
        uploadPreSaleDetails.setTransactionId(response_obj.getData().getTransactionId());
        uploadPreSaleDetails.setBatchNumber(response_obj.getData().getBatchNumber());
        uploadPreSaleDetails.setRrn(response_obj.getData().getRrn());
        uploadPreSaleDetails.setResponseApprovalCode(response_obj.getData().getResponseApprovalCode());
        uploadPreSaleDetails.setResponseCode(response_obj.getData().getResponseCode());
    }
    
    private void onFilterCloseClick(View view) {
        // Clears both the EditText error and the layout error before resetting the field.
        editTextTag.setError(null);
        clearErrorEnabled(textInputLayoutTag);
        setFilterLayoutDefault();
        // Reloads the full list from the database; onAllRecentDataLoaded restarts the timer that
        // is stopped on the next line.
        getAllRecentDataList();
        stopScreenTimeOutThread();
    }
    
    private void onFilterDataLoaded(Object data) {
        // A non-List result leaves the current list on screen; both branches restart the timer.
        if (data instanceof List) {
            setFilterList(data);
            reStartScreenTimeOutThread();
        } else {
            reStartScreenTimeOutThread();
        }
    }
    
    private void getAllRecentDataList() {
        sendLinkManager.getSendLinkList(context, true, dao, this::onAllRecentDataLoaded);
    }
    
    private void onAllRecentDataLoaded(Object data) {
        if (data instanceof List) {
            setFilterList(data);
            reStartScreenTimeOutThread();
        } else {
            reStartScreenTimeOutThread();
        }
    }
    
    private void setFilterList(Object data) {
        // The data must be an ArrayList; any other List type throws ClassCastException here.
        ArrayList<SendPaymentLink> sentLinkInvoice = (ArrayList<SendPaymentLink>) data;
        if (!sentLinkInvoice.isEmpty()) {
            transactionList.clear();
            transactionList.addAll(sentLinkInvoice);
            enableTransactionList(true);
            recentTxnListAdapter.notifyDataSetChanged();
        } else {
            // On an empty list the adapter is not notified; the list view is hidden and the error
            // text shown instead.
            transactionList.clear();
            enableTransactionList(false);
        }
    }
    
    private void onRefreshClick(View view) {
        getPreSaleListWebservice(false);
    }
    
    private void updateLocalDb(PreSaleTicket ticket, PreSaleTxnFetchModel responseObj, StatusListener statusListener) {
        String status = "";
        // The status is taken only when the response message is non-empty; otherwise it stays
        // empty.
        if (Utils.checkStringValue(responseObj.getData().getResponseMessage())) {
            status = responseObj.getStatus();
        }

        // Example: status "Approved" with a message updates the stored ticket in the background,
        // reloads the list, then reports "Approved"; "pending" in any case, or an empty status, is
        // reported at once with no database write.
        if (Utils.checkStringValue(status) && !status.equalsIgnoreCase("Pending")) {
            String finalStatus = status;
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    // A ticket missing from the database is skipped silently, and the reload and
                    // report still run.
                    PreSaleTicket updatePreSaleTicket = dao.findPreSaleTicket(ticket.getRefCode());

                    if (updatePreSaleTicket != null) {
                        setDataIntoObject(updatePreSaleTicket, responseObj);
                        dao.updatePreSaleTicket(updatePreSaleTicket);
                    }

                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    getPreSaleListWebservice(true);
                    statusListener.status(finalStatus);
                }
            }.execute();
        } else {
            statusListener.status(status);
        }
    }
    
    /**
     * The parameter is the server list and hides the field of the same name; matching rows get the
     * server's response message, and the whole table is re-read and shown.
     */
    private void updateLocalDbALlTxnStatus(ArrayList<SendPaymentLink> transactionList) {
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {

                ArrayList<SendPaymentLink> updatedPreSaleTicket = new ArrayList<>();
                List<SendPaymentLink> preSaleTicketList = dao.getAllSendPaymentLinks();

                Utils.logPrint('E', "updatedPreSaleTicket " + updatedPreSaleTicket.size());
                Utils.logPrint('E', "preSaleTicketList " + preSaleTicketList.size());
                Utils.logPrint('E', "transactionList " + transactionList.size());

                for (int i = 0; i < preSaleTicketList.size(); i++) {

                    for (int j = 0; j < transactionList.size(); j++) {
                        // Matches on reference code. Example: database rows A, B, C and server
                        // rows B, C, D update B and C; A is left as is and D is not inserted.
                        if (preSaleTicketList.get(i).getRefCode().equals(transactionList.get(j).getRefCode())) {
                            Utils.logPrint('E', "transactionList " + preSaleTicketList.get(i).getRefCode());

                            SendPaymentLink updatePreSaleTicket = preSaleTicketList.get(i);

                            if (updatePreSaleTicket != null) {
                                updatePreSaleTicket.setResponseMessage(transactionList.get(j).getResponseMessage());
                                // A row matching several server entries is added once per match
                                // and ends with the last match's message.
                                updatedPreSaleTicket.add(updatePreSaleTicket);
                            }
                        }
                    }

                }

                Utils.logPrint('E', "updatedPreSaleTicket " + updatedPreSaleTicket.size());
                // Writes all matched rows in one call, then reads the full table back as the
                // result.
                dao.updateSendPaymentLinks(updatedPreSaleTicket);

                return dao.getAllSendPaymentLinks();
            }

            @Override
            public void onPostExecute(Object result) {
                reStartScreenTimeOutThread();
                // Shows the re-read table, so rows without a server match still appear.
                setFilterList(result);
            }
        }.execute();
    }
    
    private void onPreSaleListWebserviceDone(AlertDialog loaderDialog, Object data) {
        // The loader is dismissed before anything else, whether or not the fetch returned a list.
        loaderDialog.dismiss();
        if (data instanceof List) {
            // The server list must be an ArrayList; it is merged into the database rather than
            // shown directly.
            ArrayList<SendPaymentLink> preSaleTicketArrayList = (ArrayList<SendPaymentLink>) data;
            updateLocalDbALlTxnStatus(preSaleTicketArrayList);
        } else {
            reStartScreenTimeOutThread();
        }
    }
    
    private void onFilterListLoaded(Object data) {
        // A non-List result does nothing, which leaves the timer stopped since
        // getPreSaleListWebservice stopped it.
        if (data instanceof List) {
            ArrayList<SendPaymentLink> sendPaymentLinks = (ArrayList<SendPaymentLink>) data;
            reStartScreenTimeOutThread();
            setFilterList(sendPaymentLinks);
        }
    }
    
    private boolean onFilterTouch(View v, MotionEvent event) {
        // Reacts only to finger-up, so one tap expands the collapsed sheet at most once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            checkKeyBoardStatusAndOpen();
        }
        // Returning false lets the EditText still handle the touch for focus and cursor placement.
        return false;
    }
    
    private void onBackClick(View view) {
        // Same result as the hardware Back key in onKeyUp.
        closePage(1);
    }
    
    private void onAddNewPresaleClick(View view) {
        // Same path as onOpenNextScreenClick: both open the pre-sale ticket screen.
        stopScreenTimeOutThread();
        intentToPreSaleScreen();
    }
    
    private void onOpenNextScreenClick(View view) {
        stopScreenTimeOutThread();
        intentToPreSaleScreen();
    }

    // Static entry points for PaymentLinkListClickListener, PaymentLinkListStatusCallback and FragmentTouchDispatcher.
    static void onBackClick(UISendPaymentLinkList a, View v) { a.onBackClick(v); }
    /**
     * Each static entry forwards to the instance method of the same name on the given activity and
     * adds no logic of its own.
     */
    static void onRefreshClick(UISendPaymentLinkList a, View v) { a.onRefreshClick(v); }
    static void onFilterCloseClick(UISendPaymentLinkList a, View v) { a.onFilterCloseClick(v); }
    static void onAddNewPresaleClick(UISendPaymentLinkList a, View v) { a.onAddNewPresaleClick(v); }
    static void onOpenNextScreenClick(UISendPaymentLinkList a, View v) { a.onOpenNextScreenClick(v); }
    static void onAllRecentDataLoaded(UISendPaymentLinkList a, Object data) { a.onAllRecentDataLoaded(data); }
    static void onFilterDataLoaded(UISendPaymentLinkList a, Object data) { a.onFilterDataLoaded(data); }
    static void onFilterListLoaded(UISendPaymentLinkList a, Object data) { a.onFilterListLoaded(data); }
    /**
     * Returns the instance method's value, false, so the touch is not consumed.
     */
    public static boolean onFilterTouch(UISendPaymentLinkList a, View v, MotionEvent event) { return a.onFilterTouch(v, event); }
}
