package com.bellera.app.top.uilayer.batchprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UISettlementScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

/** Batch Out: the home screen fetches the open batch from the portal, the batch screen settles it at the pay host and shows the result. */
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
}
