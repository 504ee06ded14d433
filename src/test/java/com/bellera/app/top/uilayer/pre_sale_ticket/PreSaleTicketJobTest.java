package com.bellera.app.top.uilayer.pre_sale_ticket;

import com.bellera.app.top.Device;
import com.bellera.app.top.StartTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.PreSaleTicket;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import portal.PortalServer;

/**
 * A pre-sale ticket: the pay host (stand-in) gives its payment link for the amount, the ticket is kept as pending under
 * its reference and, without a printer, its link is shown as a QR code until the customer has paid it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreSaleTicketJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final DAO dao = AppDatabase.getDatabase(app).dao();
    private PortalServer portal;

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        if (portal != null) portal.stop();
        Device.untrust();
    }

    @Test
    public void ticketGetsItsLinkIsStoredPendingAndShownAsQr() throws Exception {
        portal = Device.portal(app);
        Integration integration = new Integration();
        integration.setQR_CODE("1");
        Device.pointAt(app, portal, integration);
        ScreenTimer screenTimer = new ScreenTimer();
        screenTimer.setQR_TME_OT(60);
        StartTest.onWorker(() -> {
            dao.deleteScreenTimerData();
            dao.insertScreenTimerData(screenTimer);
            dao.deletePreSaleTickets();
            return null;
        });
        BaseActivity.initTransactionDetails();
        BaseActivity.setHostConfig(null); // read again from the database, as after a parameter download
        BaseActivity.setDeviceTPNNumber("215010004321"); // as the splash screen does at start
        BaseActivity.setTagLabel1("Table");

        Object javaPlatform = RetrofitOnDevice.install();
        try {
            createTicket();
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }
    }

    /** Without buffered timers the screen's idle timeout is loaded from the stored ScreenTimer row. */
    @Test
    public void timeoutsAreLoadedFromTheStoredScreenTimer() throws Exception {
        ScreenTimer screenTimer = new ScreenTimer();
        screenTimer.setIDLE_SCREEN_TIMER(45);
        screenTimer.setPOPUP_TIME_OUT(10);
        StartTest.onWorker(() -> {
            dao.deleteScreenTimerData();
            dao.insertScreenTimerData(screenTimer);
            return null;
        });
        UIPreSaleTicketScreen screen = Robolectric.buildActivity(UIPreSaleTicketScreen.class).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        screen.initTimerDB();
        for (int i = 0; i < 500 && ScreenTimeOut.SCREEN_TIME_OUT != 45_000L; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(45_000L, ScreenTimeOut.SCREEN_TIME_OUT);
    }

    private void createTicket() throws Exception {
        UIPreSaleTicketScreen screen = Robolectric.buildActivity(UIPreSaleTicketScreen.class, new Intent(app, UIPreSaleTicketScreen.class)).setup().get();
        ((EditText) screen.findViewById(R.id.pst_amountEdt)).setText("12.50");
        ((EditText) screen.findViewById(R.id.pst_tagEdt1)).setText("7");
        screen.findViewById(R.id.pst_doneBtn).performClick();
        List<PreSaleTicket> tickets = null;
        for (int i = 0; i < 500 && (tickets == null || tickets.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            tickets = StartTest.onWorker(dao::getAllPreSaleTickets);
        }
        assertEquals(1, tickets.size());
        assertEquals("1250", tickets.get(0).getAmount());
        assertEquals("Pending", tickets.get(0).getResponseMessage());
        assertEquals(BaseActivity.getInvoiceNumber(), tickets.get(0).getRefCode());
        String reference = tickets.get(0).getRefCode();
        String link = portal.received.stream().filter(line -> line.startsWith("link 215010004321 " + reference + " for 1250 "))
                .findFirst().orElse(" at " + portal.received).replaceAll(".* at ", "");
        // without a printer the link is shown as a QR code while its payment is awaited
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.qrCodeImageView).isShown());

        // the customer pays at the link; the status poll finds it paid and the screen closes
        new OkHttpClient().newCall(new Request.Builder().url(link).post(new FormBody.Builder().add("card", "4111111111111111").build()).build())
                .execute().close();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(portal.received.toString(), screen.isFinishing());
        assertEquals(12.50, portal.openBatch("215010004321").get(4).getAsJsonObject().get("amount").getAsDouble(), 0);
    }
}
