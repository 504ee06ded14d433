package com.bellera.app.top.uilayer.tip_adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UIReprintReceiptActivity;
import com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;
import portal.TxnHost;

/** Adjust Tip: the home screen lists the open batch's sales from the portal; tips typed for two (swiping from the first to the second)
 * are summed up with each sale's total, confirmed and adjusted at the pay host; Next with no tip asks for one; a second tip on the first
 * sale replaces the first in its total, and the reprint list shows the sale with its tip; Batch Out shows the tips in its totals and rows;
 * a tip on the app's own keyed sale shows in the reprint list that opens with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class TipAdjustJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PortalServer portal;

    @Test
    public void tipsTypedForTwoSalesOfTheOpenBatchAreSummedUpAndAdjustedAtThePayHost() throws Exception {
        portal = portalRule.start(app);
        TxnHost host = ManualKeyEntryJobTest.txnHost(portal);
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal, "TRANSACTION.TIP_ADJUST_PSWD", "0", "TRANSACTION.BATCH_PSWD", "0");
            home.findViewById(R.id.bsd_card_adjustTip).performClick();
            Intent intent = HomeScreenTerminal.nextStarted(home);
            assertEquals(UITipAdjustScreen.class.getName(), intent.getComponent().getClassName());
            UITipAdjustScreen adjust = Robolectric.buildActivity(UITipAdjustScreen.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            adjust.findViewById(R.id.ats_nextLinear).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals("Please enter a tip amount", ShadowToast.getTextOfLatestToast());
            View tip = adjust.findViewById(R.id.at_tipEdt);
            tip.clearFocus();
            tip.requestFocus();
            View keyboard = adjust.findViewById(R.id.ata_keyboardView);
            for (int key : new int[] {R.id.t9_key_5, R.id.t9_key_0, R.id.t9_key_0}) keyboard.findViewById(key).performClick();
            ((ViewPager) adjust.findViewById(R.id.ata_tipViewPager)).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            for (int key : new int[] {R.id.t9_key_1, R.id.t9_key_7, R.id.t9_key_5}) keyboard.findViewById(key).performClick();
            adjust.findViewById(R.id.ats_nextLinear).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Intent next = shadowOf(adjust).getNextStartedActivity();
            assertEquals(UITipSummaryScreen.class.getName(), next.getComponent().getClassName());

            UITipSummaryScreen summary = Robolectric.buildActivity(UITipSummaryScreen.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup rows = summary.findViewById(R.id.atsu_recyclerView);
            View second = rows.getChildAt(1);
            assertEquals("#000322", ((TextView) second.findViewById(R.id.its_invoiceTxt)).getText().toString());
            assertEquals("$13.75", ((TextView) second.findViewById(R.id.its_txnAmountTxt)).getText().toString());
            summary.findViewById(R.id.atsu_nextLinear).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
            for (int i = 0; i < 500 && !portal.received.toString().contains("634900000322 ->"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            // Batch Out: the batch's $67.50 with the tips 5.00 and 1.75, and #000321 (first by invoice) with its tip
            home.findViewById(R.id.bsd_card_batchOut).performClick();
            UIBatchDataActivity batch = Robolectric.buildActivity(UIBatchDataActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("$74.25", ((TextView) batch.findViewById(R.id.abs_tot_amount)).getText().toString());
            assertEquals("$6.75", ((TextView) batch.findViewById(R.id.abs_val_tip)).getText().toString());
            View row = ((ViewGroup) batch.findViewById(R.id.abd_summary_batch)).getChildAt(0);
            assertEquals("$13.50", ((TextView) row.findViewById(R.id.db_amount)).getText().toString());

            // Adjust Tip again: 6.00 on the first page replaces #000321's 5.00 in its total
            home.findViewById(R.id.bsd_card_adjustTip).performClick();
            UITipAdjustScreen again = Robolectric.buildActivity(UITipAdjustScreen.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            tip = again.findViewById(R.id.at_tipEdt);
            tip.clearFocus();
            tip.requestFocus();
            keyboard = again.findViewById(R.id.ata_keyboardView);
            for (int key : new int[] {R.id.t9_key_6, R.id.t9_key_0, R.id.t9_key_0}) keyboard.findViewById(key).performClick();
            again.findViewById(R.id.ats_nextLinear).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            summary = Robolectric.buildActivity(UITipSummaryScreen.class, shadowOf(again).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View first = ((ViewGroup) summary.findViewById(R.id.atsu_recyclerView)).getChildAt(0);
            assertEquals("#000321", ((TextView) first.findViewById(R.id.its_invoiceTxt)).getText().toString());
            assertEquals("$14.50", ((TextView) first.findViewById(R.id.its_txnAmountTxt)).getText().toString());

            // the reprint list, searched by invoice, shows #000321 with the 5.00 tip adjusted at the pay host
            UIReprintReceiptActivity reprint = Robolectric.buildActivity(UIReprintReceiptActivity.class, new Intent(app, UIReprintReceiptActivity.class)).setup().get();
            reprint.findViewById(R.id.arr_invoiceEdt).requestFocus();
            for (int key : new int[] {R.id.t9_key_3, R.id.t9_key_2, R.id.t9_key_1, R.id.t9_key_ok}) reprint.findViewById(R.id.vk_bottomSheetKeyBoard).findViewById(key).performClick();
            ViewGroup list = reprint.findViewById(R.id.arr_recentTxnListView);
            for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("$13.50", ((TextView) list.getChildAt(0).findViewById(R.id.rtl_amount)).getText().toString());

            // a keyed sale of $30.00, its tip 4.25 adjusted (the first page): the reprint list opens with it at $34.25
            ManualKeyEntryJobTest.keyIn(home, "3000");
            ManualKeyEntryJobTest.waitFor(() -> ManualKeyEntryJobTest.alertDescription().startsWith("Approval code"));
            home.findViewById(R.id.bsd_card_adjustTip).performClick();
            again = Robolectric.buildActivity(UITipAdjustScreen.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            again.findViewById(R.id.at_tipEdt).requestFocus();
            HomeScreenTerminal.type(again.findViewById(R.id.ata_keyboardView), "425");
            again.findViewById(R.id.ats_nextLinear).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            UITipSummaryScreen keyed = Robolectric.buildActivity(UITipSummaryScreen.class, shadowOf(again).getNextStartedActivity()).setup().get();
            keyed.findViewById(R.id.atsu_nextLinear).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
            ManualKeyEntryJobTest.waitFor(() -> ((TextView) keyed.findViewById(R.id.tar_descriptionTxt)).length() > 0);
            ViewGroup opening = Robolectric.buildActivity(UIReprintReceiptActivity.class, new Intent(app, UIReprintReceiptActivity.class)).setup().get()
                    .findViewById(R.id.arr_recentTxnListView);
            ManualKeyEntryJobTest.waitFor(() -> opening.getChildCount() > 0);
            assertEquals("$34.25", ((TextView) opening.getChildAt(0).findViewById(R.id.rtl_amount)).getText().toString());
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
            host.stop();
        }

        assertTrue(portal.received.toString(), portal.received.contains("tip adjust 215010004321 634900000321 -> 200"));
        assertTrue(portal.received.toString(), portal.received.contains("tip adjust 215010004321 634900000322 -> 200"));
        assertEquals(5.0, portal.openBatch("215010004321").get(1).getAsJsonObject().get("tip").getAsDouble(), 0);
    }

    /** A turned screen (the activity re-created) shows the first sale again, and a tip typed then reaches its total. */
    @Test
    public void aTurnedScreenShowsTheSaleAndTakesItsTip() throws Exception {
        portal = portalRule.start(app);
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal, "TRANSACTION.TIP_ADJUST_PSWD", "0");
            home.findViewById(R.id.bsd_card_adjustTip).performClick();
            ActivityController<UITipAdjustScreen> screen = Robolectric.buildActivity(UITipAdjustScreen.class, HomeScreenTerminal.nextStarted(home)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            UITipAdjustScreen adjust = screen.recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("$8.50", ((TextView) adjust.findViewById(R.id.at_amountTxt)).getText().toString());
            adjust.findViewById(R.id.at_tipEdt).requestFocus();
            HomeScreenTerminal.type(adjust.findViewById(R.id.ata_keyboardView), "500");
            assertEquals("$13.50", ((TextView) adjust.findViewById(R.id.at_totalAmountTxt)).getText().toString());
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }
    }
}
