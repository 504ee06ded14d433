package com.bellera.app.top.business.checkstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.UIVoidScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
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

/** Status check: a screen opened after a transaction left unanswered asks the pay host for its outcome and shows it. */
@RunWith(RobolectricTestRunner.class)
public class StatusCheckJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private HttpServer payHost;

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        if (payHost != null) payHost.stop(0);
    }

    private static String content() {
        TextView text = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.cad_contentTxt);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void anUnansweredSaleIsLookedUpAtThePayHostAndItsApprovalShown() throws Exception {
        payHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payHost.createContext("/", exchange -> {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            request.addProperty("token", exchange.getRequestHeaders().getFirst("token"));
            requests.add(request);
            byte[] answer = "{\"srcrspcode\":\"00\",\"rspcode\":\"00\",\"Rsp_Msg\":\"APPROVED\",\"rrn\":\"123456789012\",\"AuthCode\":\"OK1234\"}"
                    .getBytes(StandardCharsets.UTF_8);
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
            DeviceProfile profile = new DeviceProfile();
            profile.setTPN("215010004321");
            dao.insertDeviceProfile(profile);
            dao.insertReversal(new Reversal());
            return null;
        });
        // what the sale screen leaves behind when the host's answer never came
        CommonAppPreference preference = new CommonAppPreference(app);
        preference.putInt("lastTxnStatus", 2);
        preference.putString("lastTxnRefId", "REF123");

        Robolectric.buildActivity(UIVoidScreen.class).setup();
        String approved = app.getString(R.string.previoustxnapproved);
        for (int i = 0; i < 1000 && !approved.equals(content()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, requests.size());
        assertEquals("auth-token", requests.get(0).get("token").getAsString());
        JsonObject merchant = requests.get(0).getAsJsonObject("merchantAuthentication");
        assertEquals("215010004321", merchant.get("merchantId").getAsString());
        assertEquals("REF123", merchant.get("transactionReferenceId").getAsString());
        assertEquals(0, (int) StartTest.onWorker(dao::getReversalCount));
        assertEquals(approved, content());
        assertEquals(2, preference.getInt("lastTxnPrintStatus", 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        assertEquals(0, preference.getInt("lastTxnPrintStatus", 0));
    }
}
