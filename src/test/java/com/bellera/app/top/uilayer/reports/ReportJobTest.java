package com.bellera.app.top.uilayer.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import portal.PortalServer;

/** Reports: Next on the report screen fetches the open batch from the portal and opens its summary and details, whose print holds the summary lines; with the tip on,
 * Tipped and Un Tip list the open batch's sales with a tip and those without, with their totals. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PortalServer portal;

    @Test
    @Config(qualifiers = "w400dp-h900dp", shadows = ReportJobTest.PrinterOnDevice.class)
    public void openBatchReportComesFromThePortal() throws Exception {
        portal = portalRule.start(app);
        Object javaPlatform = RetrofitOnDevice.install();
        Intent report;
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal);
            home.findViewById(R.id.bsd_cardReports).performClick();
            UIReportActivity screen = Robolectric.buildActivity(UIReportActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.arm_nextBtn).performClick(); // Summary, the default kind
            report = HomeScreenTerminal.nextStarted(screen);
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }
        assertNotNull(report);
        BatchProfiles batch = (BatchProfiles) report.getSerializableExtra("intentBatchGroup");
        assertEquals("0042", batch.getBatch_number());
        assertEquals(4, batch.getTotal_transactions()); // the pre-auth among them, as the batch report prints it
        BatchData profile = batch.getBatch_profiles().get(0);
        assertEquals("000321", profile.getBatch_details().get(0).getInvoiceNumber()); // sorted by invoice, ascending

        ShadowBuild.setModel("WIZARPOS Q2"); // a terminal with a printer
        UIBatchReportActivity shown = Robolectric.buildActivity(UIBatchReportActivity.class, report).setup().get();
        assertEquals(2, ((TabLayout) shown.findViewById(R.id.ab_batchTabLayout)).getTabCount()); // summary and details
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup lines = shown.findViewById(R.id.abd_summary_batch); // one line a transaction name
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++)
            summary.append(text(lines.getChildAt(i), R.id.sb_type)).append(' ').append(text(lines.getChildAt(i), R.id.sb_trans)).append(' ').append(text(lines.getChildAt(i), R.id.sb_amount)).append(';');
        assertEquals("SALE 2 $20.50;REFUND 1 $-3.00;PRE-AUTH 1 $50.00;", summary.toString());

        View printer = shown.findViewById(R.id.ab_printerImage); // the Summary page's print holds its lines and total
        ManualKeyEntryJobTest.waitFor(printer::isEnabled);
        assertFalse(shown.findViewById(R.id.spl_pintOkButton).isShown()); // no printing sheet at rest
        printer.performClick();
        ManualKeyEntryJobTest.waitFor(() -> !PrinterOnDevice.printed.isEmpty());
        shadowOf(Looper.getMainLooper()).idle(); // the sheet showed the print and is gone once it is done
        assertEquals(app.getString(R.string.BATCH_SUMMARY), text(shown.getWindow().getDecorView(), R.id.spl_printTypeTxt));
        assertFalse(shown.findViewById(R.id.spl_printDescriptionTxt).isShown());
        assertTrue(PrinterOnDevice.printed.toString(), PrinterOnDevice.printed.toString().contains("\"list\":[{\"txn\":[\"SALE\",2,\"2050\",\"C\"]},"
                + "{\"txn\":[\"REFUND\",1,\"300\",\"D\"]},{\"txn\":[\"PRE-AUTH\",1,\"5000\",\"C\"]}],\"Total\":[{\"T_Headers\":[\"Total:  \",\"6750\",\"C\"]}]"));
    }

    /** The terminal's printer (its drivers are empty here): keeps each report it is handed to print, and reports it printed. */
    @Implements(PrintReceipt.class)
    public static class PrinterOnDevice {
        static final List<String> printed = new CopyOnWriteArrayList<>();
        @RealObject
        private PrintReceipt receipt;

        @Implementation
        protected void triggerPrinter(Context context) {
            ReflectionHelpers.callInstanceMethod(receipt, "onPrintingStarted");
            ReflectionHelpers.callInstanceMethod(receipt, "onPrintDone");
            printed.add(ReflectionHelpers.getField(receipt, "printFormatResult"));
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void tippedAndUntippedReportsListTheOpenBatchsRowsWithAndWithoutATip() throws Exception {
        portal = portalRule.start(app);
        JsonArray ledger = portal.openBatch("215010004321");
        ledger.get(0).getAsJsonObject().addProperty("tip", 1.75); // #000322, $12.00
        ledger.get(1).getAsJsonObject().addProperty("tip", 5.00); // #000321, $8.50
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal, "TIP_TAX.TIP", "1");
            home.findViewById(R.id.bsd_cardReports).performClick();
            UIReportActivity screen = Robolectric.buildActivity(UIReportActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.vft_tippedCard).performClick();
            screen.findViewById(R.id.arm_nextBtn).performClick();
            ViewGroup tipped = report(screen);
            assertEquals("$27.25", text(tipped.getChildAt(0), R.id.abd_tot_amount));
            assertEquals("$6.75", text(tipped.getChildAt(0), R.id.abd_val_tip));
            ViewGroup rows = ((ViewGroup) tipped.getChildAt(1).findViewById(R.id.abd_summary_batch)).getChildAt(0).findViewById(R.id.itg_groupChildRecycler);
            assertEquals(2, rows.getChildCount());
            assertEquals("322 $13.75 $1.75", text(rows.getChildAt(0), R.id.itc_trn) + " " + text(rows.getChildAt(0), R.id.itc_amount) + " " + text(rows.getChildAt(0), R.id.itc_tipAmountTxt));
            assertEquals("321 $13.50 $5.00", text(rows.getChildAt(1), R.id.itc_trn) + " " + text(rows.getChildAt(1), R.id.itc_amount) + " " + text(rows.getChildAt(1), R.id.itc_tipAmountTxt));

            screen.findViewById(R.id.vft_unTipCard).performClick();
            screen.findViewById(R.id.arm_nextBtn).performClick();
            ViewGroup untipped = report(screen);
            assertEquals("$47.00", text(untipped.getChildAt(0), R.id.abd_tot_amount)); // the refund and the pre-auth
            rows = ((ViewGroup) untipped.getChildAt(1).findViewById(R.id.abd_summary_batch)).getChildAt(0).findViewById(R.id.itg_groupChildRecycler);
            assertEquals("323 324", text(rows.getChildAt(0), R.id.itc_trn) + " " + text(rows.getChildAt(1), R.id.itc_trn));
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }
    }

    /** The tipped report that Next opened: its header, then its groups of rows. */
    private static ViewGroup report(UIReportActivity screen) throws InterruptedException {
        Intent started = HomeScreenTerminal.nextStarted(screen);
        assertNotNull(started);
        UIBatchReportActivity shown = Robolectric.buildActivity(UIBatchReportActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shown.findViewById(R.id.tipped_report_recyclerview);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
