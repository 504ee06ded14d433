package com.bellera.app.top.device.sense_pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bellera.app.top.Device;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 23: a wallet payment is opened with the SensePass REST host and its outcome comes over its socket.io
 * channel (played here on 127.0.0.1: engine.io v4 over a websocket).
 */
@RunWith(RobolectricTestRunner.class)
public class SensePassWalletJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final AtomicReference<String> opened = new AtomicReference<>(), socketQuery = new AtomicReference<>();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    @Test
    public void paymentOpenedOverRestIsApprovedOverTheSocket() throws Exception {
        HttpServer rest = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rest.createContext("/api/transactions", exchange -> {
            opened.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"TransactionNumber\":\"SP77\",\"paymentMethodData\":{\"directAppLinks\":{\"androidLink\":\"sensepass://pay/SP77\"}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        rest.start();
        ServerSocket socketHost = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread channel = new Thread(() -> approveOverSocket(socketHost));
        channel.start();
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            Device.connect(activity);
            DAO dao = AppDatabase.getDatabase(activity).dao();
            HostConfig hostConfig = new HostConfig();
            hostConfig.setSENSEPASS_URL("http://127.0.0.1:" + rest.getAddress().getPort() + "/api/");
            hostConfig.setSOCKET_SENSEPASS_URL("http://127.0.0.1:" + socketHost.getLocalPort() + "/");
            StartTest.onWorker(() -> {
                dao.deleteAllHostConfig();
                dao.insertHostConfig(hostConfig);
                return null;
            });
            new CommonAppPreference(activity).putString("sensePassDeviceAliasKey", "dev-7");
            BaseActivity.initTransactionDetails();
            BaseActivity.setActualAmount("12.50");

            AtomicReference<Object> outcome = new AtomicReference<>();
            new SensePass().openDialog(activity, new FeeManager(), dao, outcome::set);
            for (int i = 0; i < 400 && outcome.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                Thread.sleep(25);
            }
            assertEquals(SensePassStatusCode.APPROVED.code, outcome.get());
            assertTrue(opened.get(), opened.get().contains("\"deviceId\":\"dev-7\"") && opened.get().contains("\"amount\":1250"));
            assertTrue(socketQuery.get(), socketQuery.get().contains("id=id_dev-7"));
            assertEquals("SP77", BaseActivity.getWalletPaymentTxnNumber());
            assertEquals("C1", BaseActivity.getWalletTxnConfirmationID());
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
            rest.stop(0);
            socketHost.close();
            channel.join(5000);
        }
    }

    /** The SensePass channel: accepts the app's socket.io connection and tells it the payment was approved. */
    private void approveOverSocket(ServerSocket socketHost) {
        try (Socket client = socketHost.accept()) {
            client.setSoTimeout(20000);
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            BufferedReader request = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
            String line = request.readLine(), key = "";
            socketQuery.set(line);
            while ((line = request.readLine()) != null && !line.isEmpty())
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            send(out, "0{\"sid\":\"e1\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000,\"maxPayload\":1000000}");
            String connect = "";
            while (!connect.startsWith("40")) connect = receive(in);
            send(out, "40{\"sid\":\"s1\"}");
            String approved = "{\"confirmation\":{\"paymentMethodName\":\"Card\"},\"statusName\":\"Approved\",\"confirmationNumber\":\"C1\","
                    + "\"status\":\"1\",\"TransactionNumber\":\"SP77\"}";
            send(out, "42" + new Gson().toJson(List.of("message", "Transaction|Status|Approved|" + approved)));
            while (true) receive(in);
        } catch (Exception closed) {
            // the app hung up, or the test closed the host
        }
    }

    private static void send(OutputStream out, String text) throws Exception {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        out.write(0x81);
        if (payload.length < 126) {
            out.write(payload.length);
        } else {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xff);
        }
        out.write(payload);
        out.flush();
    }

    /** One client frame (always masked), unmasked. */
    private static String receive(InputStream in) throws Exception {
        in.read();
        int length = in.read() & 0x7f;
        if (length == 126) length = (in.read() << 8) | in.read();
        byte[] mask = in.readNBytes(4), payload = in.readNBytes(length);
        for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
        return new String(payload, StandardCharsets.UTF_8);
    }
}
