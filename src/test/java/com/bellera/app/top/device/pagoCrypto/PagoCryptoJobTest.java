package com.bellera.app.top.device.pagoCrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Job 24: a crypto payment gets a token from the auth host, opens a transaction and polls it to success. */
@RunWith(RobolectricTestRunner.class)
public class PagoCryptoJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    @Test
    public void paymentIsOpenedWithTheTokenAndPolledUntilSuccess() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            String answer;
            if (path.equals("/auth/oauth2/token")) answer = "{\"access_token\":\"abc\",\"token_type\":\"Bearer\"}";
            else if (path.equals("/pay/transactions")) answer = "{\"status\":\"CREATED\",\"transactionId\":\"T9\",\"qrCode\":\"pago:T9\"}";
            else if (requests.stream().filter(r -> r.startsWith("GET")).count() == 1) answer = "{\"status\":\"IN_FLIGHT\",\"flashMessage\":\"waiting\"}";
            else answer = "{\"status\":\"SUCCESS\",\"confirmationCode\":\"C7\",\"merchantTransactionId\":\"M1\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            DAO dao = AppDatabase.getDatabase(activity).dao();
            HostConfig hostConfig = new HostConfig();
            hostConfig.setPAGO_URL(host + "/pay/");
            Integration integration = new Integration();
            integration.setCRYPTO_PAGO("1");
            Thread writer = new Thread(() -> {
                dao.deleteAllHostConfig();
                dao.insertHostConfig(hostConfig);
                dao.deleteIntegData();
                dao.insertIntegData(integration);
            });
            writer.start();
            writer.join();
            new CommonAppPreference(activity).putString("pagoAuthUrl", host + "/auth/");
            BaseActivity.initTransactionDetails();
            BaseActivity.setDeviceTPNNumber("215010004321");
            BaseActivity.setActualAmount("12.50");

            AtomicReference<Object> outcome = new AtomicReference<>();
            new PagoCrypto(activity).openDialog(dao, new FeeManager(), outcome::set);
            for (int i = 0; i < 400 && outcome.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                Thread.sleep(25);
            }
            assertEquals(0, outcome.get());
            assertTrue(requests.get(0), requests.get(0).startsWith("POST /auth/oauth2/token "));
            assertTrue(requests.get(1), requests.get(1).startsWith("POST /pay/transactions Bearer abc ")
                    && requests.get(1).contains("\"posId\":\"215010004321\"") && requests.get(1).contains("\"amount\":12.5"));
            assertTrue(requests.get(3), requests.get(3).startsWith("GET /pay/transactions/T9 Bearer abc"));
            assertEquals("T9", BaseActivity.getWalletPaymentTxnNumber());
            assertEquals("C7", BaseActivity.getPagoConfirmationCode());
            assertEquals("PAGO", BaseActivity.getWalletPaymentMethod());
        } finally {
            server.stop(0);
            RetrofitOnDevice.restore(javaPlatform);
        }
    }
}
