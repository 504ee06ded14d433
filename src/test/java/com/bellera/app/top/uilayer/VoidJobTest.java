package com.bellera.app.top.uilayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Void: the menu password opens the void screen, which voids the last sale at the pay host and marks it voided. */
@RunWith(RobolectricTestRunner.class)
public class VoidJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private HttpServer payHost;

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        if (payHost != null) payHost.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String answerCode = "00";
    private DAO dao;

    @Before
    public void setUp() throws Exception {
        payHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payHost.createContext("/", exchange -> {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            request.addProperty("path", exchange.getRequestURI().getPath());
            request.addProperty("token", exchange.getRequestHeaders().getFirst("token"));
            requests.add(request);
            byte[] answer = ("{\"message\":\"ok\",\"information\":{\"Response\":{\"RespCode\":\"" + answerCode + "\",\"RespMsg\":\"" + ("00".equals(answerCode) ? "APPROVED" : "DECLINED") + "\","
                    + "\"Rrn\":\"900000000001\",\"AppCode\":\"A1\",\"BatchNo\":7,\"InvoiceNo\":12}}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        payHost.start();
        dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(app).clearAllTables(); // the database outlives a test
            HostConfig hostConfig = new HostConfig();
            hostConfig.setPAY_URL("http://127.0.0.1:" + payHost.getAddress().getPort() + "/");
            dao.insertHostConfig(hostConfig);
            MyPreference preference = new MyPreference();
            byte[] hash = MessageDigest.getInstance("SHA-256").digest("482915".getBytes(StandardCharsets.UTF_8));
            preference.setMenuPassword(String.format("%032x", new BigInteger(1, Arrays.copyOf(hash, 16))));
            dao.insertMyPreference(preference);
            DeviceProfile profile = new DeviceProfile();
            profile.setTPN("215010004321");
            dao.insertDeviceProfile(profile);
            Integration integration = new Integration();
            integration.AUTH_TOKEN = "auth-token";
            dao.insertIntegData(integration);
            Transaction sale = new Transaction();
            sale.setTransactionTitle("SALE");
            sale.setResponseCode("00");
            sale.setAmount("25.00");
            sale.setSumAmount("25.00");
            sale.setInvoice("5");
            sale.setRrnCode("123456789012");
            sale.setCardMaskPan("4111111111");
            sale.setAppCode("OK1234");
            sale.setTxnType(1);
            sale.setTxnDateTime("2026-12-16 12:00:00");
            dao.insertTransaction(sale);
            return null;
        });
    }

    /** Opens the void screen, picks the last sale and confirms its void; gives the screen once it moved on. */
    private UIVoidScreen voidTheLastSale(Intent intent) throws Exception {
        UIVoidScreen screen = Robolectric.buildActivity(UIVoidScreen.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.av_recentTxnListView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        list.getChildAt(0).findViewById(R.id.rtl_transactionCard).performClick();
        screen.findViewById(R.id.vh_nextLinear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    @Test
    public void voidOfTheLastSaleGoesToThePayHostAndMarksTheSaleVoided() throws Exception {
        Intent menu = new Intent(app, MenuPasswordActivity.class).putExtra("Tittle", "VOID");
        MenuPasswordActivity password = Robolectric.buildActivity(MenuPasswordActivity.class, menu).setup().get();
        waitFor(() -> ((android.widget.TextView) password.findViewById(R.id.pass_contentTxt)).getText().toString().endsWith("4321"));
        HomeScreenTerminal.type(password.findViewById(R.id.vk_bottomSheetKeyBoard), "482915");
        Intent next = shadowOf(password).getNextStartedActivity();
        assertEquals(UIVoidScreen.class.getName(), next.getComponent().getClassName());

        UIVoidScreen screen = voidTheLastSale(next);

        assertEquals(1, requests.size());
        JsonObject request = requests.get(0);
        assertEquals("/v1/process-ios-transaction", request.get("path").getAsString());
        assertEquals("auth-token", request.get("token").getAsString());
        assertEquals(2, request.getAsJsonObject("TxDetail").get("TxType").getAsInt());
        assertEquals("215010004321", request.getAsJsonObject("TxDetail").get("Tpn").getAsString());
        assertEquals("123456789012", request.getAsJsonObject("ResponseData").get("Rrn").getAsString());
        assertEquals(UICustomerCopyScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        List<Transaction> stored = StartTest.onWorker(dao::getAllTransactions);
        for (int i = 0; i < 100 && stored.size() < 2; i++, Thread.sleep(20)) stored = StartTest.onWorker(dao::getAllTransactions);
        assertEquals(2, stored.size());
        assertTrue(stored.get(0).isVoided() && stored.get(1).isVoided());
        assertEquals("VOID SALE", stored.get(0).getTransactionTitle());
    }

    @Test
    public void aDeclinedVoidLeavesTheSaleStandingAndShowsTheDecline() throws Exception {
        answerCode = "05";
        UIVoidScreen screen = voidTheLastSale(new Intent(app, UIVoidScreen.class));
        assertEquals(1, requests.size());
        assertEquals(UIDeclineScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        List<Transaction> stored = StartTest.onWorker(dao::getAllTransactions);
        assertEquals(1, stored.size());
        assertFalse(stored.get(0).isVoided());
    }
}
