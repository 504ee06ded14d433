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
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A pre-sale ticket: the pay host gives its payment link for the amount, the ticket is kept as pending under its
 * reference and, without a printer, its link is shown as a QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class PreSaleTicketJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final DAO dao = AppDatabase.getDatabase(app).dao();
    private final String[] request = new String[3];
    private HttpServer payHost;

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        payHost.stop(0);
    }

    @Test
    public void ticketGetsItsLinkIsStoredPendingAndShownAsQr() throws Exception {
        payHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payHost.createContext("/", exchange -> {
            request[0] = exchange.getRequestURI().getPath();
            request[1] = exchange.getRequestHeaders().getFirst("token");
            request[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "{\"information\":\"https://pay.invalid/t/91\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        payHost.start();
        HostConfig hostConfig = new HostConfig();
        hostConfig.setPAY_URL("http://127.0.0.1:" + payHost.getAddress().getPort() + "/");
        hostConfig.setPortal_url("127.0.0.1:1"); // the status poll finds no portal
        Integration integration = new Integration();
        integration.setAUTH_TOKEN("qr-tok");
        integration.setQR_CODE("1");
        ScreenTimer screenTimer = new ScreenTimer();
        screenTimer.setQR_TME_OT(60);
        StartTest.onWorker(() -> {
            dao.deleteAllHostConfig();
            dao.insertHostConfig(hostConfig);
            dao.deleteIntegData();
            dao.insertIntegData(integration);
            dao.deleteScreenTimerData();
            dao.insertScreenTimerData(screenTimer);
            dao.deletePreSaleTickets();
            return null;
        });
        Device.connect(app);
        BaseActivity.initTransactionDetails();
        BaseActivity.setHostConfig(null); // read again from the database, as after a parameter download
        BaseActivity.setTagLabel1("Table");

        Object javaPlatform = RetrofitOnDevice.install();
        try {
            createTicket();
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }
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
        assertEquals("/v1/external-payment-transaction", request[0]);
        assertEquals("qr-tok", request[1]);
        assertTrue(request[2], request[2].contains("\"amount\":\"1250\""));
        assertEquals(1, tickets.size());
        assertEquals("1250", tickets.get(0).getAmount());
        assertEquals("Pending", tickets.get(0).getResponseMessage());
        assertEquals(BaseActivity.getInvoiceNumber(), tickets.get(0).getRefCode());
        assertTrue(request[2], request[2].contains(tickets.get(0).getRefCode()));
        // without a printer the link is shown as a QR code while its payment is awaited
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.qrCodeImageView).isShown());
    }
}
