package com.bellera.app.top.uilayer.batchprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.UISettlementScreen;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Batch settlement: the batch screen settles at the pay host, clears the batch and shows the settlement screen. */
@RunWith(RobolectricTestRunner.class)
public class SettlementJobTest {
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
    public void settlingTheBatchReachesThePayHostClearsTheBatchAndShowsTheResult() throws Exception {
        payHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payHost.createContext("/", exchange -> {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            request.addProperty("path", exchange.getRequestURI().getPath());
            requests.add(request);
            byte[] answer = "{\"information\":{\"Response\":{\"RespCode\":\"00\",\"RespMsg\":\"BATCH CLOSED\"}}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        payHost.start();
        DAO dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(app).clearAllTables(); // the database outlives a test
            HostConfig hostConfig = new HostConfig();
            hostConfig.setPAY_URL("http://127.0.0.1:" + payHost.getAddress().getPort() + "/");
            dao.insertHostConfig(hostConfig);
            Integration integration = new Integration();
            integration.AUTH_TOKEN = "auth-token";
            dao.insertIntegData(integration);
            dao.insertBatchNumber(new BatchNumber("7"));
            DeviceDetails device = new DeviceDetails();
            device.deviceModelName = "SM-G991B";
            dao.insertDeviceDetails(device);
            DeviceProfile profile = new DeviceProfile();
            profile.setTPN("215010004321");
            dao.insertDeviceProfile(profile);
            Transaction sale = new Transaction();
            sale.setResponseCode("00");
            sale.setSumAmount("25.00");
            dao.insertTransaction(sale);
            return null;
        });
        // the open batch as the portal sends it and the home screen hands it on
        BatchProfiles batch = new Gson().fromJson("{\"batch_number\":\"7\",\"total_transactions\":1,\"batch_total\":25.0,"
                + "\"batch_profiles\":[{\"profile_name\":\"CREDIT\",\"batch_number\":\"7\",\"transaction_no\":1,\"batch_total\":25.0,"
                + "\"batch_details\":[{\"type\":\"SALE\",\"invoiceNumber\":\"1\",\"amount\":25.0,\"tipAmount\":1.0}],\"batch_summary\":[]}],"
                + "\"alter_payments\":{\"alter_txn_count\":0,\"data\":[]},\"cash_payment\":{\"cash_txn_count\":0,\"data\":[]}}", BatchProfiles.class);
        Intent intent = new Intent(app, UIBatchDataActivity.class).putExtra("intentBatch", batch);
        UIBatchDataActivity screen = Robolectric.buildActivity(UIBatchDataActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ab_settleBtnTxt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        for (int i = 0; i < 1000 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, requests.size());
        assertEquals("/v1/process-ios-transaction", requests.get(0).get("path").getAsString());
        assertEquals(7, requests.get(0).getAsJsonObject("TxDetail").get("TxType").getAsInt());
        assertEquals("215010004321", requests.get(0).getAsJsonObject("TxDetail").get("Tpn").getAsString());
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(UISettlementScreen.class.getName(), result.getComponent().getClassName());
        assertEquals("00", result.getStringExtra("Resp"));
        assertEquals("7", result.getStringExtra("batch_number"));
        for (int i = 0; i < 100 && !"8".equals(StartTest.onWorker(dao::getBatchNumber).getBatchNumber()); i++) Thread.sleep(20);
        assertTrue(StartTest.onWorker(dao::getAllTransactions).isEmpty());
        assertEquals("8", StartTest.onWorker(dao::getBatchNumber).getBatchNumber());
    }
}
