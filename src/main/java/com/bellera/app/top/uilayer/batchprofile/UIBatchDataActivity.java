/*
 * Shows the open batch as swipeable pages and drives printing and settlement from them. Each batch
 * profile that has transactions gets a summary page and a details page; cash and other-payment
 * pages follow when they have transactions. The toolbar lets the user filter the details page,
 * print the current page and settle. Settling goes through a tip check, a confirmation dialog, an
 * auth-token fetch and the settlement call. On response "00" the batch is cleared in the
 * background and the whole batch is printed before UISettlementScreen opens; that screen's result
 * then closes this activity. An idle timer closes the page unless a print is running or the
 * activity is in the background, and any user touch restarts it.
 */
package com.bellera.app.top.uilayer.batchprofile;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.StatusCheckManager;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.framereceipt.BLBatchPrinter;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.FilterData;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.webservice.IntegrationConfigCallback;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.business.webservice.SettlementApiResponse;
import com.bellera.app.top.business.webservice.SettlementTxnRequest;
import com.bellera.app.top.business.workmanager.OtherTxnManager;
import com.bellera.app.top.business.workmanager.SignManager;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UISettlementScreen;
import com.bellera.app.top.uilayer.adapters.BatchMainPagerAdapter;
import com.bellera.app.top.uilayer.batchprofile.fragments.BatchCashFragment;
import com.bellera.app.top.uilayer.batchprofile.fragments.BatchDetailsFragment;
import com.bellera.app.top.uilayer.batchprofile.fragments.BatchOthersFragment;
import com.bellera.app.top.uilayer.batchprofile.fragments.BatchSummaryFragment;
import com.bellera.app.top.uilayer.custom_view.sheet_loader.SheetLoader;
import com.bellera.app.top.uilayer.custom_view.swipe_animation.SwipeAnimation;
import com.bellera.app.top.uilayer.dialogs.BatchTxnFilterDrawer;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.FilterCloseListener;
import com.bellera.app.top.uilayer.interfaces.FilterListener;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip_adjust.adjust_pager.TipAdjustManager;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;


import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;

public class UIBatchDataActivity extends BaseActivity implements MyCallback, onFinalStatusListener, FilterListener {

    private Context context;
    private Activity activity;
    private DAO dao;
    private AppDatabase appDatabase;
    private DeviceProfile deviceProfile;
    private DeviceDetails deviceDetails;
    private Receipt receipt;
    /**
     * Set to this activity in onCreate and handed to every details fragment, so their tip-adjust
     * callbacks come back to onTipAdjustedSelected and onTipAdjustedViewed.
     */
    private FilterListener filterListener = null;
    private BatchProfiles batchProfiles = null;
    /**
     * Filled from the DAO on the background loader thread.
     */
    private int txnCount = 0;

    private SwipeAnimation swipeAnimationView;
    private CardView swipeCardView;
    private LinearLayout swipeRightLinear;
    private AppCompatImageView swipeRightImage;
    private AppCompatTextView swipeText;
    private LinearLayout swipeLeftLinear;
    private AppCompatImageView swipeLeftImage;

    private AppCompatImageView closeImage;
    private AppCompatTextView toolBarTitle;
    private AppCompatImageView filterImage;
    private AppCompatImageView printerImage;

    private AppCompatTextView settleBtnTxt;
    private ViewPager batchMainPager;
    BatchMainPagerAdapter batchMainPagerAdapter;
    private TabLayout tabLayout;
    private DrawerLayout drawer;
    private BatchTxnFilterDrawer batchTxnFilterDrawer;
    private SheetLoader sheetLoader;
    private TextInputEditText tagLabelEdt;

    private int defaultAnimDuration = 2500;
    /**
     * Mode strings passed to SwipeAnimation so it knows which swipe hint, left, right or both, to
     * show.
     */
    private String SHOW_RIGHT = "SHOW_RIGHT";
    private String SHOW_LEFT = "SHOW_LEFT";
    private String SHOW_BOTH = "SHOW_BOTH";
    ValueAnimator animatorRight, animatorLeft;
    /**
     * Print-type keys. They are compared with equalsIgnoreCase in the print paths, but matched
     * case-sensitively by the switch in getLoaderCodeBasedOnType.
     */
    public static final String SUMMARY_PRINT = "SUMMARY_PRINT";
    public static final String DETAILS_PRINT = "DETAILS_PRINT";
    public static final String DETAILS_CASH_ALTER_PRINT = "DETAILS_CASH_ALTER_PRINT";
    public static final String PRINT_EVERYTHING = "PRINT_EVERYTHING";
    public static final String CASH_PRINT = "CASH_PRINT";
    public static final String ALTER_PAYMENT_PRINT = "ALTER_PAYMENT_PRINT";
    /**
     * Index i here is page i of the pager and tab i of the tab layout. It is rebuilt by
     * setUpViewPagerAndTabs and set to null by clearBatchBuffer.
     */
    ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    /**
     * Count of detail lines, over all shown profiles, whose tip amount is not a valid amount. A
     * value above zero makes settleBatch check tip settings first.
     */
    int unTippedTxnCount = 0;
    boolean retry_txn = false;
    /**
     * The most recent printing thread, kept so closePrintingThread can interrupt it. A new print
     * replaces the reference.
     */
    private Thread printingThread = null;
    private StatusCheckManager statusCheckManager;
    /**
     * Set to true once settlement returns "00". After that settleBatch does nothing, and
     * dismissing the printing loader always moves on to the settlement screen.
     */
    private boolean currentBatchSettled = false;
    int uicount = 0;
    /**
     * While true, handlePrintClick ignores taps. The print callbacks and triggerPrinter clear it.
     */
    boolean isPrintButtonClicked = false;
    /**
     * Set by the print start callback and cleared on done or failure. While true, touches do not
     * restart the idle timer and the timeout callback leaves the page open.
     */
    boolean isPrinting = false;
    /**
     * Each timer start creates a new single-thread executor, shut down once MyThread is queued. The
     * previous MyThread is only told to stop through setRunning(false).
     */
    Executor ex;
    /**
     * The timer task that is currently running. stopScreenTimeOutThread only flips its running
     * flag and keeps the reference.
     */
    MyThread th;

    ReversalManager reversalManager = new ReversalManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context, activity and filterListener must be assigned before initialization, because the
        // database lookup and the fragment factories inside it read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_data);

        context = this;
        activity = this;
        filterListener = this;
        initialization();
    }


    private void initialization() {
        swipeCardView = findViewById(R.id.vsa_swipeCardView);
        swipeRightLinear = findViewById(R.id.vsa_swipeRightLinear);
        swipeRightImage = findViewById(R.id.vsa_swipeRightImage);
        swipeText = findViewById(R.id.vsa_swipeText);
        swipeLeftLinear = findViewById(R.id.vsa_swipeLeftLinear);
        swipeLeftImage = findViewById(R.id.vsa_swipeLeftImage);

        closeImage = findViewById(R.id.ab_closeImage);
        toolBarTitle = findViewById(R.id.ab_toolBarTitle);
        filterImage = findViewById(R.id.ab_filterImage);
        printerImage = findViewById(R.id.ab_printerImage);
        settleBtnTxt = findViewById(R.id.ab_settleBtnTxt);
        tabLayout = findViewById(R.id.ab_batchTabLayout);
        batchMainPager = findViewById(R.id.ab_batchPager);
        drawer = findViewById(R.id.drawer_layout);
        // Locking the drawer closed stops the user from swiping it open. openFilterDrawer can
        // still open and close it from code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        swipeAnimationView = findViewById(R.id.ab_swipeAnimationView);
        sheetLoader = findViewById(R.id.ab_sheetLoader);
        tagLabelEdt = findViewById(R.id.vft_tagLabelEdt);

        // The DAO is ready before any background load or pending-transaction check uses it.
        appDatabase = AppDatabase.getDatabase(context);
        dao = appDatabase.dao();
        retry_txn = false;

        // Views are bound before this point because fetchBatchData builds the tabs and pager from
        // them right away.
        setClickEvents();
        fetchBatchData();
        getDeviceDetailsBackground();

        //checking status of pending transactions before continuing
        statusCheckManager = new StatusCheckManager();
        checkPendingTxnOrReversal();
        // Starts checks for pending signature uploads and alternative-transaction uploads
        // alongside the status check.
        SignManager.getInstance().checkPendingTxn("batch", true, true);
        new OtherTxnManager().getInstance(context).checkPendingTxn("uploadAlternativeTransaction", true, true);

        startScreenTimeOutThread();

    }


    @Override
    public void onUserInteraction() {
        // Every touch restarts the idle timer, except during a print. That lets a long print
        // finish without the timer being reset by each tap.
        super.onUserInteraction();
        Utils.logPrint('E', "onUserInteraction");
        if (!isPrinting) {
            restartScreenTimer();
        }
    }

    //  Handling click events on page
    private void setClickEvents() {
        Utils.logPrint('I', "close batch");
        // Only the close button is wired here. The settle button is wired after the tabs are
        // built, and the filter and print buttons are wired by enableFilterBtn and enablePrintBtn.
        closeImage.setOnClickListener(view -> handleCloseClick(view));
    }

    private void checkPendingTxnOrReversal() {
        // The listener is registered before the check starts, so onClearData and onReversalCheck
        // reach this activity.
        statusCheckManager.setOnClearDataListener(this);
        statusCheckManager.checkPendingTxnAndPrint(false, context, appDatabase, dao);
    }

    @Override
    public void onClearData() {
        clearTransactionDetails();
    }

    public void onBatchFilterClicked() {
        checkBatchFilterInstance();
    }

    private void checkForPrinterModelDevice(String deviceModel) {
        boolean status = Utils.isPrinterHardwareEnabled(deviceModel);
        // This runs on the device-details thread, so the button update is posted to the UI thread.
        runOnUiThread(() -> enablePrintBtn(status));
    }

    private void setClickEventsForSettleBtn() {
        // The settle button stays hidden until a batch has been laid out.
        settleBtnTxt.setVisibility(View.VISIBLE);
        settleBtnTxt.setOnClickListener(view -> settleBatch());
    }

    private void fetchBatchData() {

        if (getIntent().hasExtra("intentBatch")) {
            // If the "intentBatch" extra is missing or null, no pages are built and the settle
            // button stays hidden.
            batchProfiles = (BatchProfiles) getIntent().getSerializableExtra("intentBatch");
            if (batchProfiles != null) {
                setUpViewPagerAndTabs(batchProfiles, 0);
            }
        }
    }

    private void setPositionOfTheCurrentItem(int currentPosition) {
        // Position 0 is skipped because a freshly set adapter already starts there.
        if (currentPosition != 0) {
            batchMainPager.setCurrentItem(currentPosition);
        }
    }


    private void getLatestBatchData() {
        // Called after tip adjust returns resultCode 1, to reload the batch with a blocking loader
        // shown.
        final AlertDialog alertDialog = Utils.showLoader(((Activity) context), getResources().getString(R.string.fetching_batch), getResources().getString(R.string.please_wait_msg));
        BatchManager.getBatchData(context, dao, new BatchCallBack() {
            @Override
            public void getData(Object object) {
                try {
                    // The dismiss is wrapped in its own try, so a loader that can no longer be
                    // dismissed does not stop the reload from being applied.
                    alertDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (NullPointerException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }

                try {
                    if (object instanceof BatchProfiles) {
                        BatchProfiles batchProfiles = (BatchProfiles) object;
                        int batch_transactionCount = batchProfiles.getTotal_transactions();
                        int cashTxnCount = batchProfiles.getCash_payment().getCash_txn_count();
                        int otherTxnCount = batchProfiles.getAlter_payments().getAlter_txn_count();
                        // The pages are rebuilt only when card, cash or other-payment counts show
                        // activity. For example, 0 card, 2 cash and 0 other still rebuilds, while
                        // all zero just shows the batch_update toast. A null cash or
                        // alternate-payment block throws, and the outer catch handles it.
                        if (batch_transactionCount > 0 || cashTxnCount > 0 || otherTxnCount > 0) {
                            int currentPosition = batchMainPager.getCurrentItem();
                            // Looks up the page the user is on in the old list, before the
                            // rebuild. If it is a details page, its filter is cleared and a fresh
                            // drawer is reset, so no stale filter survives the new data.
                            Fragment fragment = fragmentArrayList.get(currentPosition);
                            if (fragment instanceof BatchDetailsFragment) {
                                ((BatchDetailsFragment) fragment).closeFilterSelection();
                                batchTxnFilterDrawer = new BatchTxnFilterDrawer(UIBatchDataActivity.this);
                                batchTxnFilterDrawer.initDrawerItems(dao);
                                batchTxnFilterDrawer.clearAllFilterData();
                            }
                            UIBatchDataActivity.this.batchProfiles = batchProfiles;
                            // Rebuilds with the old page index so the user stays on the same page.
                            // If that index no longer exists, setUpViewPagerAndTabs catches and
                            // logs the failure.
                            setUpViewPagerAndTabs(batchProfiles, currentPosition);
                        } else {
                            Toast.makeText(UIBatchDataActivity.this.context, UIBatchDataActivity.this.getResources().getString(R.string.batch_update), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(UIBatchDataActivity.this.context, UIBatchDataActivity.this.getResources().getString(R.string.batch_update), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(UIBatchDataActivity.this.context, UIBatchDataActivity.this.getResources().getString(R.string.batch_update), Toast.LENGTH_SHORT).show();
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        });
    }

    private void setUpSwipeGuideAnimation(int currentPosition) {
        try {
            // Example with 4 pages: position 0 hints a left swipe, positions 1 and 2 hint both
            // ways, and position 3 hints a right swipe. A single page gets no hint.
            int pageCount = fragmentArrayList.size();

            if (pageCount > 1) {
                int lastPosition = pageCount - 1;
                if (currentPosition == 0) {
                    swipeAnimationView.animateSwipeLeft(SHOW_LEFT);
                } else if (currentPosition < lastPosition) {
                    swipeAnimationView.animateSwipeRight(SHOW_BOTH);
                    swipeAnimationView.animateSwipeLeft(SHOW_BOTH);
                } else if (currentPosition == lastPosition) {
                    swipeAnimationView.animateSwipeRight(SHOW_RIGHT);
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void setUpViewPagerAndTabs(BatchProfiles batchProfiles, int currentPosition) {
        try {
            // The list and tabs are cleared and unTippedTxnCount is reset so a rebuild starts from
            // scratch and nothing is counted twice.
            fragmentArrayList.clear();
            tabLayout.removeAllTabs();
            unTippedTxnCount = 0;
            ArrayList<BatchData> batchDataList = new ArrayList<>(batchProfiles.getBatch_profiles());
            for (int index = 0; index < batchDataList.size(); index++) {
                BatchData batchData = batchDataList.get(index);
                // Profiles with no transactions get no pages. Each remaining profile adds a
                // summary then a details page. For example, profile A with 5 transactions, profile
                // B with 0, and cash with 2 gives [A summary, A details, cash], which is 3 tabs.
                if (batchData.getTransaction_no() > 0) {
                    fragmentArrayList.add(BatchSummaryFragment.newInstance(batchData));
                    fragmentArrayList.add(BatchDetailsFragment.newInstance(batchData, filterListener));
                    TabLayout.Tab summaryTab = tabLayout.newTab();
                    summaryTab.setText("");
                    tabLayout.addTab(summaryTab);
                    TabLayout.Tab detailsTab = tabLayout.newTab();
                    detailsTab.setText("");
                    tabLayout.addTab(detailsTab);
                    for (int index1 = 0; index1 < batchData.getBatch_details().size(); index1++) {
                        // The raw batch_details list is cast per element to BatchDetailsData.
                        BatchDetailsData batchDetailsData = (BatchDetailsData) batchData.getBatch_details().get(index1);
                        if (!Utils.isValidAmount(batchDetailsData.getTipAmount())) {
                            unTippedTxnCount++;
                        }
                    }
                }
            }

            int cashTxnCount = batchProfiles.getCash_payment().getCash_txn_count();
            int othersTxnCount = batchProfiles.getAlter_payments().getAlter_txn_count();

            if (cashTxnCount > 0) {
                fragmentArrayList.add(BatchCashFragment.newInstance(batchProfiles));
                TabLayout.Tab cashTab = tabLayout.newTab();
                cashTab.setText("");
                tabLayout.addTab(cashTab);
            }

            if (othersTxnCount > 0) {
                fragmentArrayList.add(BatchOthersFragment.newInstance(batchProfiles));
                TabLayout.Tab othersTab = tabLayout.newTab();
                othersTab.setText("");
                tabLayout.addTab(othersTab);
            }

            // A new adapter is set on each rebuild. Page and tab listeners are cleared before
            // being added again so repeated rebuilds do not stack them.
            batchMainPagerAdapter = new BatchMainPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
            batchMainPager.setAdapter(batchMainPagerAdapter);
            batchMainPager.clearOnPageChangeListeners();
            tabLayout.clearOnTabSelectedListeners();
            batchMainPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Tab listeners and swipe hints are set only with two or more pages. With one page the
            // tab strip is hidden.
            if ((tabLayout.getTabCount()) > 1) {
                swipeAnimationView.initAnimate();
                // 0 is TabLayout.GRAVITY_FILL.
                tabLayout.setTabGravity(0);
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tabView) {
                        int currentPosition = tabView.getPosition();
                        setUpSwipeGuideAnimation(currentPosition);
                        setUpPagerTitle(currentPosition);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tabView) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tabView) {
                    }
                });
            } else {
                tabLayout.setVisibility(View.GONE);
            }

            setClickEventsForSettleBtn();
            setUpSwipeGuideAnimation(currentPosition);
            // For a nonzero position, setCurrentItem below selects that tab and the tab listener
            // sets the title. Position 0 fires no selection, so the title is set directly here.
            if (currentPosition == 0) {
                setUpPagerTitle(currentPosition);
            }

            setPositionOfTheCurrentItem(currentPosition);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }


    private void setUpPagerTitle(int currentPosition) {
        // Checked for null because clearBatchBuffer sets the list to null before the page closes.
        if (fragmentArrayList != null) {
            Fragment currentFragment = fragmentArrayList.get(currentPosition);
            if (currentFragment instanceof BatchSummaryFragment) {
                toolBarTitle.setText(getResources().getString(R.string.summary));
                toolBarTitle.setTextColor(getResources().getColor(R.color.purple_dark1));
                // Only the details page can be filtered. On every other page the filter button is
                // hidden.
                enableFilterBtn(false);
            } else if (currentFragment instanceof BatchDetailsFragment) {
                toolBarTitle.setText(getResources().getString(R.string.details));
                toolBarTitle.setTextColor(getResources().getColor(R.color.orange_dark1));
                enableFilterBtn(true);
            } else if (currentFragment instanceof BatchCashFragment) {
                toolBarTitle.setText(getResources().getString(R.string.cash));
                toolBarTitle.setTextColor(getResources().getColor(R.color.blue));
                enableFilterBtn(false);
            } else if (currentFragment instanceof BatchOthersFragment) {
                toolBarTitle.setText(getResources().getString(R.string.others));
                toolBarTitle.setTextColor(getResources().getColor(R.color.green));
                enableFilterBtn(false);
            }
        }
    }

    private void enableFilterBtn(boolean status) {
        filterImage.setVisibility(status ? View.VISIBLE : View.GONE);
        filterImage.setAlpha(status ? 1.0f : 0.4f);
        // The listener keeps the status it was given, so a tap on a hidden or disabled filter does
        // nothing.
        filterImage.setOnClickListener(view -> handleFilterClick(status, view));
    }

    private void enablePrintBtn(boolean status) {
        // The status is captured in the listener, so when the device has no printer a tap does
        // nothing. During a print, updatePrinterButton disables the view instead.
        printerImage.setAlpha(status ? 1.0f : 0.4f);
        printerImage.setOnClickListener(view -> handlePrintClick(status, view));
    }


    private void getDeviceDetailsBackground() {
        // The DAO reads run on a new plain thread, off the UI thread.
        new Thread(() -> loadDeviceDetailsInBackground()).start();
    }

    private void loadDeviceDetailsInBackground() {

        deviceDetails = dao.getDeviceDetails();
        deviceProfile = dao.getDeviceProfile();
        receipt = dao.getReceipt();
        AmountManager.getInstance().setTpn(context, deviceProfile);
        // Stores the device model on BaseActivity. The print and settlement paths read it back
        // through getDeviceModelInfo.
        BaseActivity.setDeviceModelInfo(deviceDetails.deviceModelName);
        checkForPrinterModelDevice(deviceDetails.deviceModelName);
        txnCount = dao.getTxnCount();
    }

    final void showPrintingLoader(boolean status, int type, boolean moveToNextPage) {
        // Can be called from any thread because the work is posted to the UI thread. When showing,
        // the description is a loader code from 3 to 6 or a printer error code, and dismissal is
        // routed to handlePrintingLoaderDismissed. When hiding, neither is touched.
        runOnUiThread(() -> {
            sheetLoader.showLoaderSheet(status);
            Utils.logPrint('I', "sheetLoader" + status);
            if (status) {
                sheetLoader.setLoaderDescription(type);
                sheetLoader.setActionCallBackListener(() -> handlePrintingLoaderDismissed(moveToNextPage));
            }
        });
    }

    final int getLoaderCodeBasedOnType(String printingType) {
        // The String switch is case-sensitive and throws on null. Summary and full prints share
        // code 3, and both details types share code 4. An unknown type returns 0.
        switch (printingType) {
            case PRINT_EVERYTHING:
                return 3;
            case DETAILS_CASH_ALTER_PRINT:
                return 4;
            case CASH_PRINT:
                return 5;
            case ALTER_PAYMENT_PRINT:
                return 6;
            case SUMMARY_PRINT:
                return 3;
            case DETAILS_PRINT:
                return 4;
        }
        return 0;
    }

    private void clearAnimationBuffer() {
        if (swipeAnimationView != null) {
            Utils.logPrint('E', "animation buffer");
            swipeAnimationView.clearBuffer();
        }
    }

    private void checkBatchFilterInstance() {
        // The filter only opens when the current page is a details page.
        int pagerPosition = batchMainPager.getCurrentItem();
        Fragment fragment = fragmentArrayList.get(pagerPosition);
        if (fragment instanceof BatchDetailsFragment) {
            openBatchFilter((BatchDetailsFragment) fragment);
        }
    }

    @SuppressLint("WrongConstant")
    private void openFilterDrawer() {
        // Each call toggles the drawer. The filter callbacks below call it again to close a drawer
        // that is open.
        boolean drawerOpen = drawer.isDrawerOpen(GravityCompat.END);
        if (drawerOpen) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            drawer.openDrawer(GravityCompat.END);
        }
    }

    private void openBatchFilter(BatchDetailsFragment batchDetailsFragment) {
        openFilterDrawer();
        // A new drawer helper is built on every open, bound to this fragment's detail list.
        // initDrawerItems runs after the listener is set, and the fragment's current filter is
        // then restored into it.
        batchTxnFilterDrawer = new BatchTxnFilterDrawer(UIBatchDataActivity.this);
        batchTxnFilterDrawer.setBatchDetailArrayList(batchDetailsFragment.getBatchDetailsData());
        batchTxnFilterDrawer.setFilterCloseListener(new FilterCloseListener() {
            @Override
            public void onFilterApplied(FilterData filterData) {
                openFilterDrawer();
                batchDetailsFragment.setFilterData(dao, filterData);
            }

            @Override
            public void onFilterClosed() {
                openFilterDrawer();
            }

            // Clearing always resets the fragment's filter, but the drawer only closes when the
            // filter ended up empty.
            @Override
            public void onFilterCleared(boolean isEmptyFilter) {
                batchDetailsFragment.closeFilterSelection();
                if (isEmptyFilter) {
                    openFilterDrawer();
                }
            }
        });
        batchTxnFilterDrawer.initDrawerItems(dao);
        FilterData filterData = batchDetailsFragment.getFilterData();
        batchTxnFilterDrawer.setUpFilterData(filterData);
    }

    @Override
    public void callBack(int page) {
        try {
            Utils.logPrint('I', "callback return batch data" + page);
            BaseActivity.getmContext();
            if (!isPrinting && isActivtyForeGround) {
                closePage(1);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

    final void closePrintingThread() {
        if (printingThread != null) {
            // The interrupt only reaches a live thread. The reference is kept until
            // clearBatchBuffer or the next print replaces it.
            if (printingThread.isAlive()) {
                Utils.logPrint('E', "---printing-thread---" + ":" + "CLOSED");
                printingThread.interrupt();
            }
        }
    }

    private void closePage(int resultStatus) {
        clearAnimationBuffer();
        clearBatchBuffer();
        Intent returnIntent = new Intent();
        // The code given here is passed on as the result to whoever started this screen. For
        // example, 1 from close or timeout, or the settlement screen's own code from request 26.
        setResult(resultStatus, returnIntent);
        finish();
    }

    /**
     * Drops the views, fragments and device data held by the activity. Each caller in this class
     * finishes the activity straight after, since later handlers would fail on the null fields.
     */
    public void clearBatchBuffer() {
        printingThread = null;
        batchMainPager = null;
        batchMainPagerAdapter = null;
        fragmentArrayList = null;
        deviceDetails = null;
        deviceProfile = null;
        receipt = null;
        tabLayout = null;
        batchTxnFilterDrawer = null;
        drawer = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Utils.logPrint('E', "batch--requestCode--" + requestCode);
        Utils.logPrint('E', "batch--resultCode--" + resultCode);

        // Request 2 with result 1 closes. Tip adjust (request 10) with result 1 restarts the timer
        // and reloads the batch. The settlement screen (request 26) closes this page with whatever
        // result it returned.
        if (requestCode == 2) {
            if (resultCode == 1) {
                clearAnimationBuffer();
                closePage(1);
            }
        } else if (requestCode == 10) {
            if (resultCode == 1) {
                startScreenTimeOutThread();
                getLatestBatchData();
            }
        } else if (requestCode == 26) {
            closePage(resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        //handle by default
        //do not restrict in any case
        if (sheetLoader != null && sheetLoader.isDismissed()) {
            clearAnimationBuffer();
            clearBatchBuffer();
            closePage(RESULT_CANCELED);
        }
    }


    private void performSettlement(String authToken, ProgressDialog progressDialog) {

        // The request carries the device TPN, the current time as yyyyMMddHHmmss and fixed codes
        // 7, 1 and 45. The same 7 is set with setTxnCode in showProcessingLoader.
        SettlementTxnRequest.TxDetail txDetail = new SettlementTxnRequest.TxDetail(getDeviceTPNNumber(), Utils.getCurrentDateTime("yyyyMMddHHmmss"), 7);
        SettlementTxnRequest.DeviceInfo deviceInfo = new SettlementTxnRequest.DeviceInfo(1);
        SettlementTxnRequest.SocketTimeout socketTimeout = new SettlementTxnRequest.SocketTimeout(45);
        SettlementTxnRequest request = new SettlementTxnRequest(txDetail, deviceInfo, socketTimeout);
        Utils.logPrint('I', "Request JSON::::" + new Gson().toJson(request));
        //Call API
        new NetworkCall().settlementTxn(context, authToken, request, new RetrofitUpdateCallBack() {
            @Override
            public void getCall(Call<ResponseBody> call) {
            }

            @Override
            public void onSuccess(int requestCode, Object data) {
                progressDialog.setDialogMessage(getResources().getString(R.string.RECEIVING_TRANSACTION));
                // The progress dialog is closed on both success and failure before the outcome is
                // handled.
                progressDialog.closeProgressDialog();
                if (data instanceof SettlementApiResponse) {
                    handleSettlementResponse((SettlementApiResponse) data);
                } else {
                    // Any payload that is not a SettlementApiResponse is treated as a failure and
                    // goes to the error path.
                    handleSettlementError("Invalid response format from server.", null);
                }
            }

            @Override
            public void onFailure(int requestCode, Object data) {
                progressDialog.closeProgressDialog();
                handleSettlementError("Settlement failed: " + data.toString(), null);
            }
        });
    }


    private void handleSettlementResponse(SettlementApiResponse response) {
        // Only a present response code equal to "00" counts as success.
        if (response.hasResponseCode() && "00".equals(response.getResponseCode())) {
            // Success case
            setRSPCode("00");
            setDisplayMsg(response.getInformation().getResponse().getRespMsg());

            // Clear batch and print
            currentBatchSettled = true;
            // The batch is cleared on a separate thread so the DAO work stays off the UI thread.
            // Printing then reads the batchProfiles already in memory.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BatchManager.clearBatchInfo(context, dao);
                }
            }).start();

            String deviceModel = BaseActivity.getDeviceModelInfo();
            // With a known model that has a printer, everything is printed with moveToNextPage
            // true, so completion, failure dismissal or the detail dialog leads to the settlement
            // screen. Without one, it goes straight there.
            if (Utils.checkStringValue(deviceModel) && Utils.isPrinterHardwareEnabled(deviceModel)) {
                printBatchOut(PRINT_EVERYTHING, true);
            } else {
                intentsToNextPage();
            }
        } else {
            // Error case
            String errorMsg = "Settlement Declined";
            if (response.getInformation() != null && response.getInformation().getResponse() != null) {
                errorMsg = response.getInformation().getResponse().getRespMsg();
            }
            setRSPCode(response.getResponseCode() != null ? response.getResponseCode() : "99");
            handleSettlementError(errorMsg, null);
        }
    }

    private void handleSettlementError(String errorMsg, Exception exception) {
        // A response code already set, such as one from a declined response, is kept. Only an
        // empty code is replaced with "28".
        if (!Utils.checkStringValue(BaseActivity.getRSPCode())) {
            BaseActivity.setRSPCode(String.valueOf(28));
        }
        BaseActivity.setDisplayMsg(errorMsg);

        String loggedMsg = errorMsg;
        if (exception != null) {
            loggedMsg += ": " + Utils.stackTraceToString(exception);
        }
        Utils.logPrint('E', loggedMsg);

        // When logging is required, the error is also sent as a SETTLEMENT_FAIL report with the
        // triggering class name and message.
        if (Utils.isLogRequired()) {
            ReportTypes.SpinBuffer buffer = new ReportTypes.SpinBuffer();
            try {
                buffer.addField(context.getClass().getSimpleName(), "TriggeredFrom");
                buffer.addField(errorMsg, "ErrorMsg");
            } catch (JSONException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
            AsosManager.getInstance().sendSos(context, dao, "SETTLEMENT_FAIL", buffer);
        }

        // Every error path still ends on the settlement screen, which shows the stored response
        // code.
        intentsToNextPage();
    }

    final void intentsToNextPage() {
        clearAnimationBuffer();
        stopScreenTimeOutThread();
        String getFormattedAmount = Utils.getFormattedDoubleNumber(batchProfiles.getBatch_total());
        // An empty formatted total falls back to Constants.DEFAULT_AMOUNT.
        String amount = Utils.checkStringValue(getFormattedAmount) ? Utils.checkAmountIsNegativeSign(getFormattedAmount) : Constants.DEFAULT_AMOUNT;
        String batchNumber = batchProfiles != null ? batchProfiles.getBatch_number() : "1";
        // A success or failure tone is chosen by comparing the stored response code with "00",
        // ignoring case.
        boolean isTxnSuccess = BaseActivity.getRSPCode().equalsIgnoreCase("00");
        playAudioTone(isTxnSuccess);

        Bundle batchBundle = new Bundle();
        batchBundle.putString("formatted_amount", amount);
        batchBundle.putString("batch_number", "" + batchNumber);
        batchBundle.putString("Resp", BaseActivity.getRSPCode());
        Intent targetIntent = new Intent(context, UISettlementScreen.class);
        targetIntent.putExtras(batchBundle);
        // Request 26 means onActivityResult closes this page with the settlement screen's result.
        startActivityForResult(targetIntent, 26);
    }

    private void playAudioTone(boolean isTxnSuccess) {
        AudioPlay audioPlay = new AudioPlay(context, isTxnSuccess);
        audioPlay.playTone();
    }

    private void startPrintingThread(String printingType, ReportTypes.SpinBuffer dataSpinBuffer, String deviceModel, boolean moveToNextPage) {

        // Each print gets its own thread, so the UI thread never waits on the printer.
        printingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                triggerPrinter(printingType, dataSpinBuffer, deviceModel, moveToNextPage);
            }
        });
        printingThread.start();

    }

    private void triggerPrinter(String printingType, ReportTypes.SpinBuffer dataSpinBuffer, String deviceModel, boolean moveToNextPage) {
        // A null buffer does nothing. Otherwise it resolves the device name, clears
        // isPrintButtonClicked and posts the UNABLE_TO_PRINT_COPY toast from this background
        // thread. An exception only logs and clears the flag.
        if (dataSpinBuffer != null) {
            try {
                Utils.getDeviceNameToPrint(deviceModel);
                isPrintButtonClicked = false;
                // Runs on the printing thread, so the toast is posted to the UI thread
                runOnUiThread(() -> Toast.makeText(context, getString(R.string.UNABLE_TO_PRINT_COPY), Toast.LENGTH_SHORT).show());
                return;
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                isPrintButtonClicked = false;
            }
        }
    }

    private void printBatchOut(String printingType, boolean moveToNextPage) {
        try {
            String deviceModel = BaseActivity.getDeviceModelInfo();
            boolean hasPrinter = Utils.isPrinterHardwareEnabled(deviceModel);

            // With no printer the method returns after the toast, even when moveToNextPage is
            // true.
            if (!hasPrinter) {
                Toast.makeText(context, getResources().getString(R.string.no_printer), Toast.LENGTH_SHORT).show();
                return;
            }

            if (printingType.equalsIgnoreCase(PRINT_EVERYTHING)) {
                ReportTypes.SpinBuffer printableSummaryDataArray = BLBatchPrinter.frameBatchSummaryForProfiles(batchProfiles.getBatch_number(), batchProfiles.getBatch_profiles(), receipt, context);
                Utils.logPrint('E', "--summaryDataObj--" + printableSummaryDataArray);
                // If no summary could be framed, it goes straight to the details, cash and
                // alternate payment print, so the flow still moves forward.
                if (printableSummaryDataArray != null) {
                    startPrintingThread(printingType, printableSummaryDataArray, deviceModel, moveToNextPage);
                } else {
                    printCardTransactions(DETAILS_CASH_ALTER_PRINT, deviceModel, moveToNextPage);
                }
            } else if (printingType.equalsIgnoreCase(DETAILS_CASH_ALTER_PRINT) || printingType.equalsIgnoreCase(CASH_PRINT) || printingType.equalsIgnoreCase(ALTER_PAYMENT_PRINT)) {
                printCardTransactions(printingType, deviceModel, moveToNextPage);
            }
        } catch (Exception e) {
            // If framing fails, a toast is shown and the flow still moves on to the settlement
            // screen when moveToNextPage is set.
            Utils.logPrint('E', Utils.stackTraceToString(e));
            Toast.makeText(context, getString(R.string.UNABLE_TO_PRINT_COPY), Toast.LENGTH_LONG).show();
            if (moveToNextPage)
                intentsToNextPage();
        }
    }

    private void printCardTransactions(String printingType, String deviceModel, boolean moveToNextPage) {
        // Get details data array
        ReportTypes.SpinBuffer printableDetailsDataArray = BLBatchPrinter.frameBatchDetailsForProfiles(batchProfiles.getBatch_number(), batchProfiles, printingType, receipt, context);
        Utils.logPrint('E', "--detailsDataObj--" + printableDetailsDataArray);

        // Start printing thread
        startPrintingThread(printingType, printableDetailsDataArray, deviceModel, moveToNextPage);
    }

    private void printSummaryData(BatchData batchData, String printingType) {
        // Prints a single profile's summary or details. It never moves to the next page.
        if (batchData != null) {
            try {
                String deviceModel = BaseActivity.getDeviceModelInfo();
                boolean hasPrinter = Utils.isPrinterHardwareEnabled(deviceModel);

                if (!hasPrinter) {
                    Toast.makeText(context, getResources().getString(R.string.no_printer), Toast.LENGTH_SHORT).show();
                    return;
                }

                String batchNumber = batchProfiles.getBatch_number();
                if (printingType.equalsIgnoreCase(SUMMARY_PRINT)) {
                    ReportTypes.SpinBuffer printableSummaryDataObj = BLBatchPrinter.frameSummaryReport(batchNumber, batchData, receipt, context);
                    Utils.logPrint('E', "--summaryDataObj--" + printableSummaryDataObj);
                    startPrintingThread(printingType, printableSummaryDataObj, deviceModel, false);
                } else if (printingType.equalsIgnoreCase(DETAILS_PRINT)) {
                    ReportTypes.SpinBuffer printableDetailsDataObj = BLBatchPrinter.frameBatchDetails(batchNumber, batchData, receipt, context);
                    Utils.logPrint('E', "--detailsDataObj--" + printableDetailsDataObj);
                    startPrintingThread(printingType, printableDetailsDataObj, deviceModel, false);
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }


    private void printFilteredData(ArrayList<BatchDetailsData> detailsData, FilterData filterData, BatchData batchData) {
        try {
            String deviceModel = BaseActivity.getDeviceModelInfo();
            boolean hasPrinter = Utils.isPrinterHardwareEnabled(deviceModel);
            if (hasPrinter) {
                String batchNumber = batchProfiles.getBatch_number();
                ReportTypes.SpinBuffer printableDetailsDataObj = BLBatchPrinter.BLFrameBatchFilterDetailsReceipt(detailsData, batchNumber, filterData, batchData, receipt, context);
                // Filtered prints use the DETAILS_PRINT type, so the loader shows code 4.
                startPrintingThread(DETAILS_PRINT, printableDetailsDataObj, deviceModel, false);
            } else {
                Toast.makeText(context, getResources().getString(R.string.no_printer), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

    final void startScreenTimeOutThread() {
        // Any earlier task is told to stop before a new one starts, so only the newest timer is
        // marked running.
        stopScreenTimeOutThread();
        MyCallback listener = UIBatchDataActivity.this;
        th = new MyThread(this, listener, uicount);
        // Each start creates a new single-thread executor. shutdown right after execute lets the
        // queued task run but accepts no more work, so three taps leave three executors, the first
        // two with stopped tasks.
        ex = Executors.newSingleThreadExecutor();
        th.setRunning(true);
        ex.execute(th);
        ((ExecutorService) ex).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer " + "startScreenTimeOutThread" + ": " + "UI Batch data ");
    }

    public void stopScreenTimeOutThread() {
        if (th != null) {
            th.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer " + "stopScreenTimeOutThread" + ": " + "UI Batch data ");
    }

    public void restartScreenTimer() {
        startScreenTimeOutThread();
    }

    /**
     * Set in onResume and cleared in onPause. callBack reads it so a timeout in the background
     * does not close the page.
     */
    private boolean isActivtyForeGround = false;

    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
        // retry_txn is reset on every resume.
        retry_txn = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void onTipAdjustDataReceived(String tagLabel, Object object) {
        if (object instanceof TransactionFetchModel) {
            TransactionFetchModel transactionFetchModel = (TransactionFetchModel) object;
            ArrayList<Object> transactionFetchDataArrayList = new ArrayList<>(transactionFetchModel.getData());
            // Tip adjust opens behind MenuPasswordActivity with request 10, and the timer is
            // stopped while it runs. An empty list or a result of another type restarts the timer
            // and shows the no_trans_tip toast.
            if (!transactionFetchDataArrayList.isEmpty()) {
                stopScreenTimeOutThread();
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentAdjustTip", transactionFetchModel);
                bundle.putString("intentTipTagLabel", tagLabel);
                bundle.putBoolean("isFromBatchPage", true);
                bundle.putString("Tittle", "TIP ADJUST");
                Intent intent = new Intent(context, MenuPasswordActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 10);
            } else {
                startScreenTimeOutThread();
                Toast.makeText(context, getResources().getString(R.string.no_trans_tip), Toast.LENGTH_SHORT).show();
            }
        } else {
            startScreenTimeOutThread();
            Toast.makeText(context, getResources().getString(R.string.no_trans_tip), Toast.LENGTH_SHORT).show();
        }
    }

    private void intentToTipAdjustPage(String tagLabel) {
        // Without a network connection, only a toast is shown and no fetch starts.
        if (Utils.isNetWorkConnected()) {
            TipAdjustManager.getInstance().getTipAdjustDataFromServer(context, dao, object -> onTipAdjustDataReceived(tagLabel, object));
        } else {
            Toast.makeText(context, getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTipAdjustedSelected(FilterData filterData) {
        // Called from a details fragment with the selected filter. Only its tag label is
        // forwarded.
        String tagLabel = filterData.getTagLabel();
        intentToTipAdjustPage(tagLabel);
    }

    @Override
    public void onTipAdjustedViewed(boolean isTipUntipped) {
        // The isTipUntipped flag is not read. Any view event disables the swipe card.
        if (swipeAnimationView != null) {
            swipeAnimationView.disableCardView();
        }
    }

    private void reversalCheck(AppDatabase appDatabase, DAO dao) {
        reversalManager.getReversalCount(this, appDatabase, dao, new ReversalManager.ReversalCountReceiver() {
            @Override
            public void onDataReceived(int count) {
                Utils.logPrint('I', "reversalCount:::" + count);
                // Nothing runs when there are no reversals. Success and failure both delete the
                // stored reversal; a timeout keeps it for a later check.
                if (count > 0) {
                    final ProgressDialog progressDialog = new ProgressDialog(UIBatchDataActivity.this);
                    progressDialog.initDialog(activity, context);
                    progressDialog.setDialogMessage(getString(R.string.reversalstarted));
                    reversalManager.startReversalProcess(context, dao, new ReversalManager.onReversalRespReceived() {
                        @Override
                        public void onSuccess() {
                            progressDialog.setDialogMessage(getString(R.string.reversalsuccess));
                            progressDialog.closeProgressDialog();
                            reversalManager.deleteReversal(UIBatchDataActivity.this, dao);
                        }

                        @Override
                        public void onFailure() {
                            progressDialog.setDialogMessage(getString(R.string.reversalfailure));
                            progressDialog.closeProgressDialog();
                            reversalManager.deleteReversal(UIBatchDataActivity.this, dao);
                        }

                        @Override
                        public void onTimeout() {
                            progressDialog.setDialogMessage(getString(R.string.reversalfailure));
                            progressDialog.closeProgressDialog();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onReversalCheck(boolean isDone) {

        // The status-check callback can arrive when these fields are not set yet, so each is
        // filled in on demand before the reversal count is read.
        if (context == null) {
            context = this;
        }
        if (appDatabase == null) {
            appDatabase = AppDatabase.getDatabase(context);
        }
        if (dao == null) {
            dao = appDatabase.dao();
        }
        reversalCheck(appDatabase, dao);
    }


    final void enablePrinterButton(boolean status) {
        // Posted to the UI thread because the printer listener can call it from another thread.
        runOnUiThread(() -> updatePrinterButton(status));
    }

    final void confirmationAlertForDetailReport(final String printingType, boolean moveToNextPage) {
        final PopUpDialog popUpDialog = new PopUpDialog(UIBatchDataActivity.this);
        final int primaryColor = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(getResources().getString(R.string.confirmation), getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(getResources().getString(R.string.do_you_want_to_print_detail_report), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setDescription(getResources().getString(R.string.you_may_print_this_on_closed_reports), getResources().getColor(R.color.grey_light1), context.getResources().getDimension(R.dimen.textSize14));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NO), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        // After 20 seconds (20 × 1000 ms) without an answer, the dialog closes, the loader is
        // hidden and the flow moves to the settlement screen, the same as choosing No.
        popUpDialog.setAlertLifeTime(20 * DateUtils.SECOND_IN_MILLIS, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean isStatusOK) {
                popUpDialog.dissmissDialog();
                showPrintingLoader(false, 0, false);
                intentsToNextPage();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Yes prints the given type, which is the details-cash-alter print from the
                // printer listener. That print's completion then opens the settlement screen.
                printBatchOut(printingType, moveToNextPage);
            }

            @Override
            public void onNegativeButtonClicked() {
                showPrintingLoader(false, 0, false);
                intentsToNextPage();
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog.showPopUpDialog();
    }

    private void handleCloseClick(View view) {
        // Closes with result 1 right away, even while a print is running.
        clearAnimationBuffer();
        clearBatchBuffer();
        closePage(1);
    }

    private void handleFilterClick(boolean status, View view) {
        if (status) {
            checkBatchFilterInstance();
        }

    }

    private void handlePrintClick(boolean status, View view) {
        // Each page type has its own rule. A summary needs at least one transaction. A details
        // page prints the filtered list when a filter has results, shows a toast when the filter
        // is empty, and otherwise prints the full details if any exist. Cash and other pages print
        // their block without moving on.
        if (!(isPrintButtonClicked) && status) {
            int pagerPosition = batchMainPager.getCurrentItem();
            Fragment fragment = fragmentArrayList.get(pagerPosition);
            if (fragment instanceof BatchSummaryFragment) {
                BatchSummaryFragment batchSummaryFragment = (BatchSummaryFragment) fragment;
                BatchData batchData = batchSummaryFragment.getBatchData();
                if (batchData != null && (batchData.getTransaction_no() > 0)) {
                    printSummaryData(batchData, SUMMARY_PRINT);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_print_transaction), Toast.LENGTH_SHORT).show();
                }
            } else if (fragment instanceof BatchDetailsFragment) {
                BatchDetailsFragment batchDetailsFragment = ((BatchDetailsFragment) fragment);
                boolean filterDataAvailable = batchDetailsFragment.isFilterDataAvailable();
                if (filterDataAvailable) {
                    ArrayList<BatchDetailsData> detailsData = batchDetailsFragment.getBatchDetailFilterList();
                    FilterData filterData = batchDetailsFragment.getFilterData();
                    BatchData batchData = batchDetailsFragment.getFilterBatchData();
                    printFilteredData(detailsData, filterData, batchData);
                } else if (batchDetailsFragment.isFilterDataIsEmpty()) {
                    Toast.makeText(context, getResources().getString(R.string.no_print_transaction), Toast.LENGTH_SHORT).show();
                } else {
                    boolean batchDetailsDetailsAvailable = batchDetailsFragment.isBatchDetailsDetailsAvailable();
                    if (batchDetailsDetailsAvailable) {
                        BatchData batchData = batchDetailsFragment.getBatchData();
                        printSummaryData(batchData, DETAILS_PRINT);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.no_print_transaction), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (fragment instanceof BatchCashFragment) {
                BatchCashFragment batchCashFragment = (BatchCashFragment) fragment;
                boolean batchCashDetailsAvailable = batchCashFragment.isBatchCashDetailsAvailable();
                if (batchCashDetailsAvailable) {
                    printBatchOut(CASH_PRINT, false);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_print_transaction), Toast.LENGTH_SHORT).show();
                }
            } else if (fragment instanceof BatchOthersFragment) {
                BatchOthersFragment batchOthersFragment = (BatchOthersFragment) fragment;
                boolean batchOthersDetailsAvailable = batchOthersFragment.isBatchOthersDetailsAvailable();
                if (batchOthersDetailsAvailable) {
                    printBatchOut(ALTER_PAYMENT_PRINT, false);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.no_print_transaction), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void updatePrinterButton(boolean isPrinterEnabled) {
        printerImage.setAlpha(isPrinterEnabled ? 1.0f : 0.4f);
        // Disabling the view stops its click listener from firing while a print runs.
        printerImage.setEnabled(isPrinterEnabled);
    }

    private void showUnTippedTxnDialog() {
        final PopUpDialog popUpDialog = new PopUpDialog(UIBatchDataActivity.this);
        final int primaryColor = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(getResources().getString(R.string.Settlement), getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(getResources().getString(R.string.untippedtxn_content), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NO), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        // When the dialog expires or No is chosen, the idle timer that settleBatch stopped is
        // started again. Yes goes straight to settlement without showing showSettleDialog.
        popUpDialog.setAlertLifeTime(20 * DateUtils.SECOND_IN_MILLIS, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean isStatusOK) {
                popUpDialog.dissmissDialog();
                startScreenTimeOutThread();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                showProcessingLoader();
            }

            @Override
            public void onNegativeButtonClicked() {
                startScreenTimeOutThread();
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog.showPopUpDialog();
    }

    private void handleTipCheck(Object callBack) {
        // Only a Tip whose tip setting reports available shows the untipped dialog. A null or
        // non-Tip result goes to the plain settle dialog.
        if (callBack != null) {
            if (callBack instanceof Tip) {
                Tip tip = (Tip) callBack;
                boolean isAvailable = TipManager.getInstance().tipIsAvailable(tip);
                if (isAvailable) {
                    showUnTippedTxnDialog();
                } else {
                    showSettleDialog();
                }
            } else {
                showSettleDialog();
            }
        } else {
            showSettleDialog();
        }
    }


    private void settleBatch() {
        // Once the batch is settled, a second tap does nothing. The timer is stopped so it cannot
        // close the page under the dialog.
        if (!currentBatchSettled) {
            stopScreenTimeOutThread();
            Utils.logPrint('I', "unTippedTxnCount:::" + unTippedTxnCount);
            if (unTippedTxnCount > 0) {
                TipManager.getInstance().getTipDataFromDB(this, dao, tipData -> handleTipCheck(tipData));
            } else {
                showSettleDialog();
            }
        }
    }

    private void showProcessingLoader() {
        setTxnCode(7);
        // Sets the shared static Constants.SOCKET_TIMEOUT to 60 before the network calls.
        Constants.SOCKET_TIMEOUT = 60;
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.initDialog(activity, context);
        progressDialog.setDialogTitle(getResources().getString(R.string.batch));
        progressDialog.setDialogMessage(getResources().getString(R.string.SENDING_TRANSACTION));

        //Get Auth Token
        new NetworkCall().getIntegrationConfig(context, new IntegrationConfigCallback() {
            @Override
            public void onConfigReady(Integration config) {
                performSettlement(config.getAUTH_TOKEN(), progressDialog);
            }

            @Override
            public void onConfigError(String errorMessage) {
                progressDialog.closeProgressDialog();
                Toast.makeText(context, "Configuration error: " + errorMessage, Toast.LENGTH_SHORT).show();
                intentsToNextPage();
            }
        });

    }

    private void showSettleDialog() {
        final PopUpDialog popUpDialog = new PopUpDialog(UIBatchDataActivity.this);
        final int primaryColor = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(getResources().getString(R.string.Settlement), getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(getResources().getString(R.string.Settlement_content), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.CANCEL), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        // Unlike the other two dialogs, no life time or expiry callback is set here. Cancel
        // restarts the idle timer.
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                showProcessingLoader();

            }

            @Override
            public void onNegativeButtonClicked() {
                startScreenTimeOutThread();

            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

    private void handlePrintingLoaderDismissed(boolean isDismissed) {
        boolean isSettled = currentBatchSettled;
        Utils.logPrint('I', "moveToNextPage" + isDismissed + "currentBatchSettled" + isSettled);
        // Example: after a failed full print during settlement, moveToNextPage is true, so
        // dismissing the loader opens the settlement screen. After a failed page print before
        // settlement, both values are false and the page stays.
        if (isDismissed || isSettled) {
            intentsToNextPage();
        }
    }

    // Static entry points for BatchDataClickListener, BatchActivityClickListener and BatchDeferredRunnable.
    static void onPrintButtonClicked(UIBatchDataActivity a, boolean status, View v) { a.handlePrintClick(status, v); }
    /**
     * Each of these forwards directly to the matching private handler on the given activity.
     */
    static void onFilterButtonClicked(UIBatchDataActivity a, boolean status, View v) { a.handleFilterClick(status, v); }
    static void onSettleButtonClicked(UIBatchDataActivity a, View v) { a.settleBatch(); }
    static void onCloseClick(UIBatchDataActivity a, View v) { a.handleCloseClick(v); }
    static void setPrinterButtonEnabled(UIBatchDataActivity a, boolean status) { a.enablePrintBtn(status); }

    // Static entry point for AdjustPriceCallBack (the printing loader dismissed).
    public static void onPrintingLoaderDismissed(UIBatchDataActivity activity, boolean isDismissed) {
        // isDismissed is used as the moveToNextPage value.
        activity.handlePrintingLoaderDismissed(isDismissed);
    }
}
