package com.bellera.app.top.uilayer.tip_adjust;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Tip adjust: a tip typed on the adjust screen is confirmed on the summary screen, sent to the pay host and stored. */
@RunWith(RobolectricTestRunner.class)
public class TipAdjustJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private HttpServer payHost;

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        if (payHost != null) payHost.stop(0);
    }

    @Test
    public void aTipTypedForASaleIsSentToThePayHostAndStoredOnTheSale() throws Exception {
        payHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payHost.createContext("/", exchange -> {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            request.addProperty("path", exchange.getRequestURI().getPath());
            requests.add(request);
            byte[] answer = "{\"iposhpresponse\":{\"responseCode\":\"200\",\"responseMessage\":\"Approved\",\"transactionId\":\"T1\",\"batchNumber\":\"7\",\"rrn\":\"123456789012\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        payHost.start();
        DAO dao = AppDatabase.getDatabase(app).dao();
        Transaction sale = new Transaction();
        sale.setTransactionTitle("SALE");
        sale.setResponseCode("00");
        sale.setAmount("20.00");
        sale.setSumAmount("20.00");
        sale.setTipAmount("0.00");
        sale.setFeeAmount("0.00");
        sale.setLocalTax("0.00");
        sale.setStateTax("0.00");
        sale.setInvoice("5");
        sale.setRrnCode("123456789012");
        sale.setCardMaskPan("4111111111");
        sale.setTxnDateTime("2026-12-16 12:00:00");
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(app).clearAllTables(); // the database outlives a test
            HostConfig hostConfig = new HostConfig();
            hostConfig.setPAY_URL("http://127.0.0.1:" + payHost.getAddress().getPort() + "/");
            dao.insertHostConfig(hostConfig);
            Integration integration = new Integration();
            integration.AUTH_TOKEN = "auth-token";
            dao.insertIntegData(integration);
            DeviceDetails device = new DeviceDetails();
            device.deviceModelName = "SM-G991B";
            dao.insertDeviceDetails(device);
            DeviceProfile profile = new DeviceProfile();
            profile.setTPN("215010004321");
            dao.insertDeviceProfile(profile);
            dao.insertTransaction(sale);
            return null;
        });
        // the open sales as the home screen fetched them and hands them on
        TransactionFetchModel open = new TransactionFetchModel();
        open.setData(new ArrayList<>(List.of(sale)));
        Intent intent = new Intent(app, UITipAdjustScreen.class).putExtra("intentAdjustTip", open);
        UITipAdjustScreen adjust = Robolectric.buildActivity(UITipAdjustScreen.class, intent).setup().get();
        BaseActivity.setDeviceTPNNumber("215010004321"); // as the splash screen does at start
        shadowOf(Looper.getMainLooper()).idle();
        View tip = adjust.findViewById(R.id.at_tipEdt);
        tip.clearFocus();
        tip.requestFocus();
        View keyboard = adjust.findViewById(R.id.ata_keyboardView);
        for (int key : new int[] {R.id.t9_key_5, R.id.t9_key_0, R.id.t9_key_0}) keyboard.findViewById(key).performClick();
        adjust.findViewById(R.id.ats_nextLinear).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(adjust).getNextStartedActivity();
        assertEquals(UITipSummaryScreen.class.getName(), next.getComponent().getClassName());

        UITipSummaryScreen summary = Robolectric.buildActivity(UITipSummaryScreen.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        summary.findViewById(R.id.atsu_nextLinear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        List<Transaction> stored = StartTest.onWorker(dao::getAllTransactions);
        for (int i = 0; i < 500 && stored.get(0).getCurrentAdjustedTip() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            stored = StartTest.onWorker(dao::getAllTransactions);
        }

        assertEquals(1, requests.size());
        JsonObject request = requests.get(0);
        assertEquals("/v1/iposTransact", request.get("path").getAsString());
        assertEquals("215010004321", request.getAsJsonObject("merchantAuthentication").get("merchantId").getAsString());
        assertEquals("123456789012", request.getAsJsonObject("transactionRequest").get("rrn").getAsString());
        assertEquals("500", request.getAsJsonObject("transactionRequest").get("amount").getAsString()); // in cents
        assertEquals("5.00", stored.get(0).getCurrentAdjustedTip());
    }
}
