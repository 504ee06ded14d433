package com.bellera.app.top.uilayer.send_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bellera.app.top.Device;
import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.pre_sale_ticket.UITxnStatusActivity;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.hbb20.CountryCodePicker;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A payment link for the entered amount goes to the pay host (HostConfig PAY_URL) with the stored token; the status screen follows. */
@RunWith(RobolectricTestRunner.class)
public class SendLinkJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final String[] request = new String[3];
    private HttpServer payHost;

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        payHost.stop(0);
    }

    @Test
    public void linkIsPostedWithTokenAndAmountThenStatusOpens() throws Exception {
        payHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payHost.createContext("/", exchange -> {
            request[0] = exchange.getRequestURI().getPath();
            request[1] = exchange.getRequestHeaders().getFirst("token");
            request[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "{\"information\":\"https://pay.invalid/l/7Q\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        payHost.start();
        HostConfig hostConfig = new HostConfig();
        hostConfig.setPAY_URL("http://127.0.0.1:" + payHost.getAddress().getPort() + "/");
        Integration integration = new Integration();
        integration.setAUTH_TOKEN("tok-55");
        DAO dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> {
            dao.deleteAllHostConfig();
            dao.insertHostConfig(hostConfig);
            dao.deleteIntegData();
            dao.insertIntegData(integration);
            return null;
        });
        Device.connect(app);
        BaseActivity.initTransactionDetails();
        BaseActivity.setHostConfig(null); // read again from the database, as after a parameter download
        BaseActivity.setTransactionTitle("SALE");
        BaseActivity.setSummedAmount("$25.40");
        BaseActivity.setActualAmount("$25.40");

        SendLinkActivity screen = Robolectric.buildActivity(SendLinkActivity.class, new Intent(app, SendLinkActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.asl_emailEdt)).setText("buyer@example.com");
        screen.findViewById(R.id.asl_nextLinear).performClick();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(UITxnStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SendLink", next.getStringExtra("navigationFrom"));
        assertEquals("/v1/sendPaymentLink", request[0]);
        assertEquals("tok-55", request[1]);
        assertTrue(request[2], request[2].contains("\"amount\":\"2540\"") && request[2].contains("buyer@example.com"));
    }

    /** A link by SMS: the typed number goes out with the picker's country code. */
    @Test
    public void linkBySmsGoesWithTheCountryCode() throws Exception {
        payHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payHost.createContext("/", exchange -> {
            request[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "{\"information\":\"https://pay.invalid/l/8R\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        payHost.start();
        HostConfig hostConfig = new HostConfig();
        hostConfig.setPAY_URL("http://127.0.0.1:" + payHost.getAddress().getPort() + "/");
        Integration integration = new Integration();
        integration.setAUTH_TOKEN("tok-55");
        DAO dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> {
            dao.deleteAllHostConfig();
            dao.insertHostConfig(hostConfig);
            dao.deleteIntegData();
            dao.insertIntegData(integration);
            return null;
        });
        Device.connect(app);
        BaseActivity.initTransactionDetails();
        BaseActivity.setHostConfig(null);
        BaseActivity.setTransactionTitle("SALE");
        BaseActivity.setSummedAmount("$7.10");
        BaseActivity.setActualAmount("$7.10");

        SendLinkActivity screen = Robolectric.buildActivity(SendLinkActivity.class, new Intent(app, SendLinkActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.asl_phoneNumberEdt)).setText("5551234567");
        screen.findViewById(R.id.asl_nextLinear).performClick();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(UITxnStatusActivity.class.getName(), next.getComponent().getClassName());
        // the code of the country that the picker shows
        String code = ((CountryCodePicker) screen.findViewById(R.id.asl_countryCodePicker)).getSelectedCountryCode();
        assertTrue(request[2], request[2].contains("\"customerMobile\":\"+" + code + "5551234567\""));
    }
}
