/*
 * Lets the user pick report options for an open batch or the most recent closed batch, then
 * fetches and opens the report. onCreate finds the views, opens the DAO, fills the expandable list
 * of report options, wires click handlers and asks TipManager whether the tip filters should show.
 * applyNextOption reads the tip and non-cash filters and either hands off to ReportManager for tip
 * reports or calls BatchManager, whose result lands in handleBatchDataResult and may start
 * UIBatchReportActivity. An idle timer runs alongside; most user actions restart it, and when
 * callBack is invoked while the activity is in the foreground the page closes with result 1.
 */
package com.bellera.app.top.uilayer.reports;

import ReportTypes.SpinBuffer;

import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.reports.ReportOptions;
import com.bellera.app.top.business.models.reports.ReportsList;
import com.bellera.app.top.business.models.reports.ReportsSelection;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.ReportsExpandAdapter;
import com.bellera.app.top.uilayer.custom_view.filter_view.FilterTipView;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.interfaces.TipSelectionListener;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Implements MyCallback so the idle timer can report through callBack, and ResponseListener so a
 * failed report fetch comes back through onFetchFail.
 */
public class UIReportActivity extends BaseActivity implements MyCallback, ResponseListener {
    private AppCompatImageView closeImage, bnCloseImage;
    private LinearLayout nextLinear,batchOptionsLinear;
    private RadioGroup headerRadioGroup;
    private AppCompatRadioButton openBatchRadio;
    private SeperatorTextView optionsTxt;
    private CardView mostRecentCard;
    private ExpandableListView reportsExpandable;
    private FilterTipView reportTipView = null;
    private AppCompatTextView clearBtn, nextBtn;
    private BottomSheetBehavior batchOptionsSheetBehavior = null;
    /**
     * Option groups shown in the expandable list; resetToDefault changes the selection of the
     * options held here and then notifies the adapter that was built from this list.
     */
    private ArrayList<ReportsSelection> reportsSelectionArrayList = new ArrayList<>();
    private ReportsExpandAdapter reportsExpandAdapter = null;
    DAO dao;
    /**
     * False means the open batch. Only a tap on the most recent card sets it true, and checking
     * the open batch radio sets it back to false. It picks the closed or open wording of progress
     * messages and is passed to both report fetch paths.
     */
    private boolean isClosedBatch = false;
    private Context context;
    /**
     * Chosen by tapping a report option: group 0 sets summaryApiKey, group 1 sets detailsApiKey.
     * resetToDefault puts both back to "default", and both are sent to BatchManager.
     */
    private String summaryApiKey = "default",detailsApiKey = "default";
    /**
     * Set in onCreate to this activity and passed to every ReportManager, so fetch failures reach
     * onFetchFail.
     */
    private ResponseListener responseListener = null;
    // screen time out variables
    MyThread idleThread;
    /**
     * Set in onResume and cleared in onPause; callBack closes the page only while this is true.
     */
    private boolean isActivtyForeGround = false;
    int uicount = 0;
    Executor executor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_main);

        // context must be set before initialization, because the database lookup, the list adapter
        // and resource reads all use it.
        context = this;
        responseListener = this;
        initialization();
        // Starts the first idle timer; every later restart goes through restartScreenTimer.
        startScreenTimeOutThread();
    }

    private void initialization() {
        closeImage = findViewById(R.id.arm_closeImage);
        nextLinear = findViewById(R.id.arm_nextLinear);
        headerRadioGroup = findViewById(R.id.arm_headerRadioGroup);
        openBatchRadio = findViewById(R.id.arm_openBatchRadio);
        optionsTxt = findViewById(R.id.arm_optionsTxt);
        reportsExpandable = findViewById(R.id.arm_reportsExpandable);
        reportTipView = findViewById(R.id.arm_reportTipView);
        batchOptionsLinear = findViewById(R.id.vbo_batchOptionsLinear);
        bnCloseImage = findViewById(R.id.vbo_bnCloseImage);
        mostRecentCard = findViewById(R.id.vbo_mostRecentCard);

        clearBtn = findViewById(R.id.arm_clearBtn);
        nextBtn = findViewById(R.id.arm_nextBtn);

        // Initialize db
        initDB();

        // Load reports options data
        loadOptionsDataToExpandableList();

        // Runs last because checkIsTipEnabled at its end passes dao to TipManager, and the tip
        // listeners it may install call resetToDefault, which walks the options list loaded in the
        // previous step.
        setClickEvents();
    }

    private void loadOptionsDataToExpandableList() {
        // Clearing first keeps a repeated call from adding the same groups twice.
        reportsSelectionArrayList.clear();
        ReportsList reportsList = new ReportsList();
        reportsSelectionArrayList.addAll(reportsList.getReportsList(this));

        Utils.logPrint('I', "UIReportActivity loadOptions");
        reportsExpandAdapter = new ReportsExpandAdapter(context, reportsSelectionArrayList);
        // A tapped option stores its apiKey by group: position 0 is the summary key, 1 the details
        // key, and any other group is ignored. Picking a report option then unchecks every tip and
        // non-cash filter, so the two kinds of choice are never combined.
        reportsExpandAdapter.setChildClickListener((parentPosition, apiKey) -> {
            Utils.logPrint('I', "UIReportActivity loadOptions adapter ChildClick");
            restartScreenTimer();

            if (parentPosition == 0){
                summaryApiKey = apiKey;
            }else if (parentPosition == 1){
                detailsApiKey = apiKey;
            }

            Utils.logPrint('E', "parentPosition--" + parentPosition);
            Utils.logPrint('E', "apiKey--" + apiKey);

            clearTipSelection();
        });

        reportsExpandable.setAdapter(reportsExpandAdapter);
        // set height
        reportsExpandable.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            restartScreenTimer();
            setListViewHeight(parent, groupPosition);
            // Returning false lets the list run its own expand or collapse after the height is
            // set, which is why setListViewHeight counts the state the group will have after this
            // click.
            return false;
        });
    }

    private void setClickEvents() {
        // The batch options sheet is shown and hidden only from code: dragging is turned off and
        // the callback methods do nothing.
        batchOptionsSheetBehavior = BottomSheetBehavior.from(batchOptionsLinear);
        batchOptionsSheetBehavior.setDraggable(false);
        batchOptionsSheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(View p1, int newState) {

            }

            @Override
            public void onSlide(View p1, float slideOffset) {

            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon leaves with result 1, the same code as the hardware back key in
                // onKeyUp; onBackPressed and the delete key use 0.
                closePage(1);
            }
        });
        nextLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyNextOption();
            }
        });
        bnCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing the sheet without a choice falls back to the open batch; if the radio
                // was not already checked, checking it fires the radio group listener, which also
                // clears isClosedBatch.
                openBatchRadio.setChecked(true);
                optionsTxt.setText(context.getResources().getString(R.string.open_batch));
                closeClosedBatchBottomSheet();
            }
        });
        mostRecentCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsTxt.setText(getResources().getString(R.string.most_recent_batch));
                // Only this tap selects a closed batch. Choosing the closed batch radio just opens
                // the sheet and leaves isClosedBatch unchanged, with Next disabled until the sheet
                // closes.
                isClosedBatch = true;
                restartScreenTimer();
                closeClosedBatchBottomSheet();
            }
        });
        headerRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.arm_openBatchRadio) {
                restartScreenTimer();
                isClosedBatch = false;
                optionsTxt.setText(context.getResources().getString(R.string.open_batch));
                closeClosedBatchBottomSheet();
            } else if (checkedId == R.id.arm_closedBatchRadio) {
                restartScreenTimer();
                openClosedBatchBottomSheet();
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear passes false so the first option of each group becomes selected again,
                // then resets both API keys and unchecks all filters.
                resetToDefault(false);
                restartScreenTimer();
                clearTipSelection();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyNextOption();
            }
        });

        // Tip filter listeners are only installed inside enableTipLayouts, which runs only when
        // TipManager delivers a Tip object to getData.
        checkIsTipEnabled();
    }

    private void checkIsTipEnabled() {
        TipManager.getInstance().getTipDataFromDB(this, dao, new TipPageCallBack() {
            @Override
            public void getData(Object object) {
                if (object instanceof Tip) {
                    Tip tip = (Tip) object;
                    boolean isTipEnabled = TipManager.getInstance().tipIsAvailable(tip);
                    enableTipLayouts(isTipEnabled);
                }
            }
        });
    }

    /**
     * The tip rows follow the tip setting while visibleNonCashTxnCard is called regardless of it.
     * Any tip or non-cash choice deselects every report option and resets both keys, the mirror of
     * a report option tap clearing the filters.
     */
    private void enableTipLayouts(boolean visible) {
        reportTipView.visibleTipLayouts(visible);
        reportTipView.visibleNonCashTxnCard();
        reportTipView.setTipSelectionListener(new TipSelectionListener() {
            @Override
            public void onTipLayoutSelected(boolean isTipOptionSelected) {
                restartScreenTimer();
                resetToDefault(true);
            }

            @Override
            public void onNonCashSelected(boolean isNonCashOptionSelected) {
                restartScreenTimer();
                resetToDefault(true);
            }
        });
    }

    /**
     * Disabled means 40% opacity with clicks, focus and long clicks blocked; onKeyUp checks
     * isEnabled before acting on Enter.
     */
    private void setNextLinearEnable(boolean isEnable) {
        nextLinear.setAlpha(isEnable ? 1 : 0.4f);
        nextLinear.setClickable(isEnable);
        nextLinear.setFocusable(isEnable);
        nextLinear.setLongClickable(isEnable);
        nextLinear.setEnabled(isEnable);
    }

    /**
     * Without a network connection nothing is fetched and the idle timer keeps running. The tipped
     * selection (sent as "tip") is checked before the untipped one (sent as "untipgroup"), and the
     * batch group path runs only when neither is selected; the non-cash flag is used only on that
     * last path.
     */
    private void applyNextOption() {
        if (Utils.isNetWorkConnected()) {
            boolean isTippedRequired = reportTipView.isUnTippedSelected();
            boolean isTipRequired = reportTipView.isTippedSelected();
            boolean isNonCashOnly = reportTipView.isNonCashSelected();

            if (isTipRequired) {
                // Each fetch path stops the idle timer first so it cannot close the page
                // mid-request; onFetchFail or handleBatchDataResult restarts it when no report
                // page opens.
                stopScreenTimeOutThread();
                String progressMsg = getResources().getString(R.string.report_fetch) + " " + (isClosedBatch ? getResources().getString(R.string.from_closed) : getResources().getString(R.string.from_open));
                new ReportManager(this, responseListener).getTippedBatchReport("tip",dao, isClosedBatch, progressMsg, "");
            } else if (isTippedRequired) {
                stopScreenTimeOutThread();
                String progressMsg = getResources().getString(R.string.report_fetch) + " " + (isClosedBatch ? getResources().getString(R.string.from_closed) : getResources().getString(R.string.from_open));
                new ReportManager(this, responseListener).getTippedBatchReport("untipgroup", dao,isClosedBatch, progressMsg, "");
            } else {
                stopScreenTimeOutThread();
                getBatchGroupData(isNonCashOnly);
            }
        } else {
            Utils.showNetWorkNotAvailableAlert(context);
        }
    }

    /**
     * Shows a loader, then asks BatchManager for both chosen keys with results ordered by
     * invoiceNumber ascending; the loader is handed to the callback so it is dismissed there.
     */
    private void getBatchGroupData(boolean isNonCashOnly) {
        String strMessage1 = getResources().getString(R.string.report_fetch) + " " + (isClosedBatch ? getResources().getString(R.string.from_closed) : getResources().getString(R.string.from_open));
        String strMessage2 = getResources().getString(R.string.please_wait_msg);
        AlertDialog loaderDialog = Utils.showLoader((Activity) context, strMessage1, strMessage2);

        BatchManager.getBatchGroupData(context, dao, summaryApiKey, detailsApiKey, "invoiceNumber", "ASC", isClosedBatch,
                object -> handleBatchDataResult(loaderDialog, isNonCashOnly, object));
    }
    /**
     * Dismissal errors are only logged, so a failure to close the dialog never stops the result
     * from being handled.
     */
    private void handleBatchDataResult(AlertDialog loaderDialog, boolean isNonCashOnly, Object object) {
        try {
            loaderDialog.dismiss();
        } catch (IllegalArgumentException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (NullPointerException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        try {
            // A BatchProfiles result opens the report page only when it has matching transactions;
            // every other outcome restarts the idle timer and shows a toast.
            if (object instanceof BatchProfiles) {
                BatchProfiles profiles = (BatchProfiles) object;
                // Non-cash mode goes on when either count is above zero: counts 0 and 3 open the
                // page, 0 and 0 show no_trans_criteria. Otherwise only the total transaction count
                // is checked.
                if (isNonCashOnly) {
                    int ccharge_cnt = profiles.getCash_payment().getCash_txn_count();
                    int card_cnt = profiles.getAlter_payments().getAlter_txn_count();
                    if (ccharge_cnt > 0 || card_cnt > 0) {
                        intentToReportPageGrouped(context, profiles, true);
                    } else {
                        restartScreenTimer();
                        Toast.makeText(context, getResources().getString(R.string.no_trans_criteria), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (profiles.getTotal_transactions() > 0) {
                        intentToReportPageGrouped(context, profiles, false);
                    } else {
                        restartScreenTimer();
                        Toast.makeText(context, getResources().getString(R.string.no_trans), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                restartScreenTimer();
                // A String is shown as is, a Response shows the message field from its error body
                // when present, any other object shows the generic error, and null shows
                // no_response_received.
                if (object != null) {
                    if (object instanceof String) {
                        Toast.makeText(context, object.toString(), Toast.LENGTH_SHORT).show();
                    } else if (object instanceof Response) {
                        Response<ResponseBody> response = (Response<ResponseBody>) object;
                        if (response.errorBody() != null) {
                            // ResponseBody.string() reads the whole error body and can throw
                            // IOException, which lands in the outer catch and shows
                            // unabletoparseresponse.
                            String errorBody = response.errorBody().string();
                            SpinBuffer errObject = new SpinBuffer(errorBody);
                            if (errObject.map.containsKey("message")) {
                                String errMessage = errObject.getValue("message");
                                Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_response_received), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception while reading the result, such as a null payment section, restarts the
            // timer and shows unabletoparseresponse instead of crashing.
            restartScreenTimer();
            Toast.makeText(context, getResources().getString(R.string.unabletoparseresponse), Toast.LENGTH_SHORT).show();
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }
    /**
     * Passes the profiles and flag under the keys intentBatchGroup and isNonCashOnly. The idle
     * timer stays stopped while the report page is open, and request code 2 is only logged in
     * onActivityResult.
     */
    private void intentToReportPageGrouped(Context context, BatchProfiles batchProfiles, boolean isNonCashOnly) {
        Intent intent = new Intent(context, UIBatchReportActivity.class);
        intent.putExtra("intentBatchGroup", batchProfiles);
        intent.putExtra("isNonCashOnly", isNonCashOnly);
        startActivityForResult(intent, 2);
    }

    /**
     * Unchecks the untipped, tipped and non-cash filters; used after a report option tap and by
     * Clear.
     */
    private void clearTipSelection() {
        reportTipView.setUnTipCheckBox(false);
        reportTipView.setTippedCheckBox(false);
        reportTipView.setNonCashCheckBox(false);
    }

    /**
     * Opening the sheet disables Next, so no report can be fetched until a closed batch is picked
     * or the sheet is dismissed.
     */
    private void openClosedBatchBottomSheet() {
        batchOptionsLinear.setVisibility(View.VISIBLE);
        setNextLinearEnable(false);
        if (batchOptionsSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
            batchOptionsSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Every way of closing the sheet re-enables Next.
     */
    private void closeClosedBatchBottomSheet() {
        batchOptionsLinear.setVisibility(View.GONE);
        setNextLinearEnable(true);
        if (batchOptionsSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            batchOptionsSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }


    /**
     * With isNonCash true (a filter was picked) every option is deselected; with false (Clear)
     * only index 0 of each group stays selected, so a group of three becomes selected, unselected,
     * unselected. Both keys reset in either case, even when the adapter is null.
     */
    private void resetToDefault(boolean isNonCash) {
        if (reportsExpandAdapter != null) {
            for (int i = 0; i < reportsSelectionArrayList.size(); i++) {
                ReportsSelection reportsSelection = reportsSelectionArrayList.get(i);
                ArrayList<ReportOptions> reportOptionsArrayList = reportsSelection.getReportOptionsArrayList();
                for (int j = 0; j < reportOptionsArrayList.size(); j++) {
                    ReportOptions reportOptions = reportOptionsArrayList.get(j);
                    if (isNonCash) {
                        reportOptions.setSelected(false);
                    } else {
                        reportOptions.setSelected(j == 0);
                    }
                }
            }
            reportsExpandAdapter.notifyDataSetChanged();
        }
        summaryApiKey = "default";
        detailsApiKey = "default";
    }

    /**
     * Sets the list height to all measured group rows, plus children of groups open after this
     * click, plus dividers between groups. Example: two 40 px groups, group 0 closed with three 30
     * px children, divider 1; clicking group 0 gives 80 + 90 + 1 = 171.
     */
    private void setListViewHeight(ExpandableListView listView,
                                   int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Rows are measured at the list's exact width with unbounded height, so wrapped text
        // counts at its full height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // A null convertView asks the adapter for a new row instead of reusing one.
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // Count children of groups that stay expanded or are about to be expanded by this click
            if (((listView.isGroupExpanded(i)) && (i != group)) || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A tiny or negative sum falls back to 200 px; with no groups and a 1 px divider the sum
        // is 0 + 1 × -1 = -1, so 200 is used.
        if (height < 10) height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('E', "batch--requestCode--" + requestCode);
        Utils.logPrint('E', "batch--resultCode--" + resultCode);
    }

    /**
     * Result 1 comes from the close icon, the back key and the idle timeout; 0 comes from
     * onBackPressed and the delete key.
     */
    private void closePage(int resultCode) {
        Intent backIntent = new Intent();
        setResult(resultCode, backIntent);
        finish();
    }

    private void initDB() {
        dao = AppDatabase.getDatabase(context).dao();
    }

    @Override
    public void onBackPressed() {
        closePage(0);
    }

    @Override
    public boolean onKeyUp(int keyCodes, KeyEvent event) {
        com.pelriren.softpos.SoftPosHelpers.logWithInt("keyCode:::BS::", keyCodes, 'I');
        if (keyCodes == KeyEvent.KEYCODE_ENTER) {
            if (nextLinear.isEnabled()) applyNextOption();
        } else if (keyCodes == KeyEvent.KEYCODE_DEL) {
            closePage(0);
        } else if (keyCodes == KeyEvent.KEYCODE_BACK) {
            closePage(1);
        }
        return super.onKeyUp(keyCodes, event);
    }

    @Override
    public void onFetchFail() {
        restartScreenTimer();
    }

    /**
     * Each start builds a new MyThread and a new single-thread executor, shutting down the
     * previous executor first. Shutdown does not interrupt a running task, so the old runnable is
     * only told to stop through setRunning(false) in stopScreenTimeOutThread.
     */
    private void startScreenTimeOutThread() {
        idleThread = new MyThread(this, this, uicount);
        if (executor instanceof ExecutorService) ((ExecutorService) executor).shutdown();
        executor = Executors.newSingleThreadExecutor();
        idleThread.setRunning(true);
        executor.execute(idleThread);
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UIReportActivity ");
    }

    public void stopScreenTimeOutThread() {
        if (idleThread != null) {
            idleThread.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread:UIReportActivity ");
    }

    /**
     * Stop then start; user actions call this to reset the idle timer.
     */
    public void restartScreenTimer() {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
    }

    @Override
    public void callBack(int count) {
        try {
            BaseActivity.getmContext();
            if (!isActivtyForeGround) {
                return;
            } else {
                Utils.logPrint('I', "callback return partial approved" + count);
                closePage(1);
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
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

    @Override
    public void onDestroy() {
        stopScreenTimeOutThread();
        if (executor instanceof ExecutorService) ((ExecutorService) executor).shutdown();
        super.onDestroy();
    }

    // Static entry point for SwitchingBatchCallBack.
    public static void handleBatchDataResult(UIReportActivity a, AlertDialog loaderDialog, boolean isNonCashOnly, Object object) { a.handleBatchDataResult(loaderDialog, isNonCashOnly, object); }
}
