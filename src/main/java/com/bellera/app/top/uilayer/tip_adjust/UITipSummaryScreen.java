/*
 * Shows the transactions handed over in the intent, each with its adjusted tip, and after a
 * confirmation sends one tip-adjust request per eligible row to the server, strictly one row at a
 * time. Control runs setTxnData, then sendMultipleReq, which fetches an auth token, then
 * performTipAdjust, then updateUiData, which calls setTxnData for the next row. After the last
 * row, intentsToNextPage counts the outcomes and opens the result sheet. currentIndex and
 * transactionsList are shared by every step. Per-row values are stored in BaseActivity state
 * before a request and read back by insertTxn when the row is approved.
 */
package com.bellera.app.top.uilayer.tip_adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bellera.app.top.R;
import com.bellera.app.top.business.check_bacth.CheckBatchNumber;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.TipData;
import com.bellera.app.top.business.models.TipWithList;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TransactionTip;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.webservice.IntegrationConfigCallback;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.business.webservice.TipAdjustRequest;
import com.bellera.app.top.business.webservice.TipAdjustResponse;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.AdapterTipSummary;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.reports.ReportManager;
import com.bellera.app.top.uilayer.reports.ResponseListener;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Besides its own flow, it receives dialog-lifetime events through CommunicationListener, timeout
 * callbacks through MyCallback and report-fetch failures through ResponseListener.
 */
public class UITipSummaryScreen extends BaseActivity implements CommunicationListener, MyCallback, ResponseListener {

    private Context context;
    LinearLayout backLinear, nextLinear;
    private AppCompatTextView tipAdjustTotalTxt, tipAdjustCountTxt, totalTipTxt, tagLabelTxt;
    private LinearLayout totalTipLinear, tagLabelLinear;
    private RecyclerView recyclerView;

    private TCPClient mTcpClient;
    /**
     * Passed as a row's image status when the adjustment for that row counts as done. The adapter
     * receives it through setImageStatus.
     */
    public static final String STATUS_SUCCESS = "STATUS_SUCCESS";
    /**
     * Image status for a row whose request was declined, errored, or could not get an auth token.
     */
    public static final String STATUS_FAILED = "STATUS_FAILED";
    private BottomSheetBehavior resultSheetBehavior = null;
    private LinearLayout resultSheetLinear;
    private AppCompatImageView bnCloseImage;
    private LottieAnimationView animationView;
    private AppCompatTextView descriptionTxt, doneButton, retryButton, tipReportButton;

    /**
     * The same list instance is given to AdapterTipSummary, so it is only ever changed in place
     * with clear and addAll, never reassigned. A new list would leave the adapter showing stale
     * rows.
     */
    private final ArrayList<Transaction> transactionsList = new ArrayList<>();
    private AdapterTipSummary adapterTipSummary = null;

    private AppDatabase database = null;
    private DAO dao = null;
    private DeviceDetails deviceDetails = null;
    private DeviceProfile deviceProfile = null;
    private BatchNumber batchNumber = null;
    private CommunicationListener communicationListener = null;
    private TipWithList tipWithList = null;
    int uicount = 0;
    private ResponseListener responseListener = null;
    /**
     * True from the first setTxnData call until the result sheet opens. While true, onKeyUp
     * ignores the DEL and BACK keys so the screen cannot close mid-batch.
     */
    private boolean isTxnProcessing = false;
    /**
     * Remembers the retry flag of the latest setTxnData call. updateUiData ORs it into the next
     * row's call, because the network callbacks always pass false.
     */
    private boolean isRetryPass = false;
    private boolean isActivtyForeGround;
    /**
     * Collects an approved-record entry for every row approved during this screen's life. The
     * whole list is re-serialized after each approval, so the transaction result always holds all
     * approvals so far.
     */
    private ArrayList<TransactionTip> unPackedNewDataList = new ArrayList<>();
    private int txnCount;
    Executor ex;
    MyThread th;

    /**
     * Order matters here. initRoomDB fills transactionsList before initRecyclerView creates the
     * adapter. The adapter therefore starts with the loaded rows, even though the early notify
     * call in adaptTransactionsToRecycler finds no adapter yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_tip);

        context = this;
        communicationListener = this;
        responseListener = this;

        backLinear = findViewById(R.id.atsu_backLinear);
        nextLinear = findViewById(R.id.atsu_nextLinear);
        tipAdjustTotalTxt = findViewById(R.id.ast_tipAdjustTotalTxt);
        tipAdjustCountTxt = findViewById(R.id.ast_tipAdjustCountTxt);
        totalTipLinear = findViewById(R.id.ast_totalTipLinear);
        totalTipTxt = findViewById(R.id.ast_totalTipTxt);
        tagLabelLinear = findViewById(R.id.ast_tagLabelLinear);
        tagLabelTxt = findViewById(R.id.ast_tagLabelTxt);
        recyclerView = findViewById(R.id.atsu_recyclerView);
        resultSheetLinear = findViewById(R.id.tar_batchOptionsLinear);
        bnCloseImage = findViewById(R.id.tar_bnCloseImage);
        animationView = findViewById(R.id.tar_animView);
        descriptionTxt = findViewById(R.id.tar_descriptionTxt);
        doneButton = findViewById(R.id.tar_doneButton);
        retryButton = findViewById(R.id.tar_retryButton);
        tipReportButton = findViewById(R.id.tar_tipReportButton);

        initRoomDB();
        initRecyclerView();
        setUpClickListeners();

        startScreenTimeOutThread();
    }

    /**
     * DEL closes with result 0 and BACK with result 1, in both cases only when no batch is
     * running. ENTER opens the confirmation only while Next is clickable, which is false during a
     * batch and after the summary. Every key is still passed on to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('I', "keyCode::::TIPS::" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (!isTxnProcessing) closePage(0);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isTxnProcessing) closePage(1);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (nextLinear.isClickable()) showTipConfirmDialog();
        }
        return super.onKeyUp(keyCode, event);
    }

    public void stopScreenTimeOutThread() {
    }

    /**
     * Skips the refresh when the adapter has not been created yet or the list is empty.
     */
    private void adaptTransactionsToRecycler() {
        if (adapterTipSummary != null && transactionsList.size() > 0)
            adapterTipSummary.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapterTipSummary = new AdapterTipSummary(context, transactionsList);
        recyclerView.setAdapter(adapterTipSummary);
    }

    /**
     * getDeviceDetails runs on a background task, but getAllTransactionFromIntent runs at once on
     * the calling thread. The device and batch fields may still be null while the rows are
     * loading.
     */
    private void initRoomDB() {
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
        getDeviceDetails();
        getAllTransactionFromIntent();
    }

    /**
     * When the extra is missing or holds no adjusted transactions, the list stays empty and the
     * header is never filled. Pressing Next then goes straight to the summary through setTxnData's
     * empty check, which opens the failure sheet since no row succeeded.
     */
    private void getAllTransactionFromIntent() {
        if (getIntent().hasExtra("intentTipAdjustObj")) {
            tipWithList = (TipWithList) getIntent().getSerializableExtra("intentTipAdjustObj");
            // Copies the rows into a fresh list first, so that clearing transactionsList cannot
            // affect the source list if the two happen to be the same object.
            ArrayList<Transaction> filteredList = new ArrayList<>(tipWithList.getTransactionListWithAdjustedTip());
            if (!filteredList.isEmpty()) {
                transactionsList.clear();
                transactionsList.addAll(filteredList);

                for (int i = 0; i < transactionsList.size(); i++) {
                    Utils.logPrint('I', "transactionsList::::" + transactionsList.get(i).getCurrentAdjustedTip());
                }

                adaptTransactionsToRecycler();
                setUpHeaderLayout(tipWithList);
            } else {
                transactionsList.clear();
            }
        } else {
            transactionsList.clear();
        }
    }

    /**
     * The loaded values are written to the fields from the background thread, and onPostExecute
     * does nothing. Code that reads deviceDetails, batchNumber or deviceProfile must allow for
     * them still being null right after onCreate.
     */
    private void getDeviceDetails() {
        new BackgroundDBTask(UITipSummaryScreen.this) {
            @Override
            public Object doInBackground() {
                deviceDetails = dao.getDeviceDetails();
                batchNumber = dao.getBatchNumber();
                txnCount = dao.fetchLastTraceNum();
                deviceProfile = dao.getDeviceProfile();
                // Seeds the shared trace number with the last stored one. insertInvoice later
                // reads it through getTraceNum for each approved row.
                BaseActivity.setTraceNum(txnCount);
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
            }
        }.execute();
    }

    /**
     * If a formatted amount fails Utils.checkStringValue, the default amount text is shown
     * instead.
     */
    private void setUpHeaderLayout(TipWithList tipWithList) {
        double tipAdjustTotalAmount = tipWithList.getAdjustedTipTotal();
        int tipAdjustTotalCount = tipWithList.getAdjustedTipCount();
        double totalTipAmount = tipWithList.getTipAmountTotal();
        String tagLabelText = tipWithList.getTagLabelValue();
        String tipAdjustFormattedAmount = Utils.getFormattedDoubleNumber(tipAdjustTotalAmount);
        String tipTotalFormattedAmount = Utils.getFormattedDoubleNumber(totalTipAmount);

        tipAdjustTotalTxt.setText(Utils.checkStringValue(tipAdjustFormattedAmount) ? Constants.DOLLAR_SIGN + tipAdjustFormattedAmount : Constants.DEFAULT_AMOUNT);
        tipAdjustCountTxt.setText("" + tipAdjustTotalCount);

        // A total tip of 0 or less leaves the total row untouched, so it shows only when some tip
        // exists. For example, 12.5 is shown as the dollar sign followed by its formatted value.
        if (totalTipAmount > 0) {
            totalTipLinear.setVisibility(View.VISIBLE);
            totalTipTxt.setText(Utils.checkStringValue(tipTotalFormattedAmount) ? Constants.DOLLAR_SIGN + tipTotalFormattedAmount : Constants.DEFAULT_AMOUNT);
        }

        // The tag label row is likewise shown only for a label that passes Utils.checkStringValue,
        // such as a non-empty table name. Otherwise it is left as the layout sets it.
        if (Utils.checkStringValue(tagLabelText)) {
            tagLabelLinear.setVisibility(View.VISIBLE);
            tagLabelTxt.setText(tagLabelText);
        }
    }

    private void setUpClickListeners() {
        backLinear.setOnClickListener(v -> {
            closePage(0);
        });

        // Back and Next are disabled before the dialog opens so they cannot be pressed twice. The
        // dialog's negative and neutral buttons turn them back on, and so does
        // communicationStatus(true).
        nextLinear.setOnClickListener(v -> {
            if (Utils.isNetWorkConnected()) {
                enableClicks(false);
                showTipConfirmDialog();
            } else {
                enableClicks(true);
                Toast.makeText(context, getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
            }
        });

        // The callback methods are empty. Expanding and collapsing the sheet is driven only from
        // openSuccessResultBottomSheet and the sheet's buttons.
        resultSheetBehavior = BottomSheetBehavior.from(resultSheetLinear);
        resultSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        bnCloseImage.setOnClickListener(v -> {
            closeResultBottomSheet(false);
        });

        doneButton.setOnClickListener(v -> {
            closeResultBottomSheet(false);
        });

        // A retry walks the whole list from index 0 with isRetry true. Rows already adjusted fall
        // into setTxnData's skip branch, where updateUiData leaves them unchanged. Pending rows go
        // to the server again, and their callbacks pass false, so only those rows get a new
        // status.
        retryButton.setOnClickListener(v -> {
            stopScreenTimeOutThread();
            if (resultSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                resultSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            if (Utils.isNetWorkConnected()) {
                // Restart the tip adjustment process from the first transaction
                currentIndex = 0; // Reset index to the start
                setTxnData(currentIndex, true); // Start processing again
                enableClicks(false); // Disable other UI elements during processing
                backLinear.setVisibility(View.GONE); // Hide back navigation
            } else {
                // Show network error message
                startScreenTimeOutThread();
                enableClicks(true);
                Toast.makeText(context, getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
            }
        });

        tipReportButton.setOnClickListener(v -> {
            closeResultBottomSheet(true);
        });
    }

    /**
     * Acts only while the sheet is expanded, so a second tap after it has collapsed does nothing.
     * The report button asks ReportManager for the tip batch report and leaves the screen open.
     * Close and Done finish the screen with result 1.
     */
    private void closeResultBottomSheet(boolean isCloseScreenNeeded) {
        if (resultSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            resultSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            resultSheetLinear.setVisibility(View.GONE);
            if (isCloseScreenNeeded) {
                // When there is no TipWithList, or its tag label fails the check, the report name
                // falls back to an empty string.
                String tipRecapReportName = tipWithList != null ? tipWithList.getTagLabelValue() : null;
                if (!Utils.checkStringValue(tipRecapReportName)) {
                    tipRecapReportName = "";
                }
                String message = getResources().getString(R.string.tip_report_fetch);
                new ReportManager(UITipSummaryScreen.this,responseListener).getTippedBatchReport("tip", dao, false, message, tipRecapReportName);
            } else {
                closePage(1);
            }
        }
    }

    /**
     * Index of the row being processed. Its default of 0 means the first confirmation starts at
     * the top row, and updateUiData advances it with pre-increment.
     */
    int currentIndex;

    /**
     * A "Yes" starts processing at currentIndex if the network is up. Otherwise it re-enables the
     * buttons and shows a toast, so the user can try again.
     */
    private void showTipConfirmDialog() {
        stopScreenTimeOutThread();
        PopUpDialog alertDialog = new PopUpDialog(this);
        int themeColor = Utils.getPrimaryColor(context);

        alertDialog.setTitle(getResources().getString(R.string.TIP_ADJUST), getResources().getColor(R.color.white), themeColor);
        alertDialog.setContent(getResources().getString(R.string.TIP_ADJUST_CONFIRMATION), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        alertDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        alertDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        alertDialog.setButtonPosition(1001);
        alertDialog.setAlertBackgroundColor(themeColor);
        alertDialog.setHighLightPositiveBtn(true);
        alertDialog.setHighLightNegativeBtn(true);
        alertDialog.setCancellable(false);
        // The same listener that reaches communicationStatus is passed in with a 5000 ms lifetime.
        // A call with true re-enables Back and Next.
        alertDialog.setAlertLifeTime(5000L, communicationListener);

        alertDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (Utils.isNetWorkConnected()) {
                    // Back is hidden, not just disabled, for the rest of the batch, and it is
                    // never made visible again. Only the result sheet or the hardware keys can
                    // leave the screen afterwards.
                    setTxnData(currentIndex, false);
                    enableClicks(false);
                    backLinear.setVisibility(View.GONE);
                } else {
                    enableClicks(true);
                    Toast.makeText(context, getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
                }
                Utils.logPrint('D', "TipAdjustCheck : afterClick");
            }

            @Override
            public void onNegativeButtonClicked() {
                startScreenTimeOutThread();
                enableClicks(true);
            }

            @Override
            public void onNeutralButtonClicked() {
                enableClicks(true);
            }
        });

        alertDialog.showPopUpDialog();
    }

    /**
     * Toggles both enabled and clickable on Back and Next. onKeyUp checks nextLinear.isClickable
     * for ENTER, so both flags must stay in step.
     */
    private void enableClicks(boolean isEnable) {
        backLinear.setEnabled(isEnable);
        backLinear.setClickable(isEnable);
        nextLinear.setEnabled(isEnable);
        nextLinear.setClickable(isEnable);
    }

    /**
     * Picks one of four outcomes for row i. Each ends in updateUiData, either at once or after a
     * network reply, and updateUiData continues with the next row. So each row is fully finished
     * before the next one starts.
     */
    private void setTxnData(int i, boolean isRetry) {
        // With no rows there is nothing to send, so the summary is shown at once. Since no row has
        // succeeded, that is the failure sheet.
        if (transactionsList.isEmpty()) {
            intentsToNextPage();
            return;
        }
        Utils.logPrint('I', "transactionsList.get(i).adjustedTip::::" + transactionsList.get(i).getCurrentAdjustedTip());
        Utils.logPrint('I', "transactionsList.get(i).isAllowTipAdjust::::" + transactionsList.get(i).isAllowTipAdjust());
        Utils.logPrint('I', "transactionsList.get(i).isTipAdjustTxnStatus::::" + transactionsList.get(i).isTipAdjustTxnStatus());
        isTxnProcessing = true;
        isRetryPass = isRetry;
        // Only rows that allow adjustment and are not yet adjusted are sent. The base values set
        // below belong to this row, and insertTxn reads them back through getRRNCode when it is
        // approved.
        if (transactionsList.get(i).isAllowTipAdjust() && !transactionsList.get(i).isTipAdjustTxnStatus()) {
            setTipAmount(transactionsList.get(i).getCurrentAdjustedTip());
            setRRNCode(transactionsList.get(i).getRrnCode());
            setTransactionMode(transactionsList.get(i).transactionMode);
            // An invoice that fails Utils.checkStringValue is replaced with "1".
            setInvoiceNumber(Utils.checkStringValue(transactionsList.get(i).getInvoice()) ? transactionsList.get(i).getInvoice() : "1");
            setCurrentDate(Utils.getCurrentDate());
            setCurrentTime(Utils.getCurrentTime());
            Utils.logPrint('I', "txnDateTime::summary::" + BaseActivity.getCurrentDate().replaceAll("-", "") + BaseActivity.getCurrentTime().replaceAll(":", ""));

            // A row whose local response is 1 counts as a success without a request. A row with no
            // adjusted tip keeps the success or failure it already had.
            if (transactionsList.get(i).getCurrentAdjustedTip() != null) {
                if (transactionsList.get(i).getLocalResponse() != 1) {
                    sendMultipleReq(i);
                } else {
                    updateUiData(true, STATUS_SUCCESS, isRetry);
                }
            } else {
                updateUiData(transactionsList.get(i).isTipAdjustTxnStatus(), (transactionsList.get(i).isTipAdjustTxnStatus()) ? STATUS_SUCCESS : STATUS_FAILED, isRetry);
            }
        } else {
            // Rows that are skipped get an empty image status, so the adapter shows no result icon
            // for them.
            updateUiData(transactionsList.get(i).isTipAdjustTxnStatus(), "", isRetry);
        }
    }

    /**
     * The progress flag is set on the UI thread before the config request, so the row shows a
     * spinner while the token and adjustment calls run.
     */
    private void sendMultipleReq(int index) {
        runOnUiThread(() -> {
            transactionsList.get(index).setProgress(true);
            adapterTipSummary.notifyItemChanged(index);
        });

        // The auth token comes from a fresh integration-config request for every row. A missing
        // token or a config error marks the row failed, and the batch moves on to the next row.
        new NetworkCall().getIntegrationConfig(context, new IntegrationConfigCallback() {
            @Override
            public void onConfigReady(Integration configData) {
                String authToken = configData.getAUTH_TOKEN();
                if (Utils.checkStringValue(authToken)) {
                    // Pass the token to the tip adjustment method
                    performTipAdjust(index, authToken);
                } else {
                    // Auth Token not found in the response.
                    updateUiData(false, STATUS_FAILED, false);
                    Toast.makeText(context, "Configuration error: Auth Token not found.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onConfigError(String errorMessage) {
                updateUiData(false, STATUS_FAILED, false);
                Toast.makeText(context, "Configuration error: " + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the request from the row's tip and RRN, the device TPN and a new merchant reference.
     * An approval is written to the database and added to the shared result, while a decline,
     * wrong response type or transport failure only marks the row failed. In every case
     * updateUiData then moves to the next row.
     */
    private void performTipAdjust(int index, String authToken) {
        // The stored tip string is converted through Utils.getAmount before being sent, so the
        // request carries whatever form that method returns, not the displayed text.
        String tipAmount = String.valueOf(Utils.getAmount(transactionsList.get(index).getCurrentAdjustedTip()));
        String rrn = transactionsList.get(index).getRrnCode();
        String tpn = getDeviceTPNNumber();
        // A new reference is generated for every request, so a retried row is sent with a
        // different merchant reference.
        String merchantRef = generateUniqueReference();
        TipAdjustRequest.MerchantAuthentication merchantAuth = new TipAdjustRequest.MerchantAuthentication(tpn, merchantRef);
        TipAdjustRequest.TransactionRequest transactionRequest = new TipAdjustRequest.TransactionRequest(7, rrn, tipAmount);
        TipAdjustRequest request = new TipAdjustRequest(merchantAuth, transactionRequest);

        String requestJson = new Gson().toJson(request);
        Utils.logPrint('I', "Tip Adjust Request JSON: " + requestJson);

        new NetworkCall().tipAdjustTxn(context, authToken, request, new RetrofitUpdateCallBack() {
            @Override
            public void onSuccess(int type, Object response) {
                if (response instanceof TipAdjustResponse) {
                    TipAdjustResponse tipAdjustResponse = (TipAdjustResponse) response;
                    if (tipAdjustResponse.isSuccessful()) {
                        // The database writes are done in doInBackground, before updateUiData is
                        // called in onPostExecute. insertTxn reads currentIndex, and updateUiData
                        // increments it, so doing it the other way round would update the wrong
                        // row.
                        new BackgroundDBTask(UITipSummaryScreen.this) {
                            @Override
                            public Object doInBackground() {
                                BaseActivity.setRSPCode("00");
                                BaseActivity.setTxnId(tipAdjustResponse.getIposHpResponse().getTransactionId());
                                BaseActivity.setBatchNumber(tipAdjustResponse.getIposHpResponse().getBatchNumber());
                                CheckBatchNumber checkBatchNumebr = new CheckBatchNumber(UITipSummaryScreen.this, dao, tipAdjustResponse.getIposHpResponse().getBatchNumber());
                                checkBatchNumebr.validateBatchNumber();
                                // The invoice and transaction writes rely on the base state set
                                // for this row: the trace number, and the response code,
                                // transaction ID and batch number set just above.
                                insertInvoice();
                                insertTxn();
                                return null;
                            }

                            @Override
                            public void onPostExecute(Object o) {
                                // Built on the UI thread from the row at index and the server's
                                // transaction ID. It is appended rather than replacing earlier
                                // entries, so the result covers every row approved so far.
                                TransactionTip newDataPacking = new TransactionTip();
                                newDataPacking.setTransactionTitle("TIP ADJUST");
                                newDataPacking.setStatus("Approved");
                                newDataPacking.setAmountPaid(transactionsList.get(index).getAmount());
                                newDataPacking.setTipAmountPaid(transactionsList.get(index).getCurrentAdjustedTip());
                                newDataPacking.setTransactionId(tipAdjustResponse.getIposHpResponse().getTransactionId());
                                newDataPacking.setInvoiceNo(transactionsList.get(index).getInvoice());
                                unPackedNewDataList.add(newDataPacking);
                                TipData tipData = new TipData();
                                tipData.addUnPackedDataList(unPackedNewDataList);
                                // Replaces the stored transaction result with the JSON of every
                                // approved entry, not only this row.
                                BaseActivity.setTransactionResult(new Gson().toJson(tipData));
                                updateUiData(true, STATUS_SUCCESS, false);
                            }
                        }.execute();
                    } else {
                        Utils.logPrint('E', "Tip Adjust Declined: " + tipAdjustResponse.getRespMsg());
                        updateUiData(false, STATUS_FAILED, false);
                    }
                } else {
                    Utils.logPrint('E', "Tip Adjust Failed: Invalid response format.");
                    updateUiData(false, STATUS_FAILED, false);
                }
            }

            @Override
            public void onFailure(int code, Object o) {
                Utils.logPrint('E', "Tip Adjust Failure. Code: " + code + ", Error: " + o.toString());
                updateUiData(false, STATUS_FAILED, false); // Handle Failure
            }

            @Override
            public void getCall(Call<ResponseBody> call) {
            }
        });
    }

    /**
     * Runs only after the server approved the row at currentIndex, so the row is stored as
     * adjusted; updateUiData marks it the same way in memory only afterwards, in onPostExecute.
     */
    public void insertTxn() {
        // Strips the dollar sign from the summed amount before the record fields are set.
        setSummedAmount(Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount()));
        setTransactionType(1);
        setTransactionTitle("TIP ADJUST");
        Utils.logPrint('I', "rrnCode:::" + transactionsList.get(currentIndex).getRrnCode());
        Utils.logPrint('I', "txnCompleted: status::" + transactionsList.get(currentIndex).isTipAdjustTxnStatus());
        if (dao != null) {
            boolean isISOtimeOut = true;
            boolean status = true;
            String tipAmount =transactionsList.get(currentIndex).getCurrentAdjustedTip();
            // Both flags are stored as true, along with the row's adjusted tip. The update is
            // keyed by the RRN that setTxnData put in base state for this row.
            dao.updateTxnData(isISOtimeOut, status, tipAmount , getRRNCode());
        }
    }

    /**
     * Posted to the UI thread because it is reached from network and database callbacks. When
     * isRetry is false it writes the outcome into the row at currentIndex. Either way it then
     * continues the batch, so this is the single place where the loop goes on to the next row.
     */
    private void updateUiData(boolean status, String imgStatus, boolean isRetry) {
        runOnUiThread(() -> {
            // During a retry pass, rows that were skipped or settled locally are not overwritten,
            // so their earlier status and icon stay as they were.
            if (!isRetry) {
                transactionsList.get(currentIndex).setProgress(false);
                transactionsList.get(currentIndex).setStatus(true);
                transactionsList.get(currentIndex).setImageStatus(imgStatus);
                transactionsList.get(currentIndex).setISOTipAdjusted(true);
                transactionsList.get(currentIndex).setTipAdjustTxnStatus(status);
                adapterTipSummary.notifyItemChanged(currentIndex);
            }
            // A one-row list goes straight to the summary. With three rows, finishing index 0
            // starts index 1, finishing index 1 starts index 2, and finishing index 2, which
            // equals size - 1, opens the summary.
            if (transactionsList != null && transactionsList.size() == 1) {
                intentsToNextPage();
            } else if (transactionsList != null && transactionsList.size() > 1) {
                // Continue with the next transaction until the last one is processed
                if (currentIndex < transactionsList.size() - 1) {
                    // The retry flag is carried forward so a retry pass keeps leaving settled rows
                    // untouched, even though the network callbacks pass false.
                    setTxnData(++currentIndex, isRetry || isRetryPass);
                } else {
                    intentsToNextPage();
                }
            }
        });
    }

    @Override
    public void onFetchFail() {
        stopScreenTimeOutThread();
        closePage(1);
    }

    /**
     * The two flags select the sheet: (false, true) means all failed and (true, true) means partly
     * failed, both with Retry shown. Any other pair means full success, with Retry hidden. Opening
     * the sheet also clears isTxnProcessing, so the DEL and BACK keys work again.
     */
    private void openSuccessResultBottomSheet(boolean isRetry, boolean isPartial) {
        // An already expanded sheet is left as it is, so a second summary call during a retry does
        // not restart the animation.
        if (resultSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            isTxnProcessing = false;
            resultSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            resultSheetLinear.setVisibility(View.VISIBLE);

            if (!isRetry && isPartial) { // Failure case
                animationView.setAnimation("failure.json");
                animationView.playAnimation();
                descriptionTxt.setText(getString(R.string.tipadjustfailed));
                retryButton.setVisibility(View.VISIBLE);
            } else if (isRetry && isPartial) {
                animationView.setAnimation("success1.json");
                animationView.playAnimation();
                descriptionTxt.setText(getString(R.string.partoftxnsfailure));
                retryButton.setVisibility(View.VISIBLE);
            } else { // Success case
                animationView.setAnimation("success1.json");
                animationView.playAnimation();
                descriptionTxt.setText(getString(R.string.adjust_tip_msg));
                retryButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The result code tells the caller how the screen was left: 0 from Back or DEL, and 1 from
     * BACK, closing the sheet, a report failure or a timeout callback.
     */
    private void closePage(int resultCode) {
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }

    private void startScreenTimeOutThread() {
    }

    /**
     * Builds a 17-digit timestamp, then the random number without padding, then "100". For
     * example, a random value of 7 ends the string with "7100", and 512 ends it with "512100", so
     * the length varies from 21 to 23 characters.
     */
    public static String generateUniqueReference() {
        // Format: yyyyMMddHHmmssSSS + random number (0-899) + "100"
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        Date now = new Date();

        // nextInt(900) yields a value from 0 to 899.
        int randomNum = new Random().nextInt(900);

        return dateFormat.format(now) + randomNum+"100";
    }

    /**
     * Stores an invoice record that holds only the current base trace number.
     */
    private void insertInvoice(){
        Alltransactioninvoice alltransactioninvoice = new Alltransactioninvoice();
        alltransactioninvoice.setTraceNum(getTraceNum());
        dao.insertInvoice(alltransactioninvoice);
    }

    /**
     * Dims and disables Next so the batch cannot start again, then compares the number of adjusted
     * rows with the number of rows that allow adjustment.
     */
    private void intentsToNextPage() {
        runOnUiThread(() -> {
            nextLinear.setAlpha(0.4f);
            nextLinear.setEnabled(false);
            nextLinear.setClickable(false);
        });
        // successCount counts every row marked adjusted, even one that does not allow adjustment.
        // A row like that can make a batch look complete.
        int successCount = 0;
        int allowTipAdjust = 0;
        for (int itemsIncremented = 0; itemsIncremented < transactionsList.size(); itemsIncremented++) {
            if (transactionsList.get(itemsIncremented).isTipAdjustTxnStatus()) {
                successCount++;
            }
            if (transactionsList.get(itemsIncremented).isAllowTipAdjust()) {
                allowTipAdjust++;
            }
        }
        Utils.logPrint('I', "successCount::::" + successCount);
        // With 3 allowed rows and 2 adjusted, the partial sheet opens. With 0 adjusted, the
        // failure sheet opens, even if no row was allowed. With 3 of 3 adjusted, the success sheet
        // opens.
        if (successCount > 0 && successCount < allowTipAdjust) {
            runOnUiThread(() -> openSuccessResultBottomSheet(true, true));
        } else if (successCount == 0) {
            runOnUiThread(() -> openSuccessResultBottomSheet(false, true));
        } else {
            runOnUiThread(() -> openSuccessResultBottomSheet(true, false));
        }
        startScreenTimeOutThread();
    }

    /**
     * Only request code 2 is handled. A result of 1 closes this screen with 1 as well, while other
     * request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (requestCode == 2) {
                closePage(1);
            }
        } else if (resultCode == 0) {
            if (requestCode == 2) {
                startScreenTimeOutThread();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
    }

    /**
     * A false value is ignored, so Back and Next stay disabled until some other path enables them.
     */
    @Override
    public void communicationStatus(Boolean aBoolean) {
        if (aBoolean) {
            enableClicks(true);
            startScreenTimeOutThread();
        }
    }

    /**
     * The screen closes with result 1 only while it is in the foreground, which is tracked by
     * onResume and onPause. Any exception is logged instead of being thrown.
     */
    @Override
    public void callBack(int returnValue) {
        try {
            Utils.logPrint('I', "callback return TIP summary" + returnValue);
            stopScreenTimeOutThread();
            BaseActivity.getmContext();
            if (isActivtyForeGround) {
                closePage(1);
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    // Static entry point for DelayedScreenTask.
    public static void applyUiUpdate(UITipSummaryScreen screen, boolean status, String imgStatus, boolean isRetry) {
        screen.updateUiData(status, imgStatus, isRetry);
    }

    // Static entry points for TipSummaryClickListener and TipSummaryRunnable: each runs what the
    // screen's own listener or runnable for it runs.
    static void onBackClicked(UITipSummaryScreen s, View v) { s.closePage(0); }
    static void onNextClicked(UITipSummaryScreen s, View v) { s.nextLinear.callOnClick(); }
    static void onCloseImageClicked(UITipSummaryScreen s, View v) { s.closeResultBottomSheet(false); }
    static void onDoneClicked(UITipSummaryScreen s, View v) { s.closeResultBottomSheet(false); }
    static void onRetryClicked(UITipSummaryScreen s, View v) { s.retryButton.callOnClick(); }
    static void onTipReportClicked(UITipSummaryScreen s, View v) { s.closeResultBottomSheet(true); }
    /**
     * Unlike intentsToNextPage, this changes the view directly instead of posting to the UI
     * thread, so it must be called on the main thread.
     */
    static void disableNextButton(UITipSummaryScreen s) { s.nextLinear.setAlpha(0.4f); s.nextLinear.setEnabled(false); s.nextLinear.setClickable(false); }
    static void showPartialFailureResultSheet(UITipSummaryScreen s) { s.openSuccessResultBottomSheet(true, true); }
    static void showFailureResultSheet(UITipSummaryScreen s) { s.openSuccessResultBottomSheet(false, true); }
    static void showSuccessResultSheet(UITipSummaryScreen s) { s.openSuccessResultBottomSheet(true, false); }
}
