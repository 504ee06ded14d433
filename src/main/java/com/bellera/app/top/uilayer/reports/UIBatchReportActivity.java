package com.bellera.app.top.uilayer.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellera.app.top.R;
import com.bellera.app.top.business.framereceipt.BLBatchPrinter;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.FilterData;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.batch_report.RPBatchData;
import com.bellera.app.top.business.models.batch_report.RPBatchProfiles;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.ClickDispatcher;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.Fragments.DispatchRunnable;
import com.bellera.app.top.uilayer.adapters.BatchMainPagerAdapter;
import com.bellera.app.top.uilayer.batchprofile.BatchDeferredRunnable;
import com.bellera.app.top.uilayer.batchprofile.fragments.BatchCashFragment;
import com.bellera.app.top.uilayer.batchprofile.fragments.BatchOthersFragment;
import com.bellera.app.top.uilayer.custom_view.sheet_loader.SheetLoader;
import com.bellera.app.top.uilayer.dialogs.BatchTxnFilterDrawer;
import com.bellera.app.top.uilayer.interfaces.FilterCloseListener;
import com.bellera.app.top.uilayer.reports.fragments.DetailsGroupFragment;
import com.bellera.app.top.uilayer.reports.fragments.NewTippedReportFragment;
import com.bellera.app.top.uilayer.reports.fragments.SummaryGroupFragment;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ReportTypes.SpinBuffer;

/**
 * Shows a fetched batch report and prints it. Opened by UIReportActivity with a grouped report
 * (extra "intentBatchGroup", a summary and a details page per profile with transactions, or with
 * "isNonCashOnly" the batch's cash and others pages when their counts are positive) or by
 * ReportManager with a tipped report (extra "intentBatchTipped": one page with the "01" profile
 * and its "02" without-fee twin, which the tag filter can narrow). It uses the batch screen's
 * layout; the settle button stays hidden. The idle timer closes it with result 1.
 */
public class UIBatchReportActivity extends BaseActivity implements MyCallback {

    private DAO dao;
    private Receipt receipt;
    private DeviceProfile deviceProfile;
    private BatchProfiles batchProfiles;
    private String batchType;
    private final ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

    private ViewPager batchPager;
    private AppCompatImageView printerImage;
    private DrawerLayout drawer;
    private SheetLoader sheetLoader;
    private boolean isPrinting = false;
    private boolean isActivityForeGround = false;
    private MyThread screenTimeOutThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_data);
        dao = AppDatabase.getDatabase(this).dao();
        AppCompatImageView closeImage = findViewById(R.id.ab_closeImage);
        AppCompatTextView toolBarTitle = findViewById(R.id.ab_toolBarTitle);
        AppCompatImageView filterImage = findViewById(R.id.ab_filterImage);
        printerImage = findViewById(R.id.ab_printerImage);
        batchPager = findViewById(R.id.ab_batchPager);
        drawer = findViewById(R.id.drawer_layout);
        sheetLoader = findViewById(R.id.ab_sheetLoader);
        TabLayout tabLayout = findViewById(R.id.ab_batchTabLayout);
        findViewById(R.id.ab_settleBtnTxt).setVisibility(View.GONE);

        Intent intent = getIntent();
        boolean isNonCashOnly = intent.getBooleanExtra("isNonCashOnly", false);
        if (intent.hasExtra("intentBatchGroup")) {
            batchProfiles = (BatchProfiles) intent.getSerializableExtra("intentBatchGroup");
            toolBarTitle.setText(getString(isNonCashOnly ? R.string.non_cash : R.string.summery_report));
            if (isNonCashOnly) {
                if (batchProfiles.getCash_payment().getCash_txn_count() > 0) {
                    fragmentArrayList.add(BatchCashFragment.newInstance(batchProfiles));
                }
                if (batchProfiles.getAlter_payments().getAlter_txn_count() > 0) {
                    fragmentArrayList.add(BatchOthersFragment.newInstance(batchProfiles));
                }
            } else {
                for (BatchData batchData : batchProfiles.getBatch_profiles()) {
                    if (batchData.getTransaction_no() > 0) {
                        fragmentArrayList.add(SummaryGroupFragment.newInstance(batchData));
                        fragmentArrayList.add(DetailsGroupFragment.newInstance(batchData));
                    }
                }
            }
            filterImage.setVisibility(View.GONE);
        } else if (intent.hasExtra("intentBatchTipped")) {
            RPBatchProfiles rpBatchProfiles = (RPBatchProfiles) intent.getSerializableExtra("intentBatchTipped");
            batchType = intent.getStringExtra("intentBatchType");
            toolBarTitle.setText(intent.getStringExtra("tipType"));
            RPBatchData withFee = null;
            RPBatchData withOutFee = null;
            for (RPBatchData rpBatchData : rpBatchProfiles.getBatch_profiles()) {
                if ("01".equalsIgnoreCase(rpBatchData.getProfileCode())) {
                    withFee = rpBatchData;
                } else if ("02".equalsIgnoreCase(rpBatchData.getProfileCode())) {
                    withOutFee = rpBatchData;
                }
            }
            fragmentArrayList.add(NewTippedReportFragment.newInstance(withFee, withOutFee, batchType));
            filterImage.setOnClickListener(new UIBatchReportClickListener(this, isNonCashOnly, 1));
        }
        for (int i = 0; i < fragmentArrayList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(isNonCashOnly ? (fragmentArrayList.get(i) instanceof BatchCashFragment ? R.string.cash : R.string.others)
                    : i % 2 == 0 ? R.string.summary : R.string.details));
        }
        if (fragmentArrayList.size() < 2) {
            tabLayout.setVisibility(View.GONE);
        }
        batchPager.setAdapter(new BatchMainPagerAdapter(getSupportFragmentManager(), fragmentArrayList));
        batchPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(batchPager));

        closeImage.setOnClickListener(new ClickDispatcher(18, this));
        printerImage.setOnClickListener(new UIBatchReportClickListener(this, isNonCashOnly, 0));
        printerImage.setAlpha(0.4f);
        new Thread(this::loadPrintData).start();
    }

    /** Reads the receipt and profile the printed report needs, then enables the printer button. */
    private void loadPrintData() {
        receipt = dao.getReceipt();
        deviceProfile = dao.getDeviceProfile();
        runOnUiThread(new BatchDeferredRunnable(this, Utils.isPrinterHardwareEnabled(Utils.getModel()), 1));
    }

    private void enablePrinterButton(boolean available) {
        printerImage.setEnabled(available);
        printerImage.setAlpha(available ? 1.0f : 0.4f);
    }

    /** Prints the report of the page shown: a profile's summary or details, or the tipped report. */
    private void printCurrentPage() {
        if (isPrinting) {
            return;
        }
        Fragment fragment = fragmentArrayList.get(batchPager.getCurrentItem());
        ArrayList<SpinBuffer> reports = new ArrayList<>();
        if (fragment instanceof SummaryGroupFragment) { // the default kind prints its flat lines, as the page shows them
            BatchData data = ((SummaryGroupFragment) fragment).getBatchData();
            reports.add(data != null && "default".equalsIgnoreCase(data.getSummary_type())
                    ? BLBatchPrinter.frameSummaryReport(batchProfiles.getBatch_number(), data, receipt, this)
                    : BLBatchPrinter.frameSummaryGroupReport(batchProfiles.getBatch_number(), data, receipt, this));
        } else if (fragment instanceof DetailsGroupFragment) {
            BatchData data = ((DetailsGroupFragment) fragment).getBatchData();
            reports.add(data != null && "default".equalsIgnoreCase(data.getDetail_type())
                    ? BLBatchPrinter.frameBatchDetails(batchProfiles.getBatch_number(), data, receipt, this)
                    : BLBatchPrinter.frameDetailsGroupReport(batchProfiles.getBatch_number(), data, receipt, this));
        } else if (fragment instanceof BatchCashFragment) {
            reports.add(BLBatchPrinter.BLFrameCashPaymentReceipt(batchProfiles.getBatch_number(), batchProfiles, receipt));
        } else if (fragment instanceof BatchOthersFragment) {
            reports.add(BLBatchPrinter.BLFrameBatchAlterPaymentReceipt(batchProfiles.getBatch_number(), batchProfiles, receipt));
        } else if (fragment instanceof NewTippedReportFragment) {
            NewTippedReportFragment tippedFragment = (NewTippedReportFragment) fragment;
            android.util.Pair<Object, Object> data = tippedFragment.getBatchData();
            if (data != null) {
                for (Object part : new Object[]{data.first, data.second}) {
                    if (part instanceof RPBatchData && ((RPBatchData) part).getTransaction_no() > 0) {
                        RPBatchData rpBatchData = (RPBatchData) part;
                        reports.add(tippedFragment.isFilteredTippedReport()
                                ? BLBatchPrinter.frameGroupFilterReport(rpBatchData.getBatch_number(), rpBatchData, receipt, this, deviceProfile)
                                : BLBatchPrinter.frameGroupReport(rpBatchData.getBatch_number(), rpBatchData, receipt, this, deviceProfile));
                    }
                }
            }
        }
        reports.removeIf(report -> report == null);
        if (reports.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_print_transaction), Toast.LENGTH_SHORT).show();
            return;
        }
        isPrinting = true;
        printNext(reports, 0);
    }

    private void printNext(ArrayList<SpinBuffer> reports, int index) {
        if (index >= reports.size()) {
            isPrinting = false;
            runOnUiThread(new DispatchRunnable(this, false, 0, 3));
            return;
        }
        PrintReceipt printReceipt = new PrintReceipt(this, reports.get(index).toString(), Utils.getModel());
        printReceipt.setPrinterInterface(new PrinterInterface() {
            @Override
            public void onPrintingStarted() {
                runOnUiThread(new DispatchRunnable(UIBatchReportActivity.this, true, 3, 3));
            }

            @Override
            public void onPrintProcessing() {
            }

            @Override
            public void onPrintDone() {
                printNext(reports, index + 1);
            }

            @Override
            public void onPrintFailed(int printReason) {
                isPrinting = false;
                runOnUiThread(new DispatchRunnable(UIBatchReportActivity.this, false, 0, 3));
                runOnUiThread(() -> Toast.makeText(UIBatchReportActivity.this, getString(R.string.UNABLE_TO_PRINT_COPY), Toast.LENGTH_SHORT).show());
            }
        });
        new Thread(() -> printReceipt.triggerPrinter(this)).start();
    }

    /** The tag filter of a tipped report, in the drawer; applying narrows the report, clearing restores it. */
    private void openFilter() {
        Fragment fragment = fragmentArrayList.get(batchPager.getCurrentItem());
        if (!(fragment instanceof NewTippedReportFragment)) {
            return;
        }
        NewTippedReportFragment tippedFragment = (NewTippedReportFragment) fragment;
        drawer.openDrawer(GravityCompat.END);
        BatchTxnFilterDrawer filterDrawer = new BatchTxnFilterDrawer(this);
        filterDrawer.setTipTagFilter(true);
        filterDrawer.setFilterCloseListener(new FilterCloseListener() {
            @Override
            public void onFilterApplied(FilterData filterData) {
                drawer.closeDrawer(GravityCompat.END);
                tippedFragment.setFilterData(filterData);
            }

            @Override
            public void onFilterClosed() {
                drawer.closeDrawer(GravityCompat.END);
            }

            @Override
            public void onFilterCleared(boolean isEmptyFilter) {
                tippedFragment.closeFilterSelection();
                if (isEmptyFilter) {
                    drawer.closeDrawer(GravityCompat.END);
                }
            }
        });
        filterDrawer.initDrawerItems(dao);
        filterDrawer.setUpFilterData(tippedFragment.getFilterData());
    }

    private void closePage(int result) {
        stopScreenTimeOutThread();
        setResult(result, new Intent());
        finish();
    }

    @Override
    public void callBack(int page) {
        if (!isPrinting && isActivityForeGround) {
            runOnUiThread(() -> closePage(1));
        }
    }

    private void startScreenTimeOutThread() {
        stopScreenTimeOutThread();
        screenTimeOutThread = new MyThread(this, this, 0);
        screenTimeOutThread.setRunning(true);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(screenTimeOutThread);
        executor.shutdown();
    }

    private void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
            screenTimeOutThread = null;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        startScreenTimeOutThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityForeGround = true;
        startScreenTimeOutThread();
    }

    @Override
    public void onPause() {
        isActivityForeGround = false;
        stopScreenTimeOutThread();
        super.onPause();
    }

    // Static entry points for UIBatchReportClickListener, ClickDispatcher, BatchDeferredRunnable and DispatchRunnable.
    public static void onPrimaryClick(UIBatchReportActivity activity, boolean nonCashOnly, View view) {
        activity.printCurrentPage();
    }

    public static void onSecondaryClick(UIBatchReportActivity activity, boolean nonCashOnly, View view) {
        activity.openFilter();
    }

    public static void invokeCloseClick(UIBatchReportActivity activity, View view) {
        activity.closePage(1);
    }

    public static void invokeEnablePrinterButton(UIBatchReportActivity activity, boolean available) {
        activity.enablePrinterButton(available);
    }

    public static void invokeShowPrintingLoader(UIBatchReportActivity activity, boolean show, int code) {
        activity.sheetLoader.showLoaderSheet(show);
        if (show) {
            activity.sheetLoader.setLoaderDescription(code);
        }
    }
}
