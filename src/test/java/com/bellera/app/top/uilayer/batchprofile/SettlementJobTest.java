package com.bellera.app.top.uilayer.batchprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UISettlementScreen;
import com.bellera.app.top.uilayer.batchprofile.fragments.BatchDetailsFragment;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import portal.PortalServer;

/** Batch Out: the home screen fetches the open batch from the portal, the batch screen settles it at the pay host and shows the result;
 * its details' filter asks the portal for the tipped rows, or those with a tag, and clearing it lists every row again. */
@RunWith(RobolectricTestRunner.class)
public class SettlementJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PortalServer portal;

    @Test
    public void batchOutSettlesTheOpenBatchAtThePayHostAndShowsTheResult() throws Exception {
        portal = portalRule.start(app);
        Object javaPlatform = RetrofitOnDevice.install();
        Intent result;
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal, "TRANSACTION.BATCH_PSWD", "0");
            home.findViewById(R.id.bsd_card_batchOut).performClick();
            Intent batch = HomeScreenTerminal.nextStarted(home);
            assertEquals(UIBatchDataActivity.class.getName(), batch.getComponent().getClassName());
            UIBatchDataActivity screen = Robolectric.buildActivity(UIBatchDataActivity.class, batch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.ab_settleBtnTxt).performClick(); // the sales have no tip: the tip settings are read first
            for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
            result = HomeScreenTerminal.nextStarted(screen);
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }

        assertEquals(UISettlementScreen.class.getName(), result.getComponent().getClassName());
        assertEquals("00", result.getStringExtra("Resp"));
        assertEquals("0042", result.getStringExtra("batch_number"));
        assertTrue(portal.received.toString(), portal.received.contains("settled 215010004321: BATCH 0042 CLOSED, 4 TRANSACTIONS"));
        assertEquals(0, portal.openBatch("215010004321").size());
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void batchOutsFilterListsTheTippedRowsOrNoneForATagNoRowCarries() throws Exception {
        portal = portalRule.start(app);
        portal.openBatch("215010004321").get(1).getAsJsonObject().addProperty("tip", 5.00); // #000321, $8.50
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal, "TRANSACTION.BATCH_PSWD", "0", "TIP_TAX.TIP", "1");
            home.findViewById(R.id.bsd_card_batchOut).performClick();
            UIBatchDataActivity screen = Robolectric.buildActivity(UIBatchDataActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((ViewPager) screen.findViewById(R.id.ab_batchPager)).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            View details = screen.getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment instanceof BatchDetailsFragment).findFirst().get().getView();
            RecyclerView rows = details.findViewById(R.id.abd_summary_batch);
            assertEquals(4, rows.getAdapter().getItemCount());
            assertEquals(4, rows.getChildCount()); // every row has room under the header card

            screen.findViewById(R.id.ab_filterImage).performClick();
            screen.findViewById(R.id.vft_tippedCard).performClick();
            screen.findViewById(R.id.dbf_filterApplyBtn).performClick(); // no tag asked for
            ManualKeyEntryJobTest.waitFor(() -> rows.getAdapter().getItemCount() == 1);
            assertEquals(1, rows.getAdapter().getItemCount());
            assertEquals("321 $13.50", ((TextView) rows.getChildAt(0).findViewById(R.id.db_trn)).getText() + " "
                    + ((TextView) rows.getChildAt(0).findViewById(R.id.db_amount)).getText());

            screen.findViewById(R.id.ab_filterImage).performClick();
            screen.findViewById(R.id.vft_tagLabelEdt).requestFocus();
            HomeScreenTerminal.type(screen.findViewById(R.id.abd_alphaNumericKeyBoard), "77");
            screen.findViewById(R.id.dbf_filterApplyBtn).performClick();
            TextView message = details.findViewById(R.id.lnt_respMsgTxt);
            ManualKeyEntryJobTest.waitFor(message::isShown);
            assertEquals(app.getString(R.string.no_details_transaction), message.getText().toString());
            assertEquals(app.getString(R.string.no_details_transaction_des), ((TextView) details.findViewById(R.id.lnt_respDescriptionTxt)).getText().toString());
            assertFalse(rows.isShown());

            screen.findViewById(R.id.ab_filterImage).performClick();
            for (int i = 0; i < 3; i++) { // the drawer slides in as the screen draws
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(400, 900, Bitmap.Config.ARGB_8888)));
            }
            CreditSaleJobTest.tap(screen.findViewById(R.id.dbf_filterCancelBtn));
            ManualKeyEntryJobTest.waitFor(() -> rows.getAdapter().getItemCount() == 4);
            assertTrue(rows.isShown());
            assertFalse(message.isShown());
            assertEquals(4, rows.getAdapter().getItemCount());
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }
    }
}
