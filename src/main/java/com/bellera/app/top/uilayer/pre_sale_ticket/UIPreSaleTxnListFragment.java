/*
 * Shows the locally stored pre-sale tickets in a vertical list, lets the user narrow them by a tag
 * typed on an in-app keypad inside a bottom sheet, and asks the server for a ticket's status when
 * its row is tapped. Results from PreSaleManager, NetworkCall and background DAO tasks come back
 * through callbacks that refill the shared transactionList behind the adapter and switch between
 * the list and the error text. An idle-screen timer thread is stopped before each network call, DB
 * refresh or screen switch, and restarted once a result is handled. onCreateView runs the init
 * steps in order, because views are looked up first and later steps attach listeners to them.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.PreSaleTicket;
import com.bellera.app.top.business.models.PreSaleTxnFetchModel;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.AdapterPreSaleRecentTxnList;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.interfaces.PreSaleListItemClickListener;
import com.bellera.app.top.uilayer.interfaces.StatusListener;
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
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements MyCallback so the idle-timer thread built in reStartScreenTimeOutThread can report
 * back through callBack.
 */
public class UIPreSaleTxnListFragment extends Fragment implements MyCallback {

    /**
     * Marker put into currentEditText while the tag field has focus; the keypad handlers only edit
     * the field when currentEditText equals this value, so keys pressed with nothing focused are
     * ignored.
     */
    private final String TAG_VALUE = "TAG_VALUE";
    private final String MOBILE_NUMBER = "MOBILE_NUMBER"; //not in use
    private Animation editTextAnimation;
    private AppCompatTextView toolBarTitle;
    private KeyboardView keyboardView;
    private DAO dao;
    private AppCompatImageView imageViewRefresh;
    private LinearLayoutCompat backLinear;
    private LinearLayoutCompat addNewPresaleLinear;
    private AppCompatTextView errorTxt;
    private RecyclerView recentTxnListView;
    /**
     * Handed to the adapter once in initRecyclerView; being final, it is never reassigned, only
     * cleared and refilled in place by setFilterList.
     */
    private final ArrayList<PreSaleTicket> transactionList = new ArrayList<>();
    /**
     * Loads ticket lists from the local DB or the server and hands the result to the callback it
     * is given.
     */
    private final PreSaleManager preSaleManager = new PreSaleManager();
    private LinearLayout keyBoardBottomSheet;
    private BottomSheetBehavior keyBoardSheetBehavior;
    private BottomSheetBehavior printSheetBehavior;
    private RelativeLayout relativeLayoutFilterSection;
    private SeperatorTextView view;
    private TextInputLayout textInputLayoutTag;
    private TextInputEditText editTextTag;
    private FloatingActionButton openNextScreen;
    private AppCompatImageView filterClose;

    private AdapterPreSaleRecentTxnList recentTxnListAdapter = null;
    /**
     * Set by onResume and onPause; callBack ignores timer reports while this is false.
     */
    private boolean isActivtyForeGround;
    /**
     * Holds TAG_VALUE while the tag field is focused and null otherwise; written only by the focus
     * listener in initFilterLayout.
     */
    private String currentEditText = null;

    /**
     * Null whenever no timer runs; executor holds the single-thread executor that runs it.
     */
    MyThread screenTimeOutThread;
    Executor executor;
    /**
     * Last count received in callBack, passed to the next MyThread when the timer is restarted.
     */
    int uicount = 0;
    /**
     * Captured in initView and later cast to Activity for loaders and DB tasks, so the fragment
     * must be attached to an Activity.
     */
    private Context context = null;

    /**
     * Expands only from the collapsed state and leaves other states alone; it runs on touch-up, so
     * tapping an already focused field reopens the keypad even though the focus listener does not
     * fire again.
     */
    private void checkKeyBoardStatusAndOpen() {
        // sheet states: 3 = expanded, 4 = collapsed
        if (keyBoardSheetBehavior.getState() == 4) {
            keyBoardSheetBehavior.setState(3);
        }
    }

    /**
     * The parameter shadows the field of the same name; the call is skipped when the error
     * indicator is already off.
     */
    private void clearErrorEnabled(TextInputLayout textInputLayoutTag) {
        // only when the error indicator is currently enabled
        if (textInputLayoutTag.isErrorEnabled()) {
            textInputLayoutTag.setErrorEnabled(false);
        }
    }

    private void clearFilterEditText() {
        editTextTag.setText("");
        // Clearing focus on the layout clears it from the tag field inside it, which runs the
        // field's focus listener with hasFocus false and so resets currentEditText to null.
        textInputLayoutTag.clearFocus();
    }

    /**
     * addNewPresaleLinear is null-checked because it comes from the host activity, while
     * imageViewRefresh is used without a check and so relies on initView having found the
     * activity.
     */
    private void clickListeners() {
        openNextScreen.setOnClickListener(this::onOpenNextClicked);

        if (addNewPresaleLinear != null) {
            addNewPresaleLinear.setOnClickListener(this::onAddNewClicked);
        }

        imageViewRefresh.setOnClickListener(this::onRefreshClicked);

    }


    /**
     * Makes the sheet visible and then collapses it only if it is expanded, so calling it while
     * already collapsed changes nothing.
     */
    private void closeKeyBoardBottomSheet() {
        keyBoardBottomSheet.setVisibility(View.VISIBLE);
        if (keyBoardSheetBehavior.getState() == 3) {
            keyBoardSheetBehavior.setState(4);
        }
    }

    /**
     * Called from callBack when the timer reports while this screen is in front; it only stops the
     * timer.
     */
    private void closePage(int from) {
        stopScreenTimeOutThread();
    }

    /**
     * Removes text through Utils only while the tag field is the active one.
     */
    private void deleteText() {
        if (Utils.checkStringValue(currentEditText)) {
            if (TAG_VALUE.equals(currentEditText)) {
                Utils.deleteEditTxtValue(editTextTag);
            }
        }
    }

    /**
     * Exactly one of the error text and the list is visible: true shows the list, false shows the
     * error text.
     */
    private void enableTransactionList(boolean setTrue) {
        errorTxt.setVisibility(setTrue ? View.GONE : View.VISIBLE);
        recentTxnListView.setVisibility(setTrue ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false so the touch still reaches the edit text's own handling (focus, cursor); this
     * listener only adds reopening of the keypad sheet.
     */
    private boolean onFilterTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            checkKeyBoardStatusAndOpen();
        }

        return false;
    }

    private void getAllRecentDataList() {
        // Passes true to read from the local DB, with the result going to onRecentListLoaded.
        preSaleManager.getPreSaleList(context, true, dao, this::onRecentListLoaded);
    }

    private void getFilterDataFromDB(String inputValue) {
        // Matches inputValue against the local DB; the result goes to onFilterResultLoaded.
        preSaleManager.getPreSaleListFilter(context, dao, true, inputValue, this::onFilterResultLoaded);
    }


    private void getPreSaleListWebservice(boolean isFetchFromDb) {
        /**
         * If isFetchFromDb == false  then fetching data from webergice
         * isFetchFromDb == true than  fetching data from local db
         */
        if (!isFetchFromDb) {
            // Offline, the timer is restarted and an alert is shown without any request; online,
            // the timer stays stopped until onPreSaleListFetched's chain restarts it.
            if (Utils.isNetWorkConnected()) {
                stopScreenTimeOutThread();
                // The loader is captured in the lambda so onPreSaleListFetched can dismiss it
                // whatever the result.
                AlertDialog loaderDialog = Utils.showLoader((Activity) context, "", getResources().getString(R.string.please_wait_msg));
                preSaleManager.getPreSaleList(context, isFetchFromDb, dao, result -> onPreSaleListFetched(loaderDialog, result));
            } else {
                reStartScreenTimeOutThread();
                Utils.showNetWorkNotAvailableAlert(context);
            }

        } else {
            stopScreenTimeOutThread();
            // The DB path also stops the timer; onWebserviceListReceived restarts it only when the
            // result is a List.
            preSaleManager.getPreSaleList(context, isFetchFromDb, dao, this::onWebserviceListReceived);
        }
    }

    /**
     * Each path ends by calling statusListener.status, with an empty string when there is no
     * network, the call fails, the body is missing or cannot be parsed, or the parsed status is
     * null; a usable status goes on to updateLocalDb.
     */
    private void getPreSaleTxnStatus(int pos, PreSaleTicket preSaleTicket, String txnId, StatusListener statusListener) {
        if (Utils.isNetWorkConnected()) {
            ArrayList<PreSaleTicket> preSaleTicketList = new ArrayList<>();
            NetworkCall networkCall = new NetworkCall();
            networkCall.getPreSaleTxnStatus(this.context, BaseActivity.getDeviceTPNNumber(), txnId, dao, new RetrofitUpdateCallBack() {
                @Override
                public void getCall(Call<ResponseBody> call) {
                }

                @Override
                public void onSuccess(int resultCode, Object responseObj) {
                    // The timer was stopped by the row click, so both onSuccess and onFailure
                    // restart it.
                    reStartScreenTimeOutThread();
                    Response response = (Response) responseObj;
                    try {
                        if (response.body() != null) {

                            // The body is read as a string and parsed with Gson into
                            // PreSaleTxnFetchModel.
                            PreSaleTxnFetchModel respo2nse = new Gson().fromJson(((ResponseBody) response.body()).string(), PreSaleTxnFetchModel.class);
                            if (respo2nse != null && respo2nse.getStatus() != null) {
                                updateLocalDb(preSaleTicket, respo2nse, statusListener);
                            } else {
                                statusListener.status("");
                            }
                        } else {
                            statusListener.status("");
                        }
                    } catch (Exception exception) {
                        // Read or parse errors are logged and reported to the row as an empty
                        // status.
                        Utils.logPrint('E', Utils.stackTraceToString(exception));
                        statusListener.status("");
                    }

                }

                @Override
                public void onFailure(int resultCode, Object errorObj) {
                    reStartScreenTimeOutThread();
                    statusListener.status("");
                }
            });
        } else {
            reStartScreenTimeOutThread();
            Utils.showNetWorkNotAvailableAlert(this.context);
            statusListener.status("");
        }
    }

    private void initFilterLayout() {
        // Caps the tag at 8 characters; with the system keyboard disabled through Utils, input
        // comes only from KeyboardView.
        editTextTag.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        Utils.disableKeyBoard(editTextTag);
        filterClose.setOnClickListener(this::onFilterCloseClicked);
        // Loaded once here and replayed each time the field gains focus.
        editTextAnimation = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        editTextTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                reStartScreenTimeOutThread();
                // Losing focus sets this to null, which stops the keypad from writing into the
                // field.
                currentEditText = hasFocus ? TAG_VALUE : null;
                if (hasFocus) {
                    filterClose.setVisibility(View.VISIBLE);
                    editTextTag.startAnimation(editTextAnimation);
                    openKeyBoardBottomSheet();
                }
            }
        });

        editTextTag.setOnTouchListener(this::onFilterTouch);
    }

    private void initKeyBoard() {
        // Every key callback except onDone restarts the idle timer, since typing counts as
        // activity; onDone stops it because the filter query that follows restarts it once results
        // arrive.
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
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
                //Validate Tag field
                stopScreenTimeOutThread();
                // The sheet is collapsed before the filter runs so the list below is visible
                // again.
                closeKeyBoardBottomSheet();
                if (Utils.checkStringValue(currentEditText)) {
                    if (TAG_VALUE.equals(currentEditText)) {
                        validateFilterValue();
                    }
                }

            }

            @Override
            public void onTyping(String typingStr) {
                reStartScreenTimeOutThread();
                if (Utils.checkStringValue(currentEditText)) {
                    if (TAG_VALUE.equals(currentEditText)) {
                        // append goes through the 8-character LengthFilter, so with 8 characters
                        // already typed further keys are dropped.
                        editTextTag.append(typingStr);
                    }
                }
            }
        });
    }

    private void initKeyBoardBottomSheet() {
        keyBoardSheetBehavior = BottomSheetBehavior.from(keyBoardBottomSheet);
        // Not draggable, so the sheet only opens or closes through openKeyBoardBottomSheet and
        // closeKeyBoardBottomSheet.
        keyBoardSheetBehavior.setDraggable(false);
        keyBoardSheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    private void initRecyclerView() {
        // 1 is LinearLayoutManager.VERTICAL; false keeps the normal, non-reversed item order.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);
        recentTxnListView.setLayoutManager(layoutManager);
        recentTxnListAdapter = new AdapterPreSaleRecentTxnList(context, transactionList);
        recentTxnListView.setAdapter(recentTxnListAdapter);
        recentTxnListAdapter.setListItemClickListener(new PreSaleListItemClickListener() {
            @Override
            public void onItemClicked(int pos, Object model, StatusListener statusListener) {
                // Only PreSaleTicket models are handled; the timer stays stopped while the status
                // request runs, and the ticket's ref code is sent as the transaction id.
                if (model instanceof PreSaleTicket) {
                    stopScreenTimeOutThread();
                    PreSaleTicket preSaleTicket = (PreSaleTicket) model;
                    getPreSaleTxnStatus(pos, preSaleTicket, preSaleTicket.getRefCode(), statusListener);
                }
            }
        });
        // Starts the first load from the local DB as soon as the adapter exists.
        getAllRecentDataList();
    }

    private void initView(View rooview) {
        context = getContext();
        Activity activity = getActivity();
        // The DAO comes from AppDatabase and is shared by PreSaleManager calls, NetworkCall and
        // the background tasks below.
        dao = AppDatabase.getDatabase(context).dao();
        if (activity != null) {
            // Toolbar controls live in the host activity, while the rest of the views are looked
            // up in this fragment's own layout.
            backLinear = (LinearLayoutCompat) activity.findViewById(R.id.tl_backLinear);

            addNewPresaleLinear = (LinearLayoutCompat) activity.findViewById(R.id.pst_add_linear);

            toolBarTitle = (AppCompatTextView) activity.findViewById(R.id.toolBarTitle);
            imageViewRefresh = (AppCompatImageView) activity.findViewById(R.id.imageViewRefresh);
            // The add button in the host activity is made visible while this list is shown.
            addNewPresaleLinear.setVisibility(View.VISIBLE);
        }
        errorTxt = (AppCompatTextView) rooview.findViewById(R.id.av_errorLayout);
        openNextScreen = (FloatingActionButton) rooview.findViewById(R.id.pst_floatingActionButton);
        recentTxnListView = (RecyclerView) rooview.findViewById(R.id.pst_recyclerview);
        relativeLayoutFilterSection = (RelativeLayout) rooview.findViewById(R.id.relativeLayout3);
        editTextTag = (TextInputEditText) rooview.findViewById(R.id.arr_invoiceEdt);
        filterClose = (AppCompatImageView) rooview.findViewById(R.id.arr_filterCloseIcon);
        view = (SeperatorTextView) rooview.findViewById(R.id.view);
        textInputLayoutTag = (TextInputLayout) rooview.findViewById(R.id.arr_invoiceTil);
        keyBoardBottomSheet = (LinearLayout) rooview.findViewById(R.id.vk_bottomSheetLinear);
        keyboardView = (KeyboardView) rooview.findViewById(R.id.vk_bottomSheetKeyBoard);
    }

    private void intentToPreSaleScreen() {
        setFilterLayoutDefault();
        stopScreenTimeOutThread();
        // Resets the filter and launches the ticket screen with request code 26; since 26 is not
        // 2, onActivityResult reloads the list from the DB whatever result comes back.
        startActivityForResult(new Intent(context, UIPreSaleTicketScreen.class), 26);
    }

    private void onOpenNextClicked(View v) {
        stopScreenTimeOutThread();
        // Same route as onAddNewClicked; the extra stop is harmless because
        // stopScreenTimeOutThread does nothing once the timer is null.
        intentToPreSaleScreen();
    }

    private void onAddNewClicked(View v) {
        stopScreenTimeOutThread();
        intentToPreSaleScreen();
    }

    private void onRefreshClicked(View v) {
        // Passes false, so refresh always goes to the server, with the loader shown.
        getPreSaleListWebservice(false);
    }

    /**
     * A result that is not a List only restarts the timer and leaves the current list on screen.
     */
    private void onRecentListLoaded(Object result) {
        if (result instanceof List) {
            setFilterList((ArrayList<PreSaleTicket>) result);
            reStartScreenTimeOutThread();
        } else {
            reStartScreenTimeOutThread();
        }
    }

    /**
     * Expects an ArrayList of PreSaleTicket. A non-empty list replaces the contents and notifies
     * the adapter; an empty one clears the list and shows the error text, so for example a filter
     * with no matches shows the error text.
     */
    private void setFilterList(Object tickets) {
        ArrayList<PreSaleTicket> preSaleTicketArrayList = (ArrayList<PreSaleTicket>) tickets;
        if (!preSaleTicketArrayList.isEmpty()) {
            this.transactionList.clear();
            this.transactionList.addAll(preSaleTicketArrayList);
            enableTransactionList(true);
            recentTxnListAdapter.notifyDataSetChanged();
        } else {
            this.transactionList.clear();
            enableTransactionList(false);
        }
        //hear to do object into array list and update adapter
    }

    /**
     * Filter results are handled the same way as a full load.
     */
    private void onFilterResultLoaded(Object result) {
        if (result instanceof List) {
            setFilterList((ArrayList<PreSaleTicket>) result);
            reStartScreenTimeOutThread();
        } else {
            reStartScreenTimeOutThread();
        }
    }

    /**
     * The loader is dismissed first in every case; a List is merged into the DB, and the timer is
     * then restarted in that task's onPostExecute.
     */
    private void onPreSaleListFetched(AlertDialog loaderDialog, Object result) {
        loaderDialog.dismiss();
        if (result instanceof List) {
            updateLocalDbALlTxnStatus((ArrayList<PreSaleTicket>) result);

        } else {
            reStartScreenTimeOutThread();
        }
    }

    /**
     * A result that is not a List leaves both the list and the timer unchanged.
     */
    private void onWebserviceListReceived(Object transactionLists) {
        if (transactionLists instanceof List) {
            ArrayList<PreSaleTicket> preSaleTicketArrayList = (ArrayList<PreSaleTicket>) transactionLists;
            reStartScreenTimeOutThread();
            setFilterList(preSaleTicketArrayList);
        }
    }

    private void onFilterCloseClicked(View v) {
        // Removes the field error, resets the filter field and sheet, and reloads the full list
        // from the DB.
        editTextTag.setError(null);
        clearErrorEnabled(textInputLayoutTag);
        setFilterLayoutDefault();
        getAllRecentDataList();
        stopScreenTimeOutThread();
    }

    /**
     * Shows the sheet and expands it unless it is already expanded.
     */
    private void openKeyBoardBottomSheet() {
        keyBoardBottomSheet.setVisibility(View.VISIBLE);
        if (keyBoardSheetBehavior.getState() != 3) {
            keyBoardSheetBehavior.setState(3);
        }
    }

    /**
     * Stops any running timer first, so at most one MyThread and one executor exist; each start
     * uses a fresh single-thread executor and carries over uicount. getContext() must be an
     * AppCompatActivity.
     */
    private void reStartScreenTimeOutThread() {
        stopScreenTimeOutThread();
        screenTimeOutThread = new MyThread((AppCompatActivity) getContext(), this, uicount);
        executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: UIPreSaleTransactionList ");
    }

    /**
     * Copies the server's data block onto the ticket field by field, so getData() must be
     * non-null.
     */
    private void setDataIntoObject(PreSaleTicket preSaleTicket, PreSaleTxnFetchModel preSaleTxnFetchModel) {
        preSaleTicket.setResponseMessage(preSaleTxnFetchModel.getData().getResponseMessage());
        preSaleTicket.setTotalAmount(preSaleTxnFetchModel.getData().getTotalAmount());
        preSaleTicket.setAmount(preSaleTxnFetchModel.getData().getAmount());
        preSaleTicket.setTips(preSaleTxnFetchModel.getData().getTips());
        preSaleTicket.setCustomFee(preSaleTxnFetchModel.getData().getCustomFee());
        preSaleTicket.setLocalTax(preSaleTxnFetchModel.getData().getLocalTax());
        preSaleTicket.setStateTax(preSaleTxnFetchModel.getData().getStateTax());
        preSaleTicket.setCardType(preSaleTxnFetchModel.getData().getCardType());
        preSaleTicket.setCardLast4Digit(preSaleTxnFetchModel.getData().getCardLast4Digit());
        preSaleTicket.setTransactionNumber(preSaleTxnFetchModel.getData().getTransactionNumber());
        preSaleTicket.setTransactionId(preSaleTxnFetchModel.getData().getTransactionId());
        preSaleTicket.setBatchNumber(preSaleTxnFetchModel.getData().getBatchNumber());
        preSaleTicket.setRrn(preSaleTxnFetchModel.getData().getRrn());
        preSaleTicket.setResponseApprovalCode(preSaleTxnFetchModel.getData().getResponseApprovalCode());
        preSaleTicket.setResponseCode(preSaleTxnFetchModel.getData().getResponseCode());
    }

    /**
     * Shows the tag field, hides the close icon, empties and unfocuses the field, and collapses
     * the keypad sheet.
     */
    private void setFilterLayoutDefault() {
        if (editTextTag.getVisibility() == View.GONE) {
            editTextTag.setVisibility(View.VISIBLE);
        }
        if (filterClose.getVisibility() == View.VISIBLE) {
            filterClose.setVisibility(View.GONE);
        }
        clearFilterEditText();
        closeKeyBoardBottomSheet();
    }

    private void setTitle() {
        // The title is set only when the toolbar view was found in the host activity.
        if (toolBarTitle != null) {
            toolBarTitle.setText(getResources().getString(R.string.pre_sale_txn_list));
        }
    }

    /**
     * The status counts only when the data's response message is non-empty. For example, a status
     * such as "Declined" with a message updates the stored row, reloads the list and then reports
     * "Declined"; "Pending" in any letter case is reported without a DB write; an empty message
     * reports "".
     */
    private void updateLocalDb(PreSaleTicket preSaleTicket, PreSaleTxnFetchModel preSaleTicketData, StatusListener statusListener) {
        String statusStr = "";
        if (Utils.checkStringValue(preSaleTicketData.getData().getResponseMessage())) {
            statusStr = preSaleTicketData.getStatus();
        }

        if (Utils.checkStringValue(statusStr)) {
            if (!statusStr.equalsIgnoreCase("Pending")) {
                String finalStatusStr = statusStr;
                new BackgroundDBTask((Activity) context) {
                    @Override
                    public Object doInBackground() {
                        // The stored row is looked up again by ref code on the background thread
                        // and updated there; if no row matches, nothing is written.
                        PreSaleTicket updatePreSaleTicket = dao.findPreSaleTicket(preSaleTicket.getRefCode());
                        if (updatePreSaleTicket != null) {
                            setDataIntoObject(updatePreSaleTicket, preSaleTicketData);
                            dao.updatePreSaleTicket(updatePreSaleTicket);
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object object) {
                        // The list is reloaded from the DB after the write so the row shows the
                        // new data, then the status goes back to the tapped row.
                        getPreSaleListWebservice(true);
                        statusListener.status(finalStatusStr);
                    }
                }.execute();
            } else {
                statusListener.status(statusStr);
            }
        } else {
            statusListener.status(statusStr);
        }
    }

    /**
     * Matches each stored ticket against the server list by ref code and copies only the response
     * message. For example, with A, B and C stored and B and D from the server, only B is updated
     * and D is not inserted. A ref code repeated in the server list adds the same row twice,
     * ending with the last message.
     */
    private void updateLocalDbALlTxnStatus(ArrayList<PreSaleTicket> transactionList) {
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                ArrayList<PreSaleTicket> updatedPreSaleTicket = new ArrayList<>();
                List<PreSaleTicket> preSaleTicketList = dao.getAllPreSaleTickets();
                Utils.logPrint('E', "updatedPreSaleTicket " + updatedPreSaleTicket.size());
                Utils.logPrint('E', "preSaleTicketList " + preSaleTicketList.size());
                Utils.logPrint('E', "transactionList " + transactionList.size());

                for (int i = 0; i < preSaleTicketList.size(); i++) {
                    for (int j = 0; j < transactionList.size(); j++) {
                        // The stored ticket's ref code must be non-null for this equals call.
                        if (preSaleTicketList.get(i).getRefCode().equals(transactionList.get(j).getRefCode())) {
                            Utils.logPrint('E', "transactionList " + preSaleTicketList.get(i).getRefCode());
                            PreSaleTicket preSaleTicket = preSaleTicketList.get(i);
                            if (preSaleTicket != null) {
                                preSaleTicket.setResponseMessage(transactionList.get(j).getResponseMessage());
                                updatedPreSaleTicket.add(preSaleTicket);
                            }
                        }
                    }
                }

                Utils.logPrint('E', "updatedPreSaleTicket " + updatedPreSaleTicket.size());
                dao.updatePreSaleTickets(updatedPreSaleTicket);
                // The whole table is read again after the update, and onPostExecute shows it.
                return dao.getAllPreSaleTickets();
            }

            @Override
            public void onPostExecute(Object object) {
                reStartScreenTimeOutThread();
                setFilterList(object);
            }
        }.execute();
    }

    /**
     * An empty field shows an error and restarts the timer, since no query will restart it;
     * otherwise the DB is filtered by the typed tag.
     */
    private void validateFilterValue() {
        clearErrorEnabled(textInputLayoutTag);
        String inputValue = editTextTag.getText().toString();
        if (Utils.checkStringValue(inputValue)) {
            getFilterDataFromDB(inputValue
            );
        } else {
            editTextTag.setError(getString(R.string.enter_tag_number));
            reStartScreenTimeOutThread();
        }
    }

    @Override
    public void callBack(int i) {
        try {
            BaseActivity.getmContext();
            if (isActivtyForeGround) {
                uicount = i;
                closePage(1);
            }
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('E', "requestCode " + requestCode + " resultCode " + resultCode);
        // With request code 2 the list is reloaded only for result code 1; any other request code
        // reloads it from the DB whatever the result.
        if (requestCode == 2) {
            if (resultCode == 1) {
                getPreSaleListWebservice(true);
            }
        } else {
            getPreSaleListWebservice(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be found before the title, list, listeners, filter, keypad and sheet are set
        // up, since each of those uses fields set by initView.
        View rootview = inflater.inflate(R.layout.activity_uipre_sale_transaction_list, container, false);
        initView(rootview);
        setTitle();
        initRecyclerView();
        clickListeners();
        initFilterLayout();
        initKeyBoard();
        initKeyBoardBottomSheet();
        // The list stays hidden until a load delivers a non-empty list.
        enableTransactionList(false);

        return rootview;
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on callBack ignores timer reports.
        isActivtyForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
    }

    /**
     * Takes no arguments, so the fragment needs no Bundle.
     */
    public static UIPreSaleTxnListFragment newInstance() {
        return new UIPreSaleTxnListFragment();
    }

    /**
     * Public so the host can stop the timer too. setRunning(false) signals the thread, and
     * shutdown lets the executor finish without taking new tasks; it does nothing when no timer is
     * running.
     */
    public void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
            screenTimeOutThread = null;
            if (executor instanceof ExecutorService) {
                ((ExecutorService) executor).shutdown();
            }
            Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread:UIPreSaleTransactionList ");
        }
    }

    // Static entry points for PreSaleTxnListFragmentClickListener, PreSaleTxnListFragmentStatusCallback and FragmentTouchDispatcher.
    static void onOpenNextClicked(UIPreSaleTxnListFragment f, View v) { f.onOpenNextClicked(v); }
    static void onAddNewClicked(UIPreSaleTxnListFragment f, View v) { f.onAddNewClicked(v); }
    static void onRefreshClicked(UIPreSaleTxnListFragment f, View v) { f.onRefreshClicked(v); }
    static void onFilterCloseClicked(UIPreSaleTxnListFragment f, View v) { f.onFilterCloseClicked(v); }
    static void onRecentListLoaded(UIPreSaleTxnListFragment f, Object result) { f.onRecentListLoaded(result); }
    static void onWebserviceListReceived(UIPreSaleTxnListFragment f, Object result) { f.onWebserviceListReceived(result); }
    static void onFilterResultLoaded(UIPreSaleTxnListFragment f, Object result) { f.onFilterResultLoaded(result); }
    /**
     * Returns whatever onFilterTouch returns, which is always false, so the touch still reaches
     * the edit text.
     */
    public static boolean onFilterTouch(UIPreSaleTxnListFragment f, View v, MotionEvent event) { return f.onFilterTouch(v, event); }
}
